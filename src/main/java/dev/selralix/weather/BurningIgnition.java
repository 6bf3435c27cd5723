/*
 * On each server tick, finds fire blocks in a cube around each player and turns burnable logs,
 * plank-type blocks and leaves next to them into their burning variants. onServerTick reads the
 * config flags and per-category intervals, decides per level which categories are due, and passes
 * the largest due radius to igniteNearFire. igniteNearFire scans loaded positions for fire and
 * hands each fire block to igniteAdjacent, which handles the six face neighbours.
 */
package dev.selralix.weather;

import dev.selralix.WeatherBlocks;
import dev.selralix.SelraLixTags;
import dev.selralix.block.BurningDoorBlock;
import dev.selralix.block.BurningFenceBlock;
import dev.selralix.block.BurningFenceGateBlock;
import dev.selralix.block.BurningSlabBlock;
import dev.selralix.block.BurningStairsBlock;
import dev.selralix.config.WeatherConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Lights burn-capable materials near active fire around players.
 */
@EventBusSubscriber(modid = "selralix")
public class BurningIgnition 
{
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) 
    {
        boolean checkLogs = WeatherConfig.CHARRED_LOGS_ENABLED.get();
        boolean checkPlanks = WeatherConfig.CHARRED_PLANKS_ENABLED.get();
        boolean checkLeaves = WeatherConfig.CHARRED_LEAVES_ENABLED.get();
        // Returns early when all three categories are disabled, so no level or player is visited.
        if (!checkLogs && !checkPlanks && !checkLeaves) return;

        // These intervals divide the game time below, so each must be non-zero; a zero interval
        // makes the modulo throw ArithmeticException.
        int logIntervalTicks = WeatherConfig.BURNING_LOG_IGNITION_INTERVAL_TICKS.get();
        int planksIntervalTicks = WeatherConfig.BURNING_PLANKS_IGNITION_INTERVAL_TICKS.get();
        int leavesIntervalTicks = WeatherConfig.BURNING_LEAVES_IGNITION_INTERVAL_TICKS.get();
        for (ServerLevel level : event.getServer().getAllLevels()) {
            // Each level uses its own game time, so different levels can be due on different
            // ticks.
            long gameTime = level.getGameTime();
            // A category is due when the game time is a multiple of its interval. With an interval
            // of 20, it is due at game time 400 but not at 410.
            boolean logsThisTick = checkLogs && gameTime % logIntervalTicks == 0L;
            boolean planksThisTick = checkPlanks && gameTime % planksIntervalTicks == 0L;
            boolean leavesThisTick = checkLeaves && gameTime % leavesIntervalTicks == 0L;
            // Levels with no due category are skipped before the player loop.
            if (!logsThisTick && !planksThisTick && !leavesThisTick) continue;

            // One scan serves all due categories and uses the largest of their radii; a category
            // that is not due contributes 0. If logs are due with radius 4, planks are not due
            // (radius 6) and leaves are due with radius 2, the scan radius is 4.
            int scanRadius = Math.max(logsThisTick ? WeatherConfig.BURNING_LOG_IGNITION_RADIUS.get() : 0,
                    Math.max(planksThisTick ? WeatherConfig.BURNING_PLANKS_IGNITION_RADIUS.get() : 0,
                            leavesThisTick ? WeatherConfig.BURNING_LEAVES_IGNITION_RADIUS.get() : 0));

            // Each player gets a separate scan, so fire near two players is processed twice. The
            // already-burning check in igniteAdjacent keeps the second pass from setting the same
            // blocks again.
            for (ServerPlayer player : level.players()) {
                igniteNearFire(level, player.blockPosition(), scanRadius, logsThisTick, planksThisTick, leavesThisTick);
            }
        }
    }

    /**
     * Visits every position in a cube of side 2·radius+1 centred on the player; radius 4 means 9³
     * = 729 positions. A single mutable cursor is reused, and igniteAdjacent derives new positions
     * from it without storing it.
     */
    private static void igniteNearFire(ServerLevel level, BlockPos center, int radius, boolean logs, boolean planks, boolean leaves) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    cursor.setWithOffset(center, dx, dy, dz);
                    // Unloaded positions are skipped before their state is read.
                    if (!level.isLoaded(cursor)) continue;
                    BlockState state = level.getBlockState(cursor);
                    // Only FireBlock instances, including subclasses, count as active fire.
                    if (!(state.getBlock() instanceof FireBlock)) continue;
                    igniteAdjacent(level, cursor, logs, planks, leaves);
                }
            }
        }
    }

    /**
     * Checks the fire block's six face neighbours in Direction order. The first matching category
     * wins, and continue moves to the next neighbour, so each neighbour is replaced at most once
     * per call.
     */
    private static void igniteAdjacent(ServerLevel level, BlockPos firePos, boolean logs, boolean planks, boolean leaves) {
        for (Direction direction : Direction.values()) {
            BlockPos targetPos = firePos.relative(direction);
            BlockState targetState = level.getBlockState(targetPos);
            // Skip blocks that are already burning so they are not re-ignited on every scan.
            if (targetState.is(WeatherBlocks.BURNING_LOG.get()) || targetState.is(WeatherBlocks.BURNING_PLANKS.get()) ||
                    targetState.is(WeatherBlocks.BURNING_STAIRS.get()) || targetState.is(WeatherBlocks.BURNING_SLAB.get()) ||
                    targetState.is(WeatherBlocks.BURNING_FENCE.get()) || targetState.is(WeatherBlocks.BURNING_FENCE_GATE.get()) ||
                    targetState.is(WeatherBlocks.BURNING_DOOR.get()) || targetState.is(WeatherBlocks.BURNING_LEAVES.get())) continue;

            // Both tagged logs and already charred logs can catch fire.
            boolean logTarget = targetState.is(SelraLixTags.Blocks.CHARRABLE_LOGS) || targetState.is(WeatherBlocks.CHARRED_LOG.get());
            if (logs && logTarget) {
                BlockState ignited = WeatherBlocks.BURNING_LOG.get().defaultBlockState();
                // Copies the log's axis, so a sideways log stays sideways once burning.
                if (targetState.hasProperty(BlockStateProperties.AXIS)) {
                    ignited = ignited.setValue(BlockStateProperties.AXIS, targetState.getValue(BlockStateProperties.AXIS));
                }
                level.setBlock(targetPos, ignited, Block.UPDATE_CLIENTS);
                continue;
            }

            boolean plankTarget = targetState.is(SelraLixTags.Blocks.CHARRABLE_PLANKS) || targetState.is(WeatherBlocks.CHARRED_PLANKS.get());
            // The planks flag governs stairs, slabs, fences, fence gates and doors below as well;
            // only leaves have a separate flag.
            if (planks && plankTarget) {
                level.setBlock(targetPos, WeatherBlocks.BURNING_PLANKS.get().defaultBlockState(), Block.UPDATE_CLIENTS);
                continue;
            }

            boolean stairsTarget = targetState.is(SelraLixTags.Blocks.CHARRABLE_STAIRS) || targetState.is(WeatherBlocks.CHARRED_STAIRS.get());
            if (planks && stairsTarget) {
                // Stairs, slabs, fences and gates each pass the target state and the burning
                // block's default state to a copy helper, which builds the burning state.
                BlockState ignited = BurningStairsBlock.copyStairState(targetState, WeatherBlocks.BURNING_STAIRS.get().defaultBlockState());
                level.setBlock(targetPos, ignited, Block.UPDATE_CLIENTS);
                continue;
            }

            boolean slabTarget = targetState.is(SelraLixTags.Blocks.CHARRABLE_SLABS) || targetState.is(WeatherBlocks.CHARRED_SLAB.get());
            if (planks && slabTarget) {
                BlockState ignited = BurningSlabBlock.copySlabState(targetState, WeatherBlocks.BURNING_SLAB.get().defaultBlockState());
                level.setBlock(targetPos, ignited, Block.UPDATE_CLIENTS);
                continue;
            }

            boolean fenceTarget = targetState.is(SelraLixTags.Blocks.CHARRABLE_FENCES) || targetState.is(WeatherBlocks.CHARRED_FENCE.get());
            if (planks && fenceTarget) {
                BlockState ignited = BurningFenceBlock.copyFenceState(targetState, WeatherBlocks.BURNING_FENCE.get().defaultBlockState());
                level.setBlock(targetPos, ignited, Block.UPDATE_CLIENTS);
                continue;
            }

            boolean fenceGateTarget = targetState.is(SelraLixTags.Blocks.CHARRABLE_FENCE_GATES) || targetState.is(WeatherBlocks.CHARRED_FENCE_GATE.get());
            if (planks && fenceGateTarget) {
                BlockState ignited = BurningFenceGateBlock.copyGateState(targetState, WeatherBlocks.BURNING_FENCE_GATE.get().defaultBlockState());
                level.setBlock(targetPos, ignited, Block.UPDATE_CLIENTS);
                continue;
            }

            boolean doorTarget = targetState.is(SelraLixTags.Blocks.CHARRABLE_DOORS) || targetState.is(WeatherBlocks.CHARRED_DOOR.get());
            if (planks && doorTarget) {
                // Doors go through replaceDoorPair, given the position and the burning door block,
                // instead of a single setBlock.
                BurningDoorBlock.replaceDoorPair(level, targetPos, WeatherBlocks.BURNING_DOOR.get(), Block.UPDATE_CLIENTS);
                continue;
            }

            boolean leafTarget = targetState.is(SelraLixTags.Blocks.CHARRABLE_LEAVES) || targetState.is(WeatherBlocks.CHARRED_LEAVES.get());
            if (leaves && leafTarget) {
                BlockState ignited = WeatherBlocks.BURNING_LEAVES.get().defaultBlockState();
                // Leaves keep DISTANCE and PERSISTENT when the target has them; each property is
                // checked separately.
                if (targetState.hasProperty(BlockStateProperties.DISTANCE)) {
                    ignited = ignited.setValue(BlockStateProperties.DISTANCE, targetState.getValue(BlockStateProperties.DISTANCE));
                }
                if (targetState.hasProperty(BlockStateProperties.PERSISTENT)) {
                    ignited = ignited.setValue(BlockStateProperties.PERSISTENT, targetState.getValue(BlockStateProperties.PERSISTENT));
                }
                level.setBlock(targetPos, ignited, Block.UPDATE_CLIENTS);
            }
        }
    }
}
