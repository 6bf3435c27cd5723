/*
 * Drives seasonal freezing, thawing and spring wildflowers for each level on post server ticks
 * whose game time is a multiple of the configured interval. In winter, random surface water
 * sources near players turn to ice, and their packed positions go into the level's
 * SEASONAL_ICE_POSITIONS set. In spring and summer that set is walked to turn recorded ice back
 * into water, spread over spring by thawThreshold and all at once in summer. In spring, random
 * grass-topped spots under open sky near players may also get a wildflower. Autumn changes nothing
 * here, and both effects share the radius and attempt settings.
 */
package dev.selralix.weather;

import dev.selralix.config.WeatherConfig;
import dev.selralix.season.Season;
import dev.selralix.season.SeasonCalendar;
import dev.selralix.season.SeasonalClimate;

import java.util.HashSet;
import java.util.Iterator;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "selralix")
public final class SeasonalNature {
    private static final RandomSource RANDOM = RandomSource.create();
    /**
     * Each of the six flowers has an equal chance of being picked for a spot.
     */
    private static final Block[] SPRING_FLOWERS = {
        Blocks.DANDELION,
        Blocks.POPPY,
        Blocks.AZURE_BLUET,
        Blocks.CORNFLOWER,
        Blocks.ALLIUM,
        Blocks.OXEYE_DAISY
    };

    private SeasonalNature() {
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        int interval = WeatherConfig.SEASONAL_NATURE_INTERVAL_TICKS.get();
        for (ServerLevel level : event.getServer().getAllLevels()) {
            if (level.getGameTime() % interval != 0L) {
                continue;
            }

            Season season = SeasonalClimate.getSeason(level);
            if (WeatherConfig.SEASONAL_WATER_FREEZING_ENABLED.get()) {
                // Autumn takes neither branch, so ice frozen in winter stays until spring.
                if (season == Season.WINTER) {
                    for (ServerPlayer player : level.players()) {
                        freezeWaterNearPlayer(level, player.blockPosition());
                    }
                } else if (season == Season.SPRING || season == Season.SUMMER) {
                    thawSeasonalIce(level, season == Season.SUMMER);
                }
            }

            if (WeatherConfig.SPRING_WILDFLOWERS_ENABLED.get() && season == Season.SPRING) {
                for (ServerPlayer player : level.players()) {
                    growWildflowersNearPlayer(level, player.blockPosition());
                }
            }
        }
    }

    private static void freezeWaterNearPlayer(ServerLevel level, BlockPos center) {
        int radius = WeatherConfig.SEASONAL_NATURE_RADIUS.get();
        int attempts = WeatherConfig.SEASONAL_NATURE_ATTEMPTS_PER_PLAYER.get();
        HashSet<Long> seasonalIce = level.getData(WeatherAttachments.SEASONAL_ICE_POSITIONS);

        for (int i = 0; i < attempts; i++) {
            int x = center.getX() + RANDOM.nextInt(radius * 2 + 1) - radius;
            int z = center.getZ() + RANDOM.nextInt(radius * 2 + 1) - radius;
            // WORLD_SURFACE counts fluids as well as solids, so one block below it is the topmost
            // non-air block of the column.
            BlockPos pos = level.getHeightmapPos(Heightmap.Types.WORLD_SURFACE, new BlockPos(x, 0, z)).below();
            // Only water source blocks with open sky directly above are frozen; flowing water and
            // covered pools are skipped, and the WATER block check excludes waterlogged blocks.
            if (!level.getBlockState(pos).is(Blocks.WATER) || !level.getFluidState(pos).isSource() || !level.canSeeSky(pos.above())) {
                continue;
            }
            if (level.getBiome(pos).is(BiomeTags.IS_OCEAN)) {
                continue;
            }
            // isFreezing is checked per position, so a cold season alone does not freeze water in
            // warm spots.
            if (!SeasonalClimate.isFreezing(level, pos)) {
                continue;
            }
            level.setBlock(pos, Blocks.ICE.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
            // Only positions frozen here are recorded, so thawSeasonalIce leaves other ice alone.
            seasonalIce.add(pos.asLong());
        }
    }

    /**
     * Turns recorded ice back into water and forgets each entry it handles. Outside summer, a
     * position thaws once spring progress reaches its thawThreshold.
     */
    private static void thawSeasonalIce(ServerLevel level, boolean summer) {
        HashSet<Long> seasonalIce = level.getData(WeatherAttachments.SEASONAL_ICE_POSITIONS);
        if (seasonalIce.isEmpty()) {
            return;
        }

        float springProgress = SeasonCalendar.getSeasonProgress(level.getDayTime());
        Iterator<Long> iterator = seasonalIce.iterator();
        while (iterator.hasNext()) {
            BlockPos pos = BlockPos.of(iterator.next());
            // Entries in unloaded chunks stay recorded for a later pass, without loading the
            // chunk.
            if (!level.hasChunkAt(pos)) {
                continue;
            }
            // Recorded ice that was broken or replaced is forgotten before the threshold test, so
            // it is pruned even early in spring.
            if (!level.getBlockState(pos).is(Blocks.ICE)) {
                iterator.remove();
                continue;
            }
            // e.g. a threshold of 0.75 thaws once three quarters of spring have passed; in summer
            // every loaded entry thaws on this pass.
            if (!summer && thawThreshold(pos) > springProgress) {
                continue;
            }
            level.setBlock(pos, Blocks.WATER.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
            iterator.remove();
        }
    }

    private static void growWildflowersNearPlayer(ServerLevel level, BlockPos center) {
        int radius = WeatherConfig.SEASONAL_NATURE_RADIUS.get();
        int attempts = WeatherConfig.SEASONAL_NATURE_ATTEMPTS_PER_PLAYER.get();

        for (int i = 0; i < attempts; i++) {
            int x = center.getX() + RANDOM.nextInt(radius * 2 + 1) - radius;
            int z = center.getZ() + RANDOM.nextInt(radius * 2 + 1) - radius;
            // MOTION_BLOCKING_NO_LEAVES ignores leaves, so the probe can reach the ground beneath
            // tree canopies.
            BlockPos flowerPos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z));
            if (!level.getBlockState(flowerPos).isAir()) {
                continue;
            }
            // The sky is checked from the canopy top, since leaves above the ground dim its light.
            BlockPos skyPos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, flowerPos);
            // Flowers are placed only directly on grass blocks.
            if (!level.getBlockState(flowerPos.below()).is(Blocks.GRASS_BLOCK) || !level.canSeeSky(skyPos)) {
                continue;
            }
            // This reads the plain biome's precipitation rather than SeasonalClimate, so dry
            // biomes never get flowers whatever the season's weather.
            if (level.getBiome(flowerPos).value().getPrecipitationAt(flowerPos) == Biome.Precipitation.NONE) {
                continue;
            }

            Block flower = SPRING_FLOWERS[RANDOM.nextInt(SPRING_FLOWERS.length)];
            // canSurvive applies the flower's own placement rule, and the flower is placed only if
            // it passes.
            if (flower.defaultBlockState().canSurvive(level, flowerPos)) {
                level.setBlock(flowerPos, flower.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
            }
        }
    }

    // Stable per-position value in [0, 1] so ice thaws at scattered points through spring
    private static float thawThreshold(BlockPos pos) {
        // A lighter mix than the leaf threshold: one multiply and one xorshift, then the low 16
        // bits scaled to 0..1.
        long mixed = pos.asLong() * -7046029254386353131L;
        mixed ^= mixed >>> 32;
        return (mixed & 0xFFFFL) / 65535.0F;
    }
}
