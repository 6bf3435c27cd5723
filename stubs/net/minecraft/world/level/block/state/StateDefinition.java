// Stand-in for Minecraft's StateDefinition: only what the mod calls.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.state.properties.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Every state of an owner: one object per combination of its properties' values. */
public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final List<S> states;

    private StateDefinition(O owner, Map<String, Property<?>> propertiesByName, Factory<O, S> factory) {
        List<Map<Property<?>, Comparable<?>>> combinations = new ArrayList<>();
        combinations.add(new LinkedHashMap<>());
        for (Property<?> property : propertiesByName.values()) {
            List<Map<Property<?>, Comparable<?>>> extended = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combination : combinations) {
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(combination);
                    next.put(property, value);
                    extended.add(next);
                }
            }
            combinations = extended;
        }
        Map<Map<Property<?>, Comparable<?>>, S> statesByValues = new HashMap<>();
        List<S> made = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> combination : combinations) {
            S state = factory.create(owner, combination);
            statesByValues.put(combination, state);
            made.add(state);
        }
        for (S state : made) {
            state.linkNeighbours(statesByValues);
        }
        this.states = List.copyOf(made);
    }

    /** The first combination: each property at its first possible value. */
    public S any() {
        return states.get(0);
    }

    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... toAdd) {
            for (Property<?> property : toAdd) {
                // Only repeated names are refused here, while Minecraft also throws for names
                // outside lowercase letters, digits and underscore and for properties with fewer
                // than two values.
                if (properties.containsKey(property.getName())) {
                    throw new IllegalArgumentException(owner + " has the property name " + property.getName() + " twice");
                }
                properties.put(property.getName(), property);
            }
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) {
            // Properties keep insertion order here; Minecraft sorts them by name, which sets the
            // state list order and toString order.
            return new StateDefinition<>(owner, new LinkedHashMap<>(properties), factory);
        }
    }
}
