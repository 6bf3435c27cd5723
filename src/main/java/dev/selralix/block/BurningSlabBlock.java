/*
 * Models a burning slab driven only by scheduled ticks. Placement arms a settle check. Each check
 * re-arms itself while the feature is off or fire is adjacent; otherwise it swaps in the charred
 * slab, keeping the slab's type and waterlogging. On the client, animateTick emits flame, smoke
 * and ember particles with their heights squeezed into the half a single slab fills.
 */
package dev.selralix.block;

import dev.selralix.WeatherBlocks;
import dev.selralix.config.WeatherConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.SlabType;

import org.joml.Vector3f;

/**
 * {@link SlabBlock} whose material is alight. The slab's {@code type} property
 * is forwarded to the produced {@link CharredSlabBlock} on settle.
 */
public class BurningSlabBlock extends SlabBlock {

    public BurningSlabBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // This arms the first check. After that, only tick re-arms it, so without this call the
        // slab would never settle.
        scheduleSettleCheck(level, pos);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // While the feature is off, the slab stays burning but keeps re-arming, so switching the
        // option on later still lets it settle.
        if (!WeatherConfig.CHARRED_PLANKS_ENABLED.get()) {
            scheduleSettleCheck(level, pos);
            return;
        }
        if (BurningBlockEffects.hasAdjacentFire(level, pos)) {
            scheduleSettleCheck(level, pos);
            return;
        }
        // Properties the charred slab lacks keep their defaults. For example, a waterlogged TOP
        // slab becomes a waterlogged TOP charred slab.
        BlockState charredState = copySlabState(state,
            WeatherBlocks.CHARRED_SLAB.get().defaultBlockState());
        // No re-arm happens after the swap, so the chain of checks ends here.
        level.setBlock(pos, charredState, Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // With random ticks off, the scheduled settle check is the only thing that converts this
        // block.
        return false;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Each open face rolls independently on every call: flame 1 in 6, smoke 1 in 4 and ember 1
        // in 10.
        for (Direction direction : Direction.values()) {
            if (!BurningBlockEffects.isOpenFace(level, pos, direction)) {
                continue;
            }
            Vector3f p = BurningBlockEffects.randomOffsetTowardFace(pos, direction, random, 0.52, 0.40);
            double y = squashY(state, pos, p.y);
            if (random.nextInt(6) == 0) {
                level.addParticle(ParticleTypes.FLAME, p.x, y, p.z, 0.0, 0.02, 0.0);
            }
            if (random.nextInt(4) == 0) {
                level.addParticle(BurningBlockEffects.pickEmberSmokeColor(random), p.x, y, p.z, 0.0, 0.04, 0.0);
            }
            if (random.nextInt(10) == 0) {
                level.addParticle(BurningBlockEffects.emberParticle(), p.x, y, p.z, 0.0, 0.03, 0.0);
            }
        }
        // Adds a 1-in-8 puff from the top, up to 0.3 either side of centre, squashed like the face
        // particles.
        if (random.nextInt(8) == 0) {
            level.addParticle(BurningBlockEffects.pickEmberSmokeColor(random),
                pos.getX() + 0.5 + (random.nextDouble() - 0.5) * 0.6,
                squashY(state, pos, pos.getY() + 1.0),
                pos.getZ() + 0.5 + (random.nextDouble() - 0.5) * 0.6, 0.0, 0.05, 0.0);
        }
    }

    /** Squeezes a height into the half of the block a single slab occupies; double slabs keep it. */
    private static double squashY(BlockState state, BlockPos pos, double y) {
        if (!state.hasProperty(BlockStateProperties.SLAB_TYPE)) {
            return y;
        }
        SlabType type = state.getValue(BlockStateProperties.SLAB_TYPE);
        // Example at y 64: a height of 64.8 gives relative 0.8, which a BOTTOM slab maps to 64.4
        // and a TOP slab to 64.9.
        double relative = y - pos.getY();
        if (type == SlabType.BOTTOM) {
            return pos.getY() + relative * 0.5;
        }
        if (type == SlabType.TOP) {
            return pos.getY() + 0.5 + relative * 0.5;
        }
        return y;
    }

    public static BlockState copySlabState(BlockState from, BlockState to) {
        to = copyIfPresent(from, to, BlockStateProperties.SLAB_TYPE);
        to = copyIfPresent(from, to, BlockStateProperties.WATERLOGGED);
        return to;
    }

    private static <T extends Comparable<T>> BlockState copyIfPresent(BlockState from, BlockState to,
                                                                      Property<T> property) {
        // The shared T ties getValue to setValue. If either state lacks the property, the target
        // is returned unchanged.
        return from.hasProperty(property) && to.hasProperty(property)
            ? to.setValue(property, from.getValue(property))
            : to;
    }

    private static void scheduleSettleCheck(Level level, BlockPos pos) {
        // The interval is read from config on each re-arm, so a changed setting applies from the
        // next check.
        int intervalTicks = WeatherConfig.BURNING_PLANKS_SETTLE_INTERVAL_TICKS.get();
        level.scheduleTick(pos, WeatherBlocks.BURNING_SLAB.get(), intervalTicks);
    }
}
