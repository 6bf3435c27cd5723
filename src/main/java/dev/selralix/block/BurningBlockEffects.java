package dev.selralix.block;

import dev.selralix.particle.ColorfulSmokeParticleOption;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.joml.Vector3f;

/** Particle, fire-check and state-copy helpers shared by the burning blocks. */
public final class BurningBlockEffects {
    /**
     * One shared options instance reused by every burning block, so no particle options are built
     * per spawn.
     */
    private static final DustParticleOptions EMBER_PARTICLE =
            new DustParticleOptions(new Vector3f(1.0F, 0.45F, 0.1F), 1.0F);

    // Colourful smoke tints (orange/ember red).
    private static final float[] SMOKE_ORANGE = {0.95F, 0.45F, 0.12F};
    private static final float[] SMOKE_EMBER_RED = {0.65F, 0.18F, 0.08F};

    private BurningBlockEffects() {}

    public static DustParticleOptions emberParticle() {
        return EMBER_PARTICLE;
    }

    /** Picks an orange or ember-red smoke tint at random. */
    public static ColorfulSmokeParticleOption pickEmberSmokeColor(RandomSource random) {
        // nextBoolean gives each tint an even 50/50 chance.
        float[] rgb = random.nextBoolean() ? SMOKE_ORANGE : SMOKE_EMBER_RED;
        return ColorfulSmokeParticleOption.of(rgb[0], rgb[1], rgb[2]);
    }

    /**
     * Checks all six neighbours, above and below included, and any FireBlock subclass counts.
     * While this is true the burning blocks keep re-arming their settle tick instead of charring.
     */
    public static boolean hasAdjacentFire(ServerLevel level, BlockPos pos) {
        for (Direction direction : Direction.values()) {
            if (level.getBlockState(pos.relative(direction)).getBlock() instanceof FireBlock) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only from is checked. The caller must pass a to state that has the property whenever from
     * does, because setValue rejects a property the state lacks.
     */
    public static <T extends Comparable<T>> BlockState copyIfPresent(BlockState from, BlockState to, Property<T> property) {
        return from.hasProperty(property) ? to.setValue(property, from.getValue(property)) : to;
    }

    /**
     * A random point {@code faceOffset} from the block centre along {@code face}'s normal, jittered
     * on every axis by up to half of {@code jitter}.
     */
    public static Vector3f randomOffsetTowardFace(BlockPos pos, Direction face, RandomSource random,
            double faceOffset, double jitter) {
        // Example: x = 10, face EAST, faceOffset 0.52, jitter 0.4 gives x in [10.82, 11.22). Axes
        // with a zero step stay centred at 10.5 ± 0.2.
        double x = pos.getX() + 0.5 + face.getStepX() * faceOffset
                + (random.nextDouble() - 0.5) * jitter;
        double y = pos.getY() + 0.5 + face.getStepY() * faceOffset
                + (random.nextDouble() - 0.5) * jitter;
        double z = pos.getZ() + 0.5 + face.getStepZ() * faceOffset
                + (random.nextDouble() - 0.5) * jitter;
        return new Vector3f((float) x, (float) y, (float) z);
    }

    /** True when the neighbour in {@code face} is not a sturdy seal — i.e. flame is exposed there. */
    public static boolean isOpenFace(Level level, BlockPos pos, Direction face) {
        BlockPos neighbor = pos.relative(face);
        // The neighbour is asked about its own face that points back at this block, hence
        // getOpposite.
        return !level.getBlockState(neighbor).isFaceSturdy(level, neighbor, face.getOpposite());
    }
}
