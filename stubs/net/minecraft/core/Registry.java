// Stand-in for Minecraft's Registry: only what the mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * A registry keyed by ResourceLocation, in registration order. A registry made with a default key
 * answers unknown names with that entry, as the block and item registries do.
 */
public class Registry<T> implements Iterable<T> {
    public static final ResourceLocation ROOT_REGISTRY_NAME = ResourceLocation.withDefaultNamespace("root");

    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<T> byId = new ArrayList<>();
    private final Map<T, Integer> idByValue = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation name, T value) {
        registry.registerMapping(name, value);
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, String name, T value) {
        return register(registry, ResourceLocation.parse(name), value);
    }

    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation name, T value) {
        return registry.registerMapping(name, value);
    }

    /**
     * This stub never freezes, so a late registration succeeds here, while the game's registries
     * throw once they are frozen.
     */
    public Holder.Reference<T> registerMapping(ResourceLocation name, T value) {
        if (byLocation.containsKey(name)) {
            throw new IllegalStateException("Duplicate registration of " + name + " in " + key.location());
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Value registered twice in " + key.location() + ": " + name);
        }
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, name), value);
        byLocation.put(name, holder);
        byValue.put(value, holder);
        idByValue.put(value, byId.size());
        byId.add(value);
        return holder;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public T get(ResourceLocation name) {
        Holder.Reference<T> holder = name == null ? null : byLocation.get(name);
        if (holder == null && defaultKey != null) {
            holder = byLocation.get(defaultKey);
        }
        return holder == null ? null : holder.value();
    }

    public Optional<T> getOptional(ResourceLocation name) {
        Holder.Reference<T> holder = byLocation.get(name);
        return holder == null ? Optional.empty() : Optional.of(holder.value());
    }

    public ResourceLocation getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        if (holder == null) {
            return defaultKey;
        }
        return holder.key().location();
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation name) {
        return Optional.ofNullable(byLocation.get(name));
    }

    /** The registered holder of the value, or a direct holder for a value never registered. */
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : Holder.direct(value);
    }

    public int getId(T value) {
        Integer id = idByValue.get(value);
        return id == null ? -1 : id;
    }

    public T byId(int id) {
        // An id out of range gives null even in a registry with a default key, unlike the game's
        // defaulted registries, which give the default entry.
        return id >= 0 && id < byId.size() ? byId.get(id) : null;
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableList(byId).iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.location() + "]";
    }
}
