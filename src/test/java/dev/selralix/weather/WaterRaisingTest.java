/*
 * Tests the rising water block: rain stacks it over natural water bodies, dry weather removes it,
 * its flow spreads and marks runoff, and a bucket can pick it up. Pools of plain water are placed
 * at y 63 with pool, rising cells with rising, and levelAt reads the LiquidBlock level of a cell.
 * boot sets raising and drying to step every tick within 16 blocks, and each test overrides what
 * it needs in WeatherConfig before ticking.
 */
package dev.selralix.weather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import dev.selralix.WeatherBlocks;
import dev.selralix.config.WeatherConfig;

import examplehost.ExampleHost;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Rain raises rising water over natural water bodies, dry weather dries it; flood flow; bucket pickup. */
class WaterRaisingTest {
    private ExampleHost host;
    private ServerLevel level;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot();
        level = host.level();
        WeatherConfig.WATER_RAISING_STEP_INTERVAL_TICKS.set(1);
        WeatherConfig.WATER_DRYING_STEP_INTERVAL_TICKS.set(1);
        WeatherConfig.WATER_RAISING_RADIUS.set(16);
        WeatherConfig.WATER_DRYING_RADIUS.set(16);
    }

    @Test
    void rainRaisesStacksOverANaturalBodyButNotOverRunoff() {
        pool(2, 2, 4, 4);
        level.setBlock(new BlockPos(3, 64, 3), Blocks.GLASS.defaultBlockState(), Block.UPDATE_ALL);
        pool(-12, 2, 4, 4);
        WaterRaising.markRaisedWaterRunoff(level, new BlockPos(-12, 63, 2));
        rain();

        host.tick(3);
        // Rising water now fills the cell where the glass stood, and no block drops were recorded.
        assertEquals(5, levelAt(3, 64, 3));
        assertTrue(level.droppedBlocks.isEmpty());
        host.tick(15);
        // After 18 ticks the 4 × 4 pool carries two full layers of source cells, at y 64 and y 65,
        // and nothing at y 66.
        for (BlockPos pos : box(2, 64, 2, 5, 65, 5)) {
            assertEquals(0, levelAt(pos.getX(), pos.getY(), pos.getZ()), pos.toString());
        }
        assertTrue(level.getBlockState(new BlockPos(3, 66, 3)).isAir());
        // Water that flowed off the edge of the pool is marked as runoff.
        assertTrue(WaterRaising.isRaisedWaterRunoff(level, new BlockPos(6, 64, 3)));
        // The second pool contains a cell marked as runoff, so rain raises nothing over it.
        assertTrue(level.getBlockState(new BlockPos(-10, 64, 3)).isAir());
    }

    @Test
    void dryWeatherDriesRisingWaterAndItsRunoffButNotTheBody() {
        WeatherConfig.WATER_DRYING_ENABLED.set(false);
        pool(2, 2, 1, 1);
        // A full source cell at y 64 with a level 6 cell on top of it, beside a one-block pool.
        rising(1, 64, 1, 0);
        rising(1, 65, 1, 6);
        host.tick(6);
        BlockPos runoff = new BlockPos(0, 64, 1);
        assertTrue(WaterRaising.isRaisedWaterRunoff(level, runoff));

        WeatherConfig.WATER_DRYING_ENABLED.set(true);
        host.tick(1);
        // One drying step raises the top cell from 6 to 7, which means less water. The source
        // under it keeps level 0.
        assertEquals(7, levelAt(1, 65, 1));
        assertEquals(0, levelAt(1, 64, 1));
        host.tick(40);
        for (BlockPos pos : box(-8, 64, -8, 10, 65, 10)) {
            assertTrue(level.getBlockState(pos).isAir(), pos.toString());
        }
        assertFalse(WaterRaising.isRaisedWaterRunoff(level, runoff));
        // Forty ticks clear all the rising water and its runoff mark, but the pool's own plain
        // water stays a default water block.
        assertSame(Blocks.WATER.defaultBlockState(), level.getBlockState(new BlockPos(2, 63, 2)));
    }

    @Test
    void floodFlowSpreadsMarksRunoffWashesOutAndIsNeverFlowedInto() {
        WeatherConfig.WATER_DRYING_ENABLED.set(false);
        rising(0, 64, 5, 3);
        level.setBlock(new BlockPos(-1, 64, 5), Blocks.GLASS.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(new BlockPos(0, 64, 6), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        // A rising source on stone beside cane: the touched cane and the cane above it wash out.
        level.setBlock(new BlockPos(0, 64, -5), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        rising(0, 65, -5, 0);
        level.setBlock(new BlockPos(2, 63, -5), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        for (int y = 64; y <= 66; y++) {
            level.setBlock(new BlockPos(1, y, -5), Blocks.SUGAR_CANE.defaultBlockState(), Block.UPDATE_ALL);
        }

        host.tick(6);
        // The rising cell keeps its level 3 state even next to plain water.
        assertSame(risingState(3), level.getBlockState(new BlockPos(0, 64, 5)));
        assertEquals(4, levelAt(1, 64, 5));
        assertTrue(WaterRaising.isRaisedWaterRunoff(level, new BlockPos(1, 64, 5)));
        // Flow replaces the glass on the west with level 4 water, one level weaker than the cell
        // it came from.
        assertEquals(4, levelAt(-1, 64, 5));
        // The plain water at 0, 64, 6 is not flowed into, so nothing past it is marked as runoff.
        assertFalse(WaterRaising.isRaisedWaterRunoff(level, new BlockPos(0, 64, 7)));
        assertTrue(level.getBlockState(new BlockPos(1, 64, -5)).is(Blocks.SUGAR_CANE));
        assertEquals(1, levelAt(1, 65, -5));
        // The cane the flow touched at y 65 becomes level 1 water and the cane above it is gone.
        // The cane below on the ground stays, and no drops are recorded.
        assertTrue(level.getBlockState(new BlockPos(1, 66, -5)).isAir());
        assertTrue(level.droppedBlocks.isEmpty());
    }

    @Test
    void aBucketTakesARisingSourceWithItsStackButNotAFlowingCell() {
        WeatherConfig.WATER_DRYING_ENABLED.set(false);
        rising(0, 64, 5, 0);
        rising(0, 65, 5, 0);
        rising(0, 66, 5, 4);
        rising(4, 64, 5, 2);
        LiquidBlock block = (LiquidBlock) WeatherBlocks.RISING_WATER.get();

        BlockPos flowing = new BlockPos(4, 64, 5);
        // Picking up from a flowing cell returns an empty stack and leaves the cell unchanged.
        assertTrue(block.pickupBlock(host.player(), level, flowing, level.getBlockState(flowing)).isEmpty());
        assertEquals(2, levelAt(4, 64, 5));
        BlockPos source = new BlockPos(0, 64, 5);
        ItemStack bucket = block.pickupBlock(host.player(), level, source, level.getBlockState(source));
        assertSame(Items.WATER_BUCKET, bucket.getItem());
        assertEquals(1, bucket.getCount());
        // Picking up the bottom source removes the whole stack above it, including the non-source
        // top cell, for a single water bucket.
        for (int y = 64; y <= 66; y++) {
            assertTrue(level.getBlockState(new BlockPos(0, y, 5)).isAir());
        }
    }

    @Test
    void sourcesJoinOnlyThroughTheirSides() {
        // With a minimum body size of 5, only the 1 × 5 pool qualifies. The two 2 × 2 pools meet
        // only at a corner, so they do not join into one body of 8.
        WeatherConfig.WATER_RAISING_MIN_SOURCE_BODY_SIZE.set(5);
        pool(2, 2, 1, 5);
        pool(-6, 2, 2, 2);
        pool(-4, 4, 2, 2);
        rain();

        host.tick(2);
        assertEquals(6, levelAt(2, 64, 2));
        assertTrue(level.getBlockState(new BlockPos(-5, 64, 3)).isAir());
        assertTrue(level.getBlockState(new BlockPos(-4, 64, 4)).isAir());
    }

    @Test
    void columnsStepOncePerIntervalInRowSlicesWithinTheRadius() {
        WeatherConfig.WATER_RAISING_MIN_SOURCE_BODY_SIZE.set(1);
        WeatherConfig.WATER_RAISING_RADIUS.set(1);
        WeatherConfig.WATER_RAISING_STEP_INTERVAL_TICKS.set(5);
        pool(1, -1, 1, 1);
        pool(-1, 1, 1, 1);
        pool(0, 2, 1, 1);
        rain();

        host.tick(10);
        // Two steps five ticks apart give level 6, the same as two one-tick steps in
        // sourcesJoinOnlyThroughTheirSides. The pool two blocks out along z lies past the radius
        // of 1 and stays bare.
        assertEquals(6, levelAt(1, 64, -1));
        assertEquals(6, levelAt(-1, 64, 1));
        assertTrue(level.getBlockState(new BlockPos(0, 64, 2)).isAir());
    }

    @Test
    void snowDriesAndRainWithRaisingOffLeavesWaterAlone() {
        WeatherConfig.WATER_RAISING_ENABLED.set(false);
        rain();
        rising(1, 64, 1, 4);
        host.tick(3);
        // Raising is off, so three rainy ticks leave the level 4 cell as it is.
        assertEquals(4, levelAt(1, 64, 1));

        level.storage().biome.setBaseTemperature(-0.5f);
        host.tick(1);
        // A base temperature below freezing turns the rain to snow, and the snow dries water like
        // clear weather does.
        assertEquals(5, levelAt(1, 64, 1));
    }

    private void pool(int x, int z, int sizeX, int sizeZ) {
        for (BlockPos pos : box(x, 63, z, x + sizeX - 1, 63, z + sizeZ - 1)) {
            level.setBlock(pos, Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    private void rising(int x, int y, int z, int waterLevel) {
        level.setBlock(new BlockPos(x, y, z), risingState(waterLevel), Block.UPDATE_ALL);
    }

    private static BlockState risingState(int waterLevel) {
        return WeatherBlocks.RISING_WATER.get().defaultBlockState().setValue(LiquidBlock.LEVEL, waterLevel);
    }

    private int levelAt(int x, int y, int z) {
        BlockState state = level.getBlockState(new BlockPos(x, y, z));
        // Fails with the block state in the message if the cell holds anything but rising or plain
        // water, before the level is read.
        assertTrue(state.is(WeatherBlocks.RISING_WATER.get()) || state.is(Blocks.WATER), state.toString());
        return state.getValue(LiquidBlock.LEVEL);
    }

    /**
     * Inclusive on both corners on every axis, in x, then y, then z order.
     */
    private static List<BlockPos> box(int x0, int y0, int z0, int x1, int y1, int z1) {
        List<BlockPos> positions = new ArrayList<>();
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    positions.add(new BlockPos(x, y, z));
                }
            }
        }
        return positions;
    }

    private void rain() {
        // 100000 ticks of rain keeps the weather from ending during any test.
        level.setWeatherParameters(0, 100000, true, false);
        level.setRainLevel(1.0f);
    }
}
