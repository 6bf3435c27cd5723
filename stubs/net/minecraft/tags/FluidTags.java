// Stand-in for Minecraft's FluidTags: only what the mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    public static final TagKey<Fluid> WATER = TagKey.builtIn(Registries.FLUID, "water", "water", "flowing_water");
    public static final TagKey<Fluid> LAVA = TagKey.builtIn(Registries.FLUID, "lava", "lava", "flowing_lava");

    private FluidTags() {
    }
}
