// Stand-in for Minecraft's UseAnim: only what the mod calls.
package net.minecraft.world.item;

public enum UseAnim {
    NONE,
    EAT,
    DRINK
}
