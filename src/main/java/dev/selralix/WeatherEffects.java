/*
 * Registers two harmful mob effects, frostbite and heatstroke, each built by its own effect class.
 * Each is given a fixed tint colour, and the register is attached to the mod bus at startup.
 */
package dev.selralix;

import dev.selralix.effect.FrostbiteEffect;
import dev.selralix.effect.HeatstrokeEffect;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class WeatherEffects {
    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, SelraLix.MODID);

    /**
     * The colours are packed as 0xRRGGBB and are used for the effect's potion colour and particle
     * tint.
     */
    private static final int FROSTBITE_COLOR = 0x9FD8FF; // Light sky blue
    private static final int HEATSTROKE_COLOR = 0xFF5A3C; // Orange-red

    /**
     * The holder is typed to the concrete effect class, so callers reach its methods without a
     * cast.
     */
    public static final DeferredHolder<MobEffect, FrostbiteEffect> FROSTBITE =
            MOB_EFFECTS.register("frostbite", () -> new FrostbiteEffect(MobEffectCategory.HARMFUL, FROSTBITE_COLOR));

    public static final DeferredHolder<MobEffect, HeatstrokeEffect> HEATSTROKE =
            MOB_EFFECTS.register("heatstroke", () -> new HeatstrokeEffect(MobEffectCategory.HARMFUL, HEATSTROKE_COLOR));
}
