package dev.selralix.item.thermometer.temperature;

import dev.selralix.config.WeatherConfig;
import dev.selralix.season.SeasonCalendar;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Temperature item.
 *
 * <p>Reads biome temperature, altitude, day/night cycle, season, nearby heat
 * sources, snowfall and wind chill to produce an ambient-temperature value in °C.
 */
public class ThermometerItem extends Item {

    // --- Altitude tuning -------------------------------------------------------

    /** Altitude above which cooling begins. */
    private static final double COOL_ABOVE_Y = 70.0;
    /** Altitude below which warming begins (°C gained per block of depth). */
    private static final double WARM_BELOW_Y = 55.0;
    /** °C lost per block above COOL_ABOVE_Y. */
    private static final double COOLING_PER_BLOCK = 0.05;
    /** °C gained per block below WARM_BELOW_Y. */
    private static final double WARMING_PER_BLOCK = 0.08;

    // --- Day-night tuning -------------------------------------------------------

    private static final long DAY_LENGTH_TICKS  = 24000L;
    /** Tick value at which the temperature peaks (noon). */
    private static final long NOON_TICKS         = 6000L;
    /** Nighttime temperature offset in °C. Negative = colder. */
    private static final double NIGHT_OFFSET     = -4.0;
    /** Daytime temperature offset in °C measured from full day/night spread. */
    private static final double DAY_OFFSET       = 2.0;

    // --- Gradient color anchors -------------------------------------------------

    private static final double COLD_C    = -10.0;
    /**
     * The anchors must stay ordered COLD_C < NEUTRAL_C < HOT_C, because lerpGradient divides by
     * the gaps between them.
     */
    private static final double NEUTRAL_C =  15.0;
    private static final double HOT_C     =  40.0;

    private static final int COLOR_COLD    = 0x4FA8FF; // blue
    private static final int COLOR_NEUTRAL = 0xAAAAAA; // gray
    private static final int COLOR_HOT     = 0xFF4F4F; // red

    // --- Heat-source tuning -------------------------------------------------------

    private static final int    HEAT_SCAN_RADIUS    = 5;
    /**
     * This is the bonus at distance 0. It falls off quadratically to 0 at HEAT_SCAN_RADIUS.
     */
    private static final double HEAT_SOURCE_MAX_BONUS = 12.0;

    // --- Snow-cold fixed-value cold bonus ------------------------------------------
    // When it snows at the player's position a fixed cold bonus (random between
    // SNOW_COLD_MIN and SNOW_COLD_MAX) is applied,
    // regardless of the biome's base temperature.
    // The bonus is re-rolled at most once every SNOW_COLD_REROLL_TICKS game ticks
    // (one in-game second = 20 ticks; 100 ticks = 5 in-game seconds).

    private static final double SNOW_COLD_MIN        = -0.5;
    /**
     * SNOW_COLD_MAX is the colder end, so a roll lies between -2.0 and -0.5 even though MAX is
     * below MIN.
     */
    private static final double SNOW_COLD_MAX        = -2.0;
    private static final int    SNOW_COLD_REROLL_TICKS = 100; // 5 seconds @ 20 TPS

    private static final double WIND_CHILL_MIN_BASE_TEMP = 10.0;
    private static final double WIND_CHILL_FULL_AT_TEMP = -10.0;
    private static final double WIND_CHILL_MAX_OFFSET = -2.0;

    // Shared state for the snow cold bonus (a single global roll for all players).
    private static double cachedSnowOffset     = 0.0;
    /**
     * Static fields, so one roll and one timestamp are shared by every caller.
     */
    private static long   lastSnowOffsetRerollTick = Long.MIN_VALUE;
    private static final RandomSource SNOW_OFFSET_RANDOM = RandomSource.create();

    public ThermometerItem(Properties properties) {
        super(properties);
    }

    // --- Static helpers (called by the GUI screen) --------------------------------

    /**
     * Formats a Celsius temperature as a human-readable string according to the
     * player's chosen unit in {@link WeatherConfig}.
     *
     * <p>Examples: {@code "14.2°C"}, {@code "57.6°F"}
     *
     * @param celsius the temperature value in degrees Celsius
     * @return formatted string with unit symbol
     */
    public static String getTemperatureText(double celsius) {
        // Only the text changes; every calculation stays in Celsius. Example: 14.2°C becomes
        // 57.56, shown as "57.6°F".
        if (WeatherConfig.TEMPERATURE_UNIT.get() == WeatherConfig.TemperatureUnit.FAHRENHEIT) {
            double fahrenheit = celsius * 9.0 / 5.0 + 32.0;
            return String.format("%.1f°F", fahrenheit);
        }
        return String.format("%.1f°C", celsius);
    }

    /**
     * Returns a 24-bit RGB color representing the temperature on a blue → gray → red
     * gradient.  Deep blue at -10 °C, mid-gray at 15 °C, strong red at 40 °C.
     *
     * @param celsius temperature in °C
     * @return packed RGB color (0xRRGGBB)
     */
    public static int getTemperatureColor(double celsius) {
        return lerpGradient(celsius);
    }

    // --- Temperature calculation --------------------------------------------------

    /**
     * Computes the ambient temperature at the player's current position, in °C.
     *
     * <p>Starting point: {@code biome.getBaseTemperature() * 20}. This is NOT the
     * same as the in-game display categories (Snowy/Cold/Temperate/Warm) — it is
     * purely the raw temperature property baked into the biome definition.
     *
     * <p>Then adds:
     * <ol>
     *   <li>Altitude offset (cooling above y=70, warming below y=55)</li>
     *   <li>Day-night cycle offset</li>
     *   <li>Seasonal offset</li>
     *   <li>Nearby heat-source bonus (campfires, fire, lava)</li>
     *   <li>Snow cold bonus (applied when it snows at the player's position:
     *       random fixed cold between 0.5–2.0°C, re-rolled every
     *       {@value SNOW_COLD_REROLL_TICKS} ticks)</li>
     *   <li>Wind chill (cold biomes, only under open sky)</li>
     * </ol>
     *
     * @param player the player whose position and level are used
     * @return final ambient temperature in Celsius
     */
    public static double getAmbientCelsius(Player player) {
        Level level    = player.level();
        BlockPos pos   = player.blockPosition();
        Biome biome    = level.getBiome(pos).value();
        // getBaseTemperature() is the raw biome property: colder biomes → lower,
        // hotter biomes → higher.  Multiply by 20 to get a readable °C value
        // that varies meaningfully between biomes.
        float rawTemp  = biome.getBaseTemperature();
        // Example: a base temperature of 0.8 gives 16°C before any offsets.
        double baseCelsius = rawTemp * 20.0;
        double altitudeOffset = getAltitudeOffset(player.getY());
        double dayNightOffset = getDayNightOffset(level);
        double seasonal = SeasonCalendar.getDate(level.getDayTime()).season().getTemperatureOffsetCelsius();
        double heatSourceOffset = getHeatSourceOffset(level, pos);
        double snowOffset = getSnowOffset(level, pos);
        // Wind chill scales from the base biome temperature only.
        double windChill = getWindChillOffset(level, pos, baseCelsius);
        // The offsets are summed without a clamp, so the result can pass the colour anchors in
        // either direction.
        return baseCelsius + altitudeOffset + dayNightOffset + seasonal + heatSourceOffset
                + snowOffset + windChill;
    }

    /**
     * Returns whether the player is exposed to water or rain.
     *
     * <p>Uses Minecraft's {@code Entity#isInWaterOrRain()} as a simple server-safe
     * moisture signal.
     *
     * @param player the player being checked
     * @return true when the player is in water or rain
     */
    public static boolean isWet(Player player) {
        return player.isInWaterOrRain();
    }

    /**
     * Returns whether the player is close enough to a currently active heat source
     * for thermometer comfort bonuses to apply.
     *
     * @param level   the world
     * @param center  player position used as scan origin
     * @return true if any active heat source is currently in range
     */
    public static boolean isNearHeatSource(Level level, BlockPos center) {
        // A source exactly at the scan radius gives bonus 0, so it does not count as near.
        return getHeatSourceOffset(level, center) > 0.0;
    }

    // --- Private helpers ----------------------------------------------------------

    private static double getWindChillOffset(Level level, BlockPos pos, double baseCelsius) {
        // Wind chill applies only to biomes with a base below 10°C, and only under open sky.
        if (baseCelsius >= WIND_CHILL_MIN_BASE_TEMP) return 0.0;
        if (!level.canSeeSky(pos)) return 0.0;

        // Linear scaling from neutral (10°C) to saturation (-10°C), based on the base biome temperature.
        double coldness = Mth.clamp((WIND_CHILL_MIN_BASE_TEMP - baseCelsius)
                / (WIND_CHILL_MIN_BASE_TEMP - WIND_CHILL_FULL_AT_TEMP), 0.0, 1.0);
        // Example: base 0°C gives coldness 0.5 and -1.0°C. A base of -10°C or colder gives the
        // full -2.0°C.
        return WIND_CHILL_MAX_OFFSET * coldness;
    }

    /**
     * Returns a fixed cold bonus when the precipitation at the player's position is snow.
     *
     * <p>This applies regardless of the biome's base temperature value. The bonus is
     * re-rolled at most once every {@value SNOW_COLD_REROLL_TICKS} game ticks, or
     * immediately if a re-roll was never performed.
     *
     * @param level game level
     * @param pos   player position
     * @return negative cold offset in Celsius (between {@value SNOW_COLD_MIN} and
     *         {@value SNOW_COLD_MAX}), or {@code 0.0} if it does not snow there.
     */
    private static double getSnowOffset(Level level, BlockPos pos) {
        // Check the biome's precipitation type directly, without depending on
        // third-party biome tag conventions.
        var biome = level.getBiome(pos).value();
        Biome.Precipitation precip = biome.getPrecipitationAt(pos);
        // Clear weather, rain or no precipitation returns 0 and leaves the cached roll and its
        // timestamp untouched.
        if (precip != Biome.Precipitation.SNOW || !level.isRaining()) return 0.0;

        long gameTime = level.getGameTime();
        // The sentinel is tested on its own because gameTime - Long.MIN_VALUE overflows to a
        // negative number and would never reach the interval.
        if (lastSnowOffsetRerollTick == Long.MIN_VALUE
                || gameTime - lastSnowOffsetRerollTick >= SNOW_COLD_REROLL_TICKS) {
            // Roll a new random offset in [SNOW_COLD_MIN, SNOW_COLD_MAX]
            cachedSnowOffset = SNOW_COLD_MIN
                    + SNOW_OFFSET_RANDOM.nextDouble() * (SNOW_COLD_MAX - SNOW_COLD_MIN);
            // The timestamp is game time, so every caller within the same 100-tick window gets the
            // same value.
            lastSnowOffsetRerollTick = gameTime;
        }
        return cachedSnowOffset;
    }

    private static double getHeatSourceOffset(Level level, BlockPos center) {
        double closestBonus = 0.0;

        // Scan in a cubic radius and keep the strongest bonus by Euclidean distance
        for (int dx = -HEAT_SCAN_RADIUS; dx <= HEAT_SCAN_RADIUS; dx++) {
            for (int dy = -HEAT_SCAN_RADIUS; dy <= HEAT_SCAN_RADIUS; dy++) {
                for (int dz = -HEAT_SCAN_RADIUS; dz <= HEAT_SCAN_RADIUS; dz++) {
                    // This reads 11 × 11 × 11 = 1331 positions per call. Corner positions beyond
                    // radius 5 are read and then dropped by the distance check.
                    BlockPos checkPos = center.offset(dx, dy, dz);
                    BlockState state  = level.getBlockState(checkPos);
                    if (isHeatSource(state)) {
                        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
                        if (distance <= HEAT_SCAN_RADIUS) {
                            // Quadratic falloff: full bonus at distance 0 fades to 0 at radius
                            double normalizedDistance = distance / HEAT_SCAN_RADIUS;
                            // Example: a lit campfire 3 blocks away gives 1 - 0.36 = 0.64, a bonus
                            // of 7.68°C. Only the strongest source counts; several fires do not
                            // add up.
                            double falloff = 1.0 - (normalizedDistance * normalizedDistance);
                            double bonus = HEAT_SOURCE_MAX_BONUS * falloff;
                            if (bonus > closestBonus) closestBonus = bonus;
                        }
                    }
                }
            }
        }

        return closestBonus;
    }

    private static boolean isHeatSource(BlockState state) {
        if (state.is(Blocks.CAMPFIRE) || state.is(Blocks.SOUL_CAMPFIRE)) {
            // Unlit campfires give no heat. LIT is read only after the campfire check, because
            // other blocks lack that property and reading it would throw.
            return state.getValue(CampfireBlock.LIT);
        }
        return state.is(Blocks.FIRE)
                || state.is(Blocks.SOUL_FIRE)
                || state.is(Blocks.LAVA);
    }

    /**
     * Returns the day-night temperature offset using a sinusoidal curve.
     *
     * <p>Peak warmth is at noon (TICK 6000), coldest at midnight (TICK 18000):
     * <pre>
     *   t = (dayTime mod 24000 − 6000) / 24000 * 2π
     *   blend = (cos(t) + 1) / 2          // 0 = midnight, 1 = noon
     *   offset = NIGHT_OFFSET + (DAY_OFFSET − NIGHT_OFFSET) * blend
     * </pre>
     */
    private static double getDayNightOffset(Level level) {
        // Use the day time (same clock that drives the sky color and mob AI)
        // rather than the total game time, so night in-game matches what the
        // player sees visually.
        long timeOfDay = Math.floorMod(level.getDayTime(), DAY_LENGTH_TICKS);
        // Shift so that noon (timeOfDay = 6000) → t = 0 → cos(0) = 1 → peak warmth
        double angle = ((timeOfDay - NOON_TICKS) / (double) DAY_LENGTH_TICKS) * 2.0 * Math.PI;
        // cos returns +1 at noon and -1 at midnight; remap to [0, 1]
        double warmthFraction = (Math.cos(angle) + 1.0) / 2.0;
        // Ranges from -4°C at midnight (tick 18000) to +2°C at noon. At tick 0 the fraction is
        // 0.5, giving -1°C.
        return NIGHT_OFFSET + (DAY_OFFSET - NIGHT_OFFSET) * warmthFraction;
    }

    /** Returns altitude temperature offset in °C (negative = colder). */
    private static double getAltitudeOffset(double y) {
        // Between y = 55 and y = 70 there is no altitude effect. Example: y = 100 gives -1.5°C,
        // and y = 0 gives +4.4°C.
        if (y > COOL_ABOVE_Y) {
            // Cooling going up
            return -(y - COOL_ABOVE_Y) * COOLING_PER_BLOCK;
        } else if (y < WARM_BELOW_Y) {
            // Warming going down
            return (WARM_BELOW_Y - y) * WARMING_PER_BLOCK;
        }
        return 0.0;
    }

    /** Linear blend between blue, gray, and red across the temperature range. */
    private static int lerpGradient(double celsius) {
        // Values outside -10 to 40°C take the end colours, which also keeps t within 0 to 1 below.
        if (celsius <= COLD_C) return COLOR_COLD;
        if (celsius >= HOT_C)  return COLOR_HOT;

        if (celsius <= NEUTRAL_C) {
            double t = (celsius - COLD_C) / (NEUTRAL_C - COLD_C);
            return lerpColor(COLOR_COLD, COLOR_NEUTRAL, t);
        } else {
            // Example: 27.5°C gives t = 0.5, halfway between gray and red.
            double t = (celsius - NEUTRAL_C) / (HOT_C - NEUTRAL_C);
            return lerpColor(COLOR_NEUTRAL, COLOR_HOT, t);
        }
    }

    private static int lerpColor(int colorA, int colorB, double t) {
        // Each 8-bit channel is interpolated separately. With t in 0 to 1, every channel stays
        // within 0–255, so repacking never spills into a neighbouring channel.
        int aR = (colorA >> 16) & 0xFF, aG = (colorA >> 8) & 0xFF, aB = colorA & 0xFF;
        int bR = (colorB >> 16) & 0xFF, bG = (colorB >> 8) & 0xFF, bB = colorB & 0xFF;
        int r  = (int) Math.round(aR + (bR - aR) * t);
        int g  = (int) Math.round(aG + (bG - aG) * t);
        int b  = (int) Math.round(aB + (bB - aB) * t);
        return (r << 16) | (g << 8) | b;
    }
}
