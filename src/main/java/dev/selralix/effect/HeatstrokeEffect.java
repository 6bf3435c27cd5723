/*
 * Defines a mob effect that lowers the bearer's maximum health by a flat 4 points, which is two
 * hearts, while it lasts. Like frostbite, it has no per-tick behaviour, and its whole effect comes
 * from the modifier added in the constructor.
 */
package dev.selralix.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class HeatstrokeEffect extends MobEffect {
    private static final double MAX_HEALTH_REDUCTION = 4.0D;
    /**
     * The fixed id lets the game find and remove this modifier when the effect ends.
     */
    private static final ResourceLocation MAX_HEALTH_MODIFIER_ID
            = ResourceLocation.fromNamespaceAndPath("selralix", "effect.heatstroke_max_health");

    public HeatstrokeEffect(MobEffectCategory category, int color) {
        super(category, color);
        // The negative ADD_VALUE takes the 4 points off the max health attribute itself, not off
        // current health.
        addAttributeModifier(
                Attributes.MAX_HEALTH,
                MAX_HEALTH_MODIFIER_ID,
                -MAX_HEALTH_REDUCTION,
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
        // This true result is never used, because the check above never allows the tick to run.
        return true;
    }
}
