// Stand-in for Minecraft's AttributeModifier: only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;

public record AttributeModifier(ResourceLocation id, double amount, Operation operation) {
    public enum Operation {
        /** Added to the base value. */
        ADD_VALUE,
        /** Adds amount times the base value (after the ADD_VALUE sum). */
        ADD_MULTIPLIED_BASE,
        /** Multiplies the running total by 1 + amount. */
        ADD_MULTIPLIED_TOTAL
    }
}
