// Stand-in for Minecraft's DamageSources: only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** The level's factory of damage sources. */
public class DamageSources {
    private final DamageSource generic = new DamageSource("generic", null);
    private final DamageSource freeze = new DamageSource("freeze", null);
    private final DamageSource onFire = new DamageSource("onFire", null);
    private final DamageSource inFire = new DamageSource("inFire", null);

    public DamageSource generic() {
        return generic;
    }

    public DamageSource freeze() {
        return freeze;
    }

    public DamageSource onFire() {
        return onFire;
    }

    public DamageSource inFire() {
        return inFire;
    }

    public DamageSource fallingBlock(Entity entity) {
        return new DamageSource("fallingBlock", entity);
    }

    public DamageSource fallingStalactite(Entity entity) {
        return new DamageSource("fallingStalactite", entity);
    }
}
