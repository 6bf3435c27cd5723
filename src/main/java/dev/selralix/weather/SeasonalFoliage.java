/*
 * Removes natural leaves from trees near players in autumn and winter and restores them in spring
 * and summer. On post server ticks whose game time is a multiple of the configured interval, the
 * season of each level picks the path. Autumn and winter probe random columns around each player,
 * find the highest non-persistent deciduous leaf within 24 blocks under the heightmap top, and
 * replace it with air. The leaf's block id is recorded in the level's SEASONAL_LEAF_STATES map
 * under its packed position. Spring and summer walk that map and put the recorded leaves back,
 * spread across spring by a per-position threshold and all at once in summer.
 */
package dev.selralix.weather;

import dev.selralix.config.WeatherConfig;
import dev.selralix.season.Season;
import dev.selralix.season.SeasonCalendar;
import dev.selralix.season.SeasonalClimate;

import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "selralix")
public final class SeasonalFoliage {
    /**
     * One generator shared by all levels for column picks and the autumn roll.
     */
    private static final RandomSource RANDOM = RandomSource.create();
    /**
     * Columns are searched from one block below the heightmap top down to 24 blocks below it,
     * clamped at the build floor.
     */
    private static final int LEAF_SEARCH_DEPTH = 24;

    private SeasonalFoliage() {
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (!WeatherConfig.SEASONAL_FOLIAGE_ENABLED.get()) {
            return;
        }

        int interval = WeatherConfig.SEASONAL_FOLIAGE_INTERVAL_TICKS.get();
        for (ServerLevel level : event.getServer().getAllLevels()) {
            if (level.getGameTime() % interval != 0L) {
                continue;
            }

            Season season = SeasonalClimate.getSeason(level);
            if (season == Season.SPRING || season == Season.SUMMER) {
                // Regrowth walks the whole level-wide map rather than player surroundings, though
                // only positions in loaded chunks are changed.
                regrowLeaves(level, season == Season.SUMMER);
                continue;
            }

            int attempts = WeatherConfig.SEASONAL_FOLIAGE_ATTEMPTS_PER_PLAYER.get();
            if (season == Season.WINTER) {
                // Winter uses eight times the configured attempts, e.g. 4 configured attempts
                // become 32, so the remaining trees are stripped faster than in autumn.
                attempts *= 8;
            }

            // This is also computed in winter, but only the autumn roll below reads it.
            float autumnProgress = SeasonCalendar.getSeasonProgress(level.getDayTime());
            for (ServerPlayer player : level.players()) {
                shedLeavesNearPlayer(level, player.blockPosition(), attempts, season, autumnProgress);
            }
        }
    }

    private static void shedLeavesNearPlayer(ServerLevel level, BlockPos center, int attempts, Season season, float autumnProgress) {
        int radius = WeatherConfig.SEASONAL_FOLIAGE_RADIUS.get();
        // getData returns the level's stored map, which this method and regrowLeaves both modify
        // in place.
        Map<Long, ResourceLocation> fallenLeaves = level.getData(WeatherAttachments.SEASONAL_LEAF_STATES);

        for (int i = 0; i < attempts; i++) {
            int x = center.getX() + RANDOM.nextInt(radius * 2 + 1) - radius;
            int z = center.getZ() + RANDOM.nextInt(radius * 2 + 1) - radius;
            BlockPos top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, new BlockPos(x, 0, z));
            BlockPos leafPos = findDeciduousLeafBelow(level, top);
            if (leafPos == null) {
                continue;
            }

            // Leaf fall gets more likely as autumn progresses
            if (season == Season.AUTUMN && RANDOM.nextFloat() > 0.08F + autumnProgress * 0.92F) {
                continue;
            }

            BlockState leaf = level.getBlockState(leafPos);
            // putIfAbsent keeps the first id recorded for a position, so shedding at an already
            // recorded spot does not overwrite it.
            fallenLeaves.putIfAbsent(leafPos.asLong(), BuiltInRegistries.BLOCK.getKey(leaf.getBlock()));
            // The leaf becomes plain air with no drops, and neighbour updates are sent.
            level.setBlock(leafPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
        }
    }

    private static BlockPos findDeciduousLeafBelow(ServerLevel level, BlockPos top) {
        int minimumY = Math.max(level.getMinBuildHeight(), top.getY() - LEAF_SEARCH_DEPTH);
        // Scanning downward returns the highest matching leaf, so the outer canopy is cleared
        // before lower leaves.
        for (int y = top.getY() - 1; y >= minimumY; y--) {
            BlockPos pos = new BlockPos(top.getX(), y, top.getZ());
            if (isDeciduousLeaf(level.getBlockState(pos))) {
                return pos;
            }
        }
        return null;
    }

    /**
     * Restores recorded leaves and removes their entries. Outside summer, an entry waits until
     * spring progress reaches its regrowthThreshold; e.g. a position with threshold 0.3 regrows
     * once 30% of spring has passed. A leaf is placed only if its spot is still air, but the entry
     * is dropped either way.
     */
    private static void regrowLeaves(ServerLevel level, boolean summer) {
        Map<Long, ResourceLocation> fallenLeaves = level.getData(WeatherAttachments.SEASONAL_LEAF_STATES);
        if (fallenLeaves.isEmpty()) {
            return;
        }

        float springProgress = SeasonCalendar.getSeasonProgress(level.getDayTime());
        Iterator<Map.Entry<Long, ResourceLocation>> iterator = fallenLeaves.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, ResourceLocation> entry = iterator.next();
            BlockPos pos = BlockPos.of(entry.getKey());
            // Entries in unloaded chunks stay in the map for a later pass, without loading the
            // chunk.
            if (!level.hasChunkAt(pos)) {
                continue;
            }
            if (!summer && regrowthThreshold(pos) > springProgress) {
                continue;
            }

            // An id that does not resolve to one of the listed leaf blocks is discarded without
            // placing anything.
            Block block = BuiltInRegistries.BLOCK.get(entry.getValue());
            if (!isDeciduousLeaf(block)) {
                iterator.remove();
                continue;
            }

            if (level.getBlockState(pos).isAir()) {
                // Leaves decay only at the maximum DISTANCE, so setting 1 keeps the restored leaf
                // from being marked for decay at once. PERSISTENT keeps its default of false, so
                // the leaf can be shed again next autumn.
                BlockState restored = block.defaultBlockState().setValue(LeavesBlock.DISTANCE, 1);
                level.setBlock(pos, restored, Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
            }
            iterator.remove();
        }
    }

    // Stable per-position value in [0, 1] so leaves regrow at scattered points through spring
    private static float regrowthThreshold(BlockPos pos) {
        // A multiply-and-xorshift mix spreads neighbouring packed positions apart. The low 16 bits
        // divided by 65535 give a value from 0 to 1 in steps of about 0.000015.
        long mixed = pos.asLong() * -7046029254386353131L;
        mixed ^= mixed >>> 33;
        mixed *= -4417276706812531889L;
        mixed ^= mixed >>> 29;
        return (mixed & 0xFFFFL) / 65535.0F;
    }

    private static boolean isDeciduousLeaf(BlockState state) {
        // Player-placed leaves carry PERSISTENT, so only naturally grown leaves are shed.
        return isDeciduousLeaf(state.getBlock()) && !state.getValue(LeavesBlock.PERSISTENT);
    }

    /**
     * Block-only overload for regrowLeaves, which has no leaf state to read. Spruce leaves are not
     * listed, so they are never shed.
     */
    private static boolean isDeciduousLeaf(Block block) {
        return block == Blocks.OAK_LEAVES
            || block == Blocks.BIRCH_LEAVES
            || block == Blocks.JUNGLE_LEAVES
            || block == Blocks.ACACIA_LEAVES
            || block == Blocks.DARK_OAK_LEAVES
            || block == Blocks.MANGROVE_LEAVES
            || block == Blocks.CHERRY_LEAVES
            || block == Blocks.AZALEA_LEAVES
            || block == Blocks.FLOWERING_AZALEA_LEAVES;
    }
}
