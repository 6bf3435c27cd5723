package dev.selralix.item.thermometer.temperature;

import dev.selralix.config.WeatherConfig;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * How sheltered a position is, from 0 (open ground) to 1 (roofed and walled in).
 *
 * <p>A roof is anything overhead that blocks the open sky. Walls are sealed when a flood search
 * through the open space around the position, over the height a player takes up, finds no way
 * out to open sky. Open sky within {@link #ENCLOSURE_RADIUS} blocks still counts as inside, so a
 * walled pen with no ceiling is sealed; a leak the search does not reach within its budget is not
 * counted, so a large hall with a far-off door is sealed as well.
 */
public final class IndoorDetection {
    /** A player's score is recomputed at most once a second. */
    private static final int RECOMPUTE_INTERVAL_TICKS = 20;
    /** Open cells the wall search may visit before it stops and calls the walls sealed. */
    private static final int SEARCH_BUDGET = 1024;
    /**
     * Open sky further than this, on either horizontal axis, is the outside. The budget must be
     * well above the 2 × (2r² + 2r + 1) cells the search needs to get that far on open ground.
     */
    private static final int ENCLOSURE_RADIUS = 8;
    /** The search covers the position's cell and the one above it: a player's feet and head. */
    private static final int SEARCH_HEIGHT = 2;

    private record CachedScore(float score, long gameTime) {}

    // Weak keys, so players who leave are dropped with their entity.
    private static final Map<ServerPlayer, CachedScore> CACHE = new WeakHashMap<>();

    private IndoorDetection() {}

    /**
     * The shelter score at the player's feet, recomputed only every
     * {@link #RECOMPUTE_INTERVAL_TICKS} ticks.
     */
    public static float getShelterScoreCached(ServerPlayer player) {
        long now = player.level().getGameTime();
        CachedScore cached = CACHE.get(player);
        if (cached == null || now - cached.gameTime() >= RECOMPUTE_INTERVAL_TICKS) {
            cached = new CachedScore(getShelterScore(player.level(), player.blockPosition()), now);
            CACHE.put(player, cached);
        }
        return cached.score();
    }

    /**
     * Roof and sealed walls together always score 1.0; either alone earns its configured weight.
     */
    public static float getShelterScore(Level level, BlockPos pos) {
        boolean roof = hasRoof(level, pos);
        boolean walls = hasSealedWalls(level, pos);
        if (roof && walls) {
            return 1.0F;
        }
        double score = 0.0;
        if (roof) {
            score += WeatherConfig.SHELTER_ROOF_WEIGHT.get();
        }
        if (walls) {
            score += WeatherConfig.SHELTER_ENCLOSURE_WEIGHT.get();
        }
        return (float) score;
    }

    /** True when the position is both roofed and walled in. */
    public static boolean isFullyEnclosed(Level level, BlockPos pos) {
        return hasRoof(level, pos) && hasSealedWalls(level, pos);
    }

    private static boolean hasRoof(Level level, BlockPos pos) {
        return !level.canSeeSky(pos);
    }

    /** Breadth-first search through the open cells of the two layers starting at {@code origin}. */
    private static boolean hasSealedWalls(Level level, BlockPos origin) {
        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        visited.add(origin);
        queue.add(origin);
        while (!queue.isEmpty()) {
            BlockPos cell = queue.poll();
            for (Direction direction : Direction.values()) {
                BlockPos next = cell.relative(direction);
                int height = next.getY() - origin.getY();
                if (height < 0 || height >= SEARCH_HEIGHT || visited.contains(next)
                        || level.getBlockState(next).isSolid()) {
                    continue;
                }
                if (isOutside(level, origin, next)) {
                    return false;
                }
                // Budget spent without finding a way out: whatever lies further is not counted.
                if (visited.size() >= SEARCH_BUDGET) {
                    return true;
                }
                visited.add(next);
                queue.add(next);
            }
        }
        // The open space ran out inside the walls.
        return true;
    }

    private static boolean isOutside(Level level, BlockPos origin, BlockPos cell) {
        int distance = Math.max(Math.abs(cell.getX() - origin.getX()), Math.abs(cell.getZ() - origin.getZ()));
        return distance > ENCLOSURE_RADIUS && level.canSeeSky(cell);
    }
}
