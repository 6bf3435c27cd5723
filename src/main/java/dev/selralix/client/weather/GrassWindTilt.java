package dev.selralix.client.weather;

import com.mojang.blaze3d.shaders.Uniform;

import dev.selralix.config.WeatherConfig;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Drives the {@code WeatherWind} and {@code WeatherWindPhase} uniforms of the cutout shader:
 *
 * <ul>
 *     <li>{@code WeatherWind}: the horizontal wind direction (x, y), the lean amount (z) and
 *         the sway amount (w), taken from {@link WindManager}.</li>
 *     <li>{@code WeatherWindPhase}: per-wave phases at the camera position (x, y, z) and the
 *         wrapped sway time (w).</li>
 * </ul>
 */
@EventBusSubscriber(modid = "selralix", value = Dist.CLIENT)
public final class GrassWindTilt {

    public static final TagKey<Block> WIND_SWAYED =
            TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("selralix", "wind_swayed"));

    /** Stalk-like blocks swayed by the wind. */
    public static final TagKey<Block> WIND_SWAYED_STALKS =
            TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("selralix", "wind_swayed_stalks"));

    private static final double TAU = Math.PI * 2.0;

    /** The waves' fixed travel directions, in degrees. */
    private static final double[] WAVE_ANGLE_DEGREES = {20.0, 140.0, 250.0};
    /**
     * Per-wave spatial frequency, rad/block.
     * wavelength = 2pi / k
     */
    private static final double[] WAVE_NUMBER = {0.28, 0.55, 1.3};

    /** The accumulated sway time wraps at this period so it keeps its fractional precision. */
    private static final double TIME_PERIOD_SECONDS = 1024.0;

    /** Wind speed (km/h) at which lean and sway reach their maximum. */
    private static final float HARD_SWAY_SPEED_KMH = 60.0f;

    /** Sway amount as a fraction of the configured maximum tilt. */
    private static final float SWAY_AMPLITUDE_FACTOR = 0.6f;

    /**
     * Seconds of sway scaled by the configured sway speed, kept in [0, 1024).
     */
    private static double swayTime;
    /**
     * Zero means no frame has been seen yet, so the first frame advances the sway time by nothing.
     */
    private static long lastFrameNanos;

    private GrassWindTilt() {
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires once per stage, so filtering to one stage advances the sway time once
        // per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) {
            return;
        }
        ShaderInstance shader = GameRenderer.getRendertypeCutoutShader();
        if (shader == null) {
            return;
        }
        Uniform windUniform = shader.getUniform("WeatherWind");
        Uniform phaseUniform = shader.getUniform("WeatherWindPhase");
        // Without both uniforms nothing is set and the clock is not advanced; the 0.1 s cap
        // absorbs the gap when they return.
        if (windUniform == null || phaseUniform == null) {
            return;
        }

        long now = System.nanoTime();
        // Cap the step after a long frame gap so the sway doesn't jump.
        double frameSeconds = lastFrameNanos == 0L ? 0.0 : Math.min((now - lastFrameNanos) / 1_000_000_000.0, 0.1);
        lastFrameNanos = now;
        swayTime = (swayTime + frameSeconds * WeatherConfig.GRASS_SWAY_SPEED.get()) % TIME_PERIOD_SECONDS;

        boolean enabled = WeatherConfig.GRASS_WIND_TILT_ENABLED.get()
                && WeatherConfig.WIND_ENABLED.get();
        // Normalised wind speed, capped at 1: 30 km/h gives 0.5.
        float speed = enabled ? Math.min(WindManager.getDisplayKmh() / HARD_SWAY_SPEED_KMH, 1.0f) : 0.0f;
        // Squared so light winds barely move the grass: 30 km/h gives a quarter of the maximum
        // lean.
        float sway = speed * speed;
        float maxTilt = enabled ? WeatherConfig.GRASS_WIND_TILT_MAX.get().floatValue() : 0.0f;
        double direction = WindManager.getWindDirection();
        // When disabled, the direction is still sent, but lean and sway are zero.
        windUniform.set(
                (float) Math.cos(direction),
                (float) Math.sin(direction),
                maxTilt * sway,
                maxTilt * SWAY_AMPLITUDE_FACTOR * sway);

        Vec3 camera = event.getCamera().getPosition();
        float[] phases = new float[WAVE_NUMBER.length];
        // Wavelengths are 2pi / k: about 22.4, 11.4 and 4.8 blocks.
        for (int i = 0; i < phases.length; i++) {
            double theta = Math.toRadians(WAVE_ANGLE_DEGREES[i]);
            // Phase at the camera is k * (p . dir), wrapped to one turn.
            double along = Math.cos(theta) * camera.x + Math.sin(theta) * camera.z;
            // Wrapping in double before the float cast keeps precision far from the origin. Java's
            // % keeps the sign, so phases lie in (-2pi, 2pi).
            phases[i] = (float) (WAVE_NUMBER[i] * along % TAU);
        }
        phaseUniform.set(phases[0], phases[1], phases[2], (float) swayTime);
    }
}
