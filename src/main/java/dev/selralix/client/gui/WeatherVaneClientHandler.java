/*
 * Builds a one-line wind and temperature readout for the weather vane and shows it on the player's
 * action bar. showReadout reads wind direction, strength and display speed from WindManager and
 * the player's ambient temperature from ThermometerItem, turns each into text through the private
 * helpers, and passes the four strings as arguments to one translatable message.
 */
package dev.selralix.client.gui;

import dev.selralix.client.weather.WindManager;
import dev.selralix.config.WeatherConfig;
import dev.selralix.item.thermometer.temperature.ThermometerItem;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

/**
 * Client-only HUD handler for the Weather Vane.
 */
public class WeatherVaneClientHandler {

    /**
     * Index i covers the 45-degree sector centred on i × 45 degrees, so 0 degrees is "E" and
     * angles rise clockwise through "S".
     */
    private static final String[] COMPASS_POINTS = {"E", "SE", "S", "SW", "W", "NW", "N", "NE"};
    private static final float KMH_TO_MPH = 0.621371f;

    /**
     * Shows an action bar readout with the current wind and temperature.
     */
    public static void showReadout(Player player) {
        double direction = WindManager.getWindDirection();
        float strength = WindManager.getWindStrength();
        
        String compassPoint = toCompassPoint(direction);
        String strengthLabel = toStrengthLabel(strength);
        // Takes the speed from WindManager.getDisplayKmh(), not from the 0–1 strength used for the
        // label.
        String speedText = toSpeedText(WindManager.getDisplayKmh());
        
        double ambientC = ThermometerItem.getAmbientCelsius(player);
        String temperatureText = ThermometerItem.getTemperatureText(ambientC);

        Component readout = Component.translatable(
            "selralix.weather_vane.readout",
            strengthLabel,
            compassPoint,
            speedText,
            temperatureText
        );

        player.displayClientMessage(readout, true);
    }

    // ─── Helpers ──────────────────────────────────────────────────────────────

    private static String toCompassPoint(double rad) {
        // Wrapping and then adding 360 puts any angle in [0, 360); for example, -90 degrees
        // becomes 270, index 6, "N".
        double deg = Mth.wrapDegrees(Math.toDegrees(rad));
        if (deg < 0) deg += 360;
        // Rounding picks the nearest point, and the modulo folds 337.5 degrees and above (which
        // round to 8) back to index 0, "E".
        int index = (int) Math.round(deg / 45.0) % COMPASS_POINTS.length;
        return COMPASS_POINTS[index];
    }

    /**
     * The bands are half-open, so exactly 0.15 reads as light and anything from 0.70 up reads as
     * strong.
     */
    private static String toStrengthLabel(float s) {
        if (s < 0.15f) {
            return Component.translatable("selralix.weather_vane.strength.calm").getString();
        }
        if (s < 0.40f) {
            return Component.translatable("selralix.weather_vane.strength.light").getString();
        }
        if (s < 0.70f) {
            return Component.translatable("selralix.weather_vane.strength.moderate").getString();
        }
        return Component.translatable("selralix.weather_vane.strength.strong").getString();
    }

    private static String toSpeedText(float kmh) {
        if (WeatherConfig.WIND_SPEED_UNIT.get() == WeatherConfig.SpeedUnit.MPH) {
            // The pattern rounds to a whole number, for example 50 km/h × 0.621371 = 31.07, giving
            // "31 mph".
            return String.format(Locale.ROOT, "%.0f mph", kmh * KMH_TO_MPH);
        }
        return String.format(Locale.ROOT, "%.0f km/h", kmh);
    }
}
