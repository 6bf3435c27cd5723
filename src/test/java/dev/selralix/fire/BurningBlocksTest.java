/*
 * Places fire and wood in a booted level and checks what the mod's fire handling turns them into
 * after some ticks. Raw wood beside fire becomes its burning variant with the same block
 * properties. Burning wood with no fire touching it settles into charred wood, and fire burning a
 * block out leaves charred wood or nothing, depending on the family toggle and the charring
 * chance. Each test sets the ignition intervals to 1 and the settle intervals to 5, so ignition
 * shows on the first tick and settling within six. FIRE lies inside the ignition scan around the
 * player and FAR_FIRE lies outside it.
 */
package dev.selralix.fire;

import static dev.selralix.WeatherBlocks.*;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import dev.selralix.config.WeatherConfig;

import examplehost.ExampleHost;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction.Axis;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Fire next to wood lights it, burning wood settles into charred wood, and burn-out chars (FireBlockMixin). */
class BurningBlocksTest {
    /**
     * Three blocks east of the player's block, well inside the radius-8 scan.
     */
    private static final BlockPos FIRE = new BlockPos(3, 64, 0);
    // Out of the ignition scan around the player, so only burn-out and settling act there.
    private static final BlockPos FAR_FIRE = new BlockPos(40, 64, 0);

    private ExampleHost host;
    private ServerLevel level;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot();
        level = host.level();
        // With ignition intervals of 1, a single host.tick is enough for ignition.
        WeatherConfig.BURNING_LOG_IGNITION_INTERVAL_TICKS.set(1);
        WeatherConfig.BURNING_PLANKS_IGNITION_INTERVAL_TICKS.set(1);
        WeatherConfig.BURNING_LEAVES_IGNITION_INTERVAL_TICKS.set(1);
        // A settle interval of 5 is why the settling tests wait six ticks.
        WeatherConfig.BURNING_LOG_SETTLE_INTERVAL_TICKS.set(5);
        WeatherConfig.BURNING_PLANKS_SETTLE_INTERVAL_TICKS.set(5);
    }

    private void put(BlockPos pos, BlockState state) {
        // UPDATE_CLIENTS alone sends no neighbour updates, so the arrangement stays as placed
        // until the tick runs.
        level.setBlock(pos, state, Block.UPDATE_CLIENTS);
    }

    /**
     * Returns only the block, for assertSame checks that ignore properties.
     */
    private Block at(BlockPos pos) {
        return level.getBlockState(pos).getBlock();
    }

    @Test
    void fireLightsTheWoodAroundItKeepingItsShape() {
        put(FIRE, Blocks.FIRE.defaultBlockState());
        put(FIRE.east(), Blocks.OAK_LOG.defaultBlockState().setValue(AXIS, Axis.X));
        put(FIRE.west(), Blocks.OAK_STAIRS.defaultBlockState().setValue(HORIZONTAL_FACING, Direction.EAST).setValue(HALF, Half.TOP));
        put(FIRE.south(), CHARRED_LOG.get().defaultBlockState().setValue(AXIS, Axis.Z));
        // The log beside the leaves keeps them at distance 1 when their distance is recomputed.
        put(FIRE.east().above(), Blocks.OAK_LOG.defaultBlockState());
        // Persistent leaves at distance 1 are set so that only ignition can change their state.
        put(FIRE.above(), Blocks.OAK_LEAVES.defaultBlockState().setValue(DISTANCE, 1).setValue(PERSISTENT, true));
        BlockState door = Blocks.OAK_DOOR.defaultBlockState().setValue(DOOR_HINGE, DoorHingeSide.RIGHT);
        put(FIRE.north().above(), door.setValue(DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER));
        // The lower door half is placed after the upper one, beside the fire.
        put(FIRE.north(), door);
        host.tick();

        // The axis survives the swap to the burning log.
        assertEquals(BURNING_LOG.get().defaultBlockState().setValue(AXIS, Axis.X), level.getBlockState(FIRE.east()));
        assertEquals(BURNING_STAIRS.get().defaultBlockState().setValue(HORIZONTAL_FACING, Direction.EAST).setValue(HALF, Half.TOP),
                level.getBlockState(FIRE.west()));
        assertEquals(BURNING_LOG.get().defaultBlockState().setValue(AXIS, Axis.Z), level.getBlockState(FIRE.south()));
        assertEquals(BURNING_LEAVES.get().defaultBlockState().setValue(DISTANCE, 1).setValue(PERSISTENT, true),
                level.getBlockState(FIRE.above()));
        BlockState burningDoor = BURNING_DOOR.get().defaultBlockState().setValue(DOOR_HINGE, DoorHingeSide.RIGHT);
        assertEquals(burningDoor, level.getBlockState(FIRE.north()));
        // Both door halves become burning, each keeping its hinge and half.
        assertEquals(burningDoor.setValue(DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER), level.getBlockState(FIRE.north().above()));
    }

    @Test
    void ignitionKeepsToItsRadiusAndThePlanksToggleCoversThePlanksFamily() {
        // Turning off the planks family leaves the slab, fence and gate raw, while the log still
        // ignites.
        WeatherConfig.CHARRED_PLANKS_ENABLED.set(false);
        put(FIRE, Blocks.FIRE.defaultBlockState());
        put(FIRE.east(), Blocks.OAK_LOG.defaultBlockState());
        put(FIRE.west(), Blocks.OAK_SLAB.defaultBlockState());
        put(FIRE.north(), Blocks.OAK_FENCE.defaultBlockState());
        put(FIRE.south(), Blocks.OAK_FENCE_GATE.defaultBlockState());
        // Radius 8 around the player's block (0, 64, 0).
        BlockPos outside = new BlockPos(9, 64, 0);
        put(outside, Blocks.FIRE.defaultBlockState());
        put(outside.east(), Blocks.OAK_LOG.defaultBlockState());
        host.tick();

        assertSame(BURNING_LOG.get(), at(FIRE.east()));
        assertSame(Blocks.OAK_SLAB, at(FIRE.west()));
        assertSame(Blocks.OAK_FENCE, at(FIRE.north()));
        assertSame(Blocks.OAK_FENCE_GATE, at(FIRE.south()));
        // The fire at x 9 is outside the radius, so its neighbouring log stays raw.
        assertSame(Blocks.OAK_LOG, at(outside.east()));
    }

    @Test
    void burningWoodSettlesIntoCharredWoodOnceNoFireTouchesIt() {
        // These positions touch no fire, so they only settle.
        BlockPos log = new BlockPos(20, 64, 0);
        BlockPos stairs = new BlockPos(20, 64, 5);
        level.setBlockAndUpdate(log, BURNING_LOG.get().defaultBlockState().setValue(AXIS, Axis.X));
        level.setBlockAndUpdate(stairs, BURNING_STAIRS.get().defaultBlockState().setValue(HALF, Half.TOP));
        // The planks are placed before their fire, so the fire is present from the first tick they
        // are checked.
        level.setBlockAndUpdate(FAR_FIRE.east(), BURNING_PLANKS.get().defaultBlockState());
        level.setBlockAndUpdate(FAR_FIRE, Blocks.FIRE.defaultBlockState());
        // Six ticks is one more than the settle interval.
        host.tick(6);

        assertEquals(CHARRED_LOG.get().defaultBlockState().setValue(AXIS, Axis.X), level.getBlockState(log));
        assertEquals(CHARRED_STAIRS.get().defaultBlockState().setValue(HALF, Half.TOP), level.getBlockState(stairs));
        // The planks still touch FAR_FIRE, so they stay burning.
        assertSame(BURNING_PLANKS.get(), at(FAR_FIRE.east()));
        // With its fire gone, the planks settle within the next six ticks.
        level.removeBlock(FAR_FIRE, false);
        host.tick(6);
        assertSame(CHARRED_PLANKS.get(), at(FAR_FIRE.east()));
    }

    @Test
    void burningWoodWaitsWhileItsToggleIsOff() {
        WeatherConfig.CHARRED_LOGS_ENABLED.set(false);
        BlockPos log = new BlockPos(20, 64, 0);
        level.setBlockAndUpdate(log, BURNING_LOG.get().defaultBlockState());
        // Eleven ticks span two settle intervals with logs off, and the log must still be burning.
        host.tick(11);
        assertSame(BURNING_LOG.get(), at(log));
        WeatherConfig.CHARRED_LOGS_ENABLED.set(true);
        host.tick(6);
        // Once the toggle is back on, the log settles within one interval; it waited instead of
        // being skipped.
        assertSame(CHARRED_LOG.get(), at(log));
    }

    /**
     * Lets fire burn the block east of FAR_FIRE out and returns what stands there then. Fire may
     * instead spread into the block (the game's own path); then block and fire are set again.
     */
    private BlockState burnOut(BlockState block) {
        // Forty attempts allow for fire taking the block's place rather than burning it out.
        for (int attempt = 0; attempt < 40; attempt++) {
            put(FAR_FIRE, Blocks.FIRE.defaultBlockState());
            put(FAR_FIRE.east(), block);
            // A door needs its upper half and a second fire above FAR_FIRE, so that fire touches
            // both halves.
            if (block.hasProperty(DOUBLE_BLOCK_HALF)) {
                put(FAR_FIRE.east().above(), block.setValue(DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER));
                put(FAR_FIRE.above(), Blocks.FIRE.defaultBlockState());
            }
            // BlockState instances are shared, so == notices any change, a property change
            // included. The loop stops then, or after 4000 ticks.
            for (int tick = 0; tick < 4000 && level.getBlockState(FAR_FIRE.east()) == block; tick++) {
                host.tick();
            }
            BlockState after = level.getBlockState(FAR_FIRE.east());
            // A door also comes apart when fire spreads into its other half.
            if (!after.is(Blocks.FIRE) && !(after.isAir() && block.hasProperty(DOUBLE_BLOCK_HALF))) {
                return after;
            }
        }
        throw new AssertionError("the fire never burnt the block out");
    }

    @Test
    void fireBurningWoodOutLeavesItCharredAndOtherBlocksGo() {
        BlockState leaves = Blocks.OAK_LEAVES.defaultBlockState().setValue(PERSISTENT, true);
        // Burnt-out leaves come back charred, with their PERSISTENT value kept.
        assertEquals(CHARRED_LEAVES.get().defaultBlockState().setValue(PERSISTENT, true), burnOut(leaves));
        // Blocks outside the wood families burn away to air.
        assertSame(Blocks.AIR, burnOut(Blocks.POPPY.defaultBlockState()).getBlock());
        // Doors are not flammable in the game, so a burning door, kept from settling by fire at both halves.
        BlockState charred = CHARRED_DOOR.get().defaultBlockState().setValue(DOOR_HINGE, DoorHingeSide.RIGHT);
        assertEquals(charred, burnOut(BURNING_DOOR.get().defaultBlockState().setValue(DOOR_HINGE, DoorHingeSide.RIGHT)));
        // The upper half is charred together with the lower one.
        assertEquals(charred.setValue(DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER), level.getBlockState(FAR_FIRE.east().above()));
    }

    @Test
    void burnOutRollsTheChanceOnlyForRawWoodAndHonoursTheFamilyToggle() {
        // A chance of 0 never chars raw wood.
        WeatherConfig.CHARRED_LEAVES_CHANCE.set(0.0);
        BlockState burning = BURNING_LEAVES.get().defaultBlockState().setValue(PERSISTENT, true);
        assertSame(Blocks.AIR, burnOut(Blocks.OAK_LEAVES.defaultBlockState().setValue(PERSISTENT, true)).getBlock());
        // Already burning leaves still char at chance 0, so the chance is rolled only for raw
        // wood.
        assertSame(CHARRED_LEAVES.get(), burnOut(burning).getBlock());
        WeatherConfig.CHARRED_LEAVES_ENABLED.set(false);
        // With the leaves family off, even burning leaves burn to air.
        assertSame(Blocks.AIR, burnOut(burning).getBlock());
    }
}
