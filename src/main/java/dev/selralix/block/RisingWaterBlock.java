package dev.selralix.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.Fluids;

/**
 * Water that keeps the level it was placed with: it has the {@link LiquidBlock} LEVEL state and
 * a water bucket to pick up with, but scheduled ticks and neighbor updates are no-ops, so it
 * never flows.
 */
public class RisingWaterBlock extends LiquidBlock {

    public RisingWaterBlock(BlockBehaviour.Properties properties) {
        super(Fluids.WATER, properties);
    }

    /**
     * Scheduled ticks on this block do nothing.
     */
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    /**
     * Neighbor changes are ignored, so they schedule nothing.
     */
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos sourcePos, boolean isMoving) {}

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Just LEVEL, the one property the LiquidBlock default state sets.
        builder.add(LEVEL);
    }

    @Override
    public ItemStack pickupBlock(@Nullable Player player, LevelAccessor level, BlockPos pos, BlockState state) {
        // Only a source cell can become a bucket.
        if (state.getValue(LEVEL) != 0) return ItemStack.EMPTY;
        // Clear the picked cell and the whole run of this block stacked above it.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        BlockPos.MutableBlockPos above = pos.above().mutable();
        // Every directly stacked cell of this block above is cleared whatever its LEVEL; the loop
        // stops at the first other block.
        while (level.getBlockState(above).is(this)) {
            level.setBlock(above, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            above.move(Direction.UP);
        }
        // One bucket, however many cells were cleared.
        return new ItemStack(fluid.getBucket());
    }
}
