// Stand-in for Minecraft's FogType: only what the mod calls.
package net.minecraft.world.level.material;

/** What the camera is inside of, for fog. */
public enum FogType {
    LAVA,
    WATER,
    POWDER_SNOW,
    NONE
}
