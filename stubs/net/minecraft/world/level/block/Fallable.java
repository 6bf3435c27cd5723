// Stand-in for Minecraft's Fallable: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

/** A block that can become a falling block; it names the damage its fall deals. */
public interface Fallable {
    default DamageSource getFallDamageSource(Entity entity) {
        return entity.damageSources().fallingBlock(entity);
    }
}
