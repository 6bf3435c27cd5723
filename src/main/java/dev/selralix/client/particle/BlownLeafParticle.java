package dev.selralix.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.selralix.client.weather.WindManager;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * A leaf carried by the wind, drawn as a small textured cube that uses the block's particle
 * texture and colour tint. While airborne it drifts toward the wind vector with a sine sway and
 * flutter across the wind, gravity that ramps in after spawn, and an occasional lift that scales
 * with wind strength.
 * <p>
 * It comes to rest two ways. On the ground it LANDS: it eases flat onto the surface and lies still
 * until its rest runs out, or takes off again if its support drops away. On water it FLOATS: it
 * tracks a damped wind drift along the surface. In lava it burns up. Foliage it runs into is passed
 * through instead of landed on.
 * <p>
 * When many leaves are alive, rest durations are shortened so crowds clear out quicker.
 */
public class BlownLeafParticle extends TextureSheetParticle {

    private static final RandomSource RANDOM = RandomSource.create();

    // Live (concurrently existing) leaves across the whole world, used to shorten rests when crowded.
    private static int liveCount = 0;
    private static int airborneCount = 0;

    public static int getLiveCount() { return liveCount; }

    public static int getAirborneCount() { return airborneCount; }

    public static void resetCounters() {
        liveCount = 0;
        airborneCount = 0;
    }

    // Fraction of the gap to the target wind velocity closed each tick.
    private static final double WIND_TRACKING = 0.2;

    // Target drift speed: BASE + STRENGTH * wind strength, recomputed from the sampled strength each
    // tick.
    private static final double BASE_WIND_SPEED = 0.15;
    private static final double STRENGTH_WIND_SPEED = 0.45;

    // Per-leaf spread in wind factor, sway frequency and sway amplitude keeps leaves from moving in
    // lockstep.
    private static final double MIN_WIND_FACTOR = 0.8;
    private static final double MAX_WIND_FACTOR = 1.2;
    private static final double MIN_SWAY_FREQUENCY = 0.06;
    private static final double MAX_SWAY_FREQUENCY = 0.16;
    private static final double MIN_SWAY_AMPLITUDE = 0.35;
    private static final double MAX_SWAY_AMPLITUDE = 0.85;
    // Scales the cross-wind sway relative to the drift speed.
    private static final double SWAY_SCALE = 0.45;
    // A faster, smaller wobble on top of the broad sway, so the path corkscrews instead of moving
    // in a single shallow S.
    private static final double FLUTTER_FREQUENCY_MULTIPLIER = 2.7;
    private static final double FLUTTER_SHARE = 0.35;

    // Vertical: gravity ramps in from zero over GRAVITY_RAMP_TICKS after spawn. The vertical speed
    // eases toward TERMINAL_SINK at VERTICAL_RESPONSE per tick; a slow sinusoidal lift, scaled by
    // wind strength, occasionally halts the descent for a beat.
    private static final double VERTICAL_RESPONSE = 0.07;
    private static final double TERMINAL_SINK = 0.16;
    private static final double GRAVITY_RAMP_TICKS = 25.0;
    private static final double LIFT_SCALE = 0.08;
    private static final double MIN_LIFT_FREQUENCY = 0.1;
    private static final double MAX_LIFT_FREQUENCY = 0.22;

    // Random spin rate per axis, with a random sign so leaves tumble rather than oscillate.
    // updateFlight scales the rates with wind strength.
    private static final float MIN_SPIN_RATE = 0.04f;
    private static final float MAX_SPIN_RATE = 0.12f;

    // Spin multiplier: CALM + STRENGTH * wind strength.
    private static final float CALM_SPIN_MULTIPLIER = 0.6f;
    private static final float STRENGTH_SPIN_MULTIPLIER = 1.2f;

    private static final float MIN_QUAD_SIZE = 0.65f;
    private static final float MAX_QUAD_SIZE = 0.95f;

    // Lifetimes: airborne leaves give up after a while so strays never wander forever; a leaf
    // settled on the ground lies for a while before fading, and a floating leaf (water) stays for
    // a fixed time.
    private static final int MAX_AIRBORNE_TICKS = 220;
    private static final int MIN_GROUND_REST_TICKS = 400;
    private static final int MAX_GROUND_REST_TICKS = 800;
    private static final int WATER_REST_TICKS = 300;
    // Absolute ceiling so cleanup stays bounded even if a leaf keeps changing state.
    private static final int MAX_TOTAL_LIFETIME_TICKS = 1200;

    // Above this many live leaves, rest durations are shortened.
    private static final int CROWDED_LIVE_COUNT = 400;

    // Factor applied to a settling leaf's rest duration when crowded, so big waves clear out ~3x
    // quicker.
    private static final float CROWDED_REST_MULTIPLIER = 0.33f;

    // Alpha fade in/out, in ticks. Multiplied with BASE_ALPHA to avoid popping in/out.
    private static final float SPAWN_FADE_TICKS = 6.0f;
    private static final float DESPAWN_FADE_TICKS = 15.0f;
    private static final float BASE_ALPHA = 0.95f;

    // Support check: a resting ground leaf whose support is gone takes off again. Checked every few
    // ticks by age to spread the block reads.
    private static final int SUPPORT_CHECK_INTERVAL = 5;

    // A floating leaf tracks the wind at a damped factor, so its motion matches the air but it
    // never streams away.
    private static final double WATER_DRIFT = 0.15;

    // Landing: once a leaf touches ground it eases flat over this many ticks.
    private static final float SETTLE_TICKS = 8.0f;
    // Y scale of a resting leaf: once landed the cube flattens to this fraction of its height.
    private static final float RESTING_THICKNESS = 0.12f;

    // Small per-leaf vertical offset for settled leaves, a floor plus jitter, to separate them from
    // the surface and from each other.
    private static final float MIN_REST_LIFT = 0.004f;
    private static final float MAX_REST_LIFT_JITTER = 0.020f;

    // Faces are shaded by how directly they point at a fixed fake sun direction, between MIN_SHADE
    // and MAX_SHADE.
    private static final Vector3f FAKE_SUN_DIR = new Vector3f(0.35f, 0.85f, 0.35f).normalize();
    private static final float MIN_SHADE = 0.5f;
    private static final float MAX_SHADE = 1.0f;

    // Cube face normals (+X,-X,+Y,-Y,+Z,-Z) and each face's four corner indexes into the 8 cube
    // corners (bit 2 is x, bit 1 is y, bit 0 is z).
    private static final Vector3f[] FACE_NORMALS = {
            new Vector3f(1, 0, 0), new Vector3f(-1, 0, 0),
            new Vector3f(0, 1, 0), new Vector3f(0, -1, 0),
            new Vector3f(0, 0, 1), new Vector3f(0, 0, -1)
    };
    private static final int[][] CUBE_FACE_CORNERS = {
            {4, 6, 7, 5}, {1, 3, 2, 0}, {2, 3, 7, 6},
            {1, 0, 4, 5}, {1, 5, 7, 3}, {0, 2, 6, 4}
    };

    // Shared scratch for render(), avoiding per-frame allocations. SCRATCH_FLAT is a yaw-only
    // rotation slerped onto a resting leaf so it lies flat.
    private static final Quaternionf SCRATCH_ROTATION = new Quaternionf();
    private static final Quaternionf SCRATCH_FLAT = new Quaternionf();
    private static final Vector3f SCRATCH_NORMAL = new Vector3f();
    private static final Vector3f[] SCRATCH_CORNERS = new Vector3f[8];
    static {
        for (int i = 0; i < SCRATCH_CORNERS.length; i++) {
            SCRATCH_CORNERS[i] = new Vector3f();
        }
    }

    private final double windFactor;
    /**
     * Starts true because the constructor has already added this leaf to liveCount.
     */
    private boolean counted = true;
    private boolean airborne = true;
    // Water-floating leaf: drifts with the wind at the surface.
    private boolean floating = false;

    private int flightStartAge = 0;
    private int landedAtAge = 0;
    // Ticks a settled leaf rests before it fades out.
    private int restTicks = 0;

    private final double swayPhase;
    private final double swayFrequency;
    private final double swayAmplitude;

    private final double liftPhase;
    private final double liftFrequency;

    private final float spinRateX;
    private final float spinRateY;
    private final float spinRateZ;
    private final float restLift;

    // Tumble angles; the *o fields hold the previous tick's values so render() can interpolate
    // between ticks.
    private float rotX;
    private float rotY;
    private float rotZ;
    private float rotXo;
    private float rotYo;
    private float rotZo;

    /**
     * Created by {@link BlownLeafParticle.Provider}. Starts with the given velocity and a random
     * tumble.
     */
    private BlownLeafParticle(ClientLevel level, double x, double y, double z,
            double initialXd, double initialYd, double initialZd, BlockState state) {
        super(level, x, y, z);
        this.xd = initialXd;
        this.yd = initialYd;
        this.zd = initialZd;

        this.windFactor = MIN_WIND_FACTOR + RANDOM.nextDouble() * (MAX_WIND_FACTOR - MIN_WIND_FACTOR);
        this.swayPhase = RANDOM.nextDouble() * (Mth.PI * 2.0f);
        this.swayFrequency = MIN_SWAY_FREQUENCY + RANDOM.nextDouble() * (MAX_SWAY_FREQUENCY - MIN_SWAY_FREQUENCY);
        this.swayAmplitude = MIN_SWAY_AMPLITUDE + RANDOM.nextDouble() * (MAX_SWAY_AMPLITUDE - MIN_SWAY_AMPLITUDE);
        this.liftPhase = RANDOM.nextDouble() * (Mth.PI * 2.0f);
        this.liftFrequency = MIN_LIFT_FREQUENCY + RANDOM.nextDouble() * (MAX_LIFT_FREQUENCY - MIN_LIFT_FREQUENCY);

        this.rotX = RANDOM.nextFloat() * (Mth.PI * 2.0f);
        this.rotY = RANDOM.nextFloat() * (Mth.PI * 2.0f);
        // Start with no roll.
        this.rotZ = 0.0f;
        this.rotXo = rotX;
        this.rotYo = rotY;
        this.rotZo = rotZ;

        // Each spin rate has a random sign so leaves tumble rather than oscillate.
        // updateFlight scales these with wind strength.
        this.spinRateX = randomSpinRate();
        this.spinRateY = randomSpinRate();
        this.spinRateZ = randomSpinRate();
        // Ranges from 0.004 to 0.024 blocks.
        this.restLift = MIN_REST_LIFT + RANDOM.nextFloat() * MAX_REST_LIFT_JITTER;

        // Vertical motion is driven by updateFlight, not the inherited gravity.
        this.gravity = 0.0f;
        this.hasPhysics = true;
        this.quadSize = MIN_QUAD_SIZE + RANDOM.nextFloat() * (MAX_QUAD_SIZE - MIN_QUAD_SIZE);
        // The base class also removes the particle when age reaches lifetime, which backs up the
        // ceiling applied in updateFade.
        this.lifetime = MAX_TOTAL_LIFETIME_TICKS;
        // Starting fully transparent avoids a visible first frame before updateFade runs. At age 3
        // the spawn fade is 0.5.
        this.alpha = 0.0f;

        applyLeafLookAndTint(state, x, y, z);

        // These increments are balanced only by remove().
        liveCount++;
        airborneCount++;
    }

    private static float randomSpinRate() {
        float sign = RANDOM.nextBoolean() ? 1.0f : -1.0f;
        return sign * (MIN_SPIN_RATE + RANDOM.nextFloat() * (MAX_SPIN_RATE - MIN_SPIN_RATE));
    }

    /** Take the block's particle texture and colour tint. */
    private void applyLeafLookAndTint(BlockState state, double x, double y, double z) {
        Minecraft mc = Minecraft.getInstance();
        TextureAtlasSprite sprite = mc.getBlockRenderer().getBlockModel(state).getParticleIcon();
        this.setSprite(sprite);

        int argb = mc.getBlockColors().getColor(state, this.level, BlockPos.containing(x, y, z), 0);
        // -1 means the block has no tint colour, so the sprite is drawn untinted. Alpha bits of
        // the tint are never used.
        if (argb == -1) {
            rCol = 1.0f;
            gCol = 1.0f;
            bCol = 1.0f;
        } else {
            // Example: 0xFF80FF00 gives r ≈ 0.50, g = 1.0 and b = 0.
            rCol = ((argb >> 16) & 0xFF) / 255.0f;
            gCol = ((argb >> 8) & 0xFF) / 255.0f;
            bCol = (argb & 0xFF) / 255.0f;
        }
    }

    private void setAirborne(boolean value) {
        if (value == airborne) {
            return;
        }
        airborne = value;
        // The clamp keeps the counter at zero or above when leaves created before resetCounters()
        // are removed afterwards.
        airborneCount = Math.max(0, airborneCount + (value ? 1 : -1));
    }

    @Override
    public void remove() {
        // The counted flag keeps liveCount from being decremented twice. burnUp() calls remove()
        // and updateFade() can call it again in the same tick, and setAirborne(false) is likewise
        // a no-op once the leaf is not airborne.
        if (counted) {
            counted = false;
            liveCount = Math.max(0, liveCount - 1);
        }
        setAirborne(false);
        super.remove();
    }

    /**
     * Come to rest: velocity zeroes out and it stops counting as airborne. On water it floats and
     * keeps tracking the surface. Both fade out after their own rest, which is cut short when the
     * world is crowded.
     */
    private void settle(boolean onWater) {
        // landedAtAge times both the rest and the settle animation.
        this.landedAtAge = this.age;
        this.floating = onWater;
        this.setAirborne(false);
        this.xd = 0.0;
        this.yd = 0.0;
        this.zd = 0.0;
        // The conditional binds tighter than it reads: water gets a flat WATER_REST_TICKS, and
        // only ground gets MIN_GROUND_REST_TICKS plus nextInt(401), so 400 to 800 inclusive. When
        // crowded, a 600-tick ground rest becomes round(600 * 0.33) = 198 and a water rest becomes
        // 99.
        int rest = onWater ? WATER_REST_TICKS : MIN_GROUND_REST_TICKS
                + RANDOM.nextInt(MAX_GROUND_REST_TICKS - MIN_GROUND_REST_TICKS + 1);
        // Crowding is read once, when settling. A rest already chosen is not shortened later, even
        // if the crowd grows.
        if (liveCount > CROWDED_LIVE_COUNT) {
            rest = Math.round(rest * CROWDED_REST_MULTIPLIER);
        }
        this.restTicks = rest;
    }

    /**
     * Resume flight. Settled leaves use this when their support drops away.
     */
    private void resumeFlight() {
        this.floating = false;
        // Restarting the flight clock gives a leaf knocked off its support a full airborne
        // allowance, still bounded by the total lifetime ceiling.
        this.flightStartAge = this.age;
        this.setAirborne(true);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.TERRAIN_SHEET;
    }

    @Override
    public void tick() {
        // Cache rotation to prev-tick values so render() can interpolate.
        this.rotXo = this.rotX;
        this.rotYo = this.rotY;
        this.rotZo = this.rotZ;

        if (airborne) {
            updateFlight();
        } else if (floating) {
            updateFloating();
        }
        // Landed ground leaves keep the zero velocity set by settle(), so they hold their pose.

        double preXd = this.xd;
        double preZd = this.zd;
        super.tick();

        if (airborne) {
            // Lava burns the leaf, water makes it float, ground lands it; foliage is passed through.
            handleContacts(preXd, preZd);
        } else if (floating) {
            // Stay floating only while still over water.
            if (!pinToWaterSurface()) {
                // Leaving the water clears floating but not airborne, so the leaf becomes a ground
                // leaf. It keeps the rest started on the water and can take off at the next
                // support check.
                floating = false;
            }
        } else if ((age % SUPPORT_CHECK_INTERVAL) == 0 && !hasSupport()) {
            // A ground leaf whose support just dropped starts falling again.
            resumeFlight();
        }

        updateFade();
    }

    /** Wind-driven airborne motion: drift, sway, gravity ramp, lift, and spin. */
    private void updateFlight() {
        double windRad = WindManager.getWindDirection();
        float windStrengthNow = WindManager.getWindStrength();
        // Example: strength 0.5 and windFactor 1.0 give 0.15 + 0.225 = 0.375 blocks per tick.
        double windSpeed = (BASE_WIND_SPEED + STRENGTH_WIND_SPEED * windStrengthNow) * windFactor;

        // Broad sway plus a faster flutter, applied across the wind so the path corkscrews instead
        // of tracing a shallow S.
        double broadSway = Math.sin(age * swayFrequency + swayPhase);
        double flutter = FLUTTER_SHARE
                * Math.sin(age * swayFrequency * FLUTTER_FREQUENCY_MULTIPLIER + swayPhase * 1.7);
        double sway = broadSway + flutter;
        // The offset scales with windSpeed, so sway stays in proportion to drift and vanishes when
        // drift does.
        double crossOffset = sway * swayAmplitude * SWAY_SCALE * windSpeed;
        double crossAngle = windRad + (Mth.PI / 2.0f);
        double targetXd = Math.cos(windRad) * windSpeed + Math.cos(crossAngle) * crossOffset;
        double targetZd = Math.sin(windRad) * windSpeed + Math.sin(crossAngle) * crossOffset;
        // This is an exponential approach: each tick closes 20% of the gap, so after 10 ticks
        // about 0.8^10 ≈ 11% of it remains.
        xd += (targetXd - xd) * WIND_TRACKING;
        zd += (targetZd - zd) * WIND_TRACKING;

        // Gravity ramp: the sink ramps in over GRAVITY_RAMP_TICKS so leaves don't drop straight
        // down at spawn. A sinusoidal lift briefly counters gravity.
        double gravityRamp = Mth.clamp(age / GRAVITY_RAMP_TICKS, 0.0, 1.0);
        // Clamping the sine at zero makes lift push up for half of each cycle only. At strength 1
        // the peak of 0.08 cancels half of the full 0.16 sink.
        double liftFactor = Math.max(0.0, Math.sin(age * liftFrequency + liftPhase)) * LIFT_SCALE * windStrengthNow;
        double targetYd = -TERMINAL_SINK * gravityRamp + liftFactor;
        // Only 7% of the vertical gap closes per tick, so changes in sink and lift blend in
        // slowly.
        yd += (targetYd - yd) * VERTICAL_RESPONSE;

        // Spin speed scales with wind strength so a calm day barely tumbles and a storm whirls.
        float spinBoost = CALM_SPIN_MULTIPLIER + STRENGTH_SPIN_MULTIPLIER * windStrengthNow;
        rotX += spinRateX * spinBoost;
        rotY += spinRateY * spinBoost;
        rotZ += spinRateZ * spinBoost;
    }

    /**
     * A floating leaf glides at a damped wind drift: it tracks the wind at WATER_DRIFT of the
     * wind drift speed, so its motion matches the air but it never streams away.
     */
    private void updateFloating() {
        double windRad = WindManager.getWindDirection();
        double windSpeed = (BASE_WIND_SPEED + STRENGTH_WIND_SPEED * WindManager.getWindStrength())
                * WATER_DRIFT;
        // Example: strength 0.5 gives 0.375 * 0.15 ≈ 0.056 blocks per tick across the water.
        xd += (Math.cos(windRad) * windSpeed - xd) * WIND_TRACKING;
        zd += (Math.sin(windRad) * windSpeed - zd) * WIND_TRACKING;
        // Vertical velocity is zeroed so super.tick() never moves a floating leaf off the surface
        // it was pinned to.
        yd = 0.0;
        // Height is held at the surface by pinToWaterSurface().
    }

    /**
     * Inspect what the leaf ran into and settle into the right resting state.
     * <p>
     * Lava burns it, water at or above the leaf settles it to FLOAT at the surface, and ground
     * LANDS it. Foliage it hits is passed through; a wall alone does not land it.
     */
    private void handleContacts(double preXd, double preZd) {
        BlockPos here = BlockPos.containing(x, y, z);
        FluidState fluid = level.getFluidState(here);

        // Fluid in the leaf's block, unless that block is a leaves block
        if (!fluid.isEmpty() && !level.getBlockState(here).is(BlockTags.LEAVES)) {
            if (fluid.is(FluidTags.LAVA)) {
                burnUp();
                return;
            }
            if (fluid.is(FluidTags.WATER)) {
                double surfaceY = here.getY() + fluid.getHeight(level, here);
                // It only floats once at or below the surface. For example, water in block 62 with
                // fluid height 0.9 gives a surface of 62.9, and the leaf is snapped up to it.
                if (y <= surfaceY) {
                    setPos(x, surfaceY, z);
                    settle(true);
                    return;
                }
            }
        }

        // super.tick() has already zeroed a blocked horizontal component and set the on-ground
        // flag, so a zeroed component that was moving means the leaf hit a wall.
        boolean hitWall = (Math.abs(preXd) > 1.0e-5 && xd == 0.0)
                || (Math.abs(preZd) > 1.0e-5 && zd == 0.0);

        if (onGround || hitWall) {
            // Pass through foliage instead of landing on it.
            if (phaseThroughFoliage(preXd, preZd)) {
                return;
            }
            // Only ground lands the leaf.
            if (onGround) {
                settle(false);
            }
        }
    }

    private void burnUp() {
        // Let this particle be replaced by smoke
        level.addParticle(ParticleTypes.SMOKE, x, y + 0.1, z, 0.0, 0.04, 0.0);
        remove();
    }

    /**
     * Holds a floating leaf at the water surface and reports whether water is still there. Uses
     * the block just below the leaf, or the one above it if that holds fluid, and stands the leaf
     * on that water's surface height.
     */
    private boolean pinToWaterSurface() {
        // The leaf stands exactly on the surface, which for full-height water is the top of the
        // block. Sampling 0.1 lower finds the water block itself. If the block above holds fluid,
        // that surface is used instead, and a non-water fluid there ends the float.
        BlockPos water = BlockPos.containing(x, y - 0.1, z);
        BlockPos above = water.above();
        if (!level.getFluidState(above).isEmpty()) {
            water = above;
        }
        FluidState fluid = level.getFluidState(water);
        if (!fluid.isEmpty() && fluid.is(FluidTags.WATER)) {
            setPos(x, water.getY() + fluid.getHeight(level, water), z);
            return true;
        }
        return false;
    }

    /**
     * Whether the block directly under the leaf can still hold it.
     */
    private boolean hasSupport() {
        // The sample point is 0.05 below the leaf so it lands in the block it rests on rather than
        // the one it occupies.
        BlockPos below = BlockPos.containing(x, y - 0.05, z);
        BlockState state = level.getBlockState(below);
        return !state.getCollisionShape(level, below).isEmpty();
    }

    /**
     * Pass a leaf THROUGH foliage it was driven into, without killing its motion:
     * <ul>
     *   <li>a landing on foliage is undone so the leaf can fall through,</li>
     *   <li>a blocked horizontal axis is nudged past by a small offset,</li>
     *   <li>and velocity is restored to the pre-collision value so the leaf keeps drifting.</li>
     * </ul>
     * Returns false when no foliage is involved so it can settle on the surface.
     */
    private boolean phaseThroughFoliage(double preXd, double preZd) {
        BlockPos feet = BlockPos.containing(x, y - 0.05, z);
        BlockPos clipped = null;
        // Foliage at or just below the leaf's feet.
        if (level.getBlockState(feet).is(BlockTags.LEAVES)) {
            clipped = feet;
        } else if (level.getBlockState(feet.below()).is(BlockTags.LEAVES)) {
            clipped = feet.below();
        }
        if (clipped == null) {
            // Otherwise check a nearby cell offset along the horizontal travel axes.
            BlockPos ahead = BlockPos.containing(x + Math.signum(preXd) * 0.6, y, z + Math.signum(preZd) * 0.6);
            if (!level.getBlockState(ahead).is(BlockTags.LEAVES)) {
                return false;
            }
        }

        // Undo the landing and drop the leaf slightly into the foliage
        if (onGround) {
            // Dropping 0.08 into the canopy keeps the next move from landing on the same top face
            // again.
            y -= 0.08;
            onGround = false;
        }

        // Nudge past a blocked horizontal axis and restore the pre-collision velocity so the leaf
        // keeps drifting instead of sticking to the canopy.
        if (Math.abs(preXd) > 1.0e-5 && xd == 0.0)
            x += Math.signum(preXd) * 0.08;
        if (Math.abs(preZd) > 1.0e-5 && zd == 0.0)
            z += Math.signum(preZd) * 0.08;
        xd = preXd;
        zd = preZd;
        // x, y and z were written directly above. setPos moves the bounding box to match,
        // otherwise the next collision would use the old box.
        setPos(x, y, z);
        return true;
    }

    private void updateFade() {
        float spawnFade = Mth.clamp(age / SPAWN_FADE_TICKS, 0.0f, 1.0f);
        // Remaining ticks in the current state: airborne leaves use the flight cap, settled
        // ones their own (possibly crowd-shortened) rest. The absolute age cap still bounds both.
        int stateRemaining = airborne
                ? MAX_AIRBORNE_TICKS - (age - flightStartAge)
                : restTicks - (age - landedAtAge);
        int ageRemaining = MAX_TOTAL_LIFETIME_TICKS - age;
        int remainingTicks = Math.min(stateRemaining, ageRemaining);
        float despawnFade = Mth.clamp(remainingTicks / DESPAWN_FADE_TICKS, 0.0f, 1.0f);
        alpha = BASE_ALPHA * spawnFade * despawnFade;
        // Both the state timer and the age ceiling end here. The inherited lifetime check is only
        // a backup at the same 1200.
        if (remainingTicks <= 0) {
            remove();
        }
    }

    /**
     * 0 while airborne, ramping to 1 over SETTLE_TICKS after landing.
     * Uses smoothstep so the ease in/out is gradual, not linear.
     */
    private float settleProgress(float partialTick) {
        if (airborne) {
            return 0.0f;
        }
        // partialTick keeps the ease smooth between ticks. Smoothstep maps t = 0.25 to about 0.16
        // and t = 0.5 to 0.5.
        float t = Mth.clamp(((age - landedAtAge) + partialTick) / SETTLE_TICKS, 0.0f, 1.0f);
        return t * t * (3.0f - 2.0f * t);
    }

    @Override
    public void render(VertexConsumer buffer, Camera camera, float partialTick) {
        Vec3 cam = camera.getPosition();
        // Positions are interpolated between ticks and made camera-relative before the vertices
        // are built.
        float px = (float) (Mth.lerp(partialTick, xo, x) - cam.x());
        float py = (float) (Mth.lerp(partialTick, yo, y) - cam.y());
        float pz = (float) (Mth.lerp(partialTick, zo, z) - cam.z());

        float size = quadSize * 0.5f;                 // uniform airborne block half-extent
        float settle = settleProgress(partialTick);
        float thickness = Mth.lerp(settle, 1.0f, RESTING_THICKNESS); // flatten to a thin slab on landing
        // Lift by the slab's own half height plus the per-leaf rest lift so it sits on the surface.
        py += size * thickness + settle * restLift;

        // Interpolated tumble rotation, blended toward a flat yaw-only rotation once landed.
        SCRATCH_ROTATION.identity().rotateX(Mth.lerp(partialTick, rotXo, rotX));
        SCRATCH_ROTATION.rotateY(Mth.lerp(partialTick, rotYo, rotY));
        SCRATCH_ROTATION.rotateZ(Mth.lerp(partialTick, rotZo, rotZ));
        if (settle > 0.0f) {
            // The flat target keeps the current yaw, so the leaf lies down along its last heading
            // instead of snapping to one direction. The slerp is skipped entirely while airborne.
            SCRATCH_FLAT.identity().rotateY(Mth.lerp(partialTick, rotYo, rotY));
            SCRATCH_ROTATION.slerp(SCRATCH_FLAT, settle);
        }

        renderLeafCube(buffer, SCRATCH_ROTATION, px, py, pz, size, thickness, partialTick);
    }

    /**
     * Draw the leaf as a cube flattened in Y by {@code thickness} and turned by {@code rotation}.
     * Faces turned away from the camera are skipped; each drawn face is shaded by
     * {@link #computeShade} and lit with the particle's light colour.
     */
    private void renderLeafCube(VertexConsumer buffer, Quaternionf rotation,
            float px, float py, float pz, float size, float thickness, float partialTick) {
        int light = getLightColor(partialTick);
        float u0 = getU0(), u1 = getU1(), v0 = getV0(), v1 = getV1();
        float hy = size * thickness; // Y half-extent, flattened when resting

        // Bits of i pick the sign per axis; for example i = 5 (binary 101) is (+size, -hy, +size).
        for (int i = 0; i < 8; i++) {
            SCRATCH_CORNERS[i].set(
                    ((i >> 2) & 1) == 1 ? size : -size,
                    ((i >> 1) & 1) == 1 ? hy : -hy,
                    (i & 1) == 1 ? size : -size)
                    .rotate(rotation);
        }

        for (int f = 0; f < CUBE_FACE_CORNERS.length; f++) {
            SCRATCH_NORMAL.set(FACE_NORMALS[f]).rotate(rotation);
            // Faces 2 and 3 are ±Y, whose plane sits at the flattened half-height rather than the
            // full half-extent.
            float half = (f == 2 || f == 3) ? hy : size; // distance from the center to this face's plane
            // Back-face cull: skip faces whose plane the camera is behind.
            if (SCRATCH_NORMAL.x() * px + SCRATCH_NORMAL.y() * py + SCRATCH_NORMAL.z() * pz + half >= 0.0f) continue;

            float shade = computeShade(SCRATCH_NORMAL);
            int[] c = CUBE_FACE_CORNERS[f];
            // Every face maps the whole sprite, in the corner order listed in CUBE_FACE_CORNERS.
            vertex(buffer, light, shade, SCRATCH_CORNERS[c[0]], px, py, pz, u0, v1);
            vertex(buffer, light, shade, SCRATCH_CORNERS[c[1]], px, py, pz, u1, v1);
            vertex(buffer, light, shade, SCRATCH_CORNERS[c[2]], px, py, pz, u1, v0);
            vertex(buffer, light, shade, SCRATCH_CORNERS[c[3]], px, py, pz, u0, v0);
        }
    }

    /**
     * Maps how directly the face normal points at FAKE_SUN_DIR to [MIN_SHADE..MAX_SHADE].
     */
    private static float computeShade(Vector3f faceNormal) {
        float align = faceNormal.dot(FAKE_SUN_DIR); // +1 faces the sun, -1 faces away
        // For example, the top face has alignment ≈ 0.86 and shades to about 0.97. A face edge-on
        // to the sun gets 0.75.
        float lit = (align + 1.0f) * 0.5f;          // 0 facing away .. 1 face-on
        return MIN_SHADE + (MAX_SHADE - MIN_SHADE) * lit;
    }

    private void vertex(VertexConsumer buffer, int light, float shade, Vector3f c,
            float px, float py, float pz, float u, float v) {
        buffer.addVertex(px + c.x(), py + c.y(), pz + c.z())
                .setUv(u, v)
                .setColor(rCol * shade, gCol * shade, bCol * shade, alpha)
                .setLight(light);
    }

    public static class Provider implements ParticleProvider<BlockParticleOption> {
        @Override
        public Particle createParticle(BlockParticleOption options, ClientLevel level,
                double x, double y, double z, double dx, double dy, double dz) {
            // dx/dy/dz become the leaf's initial velocity.
            return new BlownLeafParticle(level, x, y, z, dx, dy, dz, options.getState());
        }
    }
}
