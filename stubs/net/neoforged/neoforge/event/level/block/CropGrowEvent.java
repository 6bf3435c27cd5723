// Stand-in for NeoForge's CropGrowEvent: only what the mod and the level stand-in call.
package net.neoforged.neoforge.event.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.level.BlockEvent;

public abstract class CropGrowEvent extends BlockEvent {
    protected CropGrowEvent(LevelAccessor level, BlockPos pos, BlockState state) {
        super(level, pos, state);
    }

    // Posted by a crop's random tick before it rolls its own growth odds; the crop obeys the result:
    // GROW skips the odds and grows, DO_NOT_GROW stops it, DEFAULT leaves the crop's own odds.
    public static class Pre extends CropGrowEvent {
        private Result result = Result.DEFAULT;

        public Pre(LevelAccessor level, BlockPos pos, BlockState state) {
            super(level, pos, state);
        }

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        public enum Result {
            GROW,
            DEFAULT,
            DO_NOT_GROW
        }
    }
}
