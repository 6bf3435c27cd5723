// Stand-in for Minecraft's DamageSources: only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** The level's factory of damage sources. */
public class DamageSources {
    private final DamageSource freeze = new DamageSource("freeze");
    private final DamageSource onFire = new DamageSource("onFire");

    public DamageSource freeze() {
        return freeze;
    }

    public DamageSource onFire() {
        return onFire;
    }

    public DamageSource fallingBlock(Entity entity) {
        return new DamageSource("fallingBlock");
    }

    public DamageSource fallingStalactite(Entity entity) {
        return new DamageSource("fallingStalactite");
    }
}
