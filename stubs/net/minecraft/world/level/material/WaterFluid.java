// Stand-in for Minecraft's WaterFluid: only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class WaterFluid extends FlowingFluid {
    @Override
    public Fluid getFlowing() {
        return Fluids.FLOWING_WATER;
    }

    @Override
    public Fluid getSource() {
        return Fluids.WATER;
    }

    @Override
    public Item getBucket() {
        return Items.WATER_BUCKET;
    }

    @Override
    public int getTickDelay(LevelReader level) {
        return 5;
    }

    @Override
    protected int getDropOff(LevelReader level) {
        return 1;
    }

    @Override
    protected Block legacyBlock() {
        return Blocks.WATER;
    }

    @Override
    protected void beforeDestroyingBlock(LevelAccessor level, BlockPos pos, BlockState state) {
        // Water washes the block away with its drops.
        if (level instanceof Level realLevel) {
            // Minecraft's water also passes the block's block entity when dropping resources; this
            // stub passes none.
            Block.dropResources(state, realLevel, pos);
        }
    }

    public static class Source extends WaterFluid {
        @Override
        public FluidState defaultFluidState() {
            return getSource(false);
        }

        @Override
        public boolean isSource(FluidState state) {
            return true;
        }
    }

    public static class Flowing extends WaterFluid {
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
