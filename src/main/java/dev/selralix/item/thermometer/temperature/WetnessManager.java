package dev.selralix.item.thermometer.temperature;

import dev.selralix.WeatherBlocks;
import dev.selralix.weather.WeatherAttachments;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;

/**
 * Manages the player's wetness level (0.0–1.0).
 *
 * Wetness affects body temperature: having water on you conducts heat away
 * more efficiently, accelerating hypothermia.
 *
 * Wetness sources:
 *   - Being in water or rain
 *   - Standing in a puddle block (WeatherBlocks.PUDDLE)
 *
 * Drying speeds up:
 *   - Near a heat source (campfire, fire or lava within the heat scan radius)
 *   - When sheltered (scaled by the shelter score)
 */
public class WetnessManager {

    /** Rate at which wetness increases per tick when in water or rain. 0.05 = 1.0 in 20 ticks = 1 second */
    private static final float SOAK_RATE = 0.05f;

    /** Rate at which wetness increases per tick when in a puddle. 0.02 = 1.0 in 50 ticks = 2.5 seconds */
    private static final float PUDDLE_SOAK_RATE = 0.02f;

    /** Rate at which wetness decreases per tick when dry and NOT near heat. 0.01 = 1.0 in 100 ticks = 5 seconds */
    private static final float DRY_RATE_BASE = 0.01f;

    /** Rate at which wetness decreases per tick when near a heat source. 0.06 = 1.0 in ~17 ticks = < 1 second */
    private static final float DRY_RATE_NEAR_HEAT = 0.06f;

    /** Rate at which wetness decreases per tick when fully sheltered. 0.03 = 1.0 in ~33 ticks = < 2 seconds */
    private static final float DRY_RATE_INDOOR = 0.03f;

    /**
     * Updates wetness for the player based on environmental conditions.
     *
     * @param player the player whose wetness to update
     */
    public static void tick(ServerPlayer player) {
        float currentWetness = player.getData(WeatherAttachments.WETNESS);
        boolean inWater = player.isInWaterOrRain();
        boolean inPuddle = isStandingInPuddle(player);

        float newWetness;
        // Water or rain takes priority over a puddle, so a puddle in the rain soaks only at
        // SOAK_RATE.
        if (inWater) {
            // Get wet quickly
            newWetness = Mth.clamp(currentWetness + SOAK_RATE, 0f, 1f);
            // In actual water (not just rain), cap at full saturation
            if (player.isInWater()) {
                newWetness = Math.min(newWetness, Math.max(1.0f, currentWetness));
            }
        } else if (inPuddle) {
            // Standing in a puddle: moderate wetness gain
            newWetness = Mth.clamp(currentWetness + PUDDLE_SOAK_RATE, 0f, 1f);
        } else {
            // Dry out based on conditions
            float dryRate = DRY_RATE_BASE;
            // A nearby heat source replaces the shelter-based rate rather than adding to it.
            if (ThermometerItem.isNearHeatSource(player.level(), player.blockPosition())) {
                dryRate = DRY_RATE_NEAR_HEAT;
            } else {
                // Example: a shelter score of 0.5 dries at 0.02 per tick, and a score of 0 keeps
                // the base 0.01.
                dryRate = Mth.lerp(IndoorDetection.getShelterScoreCached(player), DRY_RATE_BASE, DRY_RATE_INDOOR);
            }
            // The clamp stops wetness at 0, so drying never makes it negative.
            newWetness = Mth.clamp(currentWetness - dryRate, 0f, 1f);
        }

        player.setData(WeatherAttachments.WETNESS, newWetness);
    }

    /**
     * Gets the current wetness level (0.0–1.0) for a player.
     *
     * @param player the player
     * @return the wetness level
     */
    public static float getWetness(ServerPlayer player) {
        return player.getData(WeatherAttachments.WETNESS);
    }

    /**
     * Checks if the player is standing in a puddle block.
     *
     * @param player the player
     * @return true if standing in or directly on a puddle
     */
    private static boolean isStandingInPuddle(ServerPlayer player) {
        // Both the feet block and the block below are checked, so a puddle counts whether the
        // player stands inside it or on top of it.
        BlockPos feetPos = player.blockPosition();
        // Check the block at the feet and the block below
        return player.level().getBlockState(feetPos).is(WeatherBlocks.PUDDLE.get()) ||
               player.level().getBlockState(feetPos.below()).is(WeatherBlocks.PUDDLE.get());
    }
}
