package dev.selralix.client.weather;

import dev.selralix.WeatherParticles;
import dev.selralix.client.particle.BlownLeafParticle;
import dev.selralix.config.WeatherConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Blows tumbling leaves off nearby tree canopies when the wind blows hard
 * enough. Spawning is gated by the global airborne and live counts of
 * {@link BlownLeafParticle}, not by a per-tick spawn counter.
 *
 * <p>The release rate grows with wind strength above the configured minimum
 * and with gusts, measured against a slow running average of the strength.
 * Probes are biased toward the direction the player is looking.</p>
 */
@EventBusSubscriber(modid = "selralix", value = Dist.CLIENT)
public class WindDebrisHandler {

    private static final RandomSource RANDOM = RandomSource.create();

    // Mutable scratch positions reused every tick to avoid allocation churn.
    private static final BlockPos.MutableBlockPos CURSOR = new BlockPos.MutableBlockPos();
    /**
     * NEIGHBOR is kept apart from CURSOR because CURSOR is passed into findOpenFace and spawnLeaf
     * while isOpen moves NEIGHBOR; sharing one would shift the leaf's position.
     */
    private static final BlockPos.MutableBlockPos NEIGHBOR = new BlockPos.MutableBlockPos();

    /** Lower bound for the configured minimum strength at which leaves are shed. */
    private static final float MINIMUM_LEAF_SHEDDING_STRENGTH = 0.4f;

    /** Release weight available the instant leaf shedding becomes eligible. */
    private static final float INTENSITY_FLOOR = 0.2f;

    /** Expected canopy releases per configured attempt at full wind. */
    private static final float RELEASES_PER_ATTEMPT = 0.032f;

    /** Random positions probed for each wanted release. */
    private static final int PROBES_PER_RELEASE = 8;

    /** Caps releases per tick regardless of the configured attempt count. */
    private static final int MAX_RELEASES_PER_TICK = 4;

    /** Smoothing rate of the running strength average that gusts are measured against. */
    private static final float STRENGTH_AVERAGE_RATE = 0.01f;

    /** A deviation of +0.05 reaches the 2.0x clamp, -0.0375 the 0.25x clamp. */
    private static final float GUST_SENSITIVITY = 20.0f;
    private static final float GUST_FACTOR_MIN = 0.25f;
    private static final float GUST_FACTOR_MAX = 2.0f;

    /** Share of probes taken at the heightmap top; the rest sample a vertical band around the player. */
    private static final float CANOPY_PROBE_SHARE = 0.5f;

    /** How far below the player the vertical band of probes starts. */
    private static final int VERTICAL_BELOW_PLAYER = 2;

    /**
     * Probability that a probe's horizontal position is aimed at the direction the player looks
     * rather than around them.
     */
    private static final float VIEW_BIAS_CHANCE = 0.6f;

    /** Centre of a forward-aimed probe shift, as a fraction of the horizontal seeder radius. */
    private static final double VIEW_SHIFT = 0.4;

    /** Spread of a forward-aimed probe: the seeder radius's fraction either side of the centre. */
    private static final double VIEW_SPREAD = 0.6;

    /** Launch speed grows with wind strength. */
    private static final double BASE_SPEED = 0.15;
    private static final double STRENGTH_SPEED_SCALE = 0.35;

    /**
     * Per-leaf variation, so a shower is a scatter of speeds rather than a wall of identical
     * leaves on one trajectory: ±0.3 radians of heading and ±30% of power.
     */
    private static final double SPEED_VARIATION = 0.3;

    private static final double DIRECTION_JITTER = 0.3;

    /** Every release gets an upward pop that frees the leaf from its face. */
    private static final double MIN_POP_VELOCITY = 0.05;
    private static final double POP_VELOCITY_VARIATION = 0.05;

    /** Only a positive gust adds extra lift, up to {@link #MAX_GUST_POP}. */
    private static final float GUST_POP_SCALE = 1.5f;
    private static final float MAX_GUST_POP = 0.08f;

    /** Cap on airborne leaves; a third of it applies with decreased particles. */
    private static final int AIRBORNE_BUDGET = 120;

    /** Cap on all live leaves; a third of it applies with decreased particles. */
    private static final int TOTAL_BUDGET = 250;

    private static ClientLevel trackedLevel;
    private static float strengthAverage;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        var mc = Minecraft.getInstance();
        var level = mc.level;
        var player = mc.player;

        if (!WeatherConfig.WIND_ENABLED.get()
                || !WeatherConfig.WIND_DEBRIS_ENABLED.get()
                || level == null
                || player == null) {
            // Clearing the tracked level makes re-enabling count as a new level, which re-seeds
            // the average and resets the leaf counters.
            trackedLevel = null;
            return;
        }

        // Nothing is spawned or averaged while paused.
        if (mc.isPaused()) {
            // The tracked level stays set, so the average resumes where it left off after
            // unpausing.
            return;
        }

        float strength = WindManager.getWindStrength();
        // A new level starts the average at the current strength, so its first ticks show no gust.
        if (level != trackedLevel) {
            trackedLevel = level;
            strengthAverage = strength;
            BlownLeafParticle.resetCounters();
        } else {
            // Moves 1% of the way toward the current strength each tick; a step change is half
            // absorbed after about 69 ticks.
            strengthAverage += (strength - strengthAverage) * STRENGTH_AVERAGE_RATE;
        }

        // Checked after averaging, so the average keeps tracking the wind even while nothing is
        // spawned.
        ParticleStatus particleStatus = mc.options.particles().get();
        if (particleStatus == ParticleStatus.MINIMAL) {
            return;
        }

        float minStrength = Math.max(
                MINIMUM_LEAF_SHEDDING_STRENGTH,
                WeatherConfig.WIND_DEBRIS_MIN_STRENGTH.get().floatValue()
        );
        float minSpeedKmh = WeatherConfig.WIND_DEBRIS_MIN_SPEED_KMH.get().floatValue();
        if (strength < minStrength || WindManager.getDisplayKmh() < minSpeedKmh) {
            return;
        }

        boolean reduced = particleStatus == ParticleStatus.DECREASED;
        // Integer division gives 40 airborne and 83 total with decreased particles.
        int airborneBudget = reduced ? AIRBORNE_BUDGET / 3 : AIRBORNE_BUDGET;
        int totalBudget = reduced ? TOTAL_BUDGET / 3 : TOTAL_BUDGET;
        // Stop once either the airborne or the total leaf budget is full.
        if (BlownLeafParticle.getAirborneCount() >= airborneBudget
                || BlownLeafParticle.getLiveCount() >= totalBudget) {
            return;
        }

        int radius = WeatherConfig.WIND_DEBRIS_RADIUS.get();
        int configuredAttempts = WeatherConfig.WIND_DEBRIS_ATTEMPTS_PER_TICK.get();
        // Fraction of the way from the shedding threshold to full strength; the 1.0 branch avoids
        // dividing by zero. With a 0.4 threshold and strength 0.7 this is 0.3 / 0.6 = 0.5.
        float strengthFraction = minStrength >= 1.0f
                ? 1.0f
                : Mth.clamp((strength - minStrength) / (1.0f - minStrength), 0.0f, 1.0f);
        float gust = strength - strengthAverage;
        float gustFactor = Mth.clamp(
                1.0f + gust * GUST_SENSITIVITY,
                GUST_FACTOR_MIN,
                GUST_FACTOR_MAX
        );
        // With 10 attempts, 0.5 fraction and no gust: 10 * 0.032 * (0.2 + 0.8 * 0.5) * 1.0 = 0.192,
        // so about one tick in five releases a leaf.
        float expectedReleases = configuredAttempts
                * RELEASES_PER_ATTEMPT
                * (INTENSITY_FLOOR + (1.0f - INTENSITY_FLOOR) * strengthFraction)
                * gustFactor;
        int releasesWanted = Math.min(MAX_RELEASES_PER_TICK, stochasticRound(expectedReleases));
        if (releasesWanted <= 0) {
            return;
        }
        // Two wanted releases allow 16 probes; misses use up probes, so fewer releases than wanted
        // is normal.
        int probeBudget = releasesWanted * PROBES_PER_RELEASE;
        int released = 0;

        double windDirection = WindManager.getWindDirection();
        Direction downwind = horizontalDirection(windDirection);
        BlockPos playerPos = player.blockPosition();
        int playerY = playerPos.getY();

        Vec3 look = player.getLookAngle();
        double lookLength = Math.sqrt(look.x * look.x + look.z * look.z);
        // Looking almost straight up or down leaves no usable horizontal direction, and
        // normalizing it would divide by nearly zero.
        boolean canBiasToView = lookLength > 1.0e-3;
        double lookX = canBiasToView ? look.x / lookLength : 0.0;
        double lookZ = canBiasToView ? look.z / lookLength : 0.0;

        for (int i = 0; i < probeBudget && released < releasesWanted; i++) {
            // Pick a horizontal seed: usually anywhere in the patch, but often biased toward the
            // direction the player is looking so sparse leaves still populate the viewed canopy.
            int centerX = playerPos.getX();
            int centerZ = playerPos.getZ();
            int spread = radius;
            if (canBiasToView && RANDOM.nextFloat() < VIEW_BIAS_CHANCE) {
                // With radius 16 the centre moves about 6 blocks along the view and the spread
                // becomes 10; Math.max keeps a small radius from giving a zero spread.
                centerX += (int) Math.round(lookX * radius * VIEW_SHIFT);
                centerZ += (int) Math.round(lookZ * radius * VIEW_SHIFT);
                spread = Math.max(1, (int) Math.round(radius * VIEW_SPREAD));
            }
            int x = centerX + biasedOffset(spread);
            int z = centerZ + biasedOffset(spread);

            int y;
            if (RANDOM.nextFloat() < CANOPY_PROBE_SHARE) {
                // Heightmap gives the topmost motion-blocking block in the column,
                // which is the canopy top in a forest.
                y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z) - 1;
                // Columns whose top lies more than the radius above or below the player are
                // skipped, and the probe is still spent.
                if (Math.abs(y - playerY) > radius) {
                    continue;
                }
            } else {
                // Sample from just below the player up to the seeder radius above.
                y = playerY + RANDOM.nextInt(-VERTICAL_BELOW_PLAYER, radius + 1);
            }

            CURSOR.set(x, y, z);
            BlockState state = level.getBlockState(CURSOR);
            if (!state.is(BlockTags.LEAVES)) {
                continue;
            }

            // A fully enclosed leaf has no open face to launch from.
            Direction face = findOpenFace(level, CURSOR, downwind);
            if (face == null) {
                continue;
            }

            // One release can spawn up to three particles; released counts releases, not
            // particles.
            int clump = 1;
            if (RANDOM.nextFloat() < strengthFraction * 0.2f) {
                clump++;
            }
            if (gustFactor > 1.5f && RANDOM.nextFloat() < 0.2f) {
                clump++;
            }
            for (int c = 0; c < clump; c++) {
                spawnLeaf(level, state, CURSOR, face, windDirection, strength, gust);
            }
            released++;

            // Checked after every release so a full budget stops the loop; one clump can still
            // push a count past its cap.
            if (BlownLeafParticle.getAirborneCount() >= airborneBudget
                    || BlownLeafParticle.getLiveCount() >= totalBudget) {
                break;
            }
        }
    }

    private static void spawnLeaf(
            ClientLevel level,
            BlockState state,
            BlockPos pos,
            Direction face,
            double windDirection,
            float strength,
            float gust
    ) {
        // 0.62 puts the spawn 0.12 outside the chosen face, clear of the leaf block itself.
        double x = pos.getX() + 0.5 + face.getStepX() * 0.62;
        double y = pos.getY() + 0.5 + face.getStepY() * 0.62;
        double z = pos.getZ() + 0.5 + face.getStepZ() * 0.62;
        if (face.getStepX() == 0) {
            // Axes parallel to the face are jittered by up to 0.4 either way, spreading leaves
            // across the face.
            x += (RANDOM.nextDouble() - 0.5) * 0.8;
        }
        if (face.getStepY() == 0) {
            y += (RANDOM.nextDouble() - 0.5) * 0.8;
        }
        if (face.getStepZ() == 0) {
            z += (RANDOM.nextDouble() - 0.5) * 0.8;
        }

        double heading = windDirection + (RANDOM.nextDouble() - 0.5) * 2.0 * DIRECTION_JITTER;
        // At strength 1.0 the base speed is 0.5, scaled by 0.7 to 1.3.
        double speed = (BASE_SPEED + strength * STRENGTH_SPEED_SCALE)
                * (1.0 + (RANDOM.nextDouble() - 0.5) * 2.0 * SPEED_VARIATION);
        // A lull gives no pop; a gust of 0.05 adds 0.075, and anything from about 0.053 upward is
        // capped at 0.08.
        double gustPop = Mth.clamp(gust * GUST_POP_SCALE, 0.0f, MAX_GUST_POP);
        double yd = MIN_POP_VELOCITY + RANDOM.nextDouble() * POP_VELOCITY_VARIATION + gustPop;

        level.addParticle(
                new BlockParticleOption(WeatherParticles.BLOWN_LEAF.get(), state),
                x, y, z,
                Math.cos(heading) * speed, yd, Math.sin(heading) * speed
        );
    }

    /**
     * Returns the block face a leaf should launch from, preferring the downwind
     * face, then the top, then either side in random order; null if all are blocked.
     */
    private static Direction findOpenFace(ClientLevel level, BlockPos pos, Direction downwind) {
        if (isOpen(level, pos, downwind)) {
            return downwind;
        }
        if (isOpen(level, pos, Direction.UP)) {
            return Direction.UP;
        }
        // A random side first keeps sideways launches from favouring one direction.
        Direction first = RANDOM.nextBoolean()
                ? downwind.getClockWise()
                : downwind.getCounterClockWise();
        if (isOpen(level, pos, first)) {
            return first;
        }
        Direction second = first.getOpposite();
        return isOpen(level, pos, second) ? second : null;
    }

    private static boolean isOpen(ClientLevel level, BlockPos pos, Direction direction) {
        NEIGHBOR.setWithOffset(pos, direction);
        // Only air counts as open; any other block, water included, closes the face.
        return level.getBlockState(NEIGHBOR).isAir();
    }

    /** Snaps a heading (radians, 0 = +x and +pi/2 = +z) to a horizontal face. */
    private static Direction horizontalDirection(double heading) {
        double dx = Math.cos(heading);
        double dz = Math.sin(heading);
        // A tie, as at exactly 45 degrees, falls to the z axis.
        if (Math.abs(dx) > Math.abs(dz)) {
            return dx > 0 ? Direction.EAST : Direction.WEST;
        }
        return dz > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /** Rounds up with a probability equal to the fractional part, so small expected values still spawn now and then. */
    private static int stochasticRound(float value) {
        // 1.3 becomes 2 with 30% chance, otherwise 1; the input here is never negative.
        int whole = (int) value;
        return RANDOM.nextFloat() < value - whole ? whole + 1 : whole;
    }

    /**
     * Samples distance from the centre with a squared random distribution so leaves
     * cluster close to the centre while the outer ring still covers the surrounding forest.
     */
    private static int biasedOffset(int radius) {
        double roll = RANDOM.nextDouble();
        // Squaring the roll puts half of the offsets within a quarter of the radius; the result
        // spans -radius to radius.
        int magnitude = (int) Math.round(roll * roll * radius);
        return RANDOM.nextBoolean() ? magnitude : -magnitude;
    }
}
