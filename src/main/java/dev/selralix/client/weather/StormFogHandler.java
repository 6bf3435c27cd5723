package dev.selralix.client.weather;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.selralix.config.WeatherConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.material.FogType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Thick storm fog, strongest in heavy rain and a touch denser when it thunders.
 */
@EventBusSubscriber(modid = "selralix", value = Dist.CLIENT)
public class StormFogHandler {

    // The storm colour: a cool, heavy grey.
    private static final float STORM_COLOR_R = 0.55f;
    private static final float STORM_COLOR_G = 0.58f;
    private static final float STORM_COLOR_B = 0.62f;

    /** How fast the smoothed intensity approaches the target, per client tick. */
    private static final float SMOOTHING_STEP = 0.05f;

    /** Far-plane distance the storm pulls visibility toward; it never lengthens visibility. */
    private static final float MIN_STORM_FAR_DISTANCE = 24.0f;

    /** Near-plane distance the storm pulls the fog start toward. */
    private static final float MIN_STORM_NEAR_DISTANCE = 6.0f;

    /** Smoothed storm intensity. */
    private static float smoothedIntensity = 0.0f;

    @SubscribeEvent
    public static void onComputeFogColor(ViewportEvent.ComputeFogColor event) {
        if (!WeatherConfig.STORM_FOG_ENABLED.get()) return;
        // Never recolor lava / water / powder-snow fogs.
        if (event.getCamera().getFluidInCamera() != FogType.NONE) return;
        float intensity = smoothedIntensity;
        if (intensity <= 0.0f) return;

        // Intensity 1 with strength 0.5 moves the fog halfway toward the storm grey.
        float colorBlend = intensity * (float) WeatherConfig.STORM_FOG_COLOR_STRENGTH.get().doubleValue();
        event.setRed(Mth.lerp(colorBlend, event.getRed(), STORM_COLOR_R));
        event.setGreen(Mth.lerp(colorBlend, event.getGreen(), STORM_COLOR_G));
        event.setBlue(Mth.lerp(colorBlend, event.getBlue(), STORM_COLOR_B));
    }

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        if (!WeatherConfig.STORM_FOG_ENABLED.get()) return;
        // Only the terrain pass.
        if (event.getMode() != FogRenderer.FogMode.FOG_TERRAIN) return;
        if (event.getType() != FogType.NONE) return;
        float intensity = smoothedIntensity;
        if (intensity <= 0.0f) return;

        // Density 0.8 at full intensity turns a far plane of 192 into 192 + 0.8 * (24 - 192) =
        // 57.6.
        float blend = (float) (WeatherConfig.STORM_FOG_MAX_DENSITY.get() * intensity);

        float far = event.getFarPlaneDistance();
        float near = event.getNearPlaneDistance();
        // The min keeps an already shorter far plane from being lengthened.
        float targetFar = Math.min(far, MIN_STORM_FAR_DISTANCE);
        float targetNear = Math.min(near, MIN_STORM_NEAR_DISTANCE);

        // The shader-fog start / end follow.
        event.setFarPlaneDistance(Mth.lerp(blend, far, targetFar));
        event.setNearPlaneDistance(Mth.lerp(blend, near, targetNear));
        // Read back after both setters so the shader fog matches the event.
        RenderSystem.setShaderFogStart(event.getNearPlaneDistance());
        RenderSystem.setShaderFogEnd(event.getFarPlaneDistance());
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // While disabled, the intensity is frozen and resumes from that value when re-enabled.
        if (!WeatherConfig.STORM_FOG_ENABLED.get()) return;
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;

        // The target follows the level's rain level, boosted while thundering.
        float target = 0.0f;
        // Clear weather gives a target of 0, so the fog fades out.
        if (level != null && level.isRaining()) {
            // Partial tick 1.0 takes the current tick's rain level, from 0 to 1.
            target = level.getRainLevel(1.0f);
            if (level.isThundering()) {
                // Rain 0.7 with a boost of 0.2 gives 0.9, and the sum is capped at 1.
                target = Math.min(1.0f, target + (float) WeatherConfig.STORM_FOG_THUNDER_BOOST.get().doubleValue());
            }
        }

        float delta = target - smoothedIntensity;
        // The intensity moves at most 0.05 per tick, so going from clear to full storm takes 20
        // ticks.
        smoothedIntensity += Mth.clamp(delta, -SMOOTHING_STEP, SMOOTHING_STEP);
    }
}
