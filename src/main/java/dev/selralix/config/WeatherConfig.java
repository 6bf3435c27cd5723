/*
 * Declares the mod's settings as two NeoForge config specs: a client spec of display, fog, wind
 * and particle preferences, and a server spec that tunes the world simulation. The two static
 * blocks run in textual order after the builder fields are initialised. Each block opens named
 * sections with push, then defines every entry with its file key, translation key, default and,
 * for numbers, an allowed range. It closes each section with pop and finally calls build to
 * produce the spec. Other code reads the public value handles, which report the loaded file
 * values.
 */
package dev.selralix.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Mod configuration, split into a client-side display config (units, overlay style) and a
 * server-side simulation config (what actually occurs in the world).
 */
public class WeatherConfig {

    // === Client config: pure display preferences ===
    public static final ModConfigSpec.Builder CLIENT_BUILDER = new ModConfigSpec.Builder();

    /**
     * Each client handle below is a static final assigned exactly once in the first static block.
     * The compiler rejects a missing or doubled assignment, so a new entry needs both a field here
     * and a define call in the matching section below.
     */
    public static final ModConfigSpec.EnumValue<TemperatureUnit> TEMPERATURE_UNIT;
    public static final ModConfigSpec.EnumValue<SpeedUnit> WIND_SPEED_UNIT;
    public static final ModConfigSpec.BooleanValue TINT_ENABLED;
    public static final ModConfigSpec.DoubleValue TINT_MAX_OPACITY;
    public static final ModConfigSpec.EnumValue<HudCorner> HUD_CORNER;
    public static final ModConfigSpec.BooleanValue SNOW_AMBIENCE_ENABLED;
    public static final ModConfigSpec.DoubleValue SNOW_AMBIENCE_VOLUME;
    public static final ModConfigSpec.DoubleValue SNOW_AMBIENCE_BLIZZARD_VOLUME;
    /**
     * Storm-fog entries. The density range tops out at 0.95, not 1, so no accepted value pulls the
     * fog fully onto the camera through this setting alone.
     */
    public static final ModConfigSpec.BooleanValue STORM_FOG_ENABLED;
    public static final ModConfigSpec.DoubleValue STORM_FOG_MAX_DENSITY;
    public static final ModConfigSpec.DoubleValue STORM_FOG_COLOR_STRENGTH;
    public static final ModConfigSpec.DoubleValue STORM_FOG_THUNDER_BOOST;
    /**
     * Morning-fog build and fade are integer tick counts whose ranges start at 1, so neither
     * window can be configured to zero length.
     */
    public static final ModConfigSpec.BooleanValue MORNING_FOG_ENABLED;
    public static final ModConfigSpec.DoubleValue MORNING_FOG_MAX_DENSITY;
    public static final ModConfigSpec.DoubleValue MORNING_FOG_COLOR_STRENGTH;
    public static final ModConfigSpec.IntValue MORNING_FOG_BUILD_TICKS;
    public static final ModConfigSpec.IntValue MORNING_FOG_FADE_TICKS;
    /**
     * Wind entries. Gustiness accepts 0, but direction volatility is bounded below at 0.25, so a
     * valid file can remove gusts but cannot set the turn multiplier to zero.
     */
    public static final ModConfigSpec.BooleanValue WIND_ENABLED;
    public static final ModConfigSpec.DoubleValue WIND_BASE_STRENGTH;
    public static final ModConfigSpec.DoubleValue WIND_THUNDER_BOOST;
    public static final ModConfigSpec.DoubleValue WIND_GUSTINESS;
    public static final ModConfigSpec.DoubleValue WIND_DIRECTION_VOLATILITY;
    public static final ModConfigSpec.BooleanValue WIND_BIOME_INFLUENCE_ENABLED;
    public static final ModConfigSpec.BooleanValue WIND_DIURNAL_ENABLED;
    /**
     * Grass tilt is a separate flag from WIND_ENABLED. The spec does not enforce the dependency
     * between them, so both can be set independently in the file.
     */
    public static final ModConfigSpec.BooleanValue GRASS_WIND_TILT_ENABLED;
    public static final ModConfigSpec.DoubleValue GRASS_WIND_TILT_MAX;
    public static final ModConfigSpec.DoubleValue GRASS_SWAY_SPEED;
    /**
     * Debris is gated by two separate thresholds, a normalized strength and a speed in km/h, plus
     * a per-tick attempt count whose range accepts 0.
     */
    public static final ModConfigSpec.BooleanValue WIND_DEBRIS_ENABLED;
    public static final ModConfigSpec.DoubleValue WIND_DEBRIS_MIN_STRENGTH;
    public static final ModConfigSpec.DoubleValue WIND_DEBRIS_MIN_SPEED_KMH;
    public static final ModConfigSpec.IntValue WIND_DEBRIS_ATTEMPTS_PER_TICK;
    public static final ModConfigSpec.IntValue WIND_DEBRIS_RADIUS;

    /**
     * Assigned only after every client entry has been defined, because build turns the builder's
     * current contents into the spec; entries defined afterwards would not belong to it.
     */
    public static final ModConfigSpec CLIENT_SPEC;

    // === Server config: simulation ===
    public static final ModConfigSpec.Builder SERVER_BUILDER = new ModConfigSpec.Builder();

    /**
     * Server handles follow the same rule as the client ones: each is assigned once, in the second
     * static block, under the section whose push precedes it.
     */
    public static final ModConfigSpec.BooleanValue SNOW_ACCUMULATION_ENABLED;
    public static final ModConfigSpec.IntValue SNOW_ACCUMULATION_ATTEMPTS_PER_PLAYER;
    public static final ModConfigSpec.IntValue SNOW_ACCUMULATION_INTERVAL_TICKS;
    public static final ModConfigSpec.IntValue SNOW_MAX_LAYERS;
    /**
     * Puddle entries reuse the snow pattern of an enable flag, attempts per player and a pass
     * interval in ticks.
     */
    public static final ModConfigSpec.BooleanValue PUDDLES_ENABLED;
    public static final ModConfigSpec.IntValue PUDDLE_ATTEMPTS_PER_PLAYER;
    public static final ModConfigSpec.IntValue PUDDLE_INTERVAL_TICKS;
    /**
     * Icicle entries cover formation sampling, falling damage, and growth and melt chances that
     * scale with distance from freezing.
     */
    public static final ModConfigSpec.BooleanValue ICICLES_ENABLED;
    public static final ModConfigSpec.IntValue ICICLE_FORMATION_ATTEMPTS_PER_PLAYER;
    public static final ModConfigSpec.IntValue ICICLE_FORMATION_INTERVAL_TICKS;
    public static final ModConfigSpec.BooleanValue ICICLES_FALL;
    public static final ModConfigSpec.DoubleValue ICICLE_FALL_DAMAGE_PER_BLOCK;
    public static final ModConfigSpec.IntValue ICICLE_FALL_DAMAGE_MAX;
    public static final ModConfigSpec.DoubleValue ICICLE_GROWTH_BASE_CHANCE;
    public static final ModConfigSpec.DoubleValue ICICLE_GROWTH_CHANCE_PER_DEGREE;
    public static final ModConfigSpec.DoubleValue ICICLE_MELT_BASE_CHANCE;
    public static final ModConfigSpec.DoubleValue ICICLE_MELT_CHANCE_PER_DEGREE;
    /**
     * Logs, planks and leaves each get a parallel group of five entries: flag, chance, ignition
     * interval, ignition radius and settle interval. All three groups share the same defaults, so
     * changing one usually means changing the others to keep them alike.
     */
    public static final ModConfigSpec.BooleanValue CHARRED_LOGS_ENABLED;
    public static final ModConfigSpec.DoubleValue CHARRED_LOG_CHANCE;
    public static final ModConfigSpec.IntValue BURNING_LOG_IGNITION_INTERVAL_TICKS;
    public static final ModConfigSpec.IntValue BURNING_LOG_IGNITION_RADIUS;
    public static final ModConfigSpec.IntValue BURNING_LOG_SETTLE_INTERVAL_TICKS;
    public static final ModConfigSpec.BooleanValue CHARRED_PLANKS_ENABLED;
    public static final ModConfigSpec.DoubleValue CHARRED_PLANKS_CHANCE;
    public static final ModConfigSpec.IntValue BURNING_PLANKS_IGNITION_INTERVAL_TICKS;
    public static final ModConfigSpec.IntValue BURNING_PLANKS_IGNITION_RADIUS;
    public static final ModConfigSpec.IntValue BURNING_PLANKS_SETTLE_INTERVAL_TICKS;
    public static final ModConfigSpec.BooleanValue CHARRED_LEAVES_ENABLED;
    public static final ModConfigSpec.DoubleValue CHARRED_LEAVES_CHANCE;
    public static final ModConfigSpec.IntValue BURNING_LEAVES_IGNITION_INTERVAL_TICKS;
    public static final ModConfigSpec.IntValue BURNING_LEAVES_IGNITION_RADIUS;
    public static final ModConfigSpec.IntValue BURNING_LEAVES_SETTLE_INTERVAL_TICKS;
    /**
     * Raising and drying have independent radius and step-interval entries, so flooding and
     * receding can be tuned separately.
     */
    public static final ModConfigSpec.BooleanValue WATER_RAISING_ENABLED;
    public static final ModConfigSpec.IntValue WATER_RAISING_RADIUS;
    public static final ModConfigSpec.IntValue WATER_RAISING_MIN_SOURCE_BODY_SIZE;
    public static final ModConfigSpec.IntValue WATER_RAISING_ATTEMPTS_PER_PLAYER;
    public static final ModConfigSpec.IntValue WATER_RAISING_STEP_INTERVAL_TICKS;
    public static final ModConfigSpec.IntValue WATER_RAISING_MAX_STACK_BLOCKS;
    public static final ModConfigSpec.BooleanValue WATER_DRYING_ENABLED;
    public static final ModConfigSpec.IntValue WATER_DRYING_RADIUS;
    public static final ModConfigSpec.IntValue WATER_DRYING_STEP_INTERVAL_TICKS;
    /**
     * Storm ignition combines a chance, an attempt count and an interval; their product sets how
     * often fires can start.
     */
    public static final ModConfigSpec.BooleanValue STORM_IGNITION_ENABLED;
    public static final ModConfigSpec.DoubleValue STORM_IGNITION_CHANCE;
    public static final ModConfigSpec.IntValue STORM_IGNITION_ATTEMPTS_PER_PLAYER;
    public static final ModConfigSpec.IntValue STORM_IGNITION_INTERVAL_TICKS;
    /**
     * Foliage and nature share the attempts/interval/radius pattern, but their ranges start
     * higher, at 20 ticks and 8 blocks, than most other server entries.
     */
    public static final ModConfigSpec.BooleanValue SEASONAL_FOLIAGE_ENABLED;
    public static final ModConfigSpec.IntValue SEASONAL_FOLIAGE_INTERVAL_TICKS;
    public static final ModConfigSpec.IntValue SEASONAL_FOLIAGE_ATTEMPTS_PER_PLAYER;
    public static final ModConfigSpec.IntValue SEASONAL_FOLIAGE_RADIUS;
    public static final ModConfigSpec.BooleanValue SEASONAL_WATER_FREEZING_ENABLED;
    public static final ModConfigSpec.BooleanValue SPRING_WILDFLOWERS_ENABLED;
    public static final ModConfigSpec.IntValue SEASONAL_NATURE_INTERVAL_TICKS;
    public static final ModConfigSpec.IntValue SEASONAL_NATURE_ATTEMPTS_PER_PLAYER;
    public static final ModConfigSpec.IntValue SEASONAL_NATURE_RADIUS;
    /**
     * The only winter-specific entry, a plain boolean under its own section.
     */
    public static final ModConfigSpec.BooleanValue WINTER_THUNDER_DISABLED;
    /**
     * Both shelter weights take values from 0 to 1. With the defaults of 0.25 and 0.4 they add up
     * to 0.65, below the 1.0 the descriptions give for a spot that has both a roof and sealed
     * walls.
     */
    public static final ModConfigSpec.DoubleValue SHELTER_ROOF_WEIGHT;
    public static final ModConfigSpec.DoubleValue SHELTER_ENCLOSURE_WEIGHT;

    /**
     * Built last in the second static block, once every server entry has been defined.
     */
    public static final ModConfigSpec SERVER_SPEC;

    /**
     * defineEnum stores the constant's name in the file, so reordering constants is harmless.
     * Renaming one leaves existing files holding a name that no longer validates, which the spec
     * then corrects.
     */
    public enum TemperatureUnit { CELSIUS, FAHRENHEIT }
    /**
     * The four constants cover every screen corner. The default, TOP_RIGHT, is set in the
     * HUD_CORNER define below.
     */
    public enum HudCorner { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }
    /**
     * Only KMH and MPH validate. WIND_DEBRIS_MIN_SPEED_KMH is stored in km/h whichever unit is
     * selected here.
     */
    public enum SpeedUnit { KMH, MPH }

    static {
        // push opens the display section, so the entries up to the matching pop are stored under
        // paths such as display.temperatureUnit. Translation keys are independent of this path.
        CLIENT_BUILDER.push("display");

        // The string passed to defineEnum is the file key, not the Java field name. Changing the
        // string orphans values saved under the old key, while renaming the field leaves files
        // untouched.
        TEMPERATURE_UNIT = CLIENT_BUILDER
                .comment("Display unit for the thermometer HUD. Does not affect the underlying temperature simulation, only how it's shown.")
                .translation("selralix.configuration.temperatureUnit")
                .defineEnum("temperatureUnit", TemperatureUnit.CELSIUS);

        // Defaults to KMH. Any name other than the two SpeedUnit constants fails validation when
        // the file is loaded.
        WIND_SPEED_UNIT = CLIENT_BUILDER
                .comment("Display unit for wind speed, shown on the weather vane's floating label and its right-click readout. Does not affect the underlying wind simulation, only how it's shown.")
                .translation("selralix.configuration.windSpeedUnit")
                .defineEnum("windSpeedUnit", SpeedUnit.KMH);

        // define with a boolean default yields a BooleanValue. Only true or false are valid in the
        // file.
        TINT_ENABLED = CLIENT_BUILDER
                .comment("Whether the screen tints blue/red when body temperature approaches dangerous extremes.")
                .translation("selralix.configuration.tintEnabled")
                .define("tintEnabled", true);

        // defineInRange with double bounds yields a DoubleValue. A value outside 0.0 to 1.0 fails
        // the range check on load and is corrected by the spec before any caller reads it.
        TINT_MAX_OPACITY = CLIENT_BUILDER
                .comment("Maximum opacity of the temperature tint overlay at its most intense, from 0 (invisible) to 1 (fully opaque).")
                .translation("selralix.configuration.tintMaxOpacity")
                .defineInRange("tintMaxOpacity", 0.10, 0.0, 1.0);

        // Defaults to TOP_RIGHT, one of the four HudCorner constants.
        HUD_CORNER = CLIENT_BUILDER
                .comment("Which corner of the screen the thermometer HUD (ambient/body temperature readout) is displayed in.")
                .translation("selralix.configuration.hudCorner")
                .defineEnum("hudCorner", HudCorner.TOP_RIGHT);

        // Every push in these blocks is paired with a pop. A missing pop would nest every
        // following section inside this one and move all of their file paths.
        CLIENT_BUILDER.pop();

        // Opens snow_ambience, giving the three entries below paths like
        // snow_ambience.snowAmbienceVolume.
        CLIENT_BUILDER.push("snow_ambience");

        // Only switches the ambience on or off; the two volume entries that follow set how loud it
        // is.
        SNOW_AMBIENCE_ENABLED = CLIENT_BUILDER
                .comment("Whether a looping wind/hush ambience plays while it's snowing at the player's position " +
                        "(see SeasonalClimate). Fills the gap left by vanilla's weather.rain ambient, which is " +
                        "silenced under snow since it has no snow-specific sound of its own.")
                .translation("selralix.configuration.snowAmbienceEnabled")
                .define("snowAmbienceEnabled", true);

        // Default 0.5, half of the 0 to 1 range.
        SNOW_AMBIENCE_VOLUME = CLIENT_BUILDER
                .comment("Base volume of the snow ambience during ordinary snowfall, from 0 (silent) to 1 (full volume).")
                .translation("selralix.configuration.snowAmbienceVolume")
                .defineInRange("snowAmbienceVolume", 0.5, 0.0, 1.0);

        // Both volumes share the 0 to 1 range, and nothing here forces the blizzard volume above
        // the ordinary one. Only the defaults, 0.85 and 0.5, start in that order.
        SNOW_AMBIENCE_BLIZZARD_VOLUME = CLIENT_BUILDER
                .comment("Volume of the snow ambience during a blizzard (Winter + actively thundering), from 0 (silent) to 1 (full volume). " +
                        "Should generally be higher than snowAmbienceVolume so blizzards read as louder/harsher.")
                .translation("selralix.configuration.snowAmbienceBlizzardVolume")
                .defineInRange("snowAmbienceBlizzardVolume", 0.85, 0.0, 1.0);

        CLIENT_BUILDER.pop();

        // Opens storm_fog, which holds the four storm-fog entries.
        CLIENT_BUILDER.push("storm_fog");

        // Turning this off leaves the density, color and thunder entries defined, so their values
        // persist in the file.
        STORM_FOG_ENABLED = CLIENT_BUILDER
                .comment("Whether fog thickens and shifts toward a flat grey as storm intensity rises, on top of vanilla rain darkening. " +
                        "Applies indoors and outdoors alike.")
                .translation("selralix.configuration.stormFogEnabled")
                .define("stormFogEnabled", true);

        // With the default 0.75 and the linear scaling the text gives, a rain level of 0.4 means
        // 0.75 × 0.4 = 0.3 of the pull-in.
        STORM_FOG_MAX_DENSITY = CLIENT_BUILDER
                .comment("How much closer the fog's near/far planes pull in at maximum storm intensity, from 0 (no change) to 0.95 " +
                        "(fog almost on top of the camera). Scales linearly with the current rain level.")
                .translation("selralix.configuration.stormFogMaxDensity")
                .defineInRange("stormFogMaxDensity", 0.75, 0.0, 0.95);

        // Default 0.6 means a 60 percent shift toward grey at full intensity.
        STORM_FOG_COLOR_STRENGTH = CLIENT_BUILDER
                .comment("How strongly the fog color shifts toward a flat storm grey at maximum storm intensity, from 0 (distance only, " +
                        "no color change) to 1 (color fully replaced).")
                .translation("selralix.configuration.stormFogColorStrength")
                .defineInRange("stormFogColorStrength", 0.6, 0.0, 1.0);

        // For example, rain at 0.6 plus the default 0.25 boost gives an intensity of 0.85 while
        // thundering.
        STORM_FOG_THUNDER_BOOST = CLIENT_BUILDER
                .comment("Extra fog intensity added on top of the current rain level while it's actively thundering, from 0 " +
                        "(no change) to 1 (always maximum regardless of rain level).")
                .translation("selralix.configuration.stormFogThunderBoost")
                .defineInRange("stormFogThunderBoost", 0.25, 0.0, 1.0);

        CLIENT_BUILDER.pop();

        // Opens morning_fog, which holds the mist's density, color and timing entries.
        CLIENT_BUILDER.push("morning_fog");

        // The rain exclusion and the dawn timing come from the two tick entries below.
        MORNING_FOG_ENABLED = CLIENT_BUILDER
                .comment("Whether a pale ground mist builds up around dawn on clear days in biomes that can get precipitation, " +
                        "then burns off through the morning. Skipped entirely while it's raining - see stormFogEnabled for that case.")
                .translation("selralix.configuration.morningFogEnabled")
                .define("morningFogEnabled", true);

        // Default 0.55, lighter than the storm fog's 0.75, and bounded by the same 0.95 ceiling.
        MORNING_FOG_MAX_DENSITY = CLIENT_BUILDER
                .comment("How much closer the fog's near/far planes pull in at maximum morning fog intensity, from 0 (no change) " +
                        "to 0.95 (fog almost on top of the camera).")
                .translation("selralix.configuration.morningFogMaxDensity")
                .defineInRange("morningFogMaxDensity", 0.55, 0.0, 0.95);

        // Default 0.5, halfway between distance-only fog and a fully replaced color.
        MORNING_FOG_COLOR_STRENGTH = CLIENT_BUILDER
                .comment("How strongly the fog color shifts toward a pale mist white at maximum morning fog intensity, from 0 " +
                        "(distance only, no color change) to 1 (color fully replaced).")
                .translation("selralix.configuration.morningFogColorStrength")
                .defineInRange("morningFogColorStrength", 0.5, 0.0, 1.0);

        // The upper bound of 12000 is half of the 24000-tick day, so the build-up can start at
        // most half a day before dawn.
        MORNING_FOG_BUILD_TICKS = CLIENT_BUILDER
                .comment("How many ticks before dawn (time 24000/0) the mist starts building up, reaching full intensity right at dawn. " +
                        "1000 ticks = 1 minute.")
                .translation("selralix.configuration.morningFogBuildTicks")
                .defineInRange("morningFogBuildTicks", 1500, 1, 12000);

        // Together with the build window, the fade window can span up to 12000 + 12000 = 24000
        // ticks, a whole day.
        MORNING_FOG_FADE_TICKS = CLIENT_BUILDER
                .comment("How many ticks after dawn (time 0) it takes the mist to fully burn off. 1000 ticks = 1 minute.")
                .translation("selralix.configuration.morningFogFadeTicks")
                .defineInRange("morningFogFadeTicks", 2000, 1, 12000);

        CLIENT_BUILDER.pop();

        // Opens the wind section. The grass tilt and sway entries are also defined inside it, so
        // their paths start with wind.
        CLIENT_BUILDER.push("wind");

        // The other wind entries are still defined and loaded when this is false.
        WIND_ENABLED = CLIENT_BUILDER
                .comment("Whether the wind system runs at all - a slowly-wandering direction and a strength that rises with rain/thunder. " +
                        "Also drives rain/snow tilt, so turning this off makes precipitation fall straight down.")
                .translation("selralix.configuration.windEnabled")
                .define("windEnabled", true);

        // Default 0.20, the same value as WIND_THUNDER_BOOST's default.
        WIND_BASE_STRENGTH = CLIENT_BUILDER
                .comment("Ambient wind strength on a calm, clear day before biome, altitude and time-of-day adjustments, from 0 (still air) " +
                        "to 1. Rain level and thunder add on top of this.")
                .translation("selralix.configuration.windBaseStrength")
                .defineInRange("windBaseStrength", 0.20, 0.0, 1.0);

        // Both this and the base strength share the 0 to 1 range.
        WIND_THUNDER_BOOST = CLIENT_BUILDER
                .comment("Extra wind strength added on top while it's actively thundering, from 0 (no change) to 1 (always maximum " +
                        "regardless of rain level).")
                .translation("selralix.configuration.windThunderBoost")
                .defineInRange("windThunderBoost", 0.20, 0.0, 1.0);

        // The range 0 to 2 puts the default of 1 at its midpoint.
        WIND_GUSTINESS = CLIENT_BUILDER
                .comment("Multiplier on how strongly the wind gusts around its ambient strength. 0 = perfectly steady wind, " +
                        "1 = default, 2 = very gusty.")
                .translation("selralix.configuration.windGustiness")
                .defineInRange("windGustiness", 1.0, 0.0, 2.0);

        // For example, 2.0 turns twice as fast as the default of 1, and the minimum of 0.25 turns
        // four times slower.
        WIND_DIRECTION_VOLATILITY = CLIENT_BUILDER
                .comment("Multiplier on how fast the wind heading turns toward its target. Below 1 = slower, steadier turns; above " +
                        "1 = quicker, more restless turns. The heading targets themselves are the same for every player in a world.")
                .translation("selralix.configuration.windDirectionVolatility")
                .defineInRange("windDirectionVolatility", 1.0, 0.25, 3.0);

        // A plain boolean, default true.
        WIND_BIOME_INFLUENCE_ENABLED = CLIENT_BUILDER
                .comment("Whether open biomes (plains, ocean, desert, mountains...) and high altitude make the wind stronger, " +
                        "and forests/jungles/caves make it weaker. If false, strength depends only on weather and time of day.")
                .translation("selralix.configuration.windBiomeInfluenceEnabled")
                .define("windBiomeInfluenceEnabled", true);

        // A plain boolean. When false, ambient wind stays the same at every time of day.
        WIND_DIURNAL_ENABLED = CLIENT_BUILDER
                .comment("Whether ambient wind is stronger in the afternoon and calmer at night. If false, ambient wind is the " +
                        "same at all times of day.")
                .translation("selralix.configuration.windDiurnalEnabled")
                .define("windDiurnalEnabled", true);

        // The description names the tag selralix:wind_swayed as the set of affected plants.
        GRASS_WIND_TILT_ENABLED = CLIENT_BUILDER
                .comment("Whether grass, ferns and other plants in the selralix:wind_swayed tag lean downwind and sway back " +
                        "and forth. Requires windEnabled. Done in a vertex shader override of minecraft:rendertype_cutout, so it " +
                        "does nothing under Sodium/Embeddium or shader packs (Iris/Oculus).")
                .translation("selralix.configuration.grassWindTiltEnabled")
                .define("grassWindTiltEnabled", true);

        // With a linear lean, 30 km/h would give half of the default 0.35, so 0.175 blocks. The
        // range caps the lean at 0.8 blocks.
        GRASS_WIND_TILT_MAX = CLIENT_BUILDER
                .comment("How far the tip of a short grass blade leans downwind, in blocks, at 60 km/h or higher. Lower wind speeds " +
                        "produce proportionally gentler sway; tall grass and large ferns bend more. 0 = no movement at all.")
                .translation("selralix.configuration.grassWindTiltMax")
                .defineInRange("grassWindTiltMax", 0.35, 0.0, 0.8);

        // For example, at 2 a cycle takes about 1.75 seconds, and at the minimum of 0.25 about 14
        // seconds.
        GRASS_SWAY_SPEED = CLIENT_BUILDER
                .comment("Speed multiplier for the grass sway. 1 = a slow swing of roughly 3.5 seconds per cycle, " +
                        "0.5 = half as fast, 2 = twice as fast.")
                .translation("selralix.configuration.grassSwaySpeed")
                .defineInRange("grassSwaySpeed", 1.0, 0.25, 3.0);

        CLIENT_BUILDER.pop();

        // Opens wind_debris, the last client section.
        CLIENT_BUILDER.push("wind_debris");

        WIND_DEBRIS_ENABLED = CLIENT_BUILDER
                .comment("Whether leaves get pulled off nearby trees and blown away once the wind picks up. Purely cosmetic; separate " +
                        "from windEnabled so wind-driven rain tilt can stay on without the extra particles.")
                .translation("selralix.configuration.windDebrisEnabled")
                .define("windDebrisEnabled", true);

        // The lower bound equals the default, 0.4, so the default is already the most permissive
        // value and edits can only raise it.
        WIND_DEBRIS_MIN_STRENGTH = CLIENT_BUILDER
                .comment("Minimum normalized wind strength before leaves can be blown off trees, from 0.4 to 1. Never goes below 0.4 " +
                        "so light breezes never produce debris.")
                .translation("selralix.configuration.windDebrisMinStrength")
                .defineInRange("windDebrisMinStrength", 0.4, 0.4, 1.0);

        // The value is in km/h, as the key names it, with a range of 0 to 200. Both this and the
        // strength threshold must be met.
        WIND_DEBRIS_MIN_SPEED_KMH = CLIENT_BUILDER
                .comment("Minimum displayed wind speed in km/h before leaves can be blown off trees. This is checked in addition to "
                        + "windDebrisMinStrength so the visible wind readout and debris always agree.")
                .translation("selralix.configuration.windDebrisMinSpeedKmh")
                .defineInRange("windDebrisMinSpeedKmh", 20.0, 0.0, 200.0);

        // At the default of 4 and 20 ticks per second, that is up to 80 leaf checks per second.
        // The range allows 0.
        WIND_DEBRIS_ATTEMPTS_PER_TICK = CLIENT_BUILDER
                .comment("How many nearby leaf blocks are checked per client tick once the wind is strong enough. Higher = leaves " +
                        "blow away more often, at a small extra client cost.")
                .translation("selralix.configuration.windDebrisAttempts")
                .defineInRange("windDebrisAttemptsPerTick", 4, 0, 64);

        // Range 1 to 48 blocks, default 16.
        WIND_DEBRIS_RADIUS = CLIENT_BUILDER
                .comment("How far (in blocks) around the player the game looks for leaf blocks to blow away.")
                .translation("selralix.configuration.windDebrisRadius")
                .defineInRange("windDebrisRadius", 16, 1, 48);

        // Closes wind_debris so that the build below sees a balanced section stack.
        CLIENT_BUILDER.pop();

        // The last statement of the client block, so every client entry above is part of
        // CLIENT_SPEC.
        CLIENT_SPEC = CLIENT_BUILDER.build();
    }

    static {
        // The server sections use their own builder, so their paths never mix with the client
        // file's.
        SERVER_BUILDER.push("snow");

        SNOW_ACCUMULATION_ENABLED = SERVER_BUILDER
                .comment("Whether snow layers build up on the ground during snowfall.")
                .translation("selralix.configuration.snowAccumulationEnabled")
                .define("snowAccumulationEnabled", true);

        // At the defaults of 40 attempts every 20 ticks, each player gets 40 checks per second;
        // three players get 120.
        SNOW_ACCUMULATION_ATTEMPTS_PER_PLAYER = SERVER_BUILDER
                .comment("How many ground positions are checked per player each accumulation pass. Higher = faster overall snow buildup.")
                .translation("selralix.configuration.snowAccumulationAttempts")
                .defineInRange("snowAccumulationAttemptsPerPlayer", 40, 1, 500);

        // Range 1 to 1200 ticks, from every tick up to once every 60 seconds.
        SNOW_ACCUMULATION_INTERVAL_TICKS = SERVER_BUILDER
                .comment("How often (in ticks) the supplemental snow-growth pass runs. Lower = faster overall snow buildup. 20 ticks = 1 second.")
                .translation("selralix.configuration.snowAccumulationInterval")
                .defineInRange("snowAccumulationIntervalTicks", 20, 1, 1200);

        // Bounded to 1 to 8, matching the eight layers of the vanilla snow layer block.
        SNOW_MAX_LAYERS = SERVER_BUILDER
                .comment("Maximum snow layers that can stack on the ground (vanilla max is 8).")
                .translation("selralix.configuration.snowMaxLayers")
                .defineInRange("snowMaxLayers", 8, 1, 8);

        SERVER_BUILDER.pop();

        // Opens puddles, which holds the flag, attempts and interval for puddle formation.
        SERVER_BUILDER.push("puddles");

        PUDDLES_ENABLED = SERVER_BUILDER
                .comment("Whether purely cosmetic puddles form on the ground during rain.")
                .translation("selralix.configuration.puddlesEnabled")
                .define("puddlesEnabled", true);

        // Same range and default as snow accumulation, 40 attempts per player in the range 1 to
        // 500.
        PUDDLE_ATTEMPTS_PER_PLAYER = SERVER_BUILDER
                .comment("How many ground positions are checked per player each puddle formation pass. Higher = faster overall puddle spread.")
                .translation("selralix.configuration.puddleAttempts")
                .defineInRange("puddleAttemptsPerPlayer", 40, 1, 500);

        // Default 20 ticks, one pass per second. Drying is not governed by this entry.
        PUDDLE_INTERVAL_TICKS = SERVER_BUILDER
                .comment("How often (in ticks) the puddle formation pass runs while raining. Lower = faster overall puddle spread. " +
                        "Drying out is handled separately by the puddle block's own random tick, not this interval. 20 ticks = 1 second.")
                .translation("selralix.configuration.puddleInterval")
                .defineInRange("puddleIntervalTicks", 20, 1, 1200);

        SERVER_BUILDER.pop();

        // Opens icicles, which holds formation, falling and growth/melt entries.
        SERVER_BUILDER.push("icicles");

        ICICLES_ENABLED = SERVER_BUILDER
                .comment("Whether icicles form hanging from ceilings/overhangs during sub-freezing weather.")
                .translation("selralix.configuration.iciclesEnabled")
                .define("iciclesEnabled", true);

        // At the defaults, each player gets 3 checks every 200 ticks, which is 3 every 10 seconds.
        ICICLE_FORMATION_ATTEMPTS_PER_PLAYER = SERVER_BUILDER
                .comment("How many overhead positions are checked per player each icicle formation pass. " +
                        "Higher = faster overall icicle spread.")
                .translation("selralix.configuration.icicleFormationAttempts")
                .defineInRange("icicleFormationAttemptsPerPlayer", 3, 1, 500);

        // Default 200 ticks, ten times the snow and puddle default interval.
        ICICLE_FORMATION_INTERVAL_TICKS = SERVER_BUILDER
                .comment("How often (in ticks) the icicle formation pass runs. Lower = faster overall icicle buildup. " +
                        "Melting is handled separately by the icicle block's own random tick, not this interval. " +
                        "20 ticks = 1 second.")
                .translation("selralix.configuration.icicleFormationInterval")
                .defineInRange("icicleFormationIntervalTicks", 200, 1, 1200);

        // Only the fall behaviour is toggled here; damage is set by the next two entries.
        ICICLES_FALL = SERVER_BUILDER
                .comment("Whether an icicle segment that loses its ceiling support (e.g. the block it's anchored to is mined) " +
                        "falls as a physics entity and damages whatever it lands on, same as vanilla pointed dripstone " +
                        "stalactites. If false, an unsupported icicle just vanishes instead, as it did before this option existed.")
                .translation("selralix.configuration.iciclesFall")
                .define("iciclesFall", true);

        // A double, while the cap below is an int. For example, a 6-block drop at 2.0 per block
        // deals 12.
        ICICLE_FALL_DAMAGE_PER_BLOCK = SERVER_BUILDER
                .comment("Damage dealt per block of fall distance by a falling icicle that lands on an entity, " +
                        "mirroring pointed dripstone's fallHurtAmount. Vanilla stalactites use 2.0.")
                .translation("selralix.configuration.icicleFallDamagePerBlock")
                .defineInRange("icicleFallDamagePerBlock", 2.0, 0.0, 20.0);

        // For example, a 25-block drop at 2.0 per block comes to 50, which this default cap of 40
        // limits to 40.
        ICICLE_FALL_DAMAGE_MAX = SERVER_BUILDER
                .comment("Cap on how much damage a single falling icicle segment can deal on landing, " +
                        "mirroring pointed dripstone's fallHurtMax. Vanilla stalactites use 40.")
                .translation("selralix.configuration.icicleFallDamageMax")
                .defineInRange("icicleFallDamageMax", 40, 0, 100);

        // Growth example: 3 degrees below freezing gives 0.15 + 3 × 0.1 = 0.45.
        ICICLE_GROWTH_BASE_CHANCE = SERVER_BUILDER
                .comment("Chance an icicle tip attempts to grow on a random tick right at the freezing point " +
                        "(0 degrees below freezing). Scales up as it gets colder - see icicleGrowthChancePerDegree. " +
                        "From 0 (never) to 1 (always).")
                .translation("selralix.configuration.icicleGrowthBaseChance")
                .defineInRange("icicleGrowthBaseChance", 0.15, 0.0, 1.0);

        // At the defaults, 9 degrees below freezing sums to 0.15 + 0.9 = 1.05, past 1.
        ICICLE_GROWTH_CHANCE_PER_DEGREE = SERVER_BUILDER
                .comment("Extra growth chance added on top of icicleGrowthBaseChance for each degree Celsius the " +
                        "current temperature sits below SeasonalClimate's freezing point. E.g. 5 degrees below freezing " +
                        "with a 0.15 base and 0.1 per degree gives a 0.65 chance. The total is always clamped to 1.0.")
                .translation("selralix.configuration.icicleGrowthChancePerDegree")
                .defineInRange("icicleGrowthChancePerDegree", 0.1, 0.0, 1.0);

        // Melt mirrors growth. At 2 degrees above freezing the defaults give 0.15 + 2 × 0.1 =
        // 0.35.
        ICICLE_MELT_BASE_CHANCE = SERVER_BUILDER
                .comment("Chance an icicle tip attempts to melt on a random tick right at the freezing point " +
                        "(0 degrees above freezing). Scales up as it gets warmer - see icicleMeltChancePerDegree. " +
                        "From 0 (never) to 1 (always).")
                .translation("selralix.configuration.icicleMeltBaseChance")
                .defineInRange("icicleMeltBaseChance", 0.15, 0.0, 1.0);

        // Same defaults and range as the growth entry, so melting and growth scale symmetrically
        // unless either is edited.
        ICICLE_MELT_CHANCE_PER_DEGREE = SERVER_BUILDER
                .comment("Extra melt chance added on top of icicleMeltBaseChance for each degree Celsius the " +
                        "current temperature sits above SeasonalClimate's freezing point. The total is always clamped to 1.0.")
                .translation("selralix.configuration.icicleMeltChancePerDegree")
                .defineInRange("icicleMeltChancePerDegree", 0.1, 0.0, 1.0);

        SERVER_BUILDER.pop();

        // Opens charred_logs. The planks and leaves sections below repeat its five-entry shape.
        SERVER_BUILDER.push("charred_logs");

        // The block tag selralix:charrable_logs decides which logs this applies to.
        CHARRED_LOGS_ENABLED = SERVER_BUILDER
                .comment("Whether logs (see the selralix:charrable_logs block tag) switch to a burning_log while " +
                        "fire is actively next to them, then leave behind a charred log once the fire goes out - instead " +
                        "of vanishing to air like vanilla.")
                .translation("selralix.configuration.charredLogsEnabled")
                .define("charredLogsEnabled", true);

        // The default 1.0 means every burned log chars. At 0.5, about half would.
        CHARRED_LOG_CHANCE = SERVER_BUILDER
                .comment("Chance (0 = never, 1 = always) that a burned log chars instead of vanishing.")
                .translation("selralix.configuration.charredLogChance")
                .defineInRange("charredLogChance", 1.0, 0.0, 1.0);

        // The default of 160 ticks is 8 seconds between checks.
        BURNING_LOG_IGNITION_INTERVAL_TICKS = SERVER_BUILDER
                .comment("How often (in ticks) the game checks for fire next to a log and switches it to burning_log. " +
                        "Lower = logs catch the burning texture faster after fire appears next to them. 20 ticks = 1 second.")
                .translation("selralix.configuration.burningLogIgnitionInterval")
                .defineInRange("burningLogIgnitionIntervalTicks", 160, 1, 1200);

        // Range 1 to 64 blocks, default 8; the same defaults are used for planks and leaves.
        BURNING_LOG_IGNITION_RADIUS = SERVER_BUILDER
                .comment("How far (in blocks) around each player the game looks for fire when checking whether " +
                        "nearby logs should switch to burning_log. Higher = logs ignite sooner from fires that are " +
                        "further from a player, but costs more to check.")
                .translation("selralix.configuration.burningLogIgnitionRadius")
                .defineInRange("burningLogIgnitionRadius", 8, 1, 64);

        // The default of 200 ticks is 10 seconds, longer than the 8-second ignition check.
        BURNING_LOG_SETTLE_INTERVAL_TICKS = SERVER_BUILDER
                .comment("How often (in ticks) a burning_log checks whether its nearby fire has gone out and it should " +
                        "settle into a permanent charred_log. Lower = it turns to charred_log faster after the fire " +
                        "disappears. 20 ticks = 1 second. This is independent of the randomTickSpeed gamerule.")
                .translation("selralix.configuration.burningLogSettleInterval")
                .defineInRange("burningLogSettleIntervalTicks", 200, 1, 1200);

        SERVER_BUILDER.pop();

        // Opens charred_planks, which uses the same defaults and ranges as charred_logs.
        SERVER_BUILDER.push("charred_planks");

        CHARRED_PLANKS_ENABLED = SERVER_BUILDER
                .comment("Whether planks (see the selralix:charrable_planks block tag) switch to a burning_planks " +
                        "while fire is actively next to them, then leave behind charred planks once the fire goes out - " +
                        "instead of vanishing to air like vanilla.")
                .translation("selralix.configuration.charredPlanksEnabled")
                .define("charredPlanksEnabled", true);

        CHARRED_PLANKS_CHANCE = SERVER_BUILDER
                .comment("Chance (0 = never, 1 = always) that burned planks char instead of vanishing.")
                .translation("selralix.configuration.charredPlanksChance")
                .defineInRange("charredPlanksChance", 1.0, 0.0, 1.0);

        // 160 ticks, 8 seconds, matching the log ignition default.
        BURNING_PLANKS_IGNITION_INTERVAL_TICKS = SERVER_BUILDER
                .comment("How often (in ticks) the game checks for fire next to planks and switches them to " +
                        "burning_planks. Lower = planks catch the burning texture faster after fire appears next to " +
                        "them. 20 ticks = 1 second.")
                .translation("selralix.configuration.burningPlanksIgnitionInterval")
                .defineInRange("burningPlanksIgnitionIntervalTicks", 160, 1, 1200);

        BURNING_PLANKS_IGNITION_RADIUS = SERVER_BUILDER
                .comment("How far (in blocks) around each player the game looks for fire when checking whether " +
                        "nearby planks should switch to burning_planks. Higher = planks ignite sooner from fires " +
                        "that are further from a player, but costs more to check.")
                .translation("selralix.configuration.burningPlanksIgnitionRadius")
                .defineInRange("burningPlanksIgnitionRadius", 8, 1, 64);

        // 200 ticks, 10 seconds, matching the log settle default.
        BURNING_PLANKS_SETTLE_INTERVAL_TICKS = SERVER_BUILDER
                .comment("How often (in ticks) a burning_planks checks whether its nearby fire has gone out and " +
                        "it should settle into permanent charred planks. Lower = it turns to charred planks faster " +
                        "after the fire disappears. 20 ticks = 1 second. This is independent of the randomTickSpeed gamerule.")
                .translation("selralix.configuration.burningPlanksSettleInterval")
                .defineInRange("burningPlanksSettleIntervalTicks", 200, 1, 1200);

        SERVER_BUILDER.pop();

        // Opens charred_leaves, the third parallel group, with the same defaults.
        SERVER_BUILDER.push("charred_leaves");

        CHARRED_LEAVES_ENABLED = SERVER_BUILDER
                .comment("Whether leaves (see the selralix:charrable_leaves block tag) switch to burning_leaves " +
                        "while fire is actively next to them, then leave behind charred_leaves once the fire goes " +
                        "out - instead of vanishing to air like vanilla.")
                .translation("selralix.configuration.charredLeavesEnabled")
                .define("charredLeavesEnabled", true);

        CHARRED_LEAVES_CHANCE = SERVER_BUILDER
                .comment("Chance (0 = never, 1 = always) that burned leaves char instead of vanishing.")
                .translation("selralix.configuration.charredLeavesChance")
                .defineInRange("charredLeavesChance", 1.0, 0.0, 1.0);

        // 160 ticks, 8 seconds, as for logs and planks.
        BURNING_LEAVES_IGNITION_INTERVAL_TICKS = SERVER_BUILDER
                .comment("How often (in ticks) the game checks for fire next to leaves and switches them to " +
                        "burning_leaves. Lower = leaves catch the burning texture faster after fire appears next " +
                        "to them. 20 ticks = 1 second.")
                .translation("selralix.configuration.burningLeavesIgnitionInterval")
                .defineInRange("burningLeavesIgnitionIntervalTicks", 160, 1, 1200);

        BURNING_LEAVES_IGNITION_RADIUS = SERVER_BUILDER
                .comment("How far (in blocks) around each player the game looks for fire when checking whether " +
                        "nearby leaves should switch to burning_leaves. Higher = leaves ignite sooner from fires " +
                        "that are further from a player, but costs more to check.")
                .translation("selralix.configuration.burningLeavesIgnitionRadius")
                .defineInRange("burningLeavesIgnitionRadius", 8, 1, 64);

        BURNING_LEAVES_SETTLE_INTERVAL_TICKS = SERVER_BUILDER
                .comment("How often (in ticks) burning_leaves checks whether its nearby fire has gone out and " +
                        "it should settle into permanent charred_leaves. Lower = it turns to charred_leaves faster " +
                        "after the fire disappears. 20 ticks = 1 second. This is independent of the randomTickSpeed gamerule.")
                .translation("selralix.configuration.burningLeavesSettleInterval")
                .defineInRange("burningLeavesSettleIntervalTicks", 200, 1, 1200);

        SERVER_BUILDER.pop();

        // Opens water_raising, which holds radius, source-size, attempts, step and stack entries.
        SERVER_BUILDER.push("water_raising");

        WATER_RAISING_ENABLED = SERVER_BUILDER
                .comment("Whether nearby rivers/oceans/swamps slowly flood low-lying ground around players, " +
                        "rising in 1/8-block steps up to 2 full blocks deep, then hold there.")
                .translation("selralix.configuration.waterRaisingEnabled")
                .define("waterRaisingEnabled", true);

        // Default 128 with a maximum of 256, much larger than the fire radii, while attempts stay
        // at 20 per pass.
        WATER_RAISING_RADIUS = SERVER_BUILDER
                .comment("How far (in blocks) around each player the game looks for low-lying river/ocean/swamp " +
                        "ground to raise. Higher = flooding can start further from a player, but costs more to check.")
                .translation("selralix.configuration.waterRaisingRadius")
                .defineInRange("waterRaisingRadius", 128, 1, 256);

        // Counts horizontally connected source blocks. Default 16, range 1 to 256.
        WATER_RAISING_MIN_SOURCE_BODY_SIZE = SERVER_BUILDER
                .comment("Minimum number of horizontally connected source-water blocks required before rain can "
                        + "start raising a new column. This prevents small farm reservoirs from flooding; 16 allows "
                        + "rivers, lakes, and sizable flooded ravines.")
                .translation("selralix.configuration.waterRaisingMinSourceBodySize")
                .defineInRange("waterRaisingMinSourceBodySize", 16, 1, 256);

        // Range 1 to 500, default 20, half the snow and puddle default.
        WATER_RAISING_ATTEMPTS_PER_PLAYER = SERVER_BUILDER
                .comment("How many ground positions are checked per player each water-raising pass. Higher = " +
                        "flooding spreads and climbs faster, at a higher performance cost - keep this modest given " +
                        "how large waterRaisingRadius is.")
                .translation("selralix.configuration.waterRaisingAttempts")
                .defineInRange("waterRaisingAttemptsPerPlayer", 20, 1, 500);

        // The maximum of 72000 ticks is 3600 seconds, one hour, at 20 ticks per second.
        WATER_RAISING_STEP_INTERVAL_TICKS = SERVER_BUILDER
                .comment("How often (in ticks) a qualifying column climbs by 1/8 of a block. 20 ticks = 1 second. " +
                        "Default 2500 (2.5 minutes).")
                .translation("selralix.configuration.waterRaisingStepInterval")
                .defineInRange("waterRaisingStepIntervalTicks", 2500, 1, 72000);

        // Range 1 to 8 full blocks, default 2.
        WATER_RAISING_MAX_STACK_BLOCKS = SERVER_BUILDER
                .comment("Maximum number of full water blocks a single column can rise to (stacked upward once the " +
                        "block below is full). 2 means a fully risen column is 2 blocks of water deep.")
                .translation("selralix.configuration.waterRaisingMaxStack")
                .defineInRange("waterRaisingMaxStackBlocks", 2, 1, 8);

        SERVER_BUILDER.pop();

        // Opens water_drying, whose three entries are separate from water_raising's.
        SERVER_BUILDER.push("water_drying");

        // Drying has its own flag, so raised water can be left in place by turning this off while
        // raising stays on.
        WATER_DRYING_ENABLED = SERVER_BUILDER
                .comment("Whether water raised/stacked by waterRaising dries back out once it stops raining. Never " +
                        "affects the original river/ocean/swamp water it grew from - only the raised water itself.")
                .translation("selralix.configuration.waterDryingEnabled")
                .define("waterDryingEnabled", true);

        // Same default and range as the raising radius, 128 in 1 to 256, but stored and read
        // separately.
        WATER_DRYING_RADIUS = SERVER_BUILDER
                .comment("How far (in blocks) around each player the game looks for raised water to dry out. Higher = " +
                        "drying can reach further from a player, but costs more to check. Independent of waterRaisingRadius.")
                .translation("selralix.configuration.waterDryingRadius")
                .defineInRange("waterDryingRadius", 128, 1, 256);

        // Same default of 2500 and range of 1 to 72000 as the raising step, but an independent
        // entry.
        WATER_DRYING_STEP_INTERVAL_TICKS = SERVER_BUILDER
                .comment("How often (in ticks) a qualifying raised column recedes by 1/8 of a block while it isn't " +
                        "raining. 20 ticks = 1 second. Independent of waterRaisingStepIntervalTicks, so drying can " +
                        "be faster or slower than raising.")
                .translation("selralix.configuration.waterDryingStepInterval")
                .defineInRange("waterDryingStepIntervalTicks", 2500, 1, 72000);

        SERVER_BUILDER.pop();

        // Opens storm_ignition. Two of its file keys, stormIgnitionAttempts and
        // stormIgnitionInterval, differ from their field names, and the file uses the strings.
        SERVER_BUILDER.push("storm_ignition");

        // Only enables the feature; how often it fires is set by the chance, attempts and interval
        // below.
        STORM_IGNITION_ENABLED = SERVER_BUILDER
                .comment("Whether active thunderstorms can spark fires on exposed flammable leaves/logs near players, " +
                        "independent of vanilla's own lightning strikes.")
                .translation("selralix.configuration.stormIgnitionEnabled")
                .define("stormIgnitionEnabled", true);

        // At the defaults, 3 attempts × 0.2 gives an expected 0.6 successful rolls per player
        // every 100 ticks, which is every 5 seconds.
        STORM_IGNITION_CHANCE = SERVER_BUILDER
                .comment("Chance per sky-exposed attempt, per interval, that a strike sparks a fire there. Checked " +
                        "before the flammability of the column is even looked at, so raising this raises how often " +
                        "storms threaten forests/wooden builds overall.")
                .translation("selralix.configuration.stormIgnitionChance")
                .defineInRange("stormIgnitionChance", 0.2, 0.0, 1.0);

        // The range starts at 0, unlike most attempt counts here, which start at 1.
        STORM_IGNITION_ATTEMPTS_PER_PLAYER = SERVER_BUILDER
                .comment("How many random sky-exposed columns are rolled per player, per interval, while it's thundering.")
                .translation("selralix.configuration.stormIgnitionAttempts")
                .defineInRange("stormIgnitionAttempts", 3, 0, 64);

        // Default 100 ticks is 5 seconds. The maximum of 72000 ticks is one hour.
        STORM_IGNITION_INTERVAL_TICKS = SERVER_BUILDER
                .comment("How often (in ticks) storm ignition rolls its attempts. 20 ticks = 1 second.")
                .translation("selralix.configuration.stormIgnitionInterval")
                .defineInRange("stormIgnitionInterval", 100, 1, 72000);

        SERVER_BUILDER.pop();

        // Opens seasonal_foliage. Its interval minimum is 20 ticks, one second, and its radius
        // minimum is 8 blocks.
        SERVER_BUILDER.push("seasonal_foliage");

        // The description says spruce leaves stay evergreen, so this flag covers deciduous leaves
        // only.
        SEASONAL_FOLIAGE_ENABLED = SERVER_BUILDER
                .comment("Whether natural deciduous leaves change through the seasons, fall in autumn/winter, "
                        + "and regrow gradually in spring. Spruce leaves are intentionally left evergreen.")
                .translation("selralix.configuration.seasonalFoliageEnabled")
                .define("seasonalFoliageEnabled", true);

        // Default 200 ticks, 10 seconds. The range is 20 to 72000.
        SEASONAL_FOLIAGE_INTERVAL_TICKS = SERVER_BUILDER
                .comment("How often nearby trees are processed for leaf fall or spring regrowth. 20 ticks = 1 second.")
                .translation("selralix.configuration.seasonalFoliageInterval")
                .defineInRange("seasonalFoliageIntervalTicks", 200, 20, 72000);

        // Range 1 to 256, default 8 sampled columns per player per pass.
        SEASONAL_FOLIAGE_ATTEMPTS_PER_PLAYER = SERVER_BUILDER
                .comment("Number of nearby tree columns sampled each seasonal-foliage pass. Higher values make "
                        + "autumn leaf fall and winter clearing faster.")
                .translation("selralix.configuration.seasonalFoliageAttempts")
                .defineInRange("seasonalFoliageAttemptsPerPlayer", 8, 1, 256);

        // Range 8 to 128 blocks, default 32.
        SEASONAL_FOLIAGE_RADIUS = SERVER_BUILDER
                .comment("Horizontal radius around each player in which natural deciduous trees can shed or regrow leaves.")
                .translation("selralix.configuration.seasonalFoliageRadius")
                .defineInRange("seasonalFoliageRadius", 32, 8, 128);

        SERVER_BUILDER.pop();

        // Opens seasonal_nature. Water freezing and wildflowers share the interval, attempts and
        // radius entries below.
        SERVER_BUILDER.push("seasonal_nature");

        // Water freezing and the wildflower flag below have separate switches but share the same
        // interval, attempts and radius.
        SEASONAL_WATER_FREEZING_ENABLED = SERVER_BUILDER
                .comment("Whether exposed surface water near players gradually freezes in winter and thaws back into source water during spring.")
                .translation("selralix.configuration.seasonalWaterFreezingEnabled")
                .define("seasonalWaterFreezingEnabled", true);

        SPRING_WILDFLOWERS_ENABLED = SERVER_BUILDER
                .comment("Whether small patches of wildflowers gradually appear on suitable grass near players during spring.")
                .translation("selralix.configuration.springWildflowersEnabled")
                .define("springWildflowersEnabled", true);

        // Default 200 ticks with a minimum of 20, the same as the foliage interval.
        SEASONAL_NATURE_INTERVAL_TICKS = SERVER_BUILDER
                .comment("How often seasonal water and wildflower growth are processed. 20 ticks = 1 second.")
                .translation("selralix.configuration.seasonalNatureInterval")
                .defineInRange("seasonalNatureIntervalTicks", 200, 20, 72000);

        // Range 1 to 256, default 8, sampling either water columns or grass patches.
        SEASONAL_NATURE_ATTEMPTS_PER_PLAYER = SERVER_BUILDER
                .comment("Number of nearby water columns or grass patches sampled each seasonal-nature pass.")
                .translation("selralix.configuration.seasonalNatureAttempts")
                .defineInRange("seasonalNatureAttemptsPerPlayer", 8, 1, 256);

        // Range 8 to 156, default 128.
        SEASONAL_NATURE_RADIUS = SERVER_BUILDER
                .comment("Horizontal radius around each player in which seasonal water freezing and spring wildflowers can occur.")
                .translation("selralix.configuration.seasonalNatureRadius")
                .defineInRange("seasonalNatureRadius", 128, 8, 156);

        SERVER_BUILDER.pop();

        // Opens winter, which holds a single flag.
        SERVER_BUILDER.push("winter");

        // A plain boolean. It only touches thunder; rain is left to run.
        WINTER_THUNDER_DISABLED = SERVER_BUILDER
                .comment("Whether thunderstorms are suppressed during Winter. Rain is left untouched - it still "
                        + "occurs, and already renders/behaves as snowfall wherever it's cold enough (see SeasonalClimate) "
                        + "- only the thundering part of vanilla's weather cycle is blocked.")
                .translation("selralix.configuration.winterThunderDisabled")
                .define("winterThunderDisabled", true);

        SERVER_BUILDER.pop();

        // Opens shelter, the last server section, holding the two weight entries.
        SERVER_BUILDER.push("shelter");

        // Default 0.25, range 0 to 1.
        SHELTER_ROOF_WEIGHT = SERVER_BUILDER
                .comment("How much shelter credit (0-1) a position gets just for having something overhead "
                        + "blocking the open sky, even with open/missing walls - e.g. a lean-to or a floating roof "
                        + "block. Combined with shelterEnclosureWeight; a spot with both a roof and sealed walls "
                        + "always scores the full 1.0 regardless of these two weights.")
                .translation("selralix.configuration.shelterRoofWeight")
                .defineInRange("shelterRoofWeight", 0.25, 0.0, 1.0);

        // Default 0.4, range 0 to 1, larger than the roof weight's default of 0.25.
        SHELTER_ENCLOSURE_WEIGHT = SERVER_BUILDER
                .comment("How much shelter credit (0-1) a position gets for having fully sealed walls "
                        + "(no leak to the outside within the search budget), even without a roof overhead - e.g. "
                        + "a walled pen with no ceiling. Combined with shelterRoofWeight; a spot with both a "
                        + "roof and sealed walls always scores the full 1.0 regardless of these two weights.")
                .translation("selralix.configuration.shelterEnclosureWeight")
                .defineInRange("shelterEnclosureWeight", 0.4, 0.0, 1.0);

        // Closes shelter so the server builder's section stack is balanced before build.
        SERVER_BUILDER.pop();

        // The last statement of the server block, so every server entry above is part of
        // SERVER_SPEC.
        SERVER_SPEC = SERVER_BUILDER.build();
    }
}
