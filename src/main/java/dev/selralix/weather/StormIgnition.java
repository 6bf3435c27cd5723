/*
 * Sets tree canopies alight during thunderstorms. On post-ticks whose game time is a multiple of
 * the configured interval, every thundering level samples random sky-exposed columns within 32
 * blocks of each player. Each column then passes a configured chance roll. A column catches fire
 * only if the block under the heightmap surface is a charrable or already charred log or leaves
 * block, and nothing there is already burning. After fire is placed, a thunder sound is queued
 * with ThunderSoundScheduler, so nearby players hear it after a distance-based delay.
 */
package dev.selralix.weather;

import dev.selralix.WeatherBlocks;
import dev.selralix.SelraLixTags;
import dev.selralix.config.WeatherConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "selralix")
public class StormIgnition {

    /**
     * This random source is separate from the one used for snow.
     */
    private static final RandomSource RANDOM = RandomSource.create();

    /**
     * Offsets run from -32 to 32, a 65 by 65 block square around each player.
     */
    private static final int SEARCH_RADIUS = 32;

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (!WeatherConfig.STORM_IGNITION_ENABLED.get()) {
            return;
        }

        int intervalTicks = WeatherConfig.STORM_IGNITION_INTERVAL_TICKS.get();

        for (ServerLevel level : event.getServer().getAllLevels()) {
            if (level.getGameTime() % intervalTicks != 0) continue;
            // Rain alone is not enough; the level must be thundering.
            if (!level.isThundering()) continue;

            for (ServerPlayer player : level.players()) {
                tryIgniteNearPlayer(level, player.blockPosition());
            }
        }
    }

    private static void tryIgniteNearPlayer(ServerLevel level, BlockPos center) {
        int attempts = WeatherConfig.STORM_IGNITION_ATTEMPTS_PER_PLAYER.get();
        // The chance is compared against nextDouble in [0, 1), so 0.25 lets about a quarter of
        // exposed columns through, 0 lets none through and 1 lets all through.
        double chance = WeatherConfig.STORM_IGNITION_CHANCE.get();

        for (int i = 0; i < attempts; i++) {
            int dx = RANDOM.nextInt(SEARCH_RADIUS * 2 + 1) - SEARCH_RADIUS;
            int dz = RANDOM.nextInt(SEARCH_RADIUS * 2 + 1) - SEARCH_RADIUS;

            BlockPos columnPos = center.offset(dx, 0, dz);
            BlockPos surfacePos = level.getHeightmapPos(
                    Heightmap.Types.MOTION_BLOCKING, columnPos);

            // The sky check comes before the chance roll, so a random number is drawn only for
            // exposed columns.
            if (!level.canSeeSky(surfacePos)) continue;

            // Roll the per-attempt chance.
            if (RANDOM.nextDouble() >= chance) continue;

            tryIgniteColumn(level, surfacePos);
        }
    }

    private static void tryIgniteColumn(ServerLevel level, BlockPos surfacePos) {
        // The heightmap surface position is the cell where fire would go.
        // Check the block at one below — that's the canopy we intend to ignite.
        BlockPos canopyPos = surfacePos.below();
        BlockState canopyState = level.getBlockState(canopyPos);
        BlockState aboveCanopyState = level.getBlockState(surfacePos);

        // Skip if fire is already above the canopy or the canopy is already burning.
        if (aboveCanopyState.is(Blocks.FIRE) ||
                canopyState.is(WeatherBlocks.BURNING_LOG.get()) ||
                canopyState.is(WeatherBlocks.BURNING_LEAVES.get())) {
            return;
        }

        // Already charred logs and leaves count as fuel too, so a charred tree can be set alight
        // again.
        boolean isFlammableCanopy =
                canopyState.is(SelraLixTags.Blocks.CHARRABLE_LEAVES) ||
                        canopyState.is(SelraLixTags.Blocks.CHARRABLE_LOGS) ||
                        canopyState.is(WeatherBlocks.CHARRED_LEAVES.get()) ||
                        canopyState.is(WeatherBlocks.CHARRED_LOG.get());

        if (!isFlammableCanopy) return;

        // Place fire on the heightmap surface (the spot above the canopy).
        BlockState fireState = Blocks.FIRE.defaultBlockState();
        // If fire cannot survive on this spot, nothing is placed and no sound is queued.
        if (!fireState.canSurvive(level, surfacePos)) return;

        level.setBlockAndUpdate(surfacePos, fireState);
        // The sound origin is the centre of the fire cell; a surfacePos of (10, 70, -4) gives
        // (10.5, 70.5, -3.5).
        Vec3 strikeCenter = new Vec3(
                surfacePos.getX() + 0.5,
                surfacePos.getY() + 0.5,
                surfacePos.getZ() + 0.5
        );
        // The sound goes straight to the scheduler instead of being played as a level sound, so
        // every player in range gets their own delayed copy.
        ThunderSoundScheduler.scheduleForNearbyPlayers(
                level, strikeCenter, SoundEvents.LIGHTNING_BOLT_THUNDER);
    }
}
