// Stand-in for Minecraft's GrassBlock: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** The grass block; SNOWY while snow lies on it. */
public class GrassBlock extends Block {
    public static final BooleanProperty SNOWY = BlockStateProperties.SNOWY;

    public GrassBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(SNOWY, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SNOWY);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only a snow layer above sets SNOWY here, while the game counts any block in its snow
        // tag, including snow blocks and powder snow.
        return direction == Direction.UP ? state.setValue(SNOWY, neighborState.is(Blocks.SNOW)) : state;
    }
}
