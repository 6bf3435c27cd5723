// Stand-in for Minecraft's FlowingFluid: only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * A fluid that flows: down first (as a falling fluid of amount 8), and sideways with its amount
 * dropping by getDropOff per block. A flowing block recomputes its amount from its neighbours on
 * each tick and dries up when nothing feeds it. The FlowingFluidMixin hooks tick, spread,
 * canSpreadTo and spreadTo, so their descriptors must stay as they are.
 */
public abstract class FlowingFluid extends Fluid {
    public abstract Fluid getFlowing();

    public abstract Fluid getSource();

    /** How much the amount drops per block sideways. */
    protected abstract int getDropOff(LevelReader level);

    /** What happens to a block the fluid washes away. */
    protected abstract void beforeDestroyingBlock(LevelAccessor level, BlockPos pos, BlockState state);

    public FluidState getSource(boolean falling) {
        return getSource().state(8, falling);
    }

    public FluidState getFlowing(int amount, boolean falling) {
        return getFlowing().state(amount, falling);
    }

    // A source state is made with amount 8, so the stored amount serves both kinds.
    @Override
    public int getAmount(FluidState state) {
        return state.rawAmount();
    }

    @Override
    public boolean isSame(Fluid fluid) {
        return fluid == getSource() || fluid == getFlowing();
    }

    @Override
    public BlockState createLegacyBlock(FluidState state) {
        return legacyBlock().defaultBlockState().setValue(LiquidBlock.LEVEL, getLegacyLevel(state));
    }

    /** The LiquidBlock that holds this fluid in the world. */
    protected abstract Block legacyBlock();

    /** LEVEL of the block: 0 for a source, 8 for falling, else 8 - amount. */
    protected static int getLegacyLevel(FluidState state) {
        if (state.isSource()) {
            return 0;
        }
        return state.isFalling() ? 8 : 8 - Math.min(state.getAmount(), 8);
    }

    @Override
    protected void tick(Level level, BlockPos pos, FluidState state) {
        if (!state.isSource()) {
            FluidState newState = getNewLiquid(level, pos);
            if (newState.isEmpty()) {
                state = newState;
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            } else if (newState != state) {
                state = newState;
                level.setBlock(pos, newState.createLegacyBlock(), Block.UPDATE_CLIENTS);
                level.scheduleTick(pos, newState.getType(), getTickDelay(level));
            }
        }
        spread(level, pos, state);
    }

    /** The state a flowing block has, fed by the same fluid above it or beside it. */
    protected FluidState getNewLiquid(Level level, BlockPos pos) {
        FluidState above = level.getFluidState(pos.above());
        if (!above.isEmpty() && isSame(above.getType())) {
            return getFlowing(8, true);
        }
        int strongest = 0;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            FluidState neighbour = level.getFluidState(pos.relative(direction));
            if (!neighbour.isEmpty() && isSame(neighbour.getType())) {
                strongest = Math.max(strongest, neighbour.getAmount());
            }
        }
        int amount = strongest - getDropOff(level);
        return amount <= 0 ? Fluids.EMPTY.defaultFluidState() : getFlowing(amount, false);
    }

    protected void spread(Level level, BlockPos pos, FluidState state) {
        if (state.isEmpty()) {
            return;
        }
        BlockState blockState = level.getBlockState(pos);
        BlockPos belowPos = pos.below();
        BlockState belowState = level.getBlockState(belowPos);
        FluidState belowFluid = belowState.getFluidState();
        FluidState falling = getFlowing(8, true);

        boolean flowsDown = false;
        if (belowFluid != falling && !belowFluid.isSourceOfType(getSource())
                && canSpreadTo(level, pos, blockState, Direction.DOWN, belowPos, belowState, belowFluid, falling.getType())) {
            spreadTo(level, belowPos, belowState, Direction.DOWN, falling);
            flowsDown = true;
        }
        // A flowing fluid over a drop or over its own fluid goes down only; a source also spreads out.
        boolean restsOnOwnFluid = !belowFluid.isEmpty() && isSame(belowFluid.getType());
        if (state.isSource() || (!flowsDown && !restsOnOwnFluid)) {
            spreadToSides(level, pos, state, blockState);
        }
    }

    private void spreadToSides(Level level, BlockPos pos, FluidState state, BlockState blockState) {
        int amount = (state.isFalling() ? 8 : state.getAmount()) - getDropOff(level);
        if (amount <= 0) {
            return;
        }
        FluidState newState = getFlowing(amount, false);
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos toPos = pos.relative(direction);
            BlockState toState = level.getBlockState(toPos);
            FluidState toFluid = toState.getFluidState();
            // Only into nothing, or into weaker flow of the same fluid.
            if (!toFluid.isEmpty() && (!isSame(toFluid.getType()) || toFluid.isSource() || toFluid.isFalling()
                    || toFluid.getAmount() >= amount)) {
                continue;
            }
            if (canSpreadTo(level, pos, blockState, direction, toPos, toState, toFluid, newState.getType())) {
                spreadTo(level, toPos, toState, direction, newState);
            }
        }
    }

    protected boolean canSpreadTo(BlockGetter level, BlockPos fromPos, BlockState fromBlockState, Direction direction,
            BlockPos toPos, BlockState toBlockState, FluidState toFluidState, Fluid fluid) {
        if (!toFluidState.isEmpty()) {
            return isSame(toFluidState.getType()) && !toFluidState.isSource();
        }
        return canHoldFluid(level, toPos, toBlockState, fluid);
    }

    /** Air, and blocks that neither block movement nor keep fluid out (flowers, grass...), can be flowed into. */
    private boolean canHoldFluid(BlockGetter level, BlockPos pos, BlockState state, Fluid fluid) {
        if (state.isAir()) {
            return true;
        }
        Block block = state.getBlock();
        if (block instanceof DoorBlock || block instanceof LiquidBlock || state.is(Blocks.SUGAR_CANE)
                || state.hasProperty(BlockStateProperties.WATERLOGGED)) {
            return false;
        }
        return !state.blocksMotion();
    }

    protected void spreadTo(LevelAccessor level, BlockPos pos, BlockState blockState, Direction direction, FluidState fluidState) {
        if (!blockState.isAir() && !(blockState.getBlock() instanceof LiquidBlock)) {
            beforeDestroyingBlock(level, pos, blockState);
        }
        level.setBlock(pos, fluidState.createLegacyBlock(), Block.UPDATE_ALL);
    }
}
