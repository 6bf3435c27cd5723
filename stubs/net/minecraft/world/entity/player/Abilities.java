// Stand-in for Minecraft's Abilities: only what the mod calls.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    /** Creative building: no item or charge is used up. */
    public boolean instabuild;
    public boolean mayBuild = true;
}
