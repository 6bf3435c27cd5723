/*
 * Darkens the fog colour toward black on rainy nights, scaling by how far the sun is below the
 * horizon. It keeps no state and has no config switch, so it applies whenever the client level
 * reports rain.
 */
package dev.selralix.client.weather;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Darkens the fog colour toward black on rainy nights.
 */
@EventBusSubscriber(modid = "selralix", value = Dist.CLIENT)
public class RainNightFogHandler {

    /**
     * An exponent below 1 lifts faint night values, e.g. nightAmount 0.1 gives a factor of about
     * 0.40.
     */
    private static final float CURVE_EXPONENT = 0.4f;

    /**
     * LOWEST priority runs this after the normal-priority storm and morning mist recolouring, so
     * their tints are darkened too.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onComputeFogColor(ViewportEvent.ComputeFogColor event) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null || !level.isRaining()) return;

        float timeOfDay = level.getTimeOfDay((float) event.getPartialTick());
        float radians = timeOfDay * (Mth.PI * 2.0f);
        // Same as clamping cos*2+0.2 to 0..1: noon (timeOfDay 0) gives 1, midnight (0.5) gives 0.
        float daylight = 1.0f - Mth.clamp(1.0f - (Mth.cos(radians) * 2.0f + 0.2f), 0.0f, 1.0f);
        float nightAmount = 1.0f - daylight;

        float factor = (float) Math.pow(nightAmount, CURVE_EXPONENT);
        float fr = event.getRed();
        float fg = event.getGreen();
        float fb = event.getBlue();
        // At midnight the factor is 1, so the fog becomes pure black.
        event.setRed(Mth.lerp(factor, fr, 0.0f));
        event.setGreen(Mth.lerp(factor, fg, 0.0f));
        event.setBlue(Mth.lerp(factor, fb, 0.0f));
    }
}
