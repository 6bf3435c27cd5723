// Stand-in for the growth roll the game's growing blocks share (with NeoForge's CropGrowEvent hook).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.block.CropGrowEvent;

final class CropGrowth {
    private CropGrowth() {
    }

    /**
     * Posts CropGrowEvent.Pre and obeys it: GROW grows, DO_NOT_GROW does not, DEFAULT grows
     * with the block's own odds of one in oneIn.
     */
    static boolean shouldGrow(ServerLevel level, BlockPos pos, BlockState state, RandomSource random, int oneIn) {
        CropGrowEvent.Pre event = NeoForge.EVENT_BUS.post(new CropGrowEvent.Pre(level, pos, state));
        return switch (event.getResult()) {
            case GROW -> true;
            case DO_NOT_GROW -> false;
            case DEFAULT -> random.nextInt(oneIn) == 0;
        };
    }
}
