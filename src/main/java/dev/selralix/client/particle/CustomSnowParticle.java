/*
 * Client-side snowflake particle that drifts down at 0.25 blocks per tick with the wind tilt plus
 * a sideways sinusoidal sway, and spins about its face as it falls. The constructor draws
 * per-flake sway and spin values before the first updateWindVelocity call, which reads them. Each
 * tick rebuilds velocity from WindManager and age, sets alpha, moves through the base tick, then
 * removes flakes that have faded out or landed. render aligns the quad with motion relative to the
 * camera entity the same way CustomRainParticle does, adds the spin, and draws a square quad
 * through the base class.
 */
package dev.selralix.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.selralix.client.weather.WindManager;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.AxisAngle4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class CustomSnowParticle extends TextureSheetParticle {

    private static final double FALL_SPEED = 0.25;

    private static final float BASE_ALPHA = 0.90f;
    private static final RandomSource RANDOM = RandomSource.create();

    private static final float MIN_QUAD_SIZE = 0.10f;
    private static final float MAX_QUAD_SIZE = 0.22f;
    /**
     * Frequency is in radians per tick of age: 0.05 gives a sway period of about 126 ticks and
     * 0.11 about 57, so a 100-tick flake completes under two cycles.
     */
    private static final double MIN_SWAY_FREQUENCY = 0.05;
    private static final double MAX_SWAY_FREQUENCY = 0.11;
    /**
     * Amplitude is a fraction of the fall speed, so peak sideways speed runs from 0.05 to about
     * 0.14 blocks per tick.
     */
    private static final double MIN_SWAY_AMPLITUDE = 0.20;
    private static final double MAX_SWAY_AMPLITUDE = 0.55;
    /**
     * Spin is in radians per tick; the constructor picks its sign at random for each flake.
     */
    private static final float MIN_SPIN_RATE = 0.015f;
    private static final float MAX_SPIN_RATE = 0.05f;
    private static final float SPAWN_FADE_TICKS = 8.0f;

    private final double swayPhase;
    private final double swayFrequency;
    private final double swayAmplitude;
    private final float spinPhase;
    private final float spinRate;

    private CustomSnowParticle(ClientLevel level, double x, double y, double z, SpriteSet spriteSet) {
        super(level, x, y, z);
        this.setSprite(spriteSet.get(0, 1));
        // These must be set before updateWindVelocity below, which reads them; final fields read
        // any earlier would still be zero.
        this.swayPhase = RANDOM.nextDouble() * (Mth.PI * 2.0f);
        this.swayFrequency = MIN_SWAY_FREQUENCY + RANDOM.nextDouble() * (MAX_SWAY_FREQUENCY - MIN_SWAY_FREQUENCY);
        this.swayAmplitude = MIN_SWAY_AMPLITUDE + RANDOM.nextDouble() * (MAX_SWAY_AMPLITUDE - MIN_SWAY_AMPLITUDE);
        this.spinPhase = RANDOM.nextFloat() * (Mth.PI * 2.0f);
        this.spinRate = (RANDOM.nextBoolean() ? 1.0f : -1.0f) * (MIN_SPIN_RATE + RANDOM.nextFloat() * (MAX_SPIN_RATE - MIN_SPIN_RATE));
        this.updateWindVelocity();
        this.gravity = 0.0f;
        this.hasPhysics = true;
        this.quadSize = MIN_QUAD_SIZE + RANDOM.nextFloat() * (MAX_QUAD_SIZE - MIN_QUAD_SIZE);
        this.lifetime = 100;
        this.alpha = 0.0f;
    }

    private void updateWindVelocity() {
        double windDirection = WindManager.getWindDirection();
        double tiltDegrees = WindManager.getPrecipitationTiltDegrees(this.level);
        double horizontalSpeed = FALL_SPEED * Math.tan(Math.toRadians(tiltDegrees));
        // Sway acts at right angles to the wind, so it widens the path without changing the drift
        // along the wind.
        double swayOffsetDirection = windDirection + (Mth.PI / 2.0f);
        // Example: amplitude 0.4 gives ±0.1 blocks per tick at the peaks of the sine.
        double swayOffset = this.swayAmplitude * FALL_SPEED * Math.sin((this.age * this.swayFrequency) + this.swayPhase);

        this.xd = Math.cos(windDirection) * horizontalSpeed + Math.cos(swayOffsetDirection) * swayOffset;
        this.yd = -FALL_SPEED;
        this.zd = Math.sin(windDirection) * horizontalSpeed + Math.sin(swayOffsetDirection) * swayOffset;
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    public void tick() {
        this.updateWindVelocity();

        // Opacity reaches full strength from age 8.
        float spawnFade = Mth.clamp(this.age / SPAWN_FADE_TICKS, 0.0f, 1.0f);
        this.alpha = BASE_ALPHA * spawnFade * (float) WindManager.getPrecipitationAlphaFadeMultiplier(this.level);
        super.tick();

        // Once the fade-in is over, a weather fade near zero removes the flake. Without the age
        // check, new flakes, which start at alpha 0, would be removed on their first tick. Landing
        // removes the flake without any splash.
        if (this.age > SPAWN_FADE_TICKS && this.alpha <= 0.01f) {
            this.remove();
            return;
        } else if (this.onGround) {
            this.remove();
        }
    }

    @Override
    public void render(VertexConsumer consumer, Camera camera, float partialTicks) {
        Vec3 cameraPos = camera.getPosition();
        float renderX = (float) (Mth.lerp(partialTicks, this.xo, this.x) - cameraPos.x());
        float renderY = (float) (Mth.lerp(partialTicks, this.yo, this.y) - cameraPos.y());
        float renderZ = (float) (Mth.lerp(partialTicks, this.zo, this.z) - cameraPos.z());

        Entity player = Minecraft.getInstance().getCameraEntity();
        Vec3 playerMotion = player != null ? player.getDeltaMovement() : Vec3.ZERO;

        Vector3f motionRelative = new Vector3f(
                (float) (this.xd - playerMotion.x),
                (float) this.yd,
                (float) (this.zd - playerMotion.z)
        );
        float lengthSquared = motionRelative.lengthSquared();
        // Below a relative speed of 0.01 there is no direction to align with, so the flake is
        // skipped this frame.
        if (lengthSquared < 0.0001f) return;

        float verticalAngle = (float) Math.acos(motionRelative.y / Mth.sqrt(lengthSquared));
        Vector3f flatPerp = new Vector3f(-motionRelative.z, 0.0f, motionRelative.x).normalize();
        Quaternionf quaternion = new Quaternionf(new AxisAngle4f(-verticalAngle, flatPerp));

        Vector3f horizontalDir = new Vector3f(renderX, renderY, renderZ);
        horizontalDir.rotateAxis(verticalAngle, flatPerp.x, flatPerp.y, flatPerp.z);
        quaternion.mul(Axis.YP.rotation((float) Math.atan2(horizontalDir.x, horizontalDir.z) + Mth.PI));

        // Spin is interpolated with partialTicks and applied last, about the quad's own normal, so
        // the flake turns in its face-on plane.
        float spinAngle = this.spinPhase + (this.age + partialTicks) * this.spinRate;
        quaternion.mul(Axis.ZP.rotation(spinAngle));

        // renderRotatedQuad comes from the base class and draws a square of quadSize, here centred
        // one quad size above the particle.
        renderRotatedQuad(consumer, quaternion, renderX, renderY + this.quadSize, renderZ, partialTicks);
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // The speeds passed in are dropped; velocity comes from wind and sway.
            return new CustomSnowParticle(level, x, y, z, this.sprites);
        }
    }
}
