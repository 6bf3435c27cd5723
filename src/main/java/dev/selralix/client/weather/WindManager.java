/*
 * Keeps client-side wind state in static fields that the client tick handler advances and the
 * public getters read between ticks. Each unpaused tick with a level first eases the rain-tilt
 * envelope, which runs even when wind is off in the config. It then advances the gust oscillators,
 * eases the direction, settles the strength and finally smooths the display speed, in that order.
 * Direction smoothing reads the strength settled on the previous tick. The speed readout reads the
 * strength settled in the same tick. resetWindState clears the initialized flags so the next tick
 * snaps every value straight to its target.
 */
package dev.selralix.client.weather;

import dev.selralix.client.ClientCalendarCache;
import dev.selralix.config.WeatherConfig;
import dev.selralix.season.Season;
import dev.selralix.season.SeasonCalendar;
import dev.selralix.season.SeasonalClimate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Per-tick wind simulation: slow-varying wind direction and wind strength.
 * Strength has a base suitable for open areas, rising during rain and
 * thunderstorms, stepping up quickly when thunder hits, and decaying
 * gradually as the storm passes.
 *
 * Direction is not a free random walk: each ~45s slot has a target wind
 * direction derived from a deterministic hash, and the live direction eases
 * toward that target.
 *
 * Strength is not purely global either: local exposure is scored from the
 * current biome and altitude, and scaled by time of day. Dense forests temper
 * the wind instead of zeroing it.
 *
 * Rain raises strength toward a modest cap, and thunder adds a boost on top.
 * Layered gust oscillations ride on the settled strength, scaled down at low
 * strength so calm weather never feels busy.
 *
 * Display speed is smoothed toward a weather-dependent target range each
 * tick, spanning roughly 0-70 km/h.
 */
@EventBusSubscriber(modid = "selralix", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME)
public class WindManager {

    private static final double TAU = Math.PI * 2.0;

    /**
     * 900 ticks is 45 seconds at 20 ticks per second; each slot of game time gets its own target
     * direction.
     */
    private static final long DIRECTION_SLOT_TICKS = 900L;
    /** Prevailing direction changes once per 24000 ticks (~20 minutes). */
    private static final long PREVAILING_EPOCH_TICKS = 24000L;
    /**
     * Greatest swing of a slot's target to either side of the prevailing direction, so targets
     * stay within 140 degrees of arc.
     */
    private static final double DIRECTION_SPREAD_RADIANS = Math.toRadians(70.0);
    private static final long DIRECTION_SEED = 1464421956L;
    /**
     * Base fraction of the remaining angle covered per tick, before the volatility scaling and
     * clamp in updateDirection.
     */
    private static final double DIRECTION_SMOOTHING = 0.015;
    private static final double MIN_VOLATILITY_MULTIPLIER = 0.5;
    private static final double MAX_VOLATILITY_MULTIPLIER = 2.2;
    /**
     * Chance per new slot, while thundering, of a short fast swing toward the new target.
     */
    private static final double GUST_FRONT_CHANCE = 0.12;
    private static final double GUST_FRONT_SMOOTHING = 0.2;
    private static final int GUST_FRONT_DURATION_TICKS = 15;

    /**
     * Until set, the first tick snaps the direction to its target instead of easing from zero.
     */
    private static boolean directionInitialized = false;
    private static long currentDirectionSlot;
    private static double windDirection = 0.0;
    private static double targetWindDirection = 0.0;
    /**
     * Counts down ticks of fast smoothing after a gust front starts; zero means normal easing.
     */
    private static int gustFrontTicksRemaining = 0;

    /**
     * Largest change of smoothedStrength per tick; the thunder step applies only while thundering
     * and rising.
     */
    private static final float STRENGTH_SMOOTHING_STEP = 0.02f;
    private static final float THUNDER_STRENGTH_SMOOTHING_STEP = 0.06f;
    private static final float RAIN_MAX_STRENGTH = 0.55f;
    /**
     * Strengths below this, gusts included, read as fully calm.
     */
    private static final float CALM_DEADZONE = 0.02f;

    private static final double GUST_PRIMARY_PERIOD_TICKS = 140.0;
    private static final double GUST_SECONDARY_PERIOD_TICKS = 47.0;
    private static final double THUNDER_GUST_SECONDARY_PERIOD_TICKS = 29.0;
    private static final double GUST_TERTIARY_PERIOD_TICKS = 19.0;
    private static final double GUST_CLUSTER_PERIOD_TICKS = 613.0;
    private static final float GUST_PRIMARY_AMPLITUDE = 0.05f;
    private static final float GUST_SECONDARY_AMPLITUDE = 0.025f;
    private static final float THUNDER_GUST_PRIMARY_AMPLITUDE = 0.10f;
    private static final float THUNDER_GUST_SECONDARY_AMPLITUDE = 0.05f;
    private static final float THUNDER_GUST_TERTIARY_AMPLITUDE = 0.02f;
    /**
     * At or below this settled strength the gust offset scales to zero.
     */
    private static final float GUST_MIN_BASE_STRENGTH = 0.08f;
    private static final float GUST_TAPER_START = 0.75f;
    private static final float GUST_HIGH_STRENGTH_FLOOR = 0.55f;

    private static boolean strengthInitialized = false;
    /**
     * Settled strength without gusts; gust oscillations are added only when getWindStrength is
     * read.
     */
    private static float smoothedStrength = 0.0f;

    private static double primaryPhase = 0.0;
    private static double secondaryPhase = 0.0;
    private static double tertiaryPhase = 0.0;
    private static double clusterPhase = 0.0;
    /**
     * Kept in a field so currentGustOffset interpolates the secondary wave at the same rate it was
     * advanced this tick.
     */
    private static double secondaryPhaseStep = TAU / GUST_SECONDARY_PERIOD_TICKS;
    /**
     * Thunder level from the latest tick, kept so the getters can blend gust amplitudes without a
     * level.
     */
    private static float gustThunderBlend = 0.0f;

    private static final float NIGHT_STRENGTH_MULTIPLIER = 0.55f;
    private static final long DIURNAL_PEAK_TICK = 8000L;

    private static final float OPEN_BIOME_BONUS = 0.22f;
    private static final float SHELTERED_BIOME_PENALTY = 0.18f;
    private static final float ALTITUDE_BONUS_PER_BLOCK = 0.0025f;
    private static final float MAX_ALTITUDE_BONUS = 0.25f;
    private static final int ALTITUDE_REFERENCE_Y = 96;
    private static final float SHELTERED_BIOME_MIN_STRENGTH = 0.18f;
    /**
     * The biome lookup is cached and redone only after this many ticks.
     */
    private static final int BIOME_REFRESH_TICKS = 10;

    private static int biomeRefreshCountdown = 0;
    private static float cachedBiomeAdjustment = 0.0f;
    private static boolean cachedSheltered = false;

    private static final int SEASON_BONUS_REFRESH_TICKS = 20;
    private static final float SUMMER_THUNDER_BONUS = 0.10f;
    private static final float BLIZZARD_BONUS = 0.12f;
    private static int seasonBonusCountdown = 0;
    private static float cachedSeasonalThunderBonus = 0.0f;

    private static final double RAIN_MAX_TILT_DEGREES = 14.0;
    private static final double THUNDER_MAX_TILT_DEGREES = 28.0;
    private static final float TILT_RAMP_TICKS = 360.0f;
    private static final float THUNDER_TILT_RAMP_TICKS = 200.0f;
    private static final float TILT_RAMP_DOWN_TICKS = 25.0f;

    private static boolean precipitationInitialized = false;
    /**
     * Runs 0 to 1 as rain starts and back as it stops; scales both tilt and precipitation alpha.
     */
    private static float precipitationEnvelope = 0.0f;
    /**
     * Runs 0 to 1 while thundering; blends the tilt ceiling from the rain value to the thunder
     * value.
     */
    private static float thunderTiltProgress = 0.0f;

    private static final float BASE_MIN_DISPLAY_KMH = 10.0f;
    private static final float BASE_MAX_DISPLAY_KMH = 25.0f;
    private static final float RAIN_MIN_DISPLAY_KMH = 25.0f;
    private static final float RAIN_MAX_DISPLAY_KMH = 40.0f;
    private static final float THUNDER_MIN_DISPLAY_KMH = 40.0f;
    private static final float THUNDER_MAX_DISPLAY_KMH = 70.0f;
    private static final float SPEED_CURVE_EXPONENT = 1.15f;
    /**
     * Caps how fast the readout moves; a jump from 0 to 70 km/h takes 140 ticks.
     */
    private static final float DISPLAY_KMH_STEP_PER_TICK = 0.5f;
    private static final float KMH_TO_MPH = 0.621371f;
    private static boolean displayInitialized = false;
    private static float smoothedDisplayKmh = 0.0f;

    /**
     * Does nothing without a level or while paused, so no state advances during a pause. The
     * envelope update sits before the WIND_ENABLED check so precipitation tilt and fade keep
     * tracking the weather when wind is off.
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null || mc.isPaused()) {
            return;
        }

        boolean raining = level.isRaining();
        boolean thundering = level.isThundering();
        updatePrecipitationEnvelope(raining, thundering);

        if (!WeatherConfig.WIND_ENABLED.get()) {
            return;
        }

        float rainLevel = level.getRainLevel(1.0f);
        float thunderLevel = level.getThunderLevel(1.0f);
        gustThunderBlend = thunderLevel;

        advanceGustPhases(thunderLevel);
        updateDirection(level, thundering);
        updateStrength(level, rainLevel, thundering);
        updateDisplayKmh(rainLevel, thunderLevel);
    }

    /**
     * Moves windDirection a fraction of the shortest arc toward the current slot's target. The
     * fraction is larger at low strength. For example, with volatility config 1, strength 0 gives
     * 0.015*2.2 = 0.033 per tick and strength 1 gives 0.0075. The result is clamped to
     * 0.002..0.080, or forced to 0.2 during a gust front.
     */
    private static void updateDirection(ClientLevel level, boolean thundering) {
        // floorDiv keeps slots consistent for negative game times as well.
        long slot = Math.floorDiv(level.getGameTime(), DIRECTION_SLOT_TICKS);

        if (!directionInitialized) {
            currentDirectionSlot = slot;
            targetWindDirection = targetDirectionForSlot(slot);
            windDirection = targetWindDirection;
            gustFrontTicksRemaining = 0;
            directionInitialized = true;
            return;
        }

        if (slot != currentDirectionSlot) {
            currentDirectionSlot = slot;
            targetWindDirection = targetDirectionForSlot(slot);

            // Salt 3 makes this roll independent of the salt 2 roll that set the slot's deviation.
            if (thundering && hashUnit(slot, 3) < GUST_FRONT_CHANCE) {
                gustFrontTicksRemaining = GUST_FRONT_DURATION_TICKS;
            }
        }

        double volatility = directionVolatilityFactor() *
                WeatherConfig.WIND_DIRECTION_VOLATILITY.get();
        double smoothing = Mth.clamp(DIRECTION_SMOOTHING * volatility, 0.002, 0.080);

        if (gustFrontTicksRemaining > 0) {
            smoothing = GUST_FRONT_SMOOTHING;
            gustFrontTicksRemaining--;
        }

        // Wrapping the difference picks the short way round. With target 3.0 and current -3.0, the
        // raw 6.0 becomes about -0.283, so the wind crosses the ±pi seam instead of sweeping the
        // long way.
        double difference = wrapRadians(targetWindDirection - windDirection);
        windDirection = wrapRadians(windDirection + difference * smoothing);
    }

    /**
     * Combines a prevailing angle hashed from the epoch with a slot deviation of up to ±70
     * degrees. Slot 30 starts at tick 27000, so floorDiv by 24000 puts it in epoch 1; slots 0 to
     * 26 all share epoch 0. The same slot always yields the same target.
     */
    private static double targetDirectionForSlot(long slot) {
        long epoch = Math.floorDiv(slot * DIRECTION_SLOT_TICKS, PREVAILING_EPOCH_TICKS);
        double prevailing = hashUnit(epoch, 1) * TAU;
        double deviation = (hashUnit(slot, 2) * 2.0 - 1.0) * DIRECTION_SPREAD_RADIANS;
        return wrapRadians(prevailing + deviation);
    }

    /**
     * Deterministic mix of value, salt and seed into a double in [0, 1). The top 53 bits of the
     * mixed long are scaled by 2^-53, so the result can never reach 1.
     */
    private static double hashUnit(long value, long salt) {
        long h = value * 0x9E3779B97F4A7C15L + salt * 0xC2B2AE3D27D4EB4FL + DIRECTION_SEED;
        h ^= h >>> 33;
        h *= 0xFF51AFD7ED558CCDL;
        h ^= h >>> 33;
        h *= 0xC4CEB9FE1A85EC53L;
        h ^= h >>> 33;
        return (h >>> 11) * 0x1.0p-53;
    }

    /**
     * Lerps from 2.2 at strength 0 to 0.5 at strength 1, so strong wind holds its heading and
     * light wind wanders.
     */
    private static double directionVolatilityFactor() {
        double strength = Mth.clamp(smoothedStrength, 0.0f, 1.0f);
        return Mth.lerp(strength, MAX_VOLATILITY_MULTIPLIER, MIN_VOLATILITY_MULTIPLIER);
    }

    /**
     * atan2 of sin and cos maps any angle into -pi..pi.
     */
    private static double wrapRadians(double angle) {
        return Math.atan2(Math.sin(angle), Math.cos(angle));
    }

    public static double getWindDirection() {
        return windDirection;
    }

    /**
     * The base comes from config, is shifted by biome and altitude, then scaled by time of day.
     * Rain lerps it up to at least 0.55. For example, base 0.3 at rainLevel 0.5 gives max(0.3,
     * 0.55) = 0.55, and the target is 0.425. Thunder adds the configured boost plus the seasonal
     * bonus, capped at 1.
     */
    private static void updateStrength(ClientLevel level, float rainLevel, boolean thundering) {
        float base = WeatherConfig.WIND_BASE_STRENGTH.get().floatValue();
        if (WeatherConfig.WIND_BIOME_INFLUENCE_ENABLED.get()) {
            base = applyBiomeAndAltitudeInfluence(level, base);
        }
        if (WeatherConfig.WIND_DIURNAL_ENABLED.get()) {
            base = applyDiurnalMultiplier(level, base);
        }

        float rainTarget = Math.max(base, RAIN_MAX_STRENGTH);
        float target = Mth.lerp(rainLevel, base, rainTarget);

        if (thundering) {
            float bonus = WeatherConfig.WIND_THUNDER_BOOST.get().floatValue() +
                    seasonalThunderBonus(level);
            target = Math.min(1.0f, target + bonus);
        } else {
            // Clearing the cache outside thunder makes the next storm read the season on its first
            // tick.
            seasonBonusCountdown = 0;
            cachedSeasonalThunderBonus = 0.0f;
        }

        if (!strengthInitialized) {
            smoothedStrength = target;
            strengthInitialized = true;
            return;
        }

        // Rising during thunder moves 0.06 per tick, otherwise 0.02. A climb from 0.2 to 0.8 takes
        // 10 ticks in a storm but 30 ticks otherwise.
        float step = thundering && target > smoothedStrength
                ? THUNDER_STRENGTH_SMOOTHING_STEP
                : STRENGTH_SMOOTHING_STEP;
        smoothedStrength += Mth.clamp(target - smoothedStrength, -step, step);
    }

    /**
     * Summer adds 0.10. Winter adds 0.12 only when the player's position gets snow at that time;
     * any other case adds nothing.
     */
    private static float seasonalThunderBonus(ClientLevel level) {
        // The post-decrement gives 20 cached calls after each recompute, so the season is read
        // every 21 thundering ticks.
        if (seasonBonusCountdown-- > 0) {
            return cachedSeasonalThunderBonus;
        }

        seasonBonusCountdown = SEASON_BONUS_REFRESH_TICKS;
        long serverDayTime = ClientCalendarCache.getServerDayTime(level.getDayTime());
        Season season = SeasonCalendar.getDate(serverDayTime).season();
        float bonus = 0.0f;
        if (season == Season.SUMMER) {
            bonus = SUMMER_THUNDER_BONUS;
        } else if (season == Season.WINTER) {
            LocalPlayer player = Minecraft.getInstance().player;
            if (player != null && SeasonalClimate.getPrecipitationAt(
                    level, player.blockPosition(), serverDayTime) == Biome.Precipitation.SNOW) {
                bonus = BLIZZARD_BONUS;
            }
        }
        cachedSeasonalThunderBonus = bonus;
        return bonus;
    }

    /**
     * Shifts base by the cached biome adjustment plus an altitude bonus, clamped to 0..1.
     * Sheltered biomes are then floored at 0.18: a base of 0.2 in a forest drops to 0.02 and is
     * lifted back to 0.18. With no player, base passes through unchanged.
     */
    private static float applyBiomeAndAltitudeInfluence(ClientLevel level, float base) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return base;
        }

        // The countdown starts at 0, so the first call looks up the biome. Later lookups happen
        // every 11 calls, since 10 cached calls fall between them.
        if (biomeRefreshCountdown-- <= 0) {
            biomeRefreshCountdown = BIOME_REFRESH_TICKS;
            Holder<Biome> biome = level.getBiome(player.blockPosition());
            cachedSheltered = false;
            cachedBiomeAdjustment = 0.0f;

            // The open test runs first, so a biome matching both tests counts as open.
            if (isOpenBiome(biome)) {
                cachedBiomeAdjustment = OPEN_BIOME_BONUS;
            } else if (isShelteredBiome(biome)) {
                cachedBiomeAdjustment = -SHELTERED_BIOME_PENALTY;
                cachedSheltered = true;
            }
        }

        // Each block above y=96 adds 0.0025. At y=136 that is 0.1; the 0.25 cap is reached at
        // y=196, and anything at or below 96 adds nothing.
        float altitudeBonus = Mth.clamp(
                (player.blockPosition().getY() - ALTITUDE_REFERENCE_Y) * ALTITUDE_BONUS_PER_BLOCK,
                0.0f,
                MAX_ALTITUDE_BONUS
        );

        float adjusted = Mth.clamp(base + cachedBiomeAdjustment + altitudeBonus, 0.0f, 1.0f);
        return cachedSheltered
                ? Math.max(adjusted, SHELTERED_BIOME_MIN_STRENGTH)
                : adjusted;
    }

    /**
     * Vanilla tags are checked first. Substring matches on the biome path then catch biomes
     * outside those tags.
     */
    private static boolean isOpenBiome(Holder<Biome> biome) {
        if (biome.is(BiomeTags.IS_OCEAN)
                || biome.is(BiomeTags.IS_DEEP_OCEAN)
                || biome.is(BiomeTags.IS_BEACH)
                || biome.is(BiomeTags.IS_SAVANNA)
                || biome.is(BiomeTags.IS_BADLANDS)
                || biome.is(BiomeTags.IS_MOUNTAIN)) {
            return true;
        }

        String name = biomeName(biome);
        return name.contains("plains")
                || name.contains("desert")
                || name.contains("tundra")
                || name.contains("windswept")
                || name.contains("meadow");
    }

    private static boolean isShelteredBiome(Holder<Biome> biome) {
        if (biome.is(BiomeTags.IS_FOREST)
                || biome.is(BiomeTags.IS_JUNGLE)) {
            return true;
        }

        String name = biomeName(biome);
        return name.contains("forest")
                || name.contains("jungle")
                || name.contains("cave")
                || name.contains("dripstone")
                || name.contains("lush")
                || name.contains("deep_dark");
    }

    /**
     * Returns the path of the biome key, or an empty string when the holder has no key, so no
     * substring test matches.
     */
    private static String biomeName(Holder<Biome> biome) {
        return biome.unwrapKey().map(key -> key.location().getPath()).orElse("");
    }

    /**
     * The sine phase is offset by 2000 ticks, so the curve peaks at day tick 8000 (multiplier 1.0)
     * and bottoms at tick 20000 (0.55). At tick 2000 the multiplier is 0.775.
     */
    private static float applyDiurnalMultiplier(ClientLevel level, float base) {
        // floorMod folds multi-day and negative day times into one 0..23999 day.
        long dayTicks = Math.floorMod(level.getDayTime(), 24000L);
        double angle = ((dayTicks - (DIURNAL_PEAK_TICK - 6000L)) / 24000.0) * TAU;
        double dayCurve = (1.0 + Math.sin(angle)) * 0.5;
        float multiplier = Mth.lerp((float) dayCurve, NIGHT_STRENGTH_MULTIPLIER, 1.0f);
        return base * multiplier;
    }

    /**
     * The secondary period shortens from 47 to 29 ticks as thunder rises, making storm gusts
     * choppier. Each phase is wrapped modulo TAU so the doubles stay small over long sessions.
     */
    private static void advanceGustPhases(float thunderBlend) {
        double secondaryPeriod = Mth.lerp(
                thunderBlend,
                GUST_SECONDARY_PERIOD_TICKS,
                THUNDER_GUST_SECONDARY_PERIOD_TICKS
        );
        secondaryPhaseStep = TAU / secondaryPeriod;

        primaryPhase = (primaryPhase + TAU / GUST_PRIMARY_PERIOD_TICKS) % TAU;
        secondaryPhase = (secondaryPhase + secondaryPhaseStep) % TAU;
        tertiaryPhase = (tertiaryPhase + TAU / GUST_TERTIARY_PERIOD_TICKS) % TAU;
        clusterPhase = (clusterPhase + TAU / GUST_CLUSTER_PERIOD_TICKS) % TAU;
    }

    public static float getWindStrength() {
        return getWindStrength(0.0f);
    }

    /**
     * Adds the gust offset at the given partial tick to the settled strength, clamps to 0..1, and
     * zeroes anything under 0.02.
     */
    public static float getWindStrength(float partialTick) {
        if (!WeatherConfig.WIND_ENABLED.get()) {
            return 0.0f;
        }

        float result = Mth.clamp(smoothedStrength + currentGustOffset(partialTick), 0.0f, 1.0f);
        return result < CALM_DEADZONE ? 0.0f : result;
    }

    /**
     * Sums three sine waves with amplitudes that grow with thunder, from 0.075 peak when calm to
     * 0.17 in full thunder. A slow cluster wave then scales the sum between 0.3 and 1.0, and so
     * does the gustiness config. partialTick pushes each phase forward by that fraction of a tick
     * so rendered frames between ticks stay smooth.
     */
    private static float currentGustOffset(float partialTick) {
        float thunder = gustThunderBlend;
        float primaryAmplitude = Mth.lerp(thunder, GUST_PRIMARY_AMPLITUDE, THUNDER_GUST_PRIMARY_AMPLITUDE);
        float secondaryAmplitude = Mth.lerp(
                thunder,
                GUST_SECONDARY_AMPLITUDE,
                THUNDER_GUST_SECONDARY_AMPLITUDE
        );
        float tertiaryAmplitude = thunder * THUNDER_GUST_TERTIARY_AMPLITUDE;

        double primary = Math.sin(primaryPhase + partialTick * (TAU / GUST_PRIMARY_PERIOD_TICKS));
        double secondary = Math.sin(secondaryPhase + partialTick * secondaryPhaseStep);
        double tertiary = Math.sin(tertiaryPhase + partialTick * (TAU / GUST_TERTIARY_PERIOD_TICKS));

        float rawGust = (float) (primary * primaryAmplitude
                + secondary * secondaryAmplitude
                + tertiary * tertiaryAmplitude);
        double cluster = 0.65 + 0.35 * Math.sin(clusterPhase +
                partialTick * (TAU / GUST_CLUSTER_PERIOD_TICKS));
        rawGust *= (float) cluster * WeatherConfig.WIND_GUSTINESS.get().floatValue();

        // Maps strength 0.08..1 onto 0..1. At strength 0.54 this gives (0.54 - 0.08) / 0.92 = 0.5,
        // halving the gust.
        float normalizedStrength = Mth.clamp((smoothedStrength - GUST_MIN_BASE_STRENGTH) / (1.0f - GUST_MIN_BASE_STRENGTH), 0.0f, 1.0f);
        // Above 0.75 normalized the gusts shrink further, reaching 0.55 of their size at full
        // strength, so strong wind isn't pushed to the clamp constantly.
        float highEndTaper = normalizedStrength > GUST_TAPER_START
                ? Mth.lerp((normalizedStrength - GUST_TAPER_START) / (1.0f - GUST_TAPER_START),
                1.0f,
                GUST_HIGH_STRENGTH_FLOOR)
                : 1.0f;
        return rawGust * normalizedStrength * highEndTaper;
    }

    private static void updateDisplayKmh(float rainLevel, float thunderLevel) {
        // Uses the strength at partial tick 0, so the readout follows the same value on every tick
        // regardless of frame timing.
        float target = targetDisplayKmh(getWindStrength(), rainLevel, thunderLevel);
        if (!displayInitialized) {
            smoothedDisplayKmh = target;
            displayInitialized = true;
            return;
        }

        float difference = target - smoothedDisplayKmh;
        smoothedDisplayKmh += Mth.clamp(
                difference,
                -DISPLAY_KMH_STEP_PER_TICK,
                DISPLAY_KMH_STEP_PER_TICK
        );
    }

    /**
     * The speed range widens with weather: 10-25 km/h calm, 25-40 in full rain, 40-70 in full
     * thunder. The 1.15 exponent bends strength toward the low end; for example, strength 0.5
     * gives about 0.45 and about 16.8 km/h when calm. Zero strength, including the calm deadzone,
     * yields 0.
     */
    private static float targetDisplayKmh(float strength, float rainLevel, float thunderLevel) {
        if (strength <= 0.0f) {
            return 0.0f;
        }

        float minKmh = Mth.lerp(rainLevel, BASE_MIN_DISPLAY_KMH, RAIN_MIN_DISPLAY_KMH);
        float maxKmh = Mth.lerp(rainLevel, BASE_MAX_DISPLAY_KMH, RAIN_MAX_DISPLAY_KMH);
        minKmh = Mth.lerp(thunderLevel, minKmh, THUNDER_MIN_DISPLAY_KMH);
        maxKmh = Mth.lerp(thunderLevel, maxKmh, THUNDER_MAX_DISPLAY_KMH);

        float curvedStrength = (float) Math.pow(Mth.clamp(strength, 0.0f, 1.0f), SPEED_CURVE_EXPONENT);
        return Mth.lerp(curvedStrength, minKmh, maxKmh);
    }

    public static float getDisplayKmh() {
        return WeatherConfig.WIND_ENABLED.get() ? smoothedDisplayKmh : 0.0f;
    }

    /**
     * Converts only when the config asks for mph, so 50 km/h reads as about 31.1 mph.
     */
    public static float getDisplaySpeed() {
        float kmh = getDisplayKmh();
        return WeatherConfig.WIND_SPEED_UNIT.get() == WeatherConfig.SpeedUnit.MPH
                ? kmh * KMH_TO_MPH
                : kmh;
    }

    public static String getDisplaySpeedUnitLabel() {
        return WeatherConfig.WIND_SPEED_UNIT.get() == WeatherConfig.SpeedUnit.MPH ? "mph" : "km/h";
    }

    /**
     * Maps the smoothed km/h onto the standard Beaufort bands. Because the display tops out near
     * 70 km/h, force 8 is the highest value reached in practice.
     */
    public static int getBeaufortNumber() {
        float kmh = getDisplayKmh();
        if (kmh < 1f) return 0;
        if (kmh < 6f) return 1;
        if (kmh < 12f) return 2;
        if (kmh < 20f) return 3;
        if (kmh < 29f) return 4;
        if (kmh < 39f) return 5;
        if (kmh < 50f) return 6;
        if (kmh < 62f) return 7;
        if (kmh < 75f) return 8;
        if (kmh < 89f) return 9;
        if (kmh < 103f) return 10;
        if (kmh < 118f) return 11;
        return 12;
    }

    /**
     * The first call snaps to the current weather. After that, rain onset takes 360 ticks to reach
     * full, a stop fades out in 25 ticks, and thunder tilt ramps 200 ticks each way.
     */
    private static void updatePrecipitationEnvelope(boolean raining, boolean thundering) {
        if (!precipitationInitialized) {
            precipitationEnvelope = raining ? 1.0f : 0.0f;
            thunderTiltProgress = thundering ? 1.0f : 0.0f;
            precipitationInitialized = true;
            return;
        }

        precipitationEnvelope = approach(
                precipitationEnvelope,
                raining ? 1.0f : 0.0f,
                raining ? 1.0f / TILT_RAMP_TICKS : 1.0f / TILT_RAMP_DOWN_TICKS
        );

        thunderTiltProgress = approach(
                thunderTiltProgress,
                thundering ? 1.0f : 0.0f,
                1.0f / THUNDER_TILT_RAMP_TICKS
        );
    }

    private static float approach(float current, float target, float maxStep) {
        return current + Mth.clamp(target - current, -maxStep, maxStep);
    }

    /**
     * Blends the ceiling from 14 to 28 degrees by thunder progress, then scales it by the
     * envelope. Full thunder with a half-faded envelope gives 14 degrees.
     */
    public static double getPrecipitationTiltDegrees(ClientLevel level) {
        if (!WeatherConfig.WIND_ENABLED.get()) {
            return 0.0;
        }

        double maxTilt = Mth.lerp(
                thunderTiltProgress,
                RAIN_MAX_TILT_DEGREES,
                THUNDER_MAX_TILT_DEGREES
        );

        return maxTilt * precipitationEnvelope;
    }

    /**
     * Returns the envelope even when wind is off, because the envelope keeps updating in that
     * case.
     */
    public static double getPrecipitationAlphaFadeMultiplier(ClientLevel level) {
        return precipitationEnvelope;
    }

    /**
     * windDirection, targetWindDirection and currentDirectionSlot are left as they are, because
     * the first tick after a reset overwrites them in the init branch.
     */
    public static void resetWindState() {
        directionInitialized = false;
        gustFrontTicksRemaining = 0;

        strengthInitialized = false;
        smoothedStrength = 0.0f;

        primaryPhase = 0.0;
        secondaryPhase = 0.0;
        tertiaryPhase = 0.0;
        clusterPhase = 0.0;
        secondaryPhaseStep = TAU / GUST_SECONDARY_PERIOD_TICKS;
        gustThunderBlend = 0.0f;

        biomeRefreshCountdown = 0;
        cachedBiomeAdjustment = 0.0f;
        cachedSheltered = false;

        seasonBonusCountdown = 0;
        cachedSeasonalThunderBonus = 0.0f;

        precipitationInitialized = false;
        precipitationEnvelope = 0.0f;
        thunderTiltProgress = 0.0f;

        displayInitialized = false;
        smoothedDisplayKmh = 0.0f;
    }
}
