/*
 * Defines a harmful-or-neutral mob effect whose only impact is an attribute modifier: while
 * active, it subtracts a flat 2 from the bearer's attack damage. Both tick hooks are turned off,
 * so the effect does no per-tick work.
 */
package dev.selralix.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FrostbiteEffect extends MobEffect {
    private static final double ATTACK_DAMAGE_REDUCTION = 2.0D;
    /**
     * The fixed id lets the game find this modifier again and remove it when the effect ends.
     */
    private static final ResourceLocation ATTACK_DAMAGE_MODIFIER_ID
            = ResourceLocation.fromNamespaceAndPath("selralix", "effect.frostbite_attack_damage");

    public FrostbiteEffect(MobEffectCategory category, int color) {
        super(category, color);
        // ADD_VALUE with a negative amount takes 2 directly off the attack damage attribute before
        // any multiplying operations.
        addAttributeModifier(
                Attributes.ATTACK_DAMAGE,
                ATTACK_DAMAGE_MODIFIER_ID,
                -ATTACK_DAMAGE_REDUCTION,
                AttributeModifier.Operation.ADD_VALUE
        );
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Returning false means the game never calls applyEffectTick for this effect.
        return false;
    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
        // The true result would keep the effect active, but the hook above stops this method from
        // running at all.
        return true;
    }
}
