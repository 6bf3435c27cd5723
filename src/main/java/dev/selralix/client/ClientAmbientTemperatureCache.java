package dev.selralix.client;

import dev.selralix.SelraLix;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

/**
 * Same eased-display pattern as {@link ClientBodyTemperatureCache} but
 * for the ambient temperature readout, plus disk persistence across
 * game sessions in {@code config/selralix_last_ambient.txt}.
 */
public class ClientAmbientTemperatureCache {
    private static float targetCelsius = 15f;
    private static float displayedCelsius = 15f;
    // Slower than the body temperature easing.
    private static final float EASE_RATE = 0.006f;

    /**
     * The file lives in the game directory's config folder, so it is shared by every world and
     * server.
     */
    private static Path getSaveFile() {
        return Minecraft.getInstance().gameDirectory.toPath()
                .resolve("config")
                .resolve("selralix_last_ambient.txt");
    }

    public static void set(float celsius) {
        targetCelsius = celsius;
    }

    /**
     * Eases the displayed value toward the server's reported target
     * and returns it.
     */
    public static float getEased() {
        // The rate applies per call, so the speed follows how often the readout is drawn. Halving
        // the gap takes about 115 calls (ln 0.5 / ln 0.994).
        displayedCelsius += (targetCelsius - displayedCelsius) * EASE_RATE;
        return displayedCelsius;
    }

    /**
     * Loads the persisted last-known ambient temperature, if it
     * exists. Called from the {@code LevelEvent.Load} handler alongside
     * the wind state reset.
     */
    public static void loadFromDisk() {
        try {
            Path file = getSaveFile();
            // With no saved file, both values keep the 15 °C default.
            if (!Files.exists(file)) return;
            String content = Files.readString(file, StandardCharsets.UTF_8).trim();
            // Parsing happens before any assignment, so a malformed file only logs a warning and
            // leaves the current values untouched.
            float saved = Float.parseFloat(content);
            targetCelsius = saved;
            // Both are set so the readout starts at the saved value instead of easing up from 15
            // °C.
            displayedCelsius = saved;
        } catch (IOException | NumberFormatException e) {
            SelraLix.LOGGER.warn("Failed to load saved ambient temperature", e);
        }
    }

    /**
     * Saves the current eased display temperature to disk. Called from
     * the {@code LevelEvent.Unload} handler and on game shutdown.
     * Failures are logged but non-fatal.
     */
    public static void saveToDisk() {
        try {
            Path file = getSaveFile();
            Files.createDirectories(file.getParent());
            // This stores the displayed value, not the target, and overwrites the file on every
            // save.
            Files.writeString(file, String.valueOf(displayedCelsius), StandardCharsets.UTF_8);
        } catch (IOException e) {
            SelraLix.LOGGER.warn("Failed to save ambient temperature", e);
        }
    }
}
