package dev.selralix.client.weather;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.selralix.config.WeatherConfig;
import dev.selralix.season.Season;
import dev.selralix.season.SeasonCalendar;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.material.FogType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Pale mist around dawn in dry weather, only where the camera's biome has precipitation, and
 * denser in autumn. Colour and distances follow an intensity that is smoothed per client tick.
 */
@EventBusSubscriber(modid = "selralix", value = Dist.CLIENT)
public class MorningFogHandler {

    // Pale warm-grey mist
    private static final float MIST_COLOR_R = 0.86f;
    private static final float MIST_COLOR_G = 0.87f;
    private static final float MIST_COLOR_B = 0.85f;

    /** How fast the smoothed intensity approaches the target, per client tick. */
    private static final float SMOOTHING_STEP = 0.05f;

    /** Far-plane distance the mist pulls visibility toward; it never lengthens visibility. */
    private static final float MIN_MORNING_FAR_DISTANCE = 40.0f;

    /** Near-plane distance the mist pulls the fog start toward. */
    private static final float MIN_MORNING_NEAR_DISTANCE = 12.0f;

    /** Smoothed morning-build intensity */
    private static float smoothedIntensity = 0.0f;

    @SubscribeEvent
    public static void onComputeFogColor(ViewportEvent.ComputeFogColor event) {
        if (!WeatherConfig.MORNING_FOG_ENABLED.get()) return;
        // Never recolor lava / water / powder-snow fogs.
        if (event.getCamera().getFluidInCamera() != FogType.NONE) return;
        float intensity = smoothedIntensity;
        if (intensity <= 0.0f) return;

        // Intensity 0.5 with strength 0.8 moves the fog 40% toward the mist colour.
        float colorBlend = intensity * (float) WeatherConfig.MORNING_FOG_COLOR_STRENGTH.get().doubleValue();
        event.setRed(Mth.lerp(colorBlend, event.getRed(), MIST_COLOR_R));
        event.setGreen(Mth.lerp(colorBlend, event.getGreen(), MIST_COLOR_G));
        event.setBlue(Mth.lerp(colorBlend, event.getBlue(), MIST_COLOR_B));
    }

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        if (!WeatherConfig.MORNING_FOG_ENABLED.get()) return;
        // Only the terrain pass.
        if (event.getMode() != FogRenderer.FogMode.FOG_TERRAIN) return;
        if (event.getType() != FogType.NONE) return;
        float intensity = smoothedIntensity;
        if (intensity <= 0.0f) return;

        // With density 0.6 at full intensity, a far plane of 192 becomes 192 + 0.6 * (40 - 192) =
        // 100.8.
        float blend = (float) (WeatherConfig.MORNING_FOG_MAX_DENSITY.get() * intensity);

        float far = event.getFarPlaneDistance();
        float near = event.getNearPlaneDistance();
        // Taking the min keeps a far plane already under 40 from being pushed out.
        float targetFar = Math.min(far, MIN_MORNING_FAR_DISTANCE);
        float targetNear = Math.min(near, MIN_MORNING_NEAR_DISTANCE);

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
        if (!WeatherConfig.MORNING_FOG_ENABLED.get()) return;
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;

        float target = 0.0f;
        // Rain gives a target of 0, so any existing mist fades out.
        if (level != null && !level.isRaining()) {
            // Ticks before dawn mist begins to build.
            int buildTicks = WeatherConfig.MORNING_FOG_BUILD_TICKS.get();
            // Ticks after dawn mist burns off.
            int fadeTicks = WeatherConfig.MORNING_FOG_FADE_TICKS.get();
            float dawn = dawnFactor(level.getDayTime(), buildTicks, fadeTicks);
            if (dawn > 0.0f) {
                BlockPos cameraPos = mc.gameRenderer.getMainCamera().getBlockPosition();
                // Still only over genuinely wet biomes.
                Biome.Precipitation precip = level.getBiome(cameraPos).value().getPrecipitationAt(cameraPos);
                if (precip != Biome.Precipitation.NONE) {
                    Season season = SeasonCalendar.getDate(level.getDayTime()).season();
                    // Autumn → denser mist.
                    target = season == Season.AUTUMN ? Math.min(1.0f, dawn * 1.35f) : dawn;
                }
            }
        }

        float delta = target - smoothedIntensity;
        // The intensity moves at most 0.05 per tick, so a full build or fade takes 20 ticks.
        smoothedIntensity += Mth.clamp(delta, -SMOOTHING_STEP, SMOOTHING_STEP);
    }

    /**
     * Ramps from 0 to 1 over the last {@code buildTicks} of the day, then from 1 back to 0
     * over the first {@code fadeTicks} of the next day; 0 otherwise.
     */
    private static float dawnFactor(long dayTime, int buildTicks, int fadeTicks) {
        long t = dayTime % 24000L;
        // The second modulo maps negative day times into [0, 24000).
        t = (t + 24000L) % 24000L;
        long ticksAfterSunrise = t;
        long preDawnOffset = (24000L - buildTicks);
        // With buildTicks 2000 the ramp starts at 22000, and t = 23000 gives 0.5. A buildTicks of
        // 0 never enters this branch, so there is no division by zero.
        if (ticksAfterSunrise >= preDawnOffset) {
            return (float) (ticksAfterSunrise - preDawnOffset) / (float) buildTicks;
        }
        // A fadeTicks of 0 never enters this branch. With fadeTicks 3000, t = 1500 gives 0.5.
        if (ticksAfterSunrise < fadeTicks) {
            // Ramps down from sunrise to sunrise + fadeTicks.
            return 1.0f - ((float) ticksAfterSunrise / (float) fadeTicks);
        }
        return 0.0f;
    }
}
