/*
 * Places puddle blocks on open ground while it rains and keeps existing puddles in step with their
 * surroundings. On each post server tick, every raining level whose game time is a multiple of the
 * configured interval gets a configured number of random column probes per player. Each probe
 * takes the column's top motion-blocking position and, if canFormPuddleAt accepts it, writes the
 * state PuddleBlock.getStateAt computes there. Separately, every neighbour notification on a
 * server level recomputes any puddle in the four horizontal positions beside the block above the
 * changed one. Both paths share the PUDDLES_ENABLED switch.
 */
package dev.selralix.weather;

import dev.selralix.WeatherBlocks;
import dev.selralix.block.PuddleBlock;
import dev.selralix.config.WeatherConfig;
import dev.selralix.season.SeasonalClimate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "selralix")
public class PuddleAccumulation {
    /**
     * Shared by every level and player for choosing probe offsets.
     */
    private static final RandomSource RANDOM = RandomSource.create();
    /**
     * Probe offsets span -24..24 on each horizontal axis, a 49-block square around the player.
     */
    private static final int SEARCH_RADIUS = 24;

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (!WeatherConfig.PUDDLES_ENABLED.get()) {
            return;
        }

        int intervalTicks = WeatherConfig.PUDDLE_INTERVAL_TICKS.get();
        for (ServerLevel level : event.getServer().getAllLevels()) {
            // isRaining is level-wide, so the precipitation type of each column is checked later
            // in canFormPuddleAt, which rejects snowy or dry spots.
            if (level.getGameTime() % intervalTicks != 0L || !level.isRaining()) {
                continue;
            }

            for (ServerPlayer player : level.players()) {
                formPuddlesNearPlayer(level, player.blockPosition());
            }
        }
    }

    @SubscribeEvent
    public static void onNeighborNotify(BlockEvent.NeighborNotifyEvent event) {
        if (!WeatherConfig.PUDDLES_ENABLED.get()) {
            return;
        }
        // The event also fires for non-server levels; only server levels are resynced.
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        // Looping over every horizontal direction, getOpposite still covers all four sides of the
        // position above; that position itself is not checked.
        var above = event.getPos().above();
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            resyncPuddle(level, above.relative(direction.getOpposite()));
        }
    }

    /**
     * Only puddle blocks are touched. A changed state is written with UPDATE_CLIENTS, which updates
     * clients without sending neighbour updates.
     */
    private static void resyncPuddle(ServerLevel level, BlockPos pos) {
        BlockState current = level.getBlockState(pos);
        if (!current.is(WeatherBlocks.PUDDLE.get())) {
            return;
        }

        // getStateAt recomputes the full state from the surroundings, and block states are shared
        // instances, so the identity comparison skips writes for puddles that did not change.
        BlockState resynced = WeatherBlocks.PUDDLE.get().getStateAt(pos, level);
        if (resynced != current) {
            level.setBlock(pos, resynced, Block.UPDATE_CLIENTS);
        }
    }

    private static void formPuddlesNearPlayer(ServerLevel level, BlockPos center) {
        int attempts = WeatherConfig.PUDDLE_ATTEMPTS_PER_PLAYER.get();
        for (int i = 0; i < attempts; i++) {
            // The probe spot changes on every attempt, so attempts are independent and may repeat
            // a column.
            BlockPos surfacePos = randomSurfacePos(level, center);
            if (!canFormPuddleAt(level, surfacePos)) {
                continue;
            }

            BlockState puddleState = WeatherBlocks.PUDDLE.get().getStateAt(surfacePos, level);
            // Unlike resyncPuddle, formation also sends neighbour updates, so adjacent blocks
            // react and onNeighborNotify can resync nearby puddles.
            level.setBlock(surfacePos, puddleState, Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
        }
    }

    private static BlockPos randomSurfacePos(ServerLevel level, BlockPos center) {
        int dx = RANDOM.nextInt(SEARCH_RADIUS * 2 + 1) - SEARCH_RADIUS;
        int dz = RANDOM.nextInt(SEARCH_RADIUS * 2 + 1) - SEARCH_RADIUS;
        var columnPos = center.offset(dx, 0, dz);
        // MOTION_BLOCKING yields the first position above the highest movement-blocking or
        // fluid-holding block, so the result is normally the air resting on top of the column.
        return level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, columnPos);
    }

    private static boolean canFormPuddleAt(ServerLevel level, BlockPos pos) {
        // canSeeSky runs first, so covered columns never reach the seasonal precipitation lookup.
        if (!level.canSeeSky(pos)) {
            return false;
        }

        // The seasonal climate decides the precipitation type here, not the biome alone, so a rain
        // biome that is currently snowing gets no puddles.
        Biome.Precipitation precipitation = SeasonalClimate.getPrecipitationAt(level, pos);
        if (precipitation != Biome.Precipitation.RAIN) {
            return false;
        }
        if (!level.getBlockState(pos).isAir()) {
            return false;
        }

        // A puddle needs a full solid top face beneath it; partial tops such as carpets fail this
        // test.
        BlockState belowState = level.getBlockState(pos.below());
        if (!belowState.isFaceSturdy(level, pos.below(), Direction.UP)) {
            return false;
        }
        return true;
    }
}
