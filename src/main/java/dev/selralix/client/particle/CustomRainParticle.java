/*
 * Client-side rain drop particle that falls along a wind-tilted path, fades in over its first
 * ticks, thins toward the edge of a 48-block disc around the camera entity and ends as a ripple or
 * splash. The constructor fixes size, opacity, tint and edge fade once per drop. Each tick
 * rebuilds velocity from WindManager before the base movement step, then checks where the drop
 * ended up. render draws a stretched quad aligned with the drop's motion relative to the camera
 * entity, and the nested Provider builds each drop while ignoring the requested speeds, since
 * velocity comes only from wind.
 */
package dev.selralix.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.selralix.WeatherBlocks;
import dev.selralix.WeatherParticles;
import dev.selralix.client.weather.WindManager;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

import org.joml.AxisAngle4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class CustomRainParticle extends TextureSheetParticle {

    /**
     * Vertical speed in blocks per tick; the horizontal drift is derived from it and the wind
     * tilt, so raising it also raises the drift.
     */
    private static final double FALL_SPEED = 1.2;

    private static final RandomSource RANDOM = RandomSource.create();

    /**
     * Size and base opacity are drawn uniformly from these ranges per drop; visible alpha ramps up
     * from 0 over SPAWN_FADE_TICKS ticks of age.
     */
    private static final float MIN_QUAD_SIZE = 0.32f;
    private static final float MAX_QUAD_SIZE = 0.48f;
    private static final float MIN_BASE_ALPHA = 0.24f;
    private static final float MAX_BASE_ALPHA = 0.44f;
    private static final float SPAWN_FADE_TICKS = 5.0f;

    // Horizontal distance from the camera at which rain is fully faded out.
    private static final double RAIN_RADIUS = 48.0;
    // Fraction of the radius at which rain starts thinning to soften the disc edge.
    private static final double EDGE_FADE_START_FRACTION = 0.60;

    /**
     * Per-drop opacity before the spawn, edge and weather fades multiply it.
     */
    private final float baseAlpha;
    /**
     * Fixed at spawn, so a drop keeps this fade even after the camera moves.
     */
    private final float edgeFadeMultiplier;
    // Streak shaping makes falling rain look directional instead of like square billboards.
    private static final float STREAK_LENGTH_FACTOR = 0.32f;
    private static final float MAX_STREAK_STRETCH = 1.90f;
    private static final float STREAK_WIDTH_FACTOR = 0.58f;

    /**
     * No spawn speeds are taken; updateWindVelocity sets them. A 40-tick lifetime at 1.2 blocks
     * per tick allows up to 48 blocks of fall.
     */
    private CustomRainParticle(ClientLevel level, double x, double y, double z, SpriteSet spriteSet) {
        super(level, x, y, z);
        this.setSprite(spriteSet.get(0, 1));
        this.updateWindVelocity();
        this.gravity = 0.0f;
        this.hasPhysics = true;
        this.quadSize = MIN_QUAD_SIZE + RANDOM.nextFloat() * (MAX_QUAD_SIZE - MIN_QUAD_SIZE);
        this.lifetime = 40;
        this.baseAlpha = MIN_BASE_ALPHA + RANDOM.nextFloat() * (MAX_BASE_ALPHA - MIN_BASE_ALPHA);
        // Starts invisible; tick raises it during the fade-in.
        this.alpha = 0.0f;
        // Pre-compute the edge fade once for this particle's spawn position.
        this.edgeFadeMultiplier = computeEdgeFadeMultiplier(x, z);
        this.applyBiomeTint();
    }

    /**
     * Returns 1.0 within the fade start distance, linearly fading to 0.0 at the rain radius
     * edge so particles thin out as they approach the disc boundary.
     */
    private static float computeEdgeFadeMultiplier(double spawnX, double spawnZ) {
        // Distance is measured to the camera entity; with none, the drop gets no edge fade.
        Entity camera = Minecraft.getInstance().getCameraEntity();
        if (camera == null) {
            return 1.0f;
        }

        double dx = spawnX - camera.getX();
        double dz = spawnZ - camera.getZ();
        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
        // Example: fadeStart = 48 × 0.60 = 28.8, so a drop 38.4 blocks away gives progress (38.4 −
        // 28.8) / 19.2 = 0.5 and multiplier 0.5; anything past 48 clamps to 0.
        double fadeStart = RAIN_RADIUS * EDGE_FADE_START_FRACTION;

        if (horizontalDistance <= fadeStart) {
            return 1.0f;
        }

        double fadeProgress = (horizontalDistance - fadeStart) / (RAIN_RADIUS - fadeStart);
        return 1.0f - (float) Mth.clamp(fadeProgress, 0.0, 1.0);
    }

    /**
     * Tilt is in degrees from vertical, and windDirection is used directly as radians with 0 along
     * +X. At 45° the drift equals the fall speed, 1.2; at 0° the drop falls straight down.
     */
    private void updateWindVelocity() {
        double windDirection = WindManager.getWindDirection();
        double tiltDegrees = WindManager.getPrecipitationTiltDegrees(this.level);
        double horizontalSpeed = FALL_SPEED * Math.tan(Math.toRadians(tiltDegrees));
        this.xd = Math.cos(windDirection) * horizontalSpeed;
        this.yd = -FALL_SPEED;
        this.zd = Math.sin(windDirection) * horizontalSpeed;
    }

    private void applyBiomeTint() {
        // The tint samples the biome at the spawn position only.
        BlockPos pos = BlockPos.containing(this.x, this.y, this.z);
        int biomeColor = this.level.getBiome(pos).value().getWaterColor();

        float biomeRed = ((biomeColor >> 16) & 0xFF) / 255.0f;
        float biomeGreen = ((biomeColor >> 8) & 0xFF) / 255.0f;
        float biomeBlue = (biomeColor & 0xFF) / 255.0f;

        // Colour is the pale blue base moved 18% toward the biome water colour, then scaled by a
        // random 0.88–1.12. Example: base red 0.70 toward biome red 0 gives 0.574, or 0.643 at the
        // top variance; the clamp caps bright results at 1.
        float tintStrength = 0.18f;
        float baseRed = 0.70f;
        float baseGreen = 0.82f;
        float baseBlue = 0.98f;
        float brightnessVariance = 0.88f + RANDOM.nextFloat() * 0.24f;

        this.rCol = Mth.clamp(Mth.lerp(tintStrength, baseRed, biomeRed) * brightnessVariance, 0.0f, 1.0f);
        this.gCol = Mth.clamp(Mth.lerp(tintStrength, baseGreen, biomeGreen) * brightnessVariance, 0.0f, 1.0f);
        this.bCol = Mth.clamp(Mth.lerp(tintStrength, baseBlue, biomeBlue) * brightnessVariance, 0.0f, 1.0f);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    public void tick() {
        // Velocity is rebuilt every tick, so wind changes show at once and nothing the base tick
        // does to xd, yd and zd carries over.
        this.updateWindVelocity();

        // Uses the age before super.tick increments it: the first tick gives 0, and age 5 or more
        // gives the full base alpha.
        float spawnFade = Mth.clamp(this.age / SPAWN_FADE_TICKS, 0.0f, 1.0f);
        this.alpha = this.baseAlpha * spawnFade * this.edgeFadeMultiplier * (float) WindManager.getPrecipitationAlphaFadeMultiplier(this.level);
        // Moves with collision and ages the particle; the landing checks below use the new
        // position.
        super.tick();

        BlockPos pos = BlockPos.containing(this.x, this.y, this.z);
        FluidState fluid = this.level.getFluidState(pos);

        // Water takes priority over ground contact; the ripple sits at the fluid surface, block Y
        // plus fluid height.
        if (fluid.is(FluidTags.WATER)) {
            double surfaceY = pos.getY() + fluid.getHeight(this.level, pos);
            this.spawnRipple(surfaceY);
            this.remove();
            return;
        } else if (this.onGround) {
            BlockState state = this.level.getBlockState(pos);
            if (state.is(WeatherBlocks.PUDDLE.get())) {
                this.spawnRipple(pos.getY() + 0.00625);
            } else {
                this.spawnSplash();
            }
            this.remove();
        }
    }

    private void spawnRipple(double surfaceY) {
        // The first speed argument carries a random 0.8–1.3 to the ripple particle; the other two
        // are zero.
        this.level.addParticle(
                WeatherParticles.RAIN_RIPPLE.get(),
                this.x, surfaceY + 0.003, this.z,
                0.8 + RANDOM.nextDouble() * 0.5, 0.0, 0.0
        );
    }

    private void spawnSplash() {
        // The splash leaves in a random horizontal direction at 0.015–0.05 blocks per tick, with
        // an upward push in the same range.
        double angle = RANDOM.nextDouble() * (Mth.PI * 2.0f);
        double speed = 0.015 + RANDOM.nextDouble() * 0.035;

        this.level.addParticle(
                ParticleTypes.SPLASH,
                this.x, this.y + 0.01, this.z,
                Math.cos(angle) * speed,
                0.015 + RANDOM.nextDouble() * 0.035,
                Math.sin(angle) * speed
        );
    }

    @Override
    public void render(VertexConsumer consumer, Camera camera, float partialTicks) {
        Vec3 cameraPos = camera.getPosition();
        // Positions are interpolated between ticks and made camera-relative.
        float renderX = (float) (Mth.lerp(partialTicks, this.xo, this.x) - cameraPos.x());
        float renderY = (float) (Mth.lerp(partialTicks, this.yo, this.y) - cameraPos.y());
        float renderZ = (float) (Mth.lerp(partialTicks, this.zo, this.z) - cameraPos.z());

        Entity player = Minecraft.getInstance().getCameraEntity();
        // Only the camera entity's horizontal motion is subtracted, so streaks lean back when the
        // player moves sideways; vertical player motion leaves the slant unchanged.
        Vec3 playerMotion = player != null ? player.getDeltaMovement() : Vec3.ZERO;

        Vector3f motionRelative = new Vector3f(
                (float) (this.xd - playerMotion.x),
                (float) this.yd,
                (float) (this.zd - playerMotion.z)
        );

        float lengthSquared = motionRelative.lengthSquared();
        // Below a relative speed of 0.01 there is no direction to align with, so nothing is drawn
        // this frame.
        if (lengthSquared < 0.0001f) return;

        // verticalAngle is the angle from +Y to the motion, π for straight-down motion; flatPerp
        // is horizontal and perpendicular to the motion, so turning about it tilts the quad's long
        // Y axis into the motion line.
        float verticalAngle = (float) Math.acos(motionRelative.y / Mth.sqrt(lengthSquared));
        Vector3f flatPerp = new Vector3f(-motionRelative.z, 0.0f, motionRelative.x);
        // Straight-down motion has no horizontal part to turn about; any horizontal axis then
        // turns the quad end over end, so X stands in.
        if (flatPerp.lengthSquared() == 0.0f) flatPerp.set(1.0f, 0.0f, 0.0f);
        flatPerp.normalize();
        Quaternionf quaternion = new Quaternionf(new AxisAngle4f(-verticalAngle, flatPerp));

        // The camera offset is carried into the tilted frame by the opposite rotation. The yaw
        // from its atan2 then spins the quad about its long axis to face the camera, and mul
        // applies this yaw before the tilt.
        Vector3f horizontalDir = new Vector3f(renderX, renderY, renderZ);
        horizontalDir.rotateAxis(verticalAngle, flatPerp.x, flatPerp.y, flatPerp.z);
        quaternion.mul(Axis.YP.rotation((float) Math.atan2(horizontalDir.x, horizontalDir.z) + Mth.PI));

        float motionLength = Mth.sqrt(lengthSquared);
        // Half-length grows with relative speed between 0.55 and 1.9 quad sizes. Example: with the
        // player still, speed 1.2 gives 0.55 + 1.2 × 0.32 = 0.934, so a 0.4 drop has half-length
        // 0.374 and half-width 0.232; the cap is reached near speed 4.2.
        float lengthFactor = Mth.clamp(this.quadSize * (0.55f + motionLength * STREAK_LENGTH_FACTOR), this.quadSize * 0.55f, this.quadSize * MAX_STREAK_STRETCH);
        float widthFactor = this.quadSize * STREAK_WIDTH_FACTOR;

        // The centre is raised one quad size above the particle position.
        renderStreakQuad(consumer, quaternion, renderX, renderY + this.quadSize, renderZ, widthFactor, lengthFactor, partialTicks);
    }

    // Render a quad shaped like a short rain streak aligned to motion.
    private void renderStreakQuad(VertexConsumer consumer, Quaternionf quaternion, float centerX, float centerY, float centerZ, float widthFactor, float lengthFactor, float partialTicks) {
        float minU = this.getU0();
        float maxU = this.getU1();
        float minV = this.getV0();
        float maxV = this.getV1();
        int brightness = this.getLightColor(partialTicks);

        // Corners go around the quad in order, with U following offsetX and V following offsetY,
        // so +X maps to maxU and −Y maps to maxV.
        renderStreakVertex(consumer, quaternion, centerX, centerY, centerZ, 1.0f, -1.0f, widthFactor, lengthFactor, maxU, maxV, brightness);
        renderStreakVertex(consumer, quaternion, centerX, centerY, centerZ, 1.0f, 1.0f, widthFactor, lengthFactor, maxU, minV, brightness);
        renderStreakVertex(consumer, quaternion, centerX, centerY, centerZ, -1.0f, 1.0f, widthFactor, lengthFactor, minU, minV, brightness);
        renderStreakVertex(consumer, quaternion, centerX, centerY, centerZ, -1.0f, -1.0f, widthFactor, lengthFactor, minU, maxV, brightness);
    }

    private void renderStreakVertex(VertexConsumer consumer, Quaternionf quaternion, float centerX, float centerY, float centerZ, float offsetX, float offsetY, float widthFactor, float lengthFactor, float u, float v, int brightness) {
        // The local corner is scaled to half-width and half-length, rotated, then moved to the
        // camera-relative centre; colour uses the alpha set in tick.
        Vector3f worldVertex = new Vector3f(offsetX * widthFactor, offsetY * lengthFactor, 0.0f).rotate(quaternion).add(centerX, centerY, centerZ);
        consumer.addVertex(worldVertex.x(), worldVertex.y(), worldVertex.z()).setUv(u, v).setColor(this.rCol, this.gCol, this.bCol, this.alpha).setLight(brightness);
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // The speeds passed in are dropped.
            return new CustomRainParticle(level, x, y, z, this.sprites);
        }
    }
}
