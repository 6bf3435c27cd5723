/*
 * Intercepts the block removal that FireBlock.checkBurnOut performs when fire consumes a block,
 * and replaces certain wood and leaf blocks with charred versions instead of clearing them. The
 * redirect tests block families in a fixed order (logs, planks, stairs, slabs, fences, fence
 * gates, doors, leaves). The first family whose config switch is on and whose chance check passes
 * chooses the replacement and returns. Burning and already charred variants skip the chance roll,
 * so while a family's switch is on, those blocks are always re-charred rather than removed. If no
 * family claims the block, the original removal runs with its original arguments.
 */
package dev.selralix.mixin;

import dev.selralix.config.WeatherConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(FireBlock.class)
public class FireBlockMixin {

    /**
     * Only the removeBlock call inside checkBurnOut is replaced. Whatever this method returns is
     * what checkBurnOut receives as the result of the removal, so each branch passes back
     * setBlock's success flag.
     */
    @Redirect(
            method = "checkBurnOut",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/level/Level;removeBlock(Lnet/minecraft/core/BlockPos;Z)Z"
            )
    )
    private boolean selralix$charInsteadOfVanish(Level level, BlockPos pos, boolean isMoving) {
        // The state is read once, before anything is written, so every family test below sees the
        // block that fire was burning.
        BlockState oldState = level.getBlockState(pos);

        // Membership covers the mod's burning and charred logs as well as the tag. Without them, a
        // charred log that catches fire again would fail the tag test and be deleted.
        boolean wasCharrableLog = oldState.is(dev.selralix.SelraLixTags.Blocks.CHARRABLE_LOGS)
                || oldState.is(dev.selralix.WeatherBlocks.BURNING_LOG.get())
                || oldState.is(dev.selralix.WeatherBlocks.CHARRED_LOG.get());
        if (WeatherConfig.CHARRED_LOGS_ENABLED.get() && wasCharrableLog) {
            boolean alreadyCharredOrBurning = oldState.is(dev.selralix.WeatherBlocks.BURNING_LOG.get())
                    || oldState.is(dev.selralix.WeatherBlocks.CHARRED_LOG.get());
            // The random draw happens only for plain tagged logs, because the || stops at the
            // first true operand. With CHARRED_LOG_CHANCE at 0.3, a roll of 0.12 chars the log. A
            // roll of 0.74 falls through to the later families and, if none claim the block, to
            // the plain removal.
            if (alreadyCharredOrBurning || level.random.nextDouble() < WeatherConfig.CHARRED_LOG_CHANCE.get()) {
                BlockState charredState = dev.selralix.WeatherBlocks.CHARRED_LOG.get().defaultBlockState();
                // Copying AXIS keeps a sideways log sideways once charred. The hasProperty guard
                // avoids setValue on a state that lacks the property.
                if (oldState.hasProperty(BlockStateProperties.AXIS)) {
                    charredState = charredState.setValue(BlockStateProperties.AXIS, oldState.getValue(BlockStateProperties.AXIS));
                }
                // UPDATE_ALL updates both neighbours and clients.
                return level.setBlock(pos, charredState, Block.UPDATE_ALL);
            }
        }

        // Planks carry no orientation, so the charred default state is placed as is.
        boolean wasCharrablePlanks = oldState.is(dev.selralix.SelraLixTags.Blocks.CHARRABLE_PLANKS)
                || oldState.is(dev.selralix.WeatherBlocks.BURNING_PLANKS.get())
                || oldState.is(dev.selralix.WeatherBlocks.CHARRED_PLANKS.get());
        if (WeatherConfig.CHARRED_PLANKS_ENABLED.get() && wasCharrablePlanks) {
            boolean alreadyCharredOrBurning = oldState.is(dev.selralix.WeatherBlocks.BURNING_PLANKS.get())
                    || oldState.is(dev.selralix.WeatherBlocks.CHARRED_PLANKS.get());
            if (alreadyCharredOrBurning || level.random.nextDouble() < WeatherConfig.CHARRED_PLANKS_CHANCE.get()) {
                return level.setBlock(pos, dev.selralix.WeatherBlocks.CHARRED_PLANKS.get().defaultBlockState(), Block.UPDATE_ALL);
            }
        }

        boolean wasCharrableStairs = oldState.is(dev.selralix.SelraLixTags.Blocks.CHARRABLE_STAIRS)
                || oldState.is(dev.selralix.WeatherBlocks.BURNING_STAIRS.get())
                || oldState.is(dev.selralix.WeatherBlocks.CHARRED_STAIRS.get());
        // Stairs, slabs, fences, fence gates and doors all share the planks switch and
        // CHARRED_PLANKS_CHANCE rather than having settings of their own.
        if (WeatherConfig.CHARRED_PLANKS_ENABLED.get() && wasCharrableStairs) {
            boolean alreadyCharredOrBurning = oldState.is(dev.selralix.WeatherBlocks.BURNING_STAIRS.get())
                    || oldState.is(dev.selralix.WeatherBlocks.CHARRED_STAIRS.get());
            if (alreadyCharredOrBurning || level.random.nextDouble() < WeatherConfig.CHARRED_PLANKS_CHANCE.get()) {
                // The charred state is built from the old state through the stairs block's helper.
                // Slabs, fences and gates below each use their own helper in the same way.
                BlockState charredState = dev.selralix.block.BurningStairsBlock.copyStairState(
                        oldState,
                        dev.selralix.WeatherBlocks.CHARRED_STAIRS.get().defaultBlockState()
                );
                return level.setBlock(pos, charredState, Block.UPDATE_ALL);
            }
        }

        boolean wasCharrableSlabs = oldState.is(dev.selralix.SelraLixTags.Blocks.CHARRABLE_SLABS)
                || oldState.is(dev.selralix.WeatherBlocks.BURNING_SLAB.get())
                || oldState.is(dev.selralix.WeatherBlocks.CHARRED_SLAB.get());
        if (WeatherConfig.CHARRED_PLANKS_ENABLED.get() && wasCharrableSlabs) {
            boolean alreadyCharredOrBurning = oldState.is(dev.selralix.WeatherBlocks.BURNING_SLAB.get())
                    || oldState.is(dev.selralix.WeatherBlocks.CHARRED_SLAB.get());
            if (alreadyCharredOrBurning || level.random.nextDouble() < WeatherConfig.CHARRED_PLANKS_CHANCE.get()) {
                BlockState charredState = dev.selralix.block.BurningSlabBlock.copySlabState(
                        oldState,
                        dev.selralix.WeatherBlocks.CHARRED_SLAB.get().defaultBlockState()
                );
                return level.setBlock(pos, charredState, Block.UPDATE_ALL);
            }
        }

        boolean wasCharrableFence = oldState.is(dev.selralix.SelraLixTags.Blocks.CHARRABLE_FENCES)
                || oldState.is(dev.selralix.WeatherBlocks.BURNING_FENCE.get())
                || oldState.is(dev.selralix.WeatherBlocks.CHARRED_FENCE.get());
        if (WeatherConfig.CHARRED_PLANKS_ENABLED.get() && wasCharrableFence) {
            boolean alreadyCharredOrBurning = oldState.is(dev.selralix.WeatherBlocks.BURNING_FENCE.get())
                    || oldState.is(dev.selralix.WeatherBlocks.CHARRED_FENCE.get());
            if (alreadyCharredOrBurning || level.random.nextDouble() < WeatherConfig.CHARRED_PLANKS_CHANCE.get()) {
                BlockState charredState = dev.selralix.block.BurningFenceBlock.copyFenceState(
                        oldState,
                        dev.selralix.WeatherBlocks.CHARRED_FENCE.get().defaultBlockState()
                );
                return level.setBlock(pos, charredState, Block.UPDATE_ALL);
            }
        }

        boolean wasCharrableFenceGate = oldState.is(dev.selralix.SelraLixTags.Blocks.CHARRABLE_FENCE_GATES)
                || oldState.is(dev.selralix.WeatherBlocks.BURNING_FENCE_GATE.get())
                || oldState.is(dev.selralix.WeatherBlocks.CHARRED_FENCE_GATE.get());
        if (WeatherConfig.CHARRED_PLANKS_ENABLED.get() && wasCharrableFenceGate) {
            boolean alreadyCharredOrBurning = oldState.is(dev.selralix.WeatherBlocks.BURNING_FENCE_GATE.get())
                    || oldState.is(dev.selralix.WeatherBlocks.CHARRED_FENCE_GATE.get());
            if (alreadyCharredOrBurning || level.random.nextDouble() < WeatherConfig.CHARRED_PLANKS_CHANCE.get()) {
                BlockState charredState = dev.selralix.block.BurningFenceGateBlock.copyGateState(
                        oldState,
                        dev.selralix.WeatherBlocks.CHARRED_FENCE_GATE.get().defaultBlockState()
                );
                return level.setBlock(pos, charredState, Block.UPDATE_ALL);
            }
        }

        boolean wasCharrableDoor = oldState.is(dev.selralix.SelraLixTags.Blocks.CHARRABLE_DOORS)
                || oldState.is(dev.selralix.WeatherBlocks.BURNING_DOOR.get())
                || oldState.is(dev.selralix.WeatherBlocks.CHARRED_DOOR.get());
        if (WeatherConfig.CHARRED_PLANKS_ENABLED.get() && wasCharrableDoor) {
            boolean alreadyCharredOrBurning = oldState.is(dev.selralix.WeatherBlocks.BURNING_DOOR.get())
                    || oldState.is(dev.selralix.WeatherBlocks.CHARRED_DOOR.get());
            if (alreadyCharredOrBurning || level.random.nextDouble() < WeatherConfig.CHARRED_PLANKS_CHANCE.get()) {
                // Goes through the door helper with the position and the charred door block rather
                // than a single state. The flag passed here is UPDATE_CLIENTS, not the UPDATE_ALL used by
                // the other families.
                return dev.selralix.block.BurningDoorBlock.replaceDoorPair(
                        level,
                        pos,
                        dev.selralix.WeatherBlocks.CHARRED_DOOR.get(),
                        Block.UPDATE_CLIENTS
                );
            }
        }

        boolean wasCharrableLeaves = oldState.is(dev.selralix.SelraLixTags.Blocks.CHARRABLE_LEAVES)
                || oldState.is(dev.selralix.WeatherBlocks.BURNING_LEAVES.get())
                || oldState.is(dev.selralix.WeatherBlocks.CHARRED_LEAVES.get());
        // Leaves have their own switch and chance, separate from both logs and planks.
        if (WeatherConfig.CHARRED_LEAVES_ENABLED.get() && wasCharrableLeaves) {
            boolean alreadyCharredOrBurning = oldState.is(dev.selralix.WeatherBlocks.BURNING_LEAVES.get())
                    || oldState.is(dev.selralix.WeatherBlocks.CHARRED_LEAVES.get());
            if (alreadyCharredOrBurning || level.random.nextDouble() < WeatherConfig.CHARRED_LEAVES_CHANCE.get()) {
                BlockState charredState = dev.selralix.WeatherBlocks.CHARRED_LEAVES.get().defaultBlockState();
                // DISTANCE and PERSISTENT are carried over one by one, each behind its own
                // hasProperty check, so a leaf state missing either one still converts.
                if (oldState.hasProperty(BlockStateProperties.DISTANCE)) {
                    charredState = charredState.setValue(BlockStateProperties.DISTANCE, oldState.getValue(BlockStateProperties.DISTANCE));
                }
                if (oldState.hasProperty(BlockStateProperties.PERSISTENT)) {
                    charredState = charredState.setValue(BlockStateProperties.PERSISTENT, oldState.getValue(BlockStateProperties.PERSISTENT));
                }
                return level.setBlock(pos, charredState, Block.UPDATE_ALL);
            }
        }

        // Reached when no family applied, its switch was off, or every roll failed. This is the
        // call checkBurnOut originally made, with the same isMoving flag.
        return level.removeBlock(pos, isMoving);
    }
}
