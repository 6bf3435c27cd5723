/*
 * Models a burning stair block driven only by scheduled ticks. Placement arms a settle check, and
 * each check re-arms itself while the feature is off or fire is adjacent. Otherwise it swaps in
 * the charred stairs, carrying over facing, half, shape and waterlogging. animateTick emits flame,
 * smoke and ember particles from open faces at unadjusted heights, plus occasional smoke above the
 * block.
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
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

import org.joml.Vector3f;

/**
 * {@link StairBlock} whose material is alight. Preserves facing/half/shape
 * properties and converts to the matching {@link CharredStairsBlock}.
 */
public class BurningStairsBlock extends StairBlock {

    public BurningStairsBlock(BlockState baseState, BlockBehaviour.Properties properties) {
        super(baseState, properties);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // This arms the first settle check. Later checks are armed only from tick.
        scheduleSettleCheck(level, pos);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Re-arming while the feature is off keeps the block burning until the option is enabled.
        if (!WeatherConfig.CHARRED_PLANKS_ENABLED.get()) {
            scheduleSettleCheck(level, pos);
            return;
        }
        if (BurningBlockEffects.hasAdjacentFire(level, pos)) {
            scheduleSettleCheck(level, pos);
            return;
        }
        // Each of the four properties is copied only when both states define it. For example, an
        // east-facing TOP outer-corner stair keeps that shape once charred.
        BlockState charredState = copyStairState(state,
            WeatherBlocks.CHARRED_STAIRS.get().defaultBlockState());
        // Nothing is re-armed after the swap, so this ends the settle chain for this position.
        level.setBlock(pos, charredState, Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Random ticks are off, so the conversion happens only through the scheduled check.
        return false;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // On each open face, flame, smoke and ember get separate 1-in-6, 1-in-4 and 1-in-10 rolls
        // per call.
        for (Direction direction : Direction.values()) {
            if (!BurningBlockEffects.isOpenFace(level, pos, direction)) {
                continue;
            }
            Vector3f p = BurningBlockEffects.randomOffsetTowardFace(pos, direction, random, 0.52, 0.40);
            if (random.nextInt(6) == 0) {
                level.addParticle(ParticleTypes.FLAME, p.x, p.y, p.z, 0.0, 0.02, 0.0);
            }
            if (random.nextInt(4) == 0) {
                level.addParticle(BurningBlockEffects.pickEmberSmokeColor(random), p.x, p.y, p.z, 0.0, 0.04, 0.0);
            }
            if (random.nextInt(10) == 0) {
                level.addParticle(BurningBlockEffects.emberParticle(), p.x, p.y, p.z, 0.0, 0.03, 0.0);
            }
        }
        // Adds a 1-in-8 smoke puff at the block's full top height, spread up to 0.3 around centre.
        if (random.nextInt(8) == 0) {
            level.addParticle(BurningBlockEffects.pickEmberSmokeColor(random),
                pos.getX() + 0.5 + (random.nextDouble() - 0.5) * 0.6,
                pos.getY() + 1.0,
                pos.getZ() + 0.5 + (random.nextDouble() - 0.5) * 0.6, 0.0, 0.05, 0.0);
        }
    }

    public static BlockState copyStairState(BlockState from, BlockState to) {
        to = copyIfPresent(from, to, BlockStateProperties.HORIZONTAL_FACING);
        to = copyIfPresent(from, to, BlockStateProperties.HALF);
        to = copyIfPresent(from, to, BlockStateProperties.STAIRS_SHAPE);
        to = copyIfPresent(from, to, BlockStateProperties.WATERLOGGED);
        return to;
    }

    private static <T extends Comparable<T>> BlockState copyIfPresent(BlockState from, BlockState to,
                                                                      Property<T> property) {
        // If either state lacks the property, the target state is returned as is.
        return from.hasProperty(property) && to.hasProperty(property)
            ? to.setValue(property, from.getValue(property))
            : to;
    }

    private static void scheduleSettleCheck(Level level, BlockPos pos) {
        // The interval comes from config on every re-arm.
        int intervalTicks = WeatherConfig.BURNING_PLANKS_SETTLE_INTERVAL_TICKS.get();
        level.scheduleTick(pos, WeatherBlocks.BURNING_STAIRS.get(), intervalTicks);
    }
}
