/*
 * Grows icicles under solid ceilings near players in cold weather. On each post server tick, every
 * level whose game time is a multiple of the configured interval gets a configured number of
 * random probes per player. Each probe climbs upward through findCeiling to an air block under a
 * sturdy ceiling. The probe is dropped if the outdoor temperature there is above 3 °C. Otherwise
 * formIcicleAt places an icicle tip only where two air blocks are stacked, the spot is not fully
 * enclosed and the new state can survive. One shared RANDOM chooses both the probe offsets and the
 * icicle properties.
 */
package dev.selralix.weather;

import dev.selralix.WeatherBlocks;
import dev.selralix.block.IcicleBlock;
import dev.selralix.config.WeatherConfig;
import dev.selralix.item.thermometer.temperature.IndoorDetection;
import dev.selralix.season.SeasonalClimate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "selralix")
public class IcicleFormation {
    /**
     * One generator serves every level and player, independent of each level's own random source.
     */
    private static final RandomSource RANDOM = RandomSource.create();
    /**
     * Horizontal probe half-width: offsets fall in -16..16, a 33-block square centred on the
     * player.
     */
    private static final int SEARCH_RADIUS = 16;
    /**
     * Used twice: probe start offsets span -12..12 vertically, and findCeiling climbs at most 12
     * steps from that start.
     */
    private static final int VERTICAL_SEARCH_RANGE = 12;

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (!WeatherConfig.ICICLES_ENABLED.get()) {
            return;
        }

        // The interval must be positive, since it is used as a modulus below.
        int intervalTicks = WeatherConfig.ICICLE_FORMATION_INTERVAL_TICKS.get();
        for (ServerLevel level : event.getServer().getAllLevels()) {
            if (level.getGameTime() % intervalTicks != 0L) {
                continue;
            }

            for (ServerPlayer player : level.players()) {
                formIciclesNearPlayer(level, player.blockPosition());
            }
        }
    }

    private static void formIciclesNearPlayer(ServerLevel level, BlockPos center) {
        int attempts = WeatherConfig.ICICLE_FORMATION_ATTEMPTS_PER_PLAYER.get();
        for (int i = 0; i < attempts; i++) {
            // nextInt(33) returns 0..32, and subtracting 16 centres it on the player, e.g. 0 gives
            // -16 and 32 gives 16.
            int dx = RANDOM.nextInt(SEARCH_RADIUS * 2 + 1) - SEARCH_RADIUS;
            int dz = RANDOM.nextInt(SEARCH_RADIUS * 2 + 1) - SEARCH_RADIUS;
            int dy = RANDOM.nextInt(VERTICAL_SEARCH_RANGE * 2 + 1) - VERTICAL_SEARCH_RANGE;
            BlockPos startPos = center.offset(dx, dy, dz);

            BlockPos ceilingPos = findCeiling(level, startPos);
            if (ceilingPos == null) {
                continue;
            }

            // Temperature is read at the air block just under the ceiling, not at the player, so a
            // probe can be rejected while the player stands somewhere colder.
            if (SeasonalClimate.getOutdoorTemperatureCelsius(level, ceilingPos) > 3.0D) {
                continue;
            }

            formIcicleAt(level, ceilingPos);
        }
    }

    /**
     * Climbs one block per step for at most 12 steps and returns the first air block whose upper
     * neighbour has a sturdy downward face, or null. Solid blocks are climbed through, so a start
     * inside the ground can still reach a cave roof or overhang above it. Example: start at y=60
     * in stone, air at 61 and 62, stone at 63: step 0 moves up, step 1 sees air over air, step 2
     * returns y=62.
     */
    private static BlockPos findCeiling(ServerLevel level, BlockPos startPos) {
        BlockPos.MutableBlockPos cursor = startPos.mutable();
        for (int step = 0; step < VERTICAL_SEARCH_RANGE; step++) {
            if (!level.getBlockState(cursor).isAir()) {
                cursor.move(Direction.UP);
                continue;
            }

            BlockPos above = cursor.above();
            BlockState aboveState = level.getBlockState(above);
            if (aboveState.isFaceSturdy(level, above, Direction.DOWN)) {
                return cursor.immutable();
            }

            cursor.move(Direction.UP);
        }
        return null;
    }

    private static void formIcicleAt(ServerLevel level, BlockPos pos) {
        if (!level.getBlockState(pos).isAir()) {
            return;
        }
        // Requiring air below as well leaves at least one open block under every new icicle.
        if (!level.getBlockState(pos.below()).isAir()) {
            return;
        }
        // The temperature test used the outdoor value, so this check is what keeps icicles out of
        // sealed rooms.
        if (IndoorDetection.isFullyEnclosed(level, pos)) {
            return;
        }

        // maxHeight is 2, 3 or 4, and ceilingStage is drawn uniformly from 0 to
        // CEILING_STAGE_OPTION_COUNT - 1; every new icicle starts as a TIP.
        int maxHeight = 2 + RANDOM.nextInt(3);
        int ceilingStage = RANDOM.nextInt(IcicleBlock.CEILING_STAGE_OPTION_COUNT);
        BlockState icicleState = WeatherBlocks.ICICLE.get().defaultBlockState()
            .setValue(IcicleBlock.THICKNESS, IcicleBlock.Thickness.TIP)
            .setValue(IcicleBlock.MAX_HEIGHT, maxHeight)
            .setValue(IcicleBlock.CEILING_STAGE, ceilingStage);

        // canSurvive applies the icicle block's own placement rule, and setBlockAndUpdate notifies
        // both clients and neighbours.
        if (icicleState.canSurvive(level, pos)) {
            level.setBlockAndUpdate(pos, icicleState);
        }
    }
}
