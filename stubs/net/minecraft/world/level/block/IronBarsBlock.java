// Stand-in for Minecraft's IronBarsBlock: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Bars: a thin post connecting to bars and sturdy faces. */
public class IronBarsBlock extends CrossCollisionBlock {
    private static final VoxelShape POST = Block.box(7.0, 0.0, 7.0, 9.0, 16.0, 9.0);

    public IronBarsBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return POST;
    }

    @Override
    protected boolean connectsTo(BlockState neighbor, BlockGetter level, BlockPos neighborPos, Direction towardNeighbor) {
        return neighbor.getBlock() instanceof IronBarsBlock
                || neighbor.isFaceSturdy(level, neighborPos, towardNeighbor.getOpposite());
    }
}
