// Stand-in for Minecraft's LavaFluid: only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class LavaFluid extends FlowingFluid {
    @Override
    public Fluid getFlowing() {
        return Fluids.FLOWING_LAVA;
    }

    @Override
    public Fluid getSource() {
        return Fluids.LAVA;
    }

    @Override
    public Item getBucket() {
        return Items.LAVA_BUCKET;
    }

    /**
     * Fixed at 30 here and the drop-off at 2, whatever the level; Minecraft's lava uses 10 and 1
     * in ultra-warm dimensions.
     */
    @Override
    public int getTickDelay(LevelReader level) {
        return 30;
    }

    @Override
    protected int getDropOff(LevelReader level) {
        return 2;
    }

    @Override
    protected Block legacyBlock() {
        return Blocks.LAVA;
    }

    /**
     * Minecraft's lava plays its fizz effect here.
     */
    @Override
    protected void beforeDestroyingBlock(LevelAccessor level, BlockPos pos, BlockState state) {
        // Lava burns the block away, dropping nothing.
    }

    public static class Source extends LavaFluid {
        @Override
        public FluidState defaultFluidState() {
            return getSource(false);
        }

        @Override
        public boolean isSource(FluidState state) {
            return true;
        }
    }

    public static class Flowing extends LavaFluid {
        @Override
        public FluidState defaultFluidState() {
            return getFlowing(7, false);
        }

        @Override
        public boolean isSource(FluidState state) {
            return false;
        }
    }
}
