// Stand-in for Minecraft's FenceBlock: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A fence post that connects to fences, gates and sturdy faces. */
public class FenceBlock extends CrossCollisionBlock {
    private static final VoxelShape POST = Block.box(6.0, 0.0, 6.0, 10.0, 16.0, 10.0);

    public FenceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return POST;
    }

    @Override
    protected boolean connectsTo(BlockState neighbor, BlockGetter level, BlockPos neighborPos, Direction towardNeighbor) {
        // Unlike Minecraft, nether brick and wooden fences join here, gates join whichever way
        // they face, and no sturdy block is excepted.
        return neighbor.getBlock() instanceof FenceBlock
                || neighbor.getBlock() instanceof FenceGateBlock
                || neighbor.isFaceSturdy(level, neighborPos, towardNeighbor.getOpposite());
    }
}
