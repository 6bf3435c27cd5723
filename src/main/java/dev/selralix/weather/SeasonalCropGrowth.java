/*
 * Changes vanilla crop growth ticks according to the level's current season. Each
 * CropGrowEvent.Pre on a server level takes one of two paths. Blocks listed in
 * BEST_GROWING_SEASONS never grow in winter. In their listed seasons they get a 45% chance of
 * forced growth, and in other seasons an 80% chance of being blocked. Any other growing block
 * falls through to a flat per-season rule. Where no result is set, the event keeps its default and
 * the game's own growth roll decides.
 */
package dev.selralix.weather;

import dev.selralix.season.Season;
import dev.selralix.season.SeasonalClimate;

import java.util.Map;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.block.CropGrowEvent;

/**
 * Crop growth rates by season.
 */
@EventBusSubscriber(modid = "selralix")
public final class SeasonalCropGrowth {
    /**
     * Blocks missing from this map use the generic switch below. Listing winter here would have no
     * effect, because the winter test runs before the set lookup.
     */
    private static final Map<Block, Set<Season>> BEST_GROWING_SEASONS = Map.of(
        Blocks.WHEAT, Set.of(Season.SPRING, Season.SUMMER),
        Blocks.CARROTS, Set.of(Season.SPRING, Season.AUTUMN),
        Blocks.POTATOES, Set.of(Season.SPRING, Season.AUTUMN),
        Blocks.BEETROOTS, Set.of(Season.SPRING, Season.AUTUMN),
        Blocks.MELON_STEM, Set.of(Season.SUMMER),
        Blocks.PUMPKIN_STEM, Set.of(Season.AUTUMN),
        Blocks.SWEET_BERRY_BUSH, Set.of(Season.SUMMER),
        Blocks.COCOA, Set.of(Season.SUMMER)
    );

    private SeasonalCropGrowth() {
    }

    @SubscribeEvent
    public static void onCropGrow(CropGrowEvent.Pre event) {
        // Non-server levels return early, leaving the event's result untouched.
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        Season season = SeasonalClimate.getSeason(level);
        BlockState state = event.getState();
        Set<Season> bestSeasons = BEST_GROWING_SEASONS.get(state.getBlock());
        if (bestSeasons != null) {
            if (season == Season.WINTER) {
                event.setResult(CropGrowEvent.Pre.Result.DO_NOT_GROW);
            } else if (bestSeasons.contains(season)) {
                // GROW forces this growth tick; in the other 55% of cases the vanilla growth
                // chance applies unchanged.
                if (level.random.nextFloat() < 0.45F) {
                    event.setResult(CropGrowEvent.Pre.Result.GROW);
                }
            } else if (level.random.nextFloat() < 0.8F) {
                event.setResult(CropGrowEvent.Pre.Result.DO_NOT_GROW);
            }
            // This return keeps mapped crops out of the generic per-season rules.
            return;
        }

        // Other growing blocks:
        // - Winter: never grows
        // - Autumn: blocked half of the time
        // - Spring: 35% chance to force growth
        // - Summer: 20% chance to force growth
        switch (season) {
            case WINTER -> event.setResult(CropGrowEvent.Pre.Result.DO_NOT_GROW);
            case AUTUMN -> {
                // nextBoolean gives the 50% block for autumn.
                if (level.random.nextBoolean()) {
                    event.setResult(CropGrowEvent.Pre.Result.DO_NOT_GROW);
                }
            }
            case SPRING -> {
                if (level.random.nextFloat() < 0.35F) {
                    event.setResult(CropGrowEvent.Pre.Result.GROW);
                }
            }
            case SUMMER -> {
                if (level.random.nextFloat() < 0.2F) {
                    event.setResult(CropGrowEvent.Pre.Result.GROW);
                }
            }
            default -> {
            }
        }
    }
}
