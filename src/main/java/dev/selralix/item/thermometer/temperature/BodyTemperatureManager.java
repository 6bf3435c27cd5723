package dev.selralix.item.thermometer.temperature;

import dev.selralix.WeatherEffects;
import dev.selralix.network.BodyTemperaturePayload;
import dev.selralix.weather.WeatherAttachments;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Simulates the player's core body temperature on the server every tick.
 *
 * <p>Each tick, the body temperature is pulled toward the ambient temperature
 * (adjusted for worn armour insulation) at a rate proportional to the
 * temperature difference. The pull direction (warming or cooling) depends on
 * the sign of (ambient - bodyTemp).
 *
 * <p>Once every 5 ticks the server sends a {@link BodyTemperaturePayload} to
 * the client so the thermometer GUI can read the current value.
 *
 * <p>Effects wired into this class:
 * <ul>
 *   <li><b>Wet penalty</b> — when wetness &gt; 0 and ambient &lt; body temp,
 *       cooling is amplified by up to 60% based on current wetness level.</li>
 *   <li><b>Sleep soothing</b> — sleeping players receive a 2% boost per tick
 *       toward 37°C, representing a slower metabolic state.</li>
 *   <li><b>Sprint exertion bonus</b> — sprinting warms the body. The bonus is
 *       largest at or below 0°C, scales down linearly toward 15°C, and is a
 *       tiny constant at or above 15°C.</li>
 *   <li><b>Warmth retention</b> — while active (45 seconds, granted via
 *       {@link #grantWarmthRetention}), cooling is reduced to 40%.</li>
 *   <li><b>Cold effects</b> — mild cold → Slowness I; severe cold → Slowness II
 *       + Mining Fatigue I + Frostbite + freezing and periodic freeze damage.</li>
 *   <li><b>Heat effects</b> — mild heat → Mining Fatigue I + Weakness I; severe heat →
 *       Weakness I + Nausea + Heatstroke + periodic fire damage.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "selralix")
public class BodyTemperatureManager {

    /** Normal body temperature in Celsius (standard human baseline). */
    private static final float NORMAL_BODY_TEMP = 37.0f;

    /** Base rate at which the internal furnace nudges temp back toward 37 °C per tick. */
    private static final float INTERNAL_WARMING_RATE = 0.01f;

    /**
     * Rate at which body temperature drifts toward the effective (insulated) ambient
     * temperature each tick. The drift direction depends on the sign of
     * (effectiveAmbient − bodyTemp).
     */
    private static final float DRIFT_RATE = 0.0009f;

    /**
     * Total multiplier on the drift rate (DRIFT_RATE) when the player has
     * maximum wetness (wetness == 1.0) and the ambient temperature is below
     * their body temperature (i.e. they are losing heat).
     *
     * <p>At wetness == 0 the drift rate is unchanged.
     */
    private static final double WET_PENALTY_RATE_MULTIPLIER = 1.6;

    /**
     * Rate at which a sleeping player's body temperature is pulled toward
     * NORMAL_BODY_TEMP each tick, simulating reduced metabolic activity.
     * Applied on top of the standard internal warming rate.
     */
    private static final float SLEEP_SOOTHING_RATE = 0.02f;

    /**
     * Maximum warming bonus per tick applied while sprinting in a very cold biome.
     * When sprinting in a 0°C or colder biome, body temp is pulled upward by this
     * rate. In warmer biomes (≥15°C) the bonus is tiny (0.001), effectively neutral.
     * Physically: friction, shivering, heavy breathing warm a cold body during exertion.
     */
    private static final float SPRINT_EXERTION_MAX_BONUS = 0.05f;

    /** Reference temperature (°C) at which sprint warming is at maximum. */
    private static final double SPRINT_COLD_REF_C = 0.0;

    /** Reference temperature (°C) at which sprint warming drops to near-zero. */
    private static final double SPRINT_NEUTRAL_REF_C = 15.0;

    /** Sprint heating multiplier for warm biomes (currently unused). */
    private static final float SPRINT_HOT_MULTIPLIER = 0.02f;

    /** Cooling drift multiplier while warmth retention is active. */
    private static final float WARMTH_RETENTION_COOLING_MULTIPLIER = 0.4f;

    /** Duration of the warmth retention effect in ticks (45 seconds). */
    private static final int WARMTH_RETENTION_DURATION_TICKS = 900;

    /** Simulation floor in Celsius. */
    private static final float BODY_TEMP_FLOOR = 32.5f;

    /** Simulation ceiling in Celsius. */
    private static final float BODY_TEMP_CEILING = 44.5f;

    /** How often (in ticks) to send the temperature packet to the client. */
    private static final int SYNC_INTERVAL_TICKS = 5;

    /** At or below this body temperature the player is in severe cold. */
    private static final float SEVERE_COLD_THRESHOLD = 33.5f;
    /** At or below this body temperature the player is in mild cold. */
    private static final float MILD_COLD_THRESHOLD = 34.5f;
    /** At or above this body temperature the player is in mild heat. */
    private static final float MILD_HOT_THRESHOLD = 37.5f;
    /** At or above this body temperature the player is in severe heat. */
    private static final float SEVERE_HOT_THRESHOLD = 38.5f;

    /** Ticks of frost buildup applied per tick when in severe cold. */
    private static final int FREEZE_RAMP_PER_TICK = 4;
    /** Periodic freeze damage interval while in cold extremes (in ticks). */
    private static final int COLD_DAMAGE_INTERVAL_TICKS = 40;

    /** Periodic heat damage interval while in heat extremes (in ticks). */
    private static final int HEAT_DAMAGE_INTERVAL_TICKS = 40;
    /** Damage applied per interval at temperature extremes. */
    private static final float EXTREME_DAMAGE_AMOUNT = 1.0f;

    /** Slowness amplifiers for mild and severe cold. */
    private static final int SLOWNESS_MILD = 0;
    /**
     * Amplifiers count from 0, so SLOWNESS_SEVERE = 1 shows as Slowness II.
     */
    private static final int SLOWNESS_SEVERE = 1;

    /**
     * Every remaining effect uses amplifier 0, which is level I.
     */
    private static final int MINING_FATIGUE_LEVEL = 0;
    private static final int WEAKNESS_LEVEL = 0;
    private static final int NAUSEA_LEVEL = 0;
    private static final int FROSTBITE_LEVEL = 0;
    private static final int HEATSTROKE_LEVEL = 0;

    /** Effect duration (ticks) for all effects applied — short so they expire when out of conditions */
    private static final int EFFECT_DURATION_TICKS = 10;

    /**
     * Comfortable indoor temperature in Celsius (~66°F). When the player is fully
     * sheltered (shelterScore == 1.0) the effective ambient is pulled this far
     * toward this comfort temp. Partial shelter scales the blend linearly.
     * Final ambient = outdoor * (1 - blend) + COMFORT * blend
     * where blend = shelterScore * 0.6 (never fully replaces outdoor weather).
     */
    private static final double INDOOR_COMFORT_TEMP = 19.0;

    /** Strength of the indoor blend at full shelter (0.0–1.0). */
    private static final double INDOOR_BLEND_STRENGTH = 0.6;

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Only server players are simulated. The client learns the values from
        // BodyTemperaturePayload.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Every delta below is computed from this start value, so the order of the steps does not
        // change the inputs.
        float bodyTemp = player.getData(WeatherAttachments.BODY_TEMPERATURE);
        // rawAmbientC is the biome-modified temperature BEFORE indoor blending.
        // It drives the sprint exertion bonus; body-temp convergence uses indoorAdjustedAmbient.
        double rawAmbientC = ThermometerItem.getAmbientCelsius(player);
        // Apply indoor blending before insulation so that armour is factored in on top
        double indoorAdjustedAmbient = applyIndoorComfort(player, rawAmbientC);
        // Insulation is added after the indoor blend, so armour shifts the ambient by its full
        // amount even when fully sheltered.
        double insulationOffsetC = ArmorInsulation.getInsulationOffset(player);
        double effectiveAmbient = indoorAdjustedAmbient + insulationOffsetC;

        // --- Ambient drift: pull body temp toward effective ambient ---
        float ambientDelta = (float)((effectiveAmbient - bodyTemp) * DRIFT_RATE);

        // Wet penalty: when soaked and losing heat (effectiveAmbient < bodyTemp),
        // amplify the cooling rate.
        //
        // Multiplier at wetness = 1.0: 1.0 + 0.6 = 1.6×.
        // Scales linearly with wetness so partial soaking gives partial penalty.
        // This is NOT applied when warming (effectiveAmbient >= bodyTemp) — being
        // in warm water should still warm you up.
        WetnessManager.tick(player);
        // Wetness is updated just before it is read, so the penalty uses this tick's value.
        float wetness = WetnessManager.getWetness(player);
        if (ambientDelta < 0f && wetness > 0f) {
            // Example: wetness 0.5 gives 1.3×, so a drift of -0.02 becomes -0.026.
            float wetMultiplier = 1f + 0.6f * wetness;
            ambientDelta *= wetMultiplier;
        }

        // Warmth retention (campfire / hot food): reduce cooling but never stop fully
        int retentionTicks = player.getData(WeatherAttachments.WARMTH_RETENTION_TICKS);
        // This runs after the wet penalty, so the two multiply. Full wetness with retention gives
        // 1.6 × 0.4 = 0.64× cooling. Warming drift is untouched.
        if (retentionTicks > 0 && ambientDelta < 0f) {
            ambientDelta *= WARMTH_RETENTION_COOLING_MULTIPLIER;
        }
        // The countdown runs every tick while it is positive, whether or not the player is
        // cooling. 900 ticks is 45 seconds at 20 ticks per second.
        if (retentionTicks > 0) {
            player.setData(WeatherAttachments.WARMTH_RETENTION_TICKS, retentionTicks - 1);
        }

        // --- Internal warming: furnace-like self-regulation toward 37 °C ---
        float internalDelta = (NORMAL_BODY_TEMP - bodyTemp) * INTERNAL_WARMING_RATE;

        // Sleep: sleeping slows metabolism, so the body settles toward 37 °C faster
        if (player.isSleeping()) {
            // While sleeping, the pull toward 37°C is 0.01 + 0.02 = 0.03 of the gap per tick. That
            // works both ways and also cools an overheated sleeper.
            internalDelta += (NORMAL_BODY_TEMP - bodyTemp) * SLEEP_SOOTHING_RATE;
        }

        // Apply sprinting exertion bonus only when actually moving at speed.
        // At or below 0°C: full +0.05°C/tick warm. At or above 15°C: +0.001°C/tick (effectively 0).
        if (player.isSprinting()) {
            // The bonus uses the raw ambient, so shelter never reduces it. It is added even when
            // the body is already above 37°C.
            internalDelta += getSprintExertionBonus(rawAmbientC);
        }

        // With no wetness, retention, sleep or sprint, the body settles where (A − T)·0.0009 + (37
        // − T)·0.01 = 0, so T = (0.0009·A + 0.37) / 0.0109. An effective ambient of 0°C settles
        // near 33.9°C (mild cold). At 60°C it settles near 38.9°C (severe heat).
        float newBodyTemp = bodyTemp + ambientDelta + internalDelta;
        // Clamp between 32.5 °C and 44.5 °C
        newBodyTemp = Mth.clamp(newBodyTemp, BODY_TEMP_FLOOR, BODY_TEMP_CEILING);

        // The value is stored before effects run, so the effects and the next tick both see the
        // clamped value.
        player.setData(WeatherAttachments.BODY_TEMPERATURE, newBodyTemp);
        applyTemperatureEffects(player, newBodyTemp);

        // Send update to client every SYNC_INTERVAL_TICKS ticks
        if (player.tickCount % SYNC_INTERVAL_TICKS == 0) {
            // A packet goes out on one tick in five. The ambient it carries excludes armour
            // insulation, so it differs from effectiveAmbient by insulationOffsetC.
            PacketDistributor.sendToPlayer(player, new BodyTemperaturePayload(
                    newBodyTemp,
                    (float) indoorAdjustedAmbient,  // send the indoor-adjusted ambient so the gauge matches what the player feels
                    player.level().getDayTime()));
        }
    }

    /**
     * Returns the per-tick warming bonus to apply while the player is sprinting,
     * based on the current biome temperature.
     *
     * <p>Physical reasoning: sprinting in a cold biome generates enough friction,
     * shivering, and forced breathing to partially warm the body. This effect
     * fades between 0°C and 15°C.
     *
     * <ul>
     *   <li>At or below 0°C: full bonus (+0.05 / tick, peak warming)</li>
     *   <li>At or above 15°C: near-zero (+0.001 / tick, negligible)</li>
     * </ul>
     *
     * @param rawAmbientCelsius the biome temperature before indoor blending
     * @return warming bonus in °C per tick, always &gt;= 0
     */
    private static float getSprintExertionBonus(double rawAmbientCelsius) {
        // Anything at or below 0°C gets the flat maximum. Colder air does not raise it further.
        if (rawAmbientCelsius <= SPRINT_COLD_REF_C) {
            return SPRINT_EXERTION_MAX_BONUS;
        }
        // At or above 15°C the method returns a fixed 0.001 instead of the interpolated value.
        if (rawAmbientCelsius >= SPRINT_NEUTRAL_REF_C) {
            return 0.001f;
        }
        // Linear interpolation between cold peak and neutral (fades to near-zero)
        double t = (rawAmbientCelsius - SPRINT_COLD_REF_C)
                / (SPRINT_NEUTRAL_REF_C - SPRINT_COLD_REF_C);
        // Example: 7.5°C gives t = 0.5 and a bonus of 0.025 per tick.
        return SPRINT_EXERTION_MAX_BONUS * (float)(1.0 - t);
    }

    /**
     * Blends the outdoor ambient temperature toward {@link #INDOOR_COMFORT_TEMP}
     * proportionally to how sheltered the player is.
     *
     * <ul>
     *   <li>shelterScore 0.0 → ambient unchanged (fully outdoors)</li>
     *   <li>shelterScore 1.0 → ambient moves INDOOR_BLEND_STRENGTH of the way
     *       toward INDOOR_COMFORT_TEMP (not 100%)</li>
     * </ul>
     *
     * @param player      the player whose shelter score is examined
     * @param ambientTemp the raw outdoor ambient temperature in °C
     * @return adjusted ambient temperature in °C
     */
    private static double applyIndoorComfort(ServerPlayer player, double ambientTemp) {
        float shelterScore = IndoorDetection.getShelterScoreCached(player);
        if (shelterScore <= 0f) return ambientTemp;
        // A shelter score of 1 gives a blend of 0.6, so the player still feels 40% of the outdoor
        // deviation from 19°C.
        double blend = INDOOR_BLEND_STRENGTH * shelterScore;
        // Example: -10°C outdoors with shelter 0.5 gives blend 0.3 and -10 + 29 × 0.3 = -1.3°C.
        // Above 19°C the same formula cools instead.
        return ambientTemp + (INDOOR_COMFORT_TEMP - ambientTemp) * blend;
    }

    /**
     * Grants the warmth retention effect for the standard duration.
     *
     * @param player the player receiving warmth retention
     */
    public static void grantWarmthRetention(ServerPlayer player) {
        // This overwrites rather than adds, so a second grant resets the timer to 900 ticks
        // instead of stacking.
        player.setData(WeatherAttachments.WARMTH_RETENTION_TICKS, WARMTH_RETENTION_DURATION_TICKS);
    }

    /**
     * Applies vanilla and custom status effects based on body temperature.
     * Uses ambient effects with short durations that are refreshed every tick
     * while the condition persists.
     *
     * Cold tiers:
     *   &lt;= 33.5 °C → Slowness II + Mining Fatigue I + Frostbite, freezing, freeze damage
     *   &lt;= 34.5 °C → Slowness I
     *
     * Heat tiers:
     *   &gt;= 38.5 °C → Weakness I + Nausea + Heatstroke, fire damage
     *   &gt;= 37.5 °C → Mining Fatigue I + Weakness I
     */
    private static void applyTemperatureEffects(ServerPlayer player, float bodyTempC) {
        // Severe checks come first because each mild range also covers the severe one. Cold and
        // heat tiers cannot both match because 34.5 < 37.5. Between 34.5 and 37.5°C no effect is
        // applied.
        if (bodyTempC <= SEVERE_COLD_THRESHOLD) {
            applyEffect(player, MobEffects.MOVEMENT_SLOWDOWN, SLOWNESS_SEVERE);
            applyEffect(player, MobEffects.DIG_SLOWDOWN, MINING_FATIGUE_LEVEL);
            applyEffect(player, WeatherEffects.FROSTBITE, FROSTBITE_LEVEL);
            // Severe freezing condition builds vanilla freeze ticks every tick.
            applyFreezing(player);
            maybeColdDamage(player);
        } else if (bodyTempC <= MILD_COLD_THRESHOLD) {
            applyEffect(player, MobEffects.MOVEMENT_SLOWDOWN, SLOWNESS_MILD);
        } else if (bodyTempC >= SEVERE_HOT_THRESHOLD) {
            applyEffect(player, MobEffects.WEAKNESS, WEAKNESS_LEVEL);
            applyEffect(player, MobEffects.CONFUSION, NAUSEA_LEVEL);
            applyEffect(player, WeatherEffects.HEATSTROKE, HEATSTROKE_LEVEL);
            maybeHeatDamage(player);
        } else if (bodyTempC >= MILD_HOT_THRESHOLD) {
            applyEffect(player, MobEffects.DIG_SLOWDOWN, MINING_FATIGUE_LEVEL);
            applyEffect(player, MobEffects.WEAKNESS, WEAKNESS_LEVEL);
        }
    }

    /** Helper: applies an ambient status effect with a short duration and a HUD icon. */
    private static void applyEffect(ServerPlayer player, Holder<MobEffect> effect, int amplifier) {
        // The 10-tick duration is renewed on every call, so effects lapse within half a second of
        // leaving the tier. Arguments: ambient true, particles hidden, icon shown.
        player.addEffect(new MobEffectInstance(effect, EFFECT_DURATION_TICKS, amplifier, true, false, true));
    }

    /**
     * Adds freeze ticks while in severe cold, capped at the fully-frozen threshold.
     */
    private static void applyFreezing(ServerPlayer player) {
        int freezeThreshold = player.getTicksRequiredToFreeze();
        int currentFreezeTicks = player.getTicksFrozen();
        // Adds 4 freeze ticks per call but never goes past the required amount, so the player
        // stays at fully frozen while severe cold lasts.
        int rampedFreezeTicks = Math.min(currentFreezeTicks + FREEZE_RAMP_PER_TICK, freezeThreshold);
        player.setTicksFrozen(rampedFreezeTicks);
    }

    /** Applies periodic freeze damage while currently in cold extremes. */
    private static void maybeColdDamage(ServerPlayer player) {
        // Timed by tickCount, so the hit lands on ticks divisible by 40. The first hit can come
        // sooner than 40 ticks after entering the tier. 1.0 damage is half a heart.
        if (player.tickCount % COLD_DAMAGE_INTERVAL_TICKS == 0) {
            player.hurt(player.damageSources().freeze(), EXTREME_DAMAGE_AMOUNT);
        }
    }

    /** Applies periodic heat damage while currently in heat extremes. */
    private static void maybeHeatDamage(ServerPlayer player) {
        // The heat tier follows the same 40-tick grid and half-heart damage as freeze damage.
        if (player.tickCount % HEAT_DAMAGE_INTERVAL_TICKS == 0) {
            player.hurt(player.damageSources().onFire(), EXTREME_DAMAGE_AMOUNT);
        }
    }
}
