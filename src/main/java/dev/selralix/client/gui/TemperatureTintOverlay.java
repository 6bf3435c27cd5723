package dev.selralix.client.gui;

import dev.selralix.client.ClientAmbientTemperatureCache;
import dev.selralix.config.WeatherConfig;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.util.Mth;

/**
 * Applies a transparent full-screen colour tint based on the ambient
 * temperature cache value.
 *
 * - At or below COLD_START : cold blue tint
 * - At or above HOT_START  : warm red-orange tint
 * - Between                : no tint (clear)
 *
 * The value used is ClientAmbientTemperatureCache's eased value so
 * the colour transitions smoothly rather than snapping.
 *
 * Tuning constants are at the top:
 *   COLD_START / COLD_FULL  — below COLD_START the tint begins fading
 *                             in; at COLD_FULL the tint reaches full
 *                             strength. The gap between them controls
 *                             transition sharpness.
 *   HOT_START  / HOT_FULL   — same logic for the hot end.
 *   MAX_OPACITY             — fallback maximum alpha used when the client
 *                             config is not available.
 */
public class TemperatureTintOverlay implements LayeredDraw.Layer {

    // ── Tuning constants ─────────────────────────────────────────────────────
    // Temperature thresholds — change these to alter when the tint kicks in
    private static final float COLD_START = 5.0f;
    private static final float COLD_FULL  = -10.0f;
    private static final float HOT_START  = 25.0f;
    private static final float HOT_FULL   = 40.0f;

    // Colour blocks (ARGB). The alpha is replaced by intensity × max opacity,
    // so only the RGB is used here.
    private static final int COLD_TINT_ARGB = 0x33_00_AA_FF; // blue
    private static final int HOT_TINT_ARGB  = 0x33_FF_33_00; // red-orange

    /**
     * Maximum opacity of the tint at full intensity when the client config
     * is not loaded. 0.10 = 10%.
     */
    private static final float MAX_OPACITY = 0.10f;
    // ─────────────────────────────────────────────────────────────────────────

    @Override
    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        if (mc.options.hideGui) return;
        if (!isTintEnabled()) return;

        float temp = ClientAmbientTemperatureCache.getEased();

        if (temp <= COLD_START) {
            // Linear ramp over the 15-degree band from 5 down to -10. For example, -2.5 gives (5 +
            // 2.5) / 15 = 0.5, and anything at or below -10 clamps to 1. At exactly COLD_START the
            // intensity is 0, so a fully transparent fill is still drawn.
            float intensity = Mth.clamp((COLD_START - temp) / (COLD_START - COLD_FULL), 0f, 1f);
            drawTint(guiGraphics, COLD_TINT_ARGB, intensity);
        } else if (temp >= HOT_START) {
            // Same ramp from 25 up to 40. For example, 32.5 gives 7.5 / 15 = 0.5.
            float intensity = Mth.clamp((temp - HOT_START) / (HOT_FULL - HOT_START), 0f, 1f);
            drawTint(guiGraphics, HOT_TINT_ARGB, intensity);
        }
    }

    private static boolean isTintEnabled() {
        try {
            // Check isLoaded() first — the client config may not be loaded yet.
            return WeatherConfig.CLIENT_SPEC.isLoaded() && WeatherConfig.TINT_ENABLED.get();
        } catch (Exception ignored) {
            return false;
        }
    }

    private static float getMaxOpacity() {
        try {
            // Returns MAX_OPACITY if the client config hasn't loaded yet.
            return WeatherConfig.CLIENT_SPEC.isLoaded()
                    ? WeatherConfig.TINT_MAX_OPACITY.get().floatValue()
                    : MAX_OPACITY;
        } catch (Exception ignored) {
            return MAX_OPACITY;
        }
    }

    private void drawTint(GuiGraphics guiGraphics, int baseColorArgb, float intensity) {
        float maxAlpha = getMaxOpacity();
        // Scale the alpha band by the requested maximum opacity so that
        // changing the config smoothly dims/brightens the overlay.
        int alpha = (int) (maxAlpha * 255 * intensity);
        // The constant's own 0x33 alpha is masked off here, so only its RGB reaches the fill.
        int color = (alpha << 24) | (baseColorArgb & 0x00FFFFFF);
        guiGraphics.fill(0, 0, guiGraphics.guiWidth(), guiGraphics.guiHeight(), color);
    }
}
