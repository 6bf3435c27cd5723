/*
 * Models a frozen puddle as a one-pixel ice sheet that, on random ticks, stays put while freezing.
 * Once it thaws, it becomes a puddle if it is raining and is removed otherwise.
 */
package dev.selralix.block;

import dev.selralix.WeatherBlocks;
import dev.selralix.season.SeasonalClimate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Thin ice sheet variant of {@link PuddleBlock}; once it stops freezing it turns
 * back into a puddle while raining, otherwise it disappears.
 */
public class FrozenPuddleBlock extends PuddleBlock {
    /**
     * Full width and 1/16 of a block tall, measured in pixels.
     */
    private static final VoxelShape ICE_SHEET = Block.box(0.0, 0.0, 0.0, 16.0, 1.0, 16.0);

    public FrozenPuddleBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape getCollisionShape(
        BlockState state,
        BlockGetter level,
        BlockPos pos,
        CollisionContext context
    ) {
        // Collision uses the same thin sheet as the outline, so entities stand on the ice.
        return ICE_SHEET;
    }

    @Override
    public VoxelShape getShape(
        BlockState state,
        BlockGetter level,
        BlockPos pos,
        CollisionContext context
    ) {
        return ICE_SHEET;
    }

    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (SeasonalClimate.isFreezing(level, pos)) {
            return;
        }

        if (level.isRaining()) {
            // The puddle state comes from PuddleBlock.getStateAt, which needs the cast from the
            // registered block.
            level.setBlock(
                pos,
                ((PuddleBlock) WeatherBlocks.PUDDLE.get()).getStateAt(pos, level),
                Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS
            );
            return;
        }

        // When it is neither freezing nor raining, the ice simply vanishes.
        level.removeBlock(pos, false);
    }
}
