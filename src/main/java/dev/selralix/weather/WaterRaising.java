/*
 * Raises standing water during rain and lets it recede in dry weather, in block columns around
 * each player. On each server tick, every player in every level is checked. If the level is
 * raining and the seasonal precipitation at the player is rain, nearby columns are stepped up;
 * otherwise they are dried. Only a slice of Z rows, chosen from game time, is visited per tick.
 * Rising water starts at LEVEL 7 and fills toward 0 over later visits, then stacks a new block
 * above it, while drying runs the same steps in reverse. Positions recorded through
 * markRaisedWaterRunoff never count as natural sources and are drained first when drying.
 */
package dev.selralix.weather;

import dev.selralix.WeatherBlocks;
import dev.selralix.config.WeatherConfig;
import dev.selralix.season.SeasonalClimate;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "selralix")
public class WaterRaising {

    /**
     * Per-level sets of positions packed with BlockPos.asLong. A level's entry is removed once
     * drying empties its set.
     */
    private static final Map<ServerLevel, Set<Long>> RAISED_WATER_RUNOFF = new HashMap<>();

    /**
     * Marking the same position twice has no extra effect, because the set keeps one copy.
     */
    public static void markRaisedWaterRunoff(ServerLevel level, BlockPos pos) {
        RAISED_WATER_RUNOFF.computeIfAbsent(level, k -> new HashSet<>()).add(pos.asLong());
    }

    /**
     * A level with no entry reads as an empty set, so lookups never create entries.
     */
    public static boolean isRaisedWaterRunoff(ServerLevel level, BlockPos pos) {
        return RAISED_WATER_RUNOFF.getOrDefault(level, Set.of()).contains(pos.asLong());
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        boolean raisingEnabled = WeatherConfig.WATER_RAISING_ENABLED.get();
        boolean dryingEnabled = WeatherConfig.WATER_DRYING_ENABLED.get();
        // Both settings are read on every tick, so config changes take effect without a restart.
        if (!raisingEnabled && !dryingEnabled) return;

        for (ServerLevel level : event.getServer().getAllLevels()) {
            // Checked once per level so the seasonal lookup below is skipped whenever the level is
            // not raining.
            boolean levelMightBeRaining = level.isRaining();
            for (ServerPlayer player : level.players()) {
                boolean actuallyRainingHere = levelMightBeRaining
                        && SeasonalClimate.getPrecipitationAt(level, player.blockPosition())
                                == Biome.Precipitation.RAIN;
                // When it rains here but raising is disabled, nothing happens, because drying is
                // only the branch for dry positions.
                if (actuallyRainingHere) {
                    if (raisingEnabled) raiseWaterNearPlayer(level, player.blockPosition());
                } else if (dryingEnabled) {
                    dryWaterNearPlayer(level, player.blockPosition());
                }
            }
        }
    }

    /**
     * Runs once per player, so two nearby players whose windows overlap can step the same column
     * more than once in a tick.
     */
    private static void raiseWaterNearPlayer(ServerLevel level, BlockPos center) {
        int radius = WeatherConfig.WATER_RAISING_RADIUS.get();
        // Clamped to 1 so the modulo and division in sliceRowRange never divide by zero.
        int sliceTicks = Math.max(1, WeatherConfig.WATER_RAISING_STEP_INTERVAL_TICKS.get());
        int[] dzRange = sliceRowRange(level, radius, sliceTicks);
        if (dzRange == null) return;

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = dzRange[0]; dz <= dzRange[1]; dz++) {
                BlockPos columnPos = center.offset(dx, 0, dz);
                // Shifting by 4 gives chunk coordinates, so columns in chunks that are not loaded
                // are skipped instead of loaded.
                if (!level.hasChunk(columnPos.getX() >> 4, columnPos.getZ() >> 4)) continue;

                BlockPos surfacePos = resolveSurfacePos(level, columnPos);
                if (!qualifiesForRaising(level, surfacePos)) continue;

                stepColumn(level, surfacePos);
            }
        }
    }

    // Determines which subset of Z-rows to process this tick, cycling through the full range.
    // Returns null if the computed range falls entirely outside [-radius, radius].
    private static int[] sliceRowRange(ServerLevel level, int radius, int sliceTicks) {
        int fullWidth = 2 * radius + 1;
        // Ceiling division. For radius 8 (17 rows) and 4 ticks this gives 5 rows per slice, so the
        // slices start at dz -8, -3, 2 and 7, and the last one is clamped to end at 8.
        int rowsPerSlice = Math.max(1, (fullWidth + sliceTicks - 1) / sliceTicks);
        // Game time is shared by every player in the level, so all players use the same slice
        // index on a given tick.
        int sliceIndex = (int) (level.getGameTime() % sliceTicks);
        int dzStart = -radius + sliceIndex * rowsPerSlice;
        int dzEnd = Math.min(radius, dzStart + rowsPerSlice - 1);
        // For radius 2 (5 rows) and 4 ticks, rowsPerSlice is 2, and slice 3 starts at dz 4, past
        // the radius, so that tick does nothing.
        if (dzStart > radius) return null;
        return new int[]{dzStart, dzEnd};
    }

    private static void dryWaterNearPlayer(ServerLevel level, BlockPos center) {
        int radius = WeatherConfig.WATER_DRYING_RADIUS.get();
        int sliceTicks = Math.max(1, WeatherConfig.WATER_DRYING_STEP_INTERVAL_TICKS.get());
        int[] dzRange = sliceRowRange(level, radius, sliceTicks);
        if (dzRange == null) return;

        // Tagged runoff inside the same slice window is stepped before the column pass.
        dryTaggedRunoffNearPlayer(level, center, radius, dzRange);

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = dzRange[0]; dz <= dzRange[1]; dz++) {
                BlockPos columnPos = center.offset(dx, 0, dz);
                if (!level.hasChunk(columnPos.getX() >> 4, columnPos.getZ() >> 4)) continue;

                BlockPos surfacePos = resolveSurfacePos(level, columnPos);
                BlockState state = level.getBlockState(surfacePos);
                // Only RISING_WATER at the resolved surface is dried, so ordinary water is never
                // touched by this loop.
                if (!state.is(WeatherBlocks.RISING_WATER.get())) continue;

                dryColumn(level, surfacePos);
            }
        }
    }

    // Drains tagged runoff positions within the current slice by one step each call,
    // forgetting positions once they are fully drained.
    private static void dryTaggedRunoffNearPlayer(ServerLevel level, BlockPos center, int radius, int[] dzRange) {
        Set<Long> runoffPositions = RAISED_WATER_RUNOFF.get(level);
        if (runoffPositions == null) return;

        Iterator<Long> iterator = runoffPositions.iterator();
        while (iterator.hasNext()) {
            BlockPos pos = BlockPos.of(iterator.next());
            int dx = pos.getX() - center.getX();
            int dz = pos.getZ() - center.getZ();
            // Only X and Z are compared with the window, so a tagged position at any height inside
            // it is stepped.
            if (Math.abs(dx) > radius || dz < dzRange[0] || dz > dzRange[1]) continue;

            if (dryRunoffStep(level, pos)) {
                // Removed through the iterator so the set can shrink while it is being walked.
                iterator.remove();
            }
        }

        // Dropping the empty set lets isRaisedWaterRunoff fall back to its default.
        if (runoffPositions.isEmpty()) {
            RAISED_WATER_RUNOFF.remove(level);
        }
    }

    // Advances a tagged runoff position by one step each call; returns true when fully drained.
    private static boolean dryRunoffStep(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!state.is(Blocks.WATER)) return true; // already gone

        int currentLevel = state.getValue(LiquidBlock.LEVEL);
        // A higher LEVEL holds less water: a source at 0 takes seven thinning steps plus one
        // removal. UPDATE_CLIENTS only syncs clients; the final removal uses UPDATE_ALL so neighbours react.
        if (currentLevel < 7) {
            level.setBlock(pos, state.setValue(LiquidBlock.LEVEL, currentLevel + 1), Block.UPDATE_CLIENTS);
            return false;
        }

        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        return true;
    }

    // Evaporates one level from the top of a column per call; removes the block only when level 7 is reached.
    private static void dryColumn(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Callers only pass RISING_WATER states, so the LEVEL property is present.
        int currentLevel = state.getValue(LiquidBlock.LEVEL);

        if (currentLevel < 7) {
            level.setBlock(pos, state.setValue(LiquidBlock.LEVEL, currentLevel + 1), Block.UPDATE_CLIENTS);
            return;
        }

        BlockPos belowPos = pos.below();
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        // Resends the unchanged block below to clients after the column block above it is removed.
        refreshNeighborRender(level, belowPos);
    }

    // Walks down from the world heightmap through air and flood-destructible blocks until it finds a
    // RISING_WATER block or the space above water; otherwise falls back to the heightmap position.
    private static BlockPos resolveSurfacePos(ServerLevel level, BlockPos columnPos) {
        BlockPos heightmapPos = level.getHeightmapPos(Heightmap.Types.WORLD_SURFACE, columnPos);
        BlockPos.MutableBlockPos cursor = heightmapPos.mutable();

        // Example: tall grass at y 64 over water at y 63 gives a heightmap position of 65. Air at
        // 65 and non-solid grass at 64 are passed, and water at 63 returns 64, the grass position
        // that stepColumn may clear.
        while (cursor.getY() > level.getMinBuildHeight()) {
            BlockState state = level.getBlockState(cursor);

            if (state.is(WeatherBlocks.RISING_WATER.get())) return cursor.immutable();
            if (state.is(Blocks.WATER)) return cursor.above();
            // A solid block that cannot be destroyed ends the walk, because no reachable water
            // lies under it.
            if (!state.isAir() && !isFloodDestructible(state)) return heightmapPos;

            cursor.move(Direction.DOWN);
        }

        return heightmapPos;
    }

    /**
     * A column qualifies if its surface is already rising water or is directly above qualifying
     * water.
     */
    private static boolean qualifiesForRaising(ServerLevel level, BlockPos surfacePos) {
        return isWaterOrRising(level, surfacePos) || isWaterOrRising(level, surfacePos.below());
    }

    private static boolean isWaterOrRising(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return isNaturalWaterSource(level, pos, state) || state.is(WeatherBlocks.RISING_WATER.get());
    }

    private static boolean isNaturalWaterSource(ServerLevel level, BlockPos pos, BlockState state) {
        // Flowing water, non-source levels and marked runoff never start the body search.
        if (!state.is(Blocks.WATER) || !state.getValue(LiquidBlock.LEVEL).equals(0) || isRaisedWaterRunoff(level, pos)) return false;

        // Breadth-first fill across horizontally adjacent level-0 water that is not marked as
        // runoff, stopping as soon as enough sources are found. Example: with a required size of
        // 4, a 2x2 pool qualifies and a lone source does not. With a size of 0 the loop never runs
        // and the check above decides alone.
        int requiredSize = WeatherConfig.WATER_RAISING_MIN_SOURCE_BODY_SIZE.get();
        Set<Long> visited = new HashSet<>(requiredSize * 2);
        ArrayDeque<BlockPos> pending = new ArrayDeque<>();
        pending.add(pos);
        int connectedSourceCount = 0;

        while (!pending.isEmpty() && connectedSourceCount < requiredSize) {
            BlockPos current = pending.removeFirst();
            // A position can be queued twice before it is visited, so the set check drops repeats.
            if (!visited.add(current.asLong())) continue;

            BlockState currentState = level.getBlockState(current);
            // Neighbours that fail are still marked visited but neither count nor spread the
            // search.
            if (!currentState.is(Blocks.WATER) || !currentState.getValue(LiquidBlock.LEVEL).equals(0) || isRaisedWaterRunoff(level, current)) continue;
            connectedSourceCount++;

            // Only horizontal neighbours are followed, so water above or below does not join the
            // body.
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                BlockPos neighbor = current.relative(direction);
                if (!visited.contains(neighbor.asLong())) {
                    pending.addLast(neighbor);
                }
            }
        }

        return connectedSourceCount >= requiredSize;
    }

    private static void stepColumn(ServerLevel level, BlockPos surfacePos) {
        BlockState surfaceState = level.getBlockState(surfacePos);

        if (surfaceState.is(WeatherBlocks.RISING_WATER.get())) {
            advanceRisingColumn(level, surfacePos, surfaceState);
        } else if (surfaceState.isAir() || clearFloodObstruction(level, surfacePos, surfaceState)) {
            startColumn(level, surfacePos);
        }
    }

    private static boolean clearFloodObstruction(ServerLevel level, BlockPos pos, BlockState state) {
        if (state.isAir() || state.is(Blocks.WATER) || state.is(WeatherBlocks.RISING_WATER.get())) return false;

        if (!isFloodDestructible(state)) return false;

        // Destroyed without drops. A waterlogged block leaves water behind, which is why water
        // also counts as cleared below.
        level.destroyBlock(pos, false);
        BlockState clearedState = level.getBlockState(pos);
        return clearedState.isAir() || clearedState.is(Blocks.WATER);
    }

    public static boolean isFloodDestructible(BlockState state) {
        // Air is not solid and so passes this test, which is why callers check air separately.
        return state.is(Blocks.SUGAR_CANE)
                || !state.isSolid()
                || state.getBlock() instanceof DoorBlock
                || state.getBlock() instanceof TrapDoorBlock
                || state.getBlock() instanceof TransparentBlock
                || state.getBlock() instanceof IronBarsBlock;
    }

    /**
     * Checks all six neighbours of the given position, and no block is destroyed with drops.
     */
    public static void washAwayAdjacentFloodBlocks(ServerLevel level, BlockPos waterPos) {
        for (Direction direction : Direction.values()) {
            BlockPos targetPos = waterPos.relative(direction);
            BlockState targetState = level.getBlockState(targetPos);

            if (!isFloodDestructible(targetState)) continue;
            // Air and any block holding fluid, such as waterlogged blocks, are left in place.
            if (targetState.isAir() || !targetState.getFluidState().isEmpty()) continue;

            if (targetState.is(Blocks.SUGAR_CANE)) {
                BlockPos.MutableBlockPos canePos = targetPos.mutable();
                // Removes the cane from the touched block upward until the first non-cane block,
                // leaving any cane below it in place.
                while (level.getBlockState(canePos).is(Blocks.SUGAR_CANE)) {
                    level.destroyBlock(canePos, false);
                    canePos.move(Direction.UP);
                }
            } else {
                level.destroyBlock(targetPos, false);
            }
        }
    }

    private static void refreshNeighborRender(ServerLevel level, BlockPos neighborPos) {
        BlockState neighborState = level.getBlockState(neighborPos);
        // Passing the same state as old and new resends the block to clients without changing it.
        level.sendBlockUpdated(neighborPos, neighborState, neighborState, Block.UPDATE_CLIENTS);
    }

    private static void startColumn(ServerLevel level, BlockPos surfacePos) {
        BlockPos belowPos = surfacePos.below();
        BlockState belowState = level.getBlockState(belowPos);

        // The new water needs either a block with a sturdy top face or settled water beneath it.
        boolean groundIsSuitable = belowState.isFaceSturdy(level, belowPos, Direction.UP)
                || isSettledWater(level, belowPos);
        if (!groundIsSuitable) return;

        // Starts at LEVEL 7, the least water, and later visits fill it toward 0.
        BlockState startState = WeatherBlocks.RISING_WATER.get().defaultBlockState()
                .setValue(LiquidBlock.LEVEL, 7);
        level.setBlock(surfacePos, startState, Block.UPDATE_CLIENTS);
        // Schedules a water fluid tick after the delay Fluids.WATER reports for this level.
        level.scheduleTick(surfacePos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        refreshNeighborRender(level, belowPos);
    }

    private static void advanceRisingColumn(ServerLevel level, BlockPos pos, BlockState state) {
        int currentLevel = state.getValue(LiquidBlock.LEVEL);
        // From 7 it takes seven visits to reach 0. After that, each visit only tries to stack
        // another block.
        if (currentLevel > 0) {
            level.setBlock(pos, state.setValue(LiquidBlock.LEVEL, currentLevel - 1), Block.UPDATE_CLIENTS);
            level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        } else {
            level.setBlock(pos, state.setValue(LiquidBlock.LEVEL, 0), Block.UPDATE_CLIENTS);
            maybeStackAbove(level, pos);
        }
    }

    /**
     * The new block above becomes the first RISING_WATER that resolveSurfacePos meets walking
     * down, so later visits fill it in turn.
     */
    private static void maybeStackAbove(ServerLevel level, BlockPos pos) {
        int maxStack = WeatherConfig.WATER_RAISING_MAX_STACK_BLOCKS.get();
        int stackHeight = countWaterStackBelowInclusive(level, pos);
        // Example: with a maximum of 3, a column holding three settled blocks stops growing.
        if (stackHeight >= maxStack) return;

        BlockPos abovePos = pos.above();
        BlockState aboveState = level.getBlockState(abovePos);
        // The space above must be air or an obstruction that was successfully cleared.
        if (!aboveState.isAir() && !clearFloodObstruction(level, abovePos, aboveState)) return;

        BlockState startState = WeatherBlocks.RISING_WATER.get().defaultBlockState()
                .setValue(LiquidBlock.LEVEL, 7);
        level.setBlock(abovePos, startState, Block.UPDATE_CLIENTS);
        refreshNeighborRender(level, pos);
    }

    private static int countWaterStackBelowInclusive(ServerLevel level, BlockPos pos) {
        int count = 0;
        BlockPos.MutableBlockPos cursor = pos.mutable();
        // Counts contiguous settled rising water downward from pos, at most 64 blocks.
        while (isSettledRisingWater(level, cursor) && count < 64) {
            count++;
            cursor.move(Direction.DOWN);
        }
        return count;
    }

    private static boolean isSettledRisingWater(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.is(WeatherBlocks.RISING_WATER.get()) && state.getValue(LiquidBlock.LEVEL) == 0;
    }

    private static boolean isSettledWater(ServerLevel level, BlockPos pos) {
        // Accepted as ground in startColumn: a natural source in a large enough body, or rising
        // water that has reached level 0.
        BlockState state = level.getBlockState(pos);
        return isNaturalWaterSource(level, pos, state) || isSettledRisingWater(level, pos);
    }
}
