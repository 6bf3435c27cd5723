/*
 * Adds snow around players while it rains. On each post-tick, it acts on every level whose game
 * time is a multiple of the configured interval. For each player it samples random columns, keeps
 * those whose heightmap surface sees the sky and where SeasonalClimate reports snow, and then
 * grows snow there. An existing snow block gains one layer up to the configured cap. Bare air over
 * a solid-render block gets a fresh single layer.
 */
package dev.selralix.weather;

import dev.selralix.config.WeatherConfig;
import dev.selralix.season.SeasonalClimate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "selralix")
public class SnowAccumulation {

    /**
     * One random source is shared by every level and player.
     */
    private static final RandomSource RANDOM = RandomSource.create();

    /**
     * Offsets run from -24 to 24, so each player samples a 49 by 49 block square centred on their
     * column.
     */
    private static final int SEARCH_RADIUS = 24;

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (!WeatherConfig.SNOW_ACCUMULATION_ENABLED.get()) {
            return;
        }

        // The interval is read once per tick and applies to all levels; with 20, a level acts at
        // game times 0, 20, 40 and so on.
        int intervalTicks = WeatherConfig.SNOW_ACCUMULATION_INTERVAL_TICKS.get();

        for (ServerLevel level : event.getServer().getAllLevels()) {
            // Only run on matching ticks and only if it's raining.
            if (level.getGameTime() % intervalTicks != 0) continue;
            if (!level.isRaining()) continue;

            for (ServerPlayer player : level.players()) {
                // Each player gets their own full set of attempts, so the areas of players
                // standing close together are sampled more often.
                growSnowNearPlayer(level, player.blockPosition());
            }
        }
    }

    private static void growSnowNearPlayer(ServerLevel level, BlockPos center) {
        int attempts = WeatherConfig.SNOW_ACCUMULATION_ATTEMPTS_PER_PLAYER.get();

        for (int i = 0; i < attempts; i++) {
            // nextInt(49) yields 0 to 48, and subtracting 24 maps that to -24 to 24; for example 0
            // gives -24 and 48 gives 24.
            int dx = RANDOM.nextInt(SEARCH_RADIUS * 2 + 1) - SEARCH_RADIUS;
            int dz = RANDOM.nextInt(SEARCH_RADIUS * 2 + 1) - SEARCH_RADIUS;

            BlockPos columnPos = center.offset(dx, 0, dz);
            // The MOTION_BLOCKING heightmap gives the cell just above the highest motion-blocking
            // block in the column, which is where new snow would sit.
            BlockPos surfacePos = level.getHeightmapPos(
                    Heightmap.Types.MOTION_BLOCKING, columnPos);

            // Skip if the surface isn't exposed to the sky.
            if (!level.canSeeSky(surfacePos)) continue;

            Biome.Precipitation precipitation = SeasonalClimate.getPrecipitationAt(level, surfacePos);
            // The season system decides between rain and snow, not the biome's own precipitation.
            if (precipitation != Biome.Precipitation.SNOW) continue;

            growSnowAt(level, surfacePos);
        }
    }

    private static void growSnowAt(ServerLevel level, BlockPos surfacePos) {
        int maxLayers = WeatherConfig.SNOW_MAX_LAYERS.get();
        BlockState surfaceState = level.getBlockState(surfacePos);

        if (surfaceState.is(Blocks.SNOW)) {
            // Already Snow — bump its layer count if under the cap.
            int currentLayers = surfaceState.getValue(SnowLayerBlock.LAYERS);
            // With a cap of 3, a layer count goes 1, 2, 3 and then stays at 3 on later hits.
            if (currentLayers < maxLayers) {
                BlockState bumped = surfaceState.setValue(SnowLayerBlock.LAYERS, currentLayers + 1);
                level.setBlockAndUpdate(surfacePos, bumped);
            }
        } else {
            // Place a fresh 1-layer Snow block if the surface is suitable.
            BlockState belowState = level.getBlockState(surfacePos.below());
            // Only air over a block that renders as a full solid cube qualifies, so glass or slabs
            // below get no fresh snow.
            if (surfaceState.isAir() && belowState.isSolidRender(level, surfacePos.below())) {
                BlockState freshSnow = Blocks.SNOW.defaultBlockState();
                // The snow block's own survival rule must also pass at this spot before it is
                // placed.
                if (freshSnow.canSurvive(level, surfacePos)) {
                    level.setBlockAndUpdate(surfacePos, freshSnow);
                }
            }
        }
    }
}
