/*
 * Tracks, per thread, when fluid flow is driven by the mod's rising water or by water marked as
 * its runoff, and changes how that flow behaves. The tick hooks raise a depth counter on entry and
 * lower it on exit. While the counter is above zero, spreadTo marks each non-rising-water
 * destination as runoff, so the marking travels with the water, and canSpreadTo clears
 * flood-destructible blocks from the path. Spreading into a rising water block is cancelled
 * whether or not the counter is raised. Nothing changes until the rising water block is bound.
 */
package dev.selralix.mixin;

import dev.selralix.weather.WaterRaising;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FlowingFluid.class)
public abstract class FlowingFluidMixin {
    /**
     * A counter rather than a flag, so nested entries on one thread unwind in step. Because of
     * withInitial, a removed value reads back as 0.
     */
    private static final ThreadLocal<Integer> RISING_WATER_FLOW_DEPTH = ThreadLocal.withInitial(() -> 0);

    /**
     * Gives direct access to the vanilla spread step, so flowing rising water can run it without
     * the rest of tick.
     */
    @Shadow
    protected abstract void spread(Level level, BlockPos pos, FluidState state);

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void selralix$skipRisingWaterTick(Level level, BlockPos pos, FluidState state, CallbackInfo ci) {
        if (!dev.selralix.WeatherBlocks.RISING_WATER.isBound()) {
            return;
        }

        BlockState blockState = level.getBlockState(pos);
        // Flowing rising water (LEVEL above 0) runs only the spread step with the counter raised.
        // The rest of the vanilla tick is then cancelled.
        if (blockState.is(dev.selralix.WeatherBlocks.RISING_WATER.get())
                && blockState.getValue(LiquidBlock.LEVEL) > 0) {
            RISING_WATER_FLOW_DEPTH.set(RISING_WATER_FLOW_DEPTH.get() + 1);
            // The cancelled tick never reaches the RETURN hook below, so the counter is lowered
            // here in finally, even if spread throws.
            try {
                this.spread(level, pos, state);
            } finally {
                int depth = RISING_WATER_FLOW_DEPTH.get();
                // At depth 1 the entry is removed, which leaves a later read at 0. At depth 3 it
                // becomes 2, for the enclosing caller.
                if (depth <= 1) {
                    RISING_WATER_FLOW_DEPTH.remove();
                } else {
                    RISING_WATER_FLOW_DEPTH.set(depth - 1);
                }
            }
            ci.cancel();
            return;
        }

        // Rising water sources and marked runoff run the full vanilla tick. On a server, nearby
        // flood blocks are washed away first, and the counter stays raised until the RETURN hook.
        boolean isRunoff = level instanceof ServerLevel serverLevel
                && WaterRaising.isRaisedWaterRunoff(serverLevel, pos);
        if (blockState.is(dev.selralix.WeatherBlocks.RISING_WATER.get()) || isRunoff) {
            if (level instanceof ServerLevel floodServerLevel) {
                WaterRaising.washAwayAdjacentFloodBlocks(floodServerLevel, pos);
            }
            RISING_WATER_FLOW_DEPTH.set(RISING_WATER_FLOW_DEPTH.get() + 1);
        }
    }

    @Inject(method = "tick", at = @At("RETURN"))
    private void selralix$finishRisingWaterTick(Level level, BlockPos pos, FluidState state, CallbackInfo ci) {
        BlockState blockState = level.getBlockState(pos);
        // The condition from the HEAD hook is checked again here, so the counter is lowered only
        // for ticks of the same kind of water.
        boolean isRunoff = level instanceof ServerLevel serverLevel
                && WaterRaising.isRaisedWaterRunoff(serverLevel, pos);
        if (!dev.selralix.WeatherBlocks.RISING_WATER.isBound()
                || (!blockState.is(dev.selralix.WeatherBlocks.RISING_WATER.get()) && !isRunoff)) {
            return;
        }

        int depth = RISING_WATER_FLOW_DEPTH.get();
        if (depth <= 1) {
            RISING_WATER_FLOW_DEPTH.remove();
        } else {
            RISING_WATER_FLOW_DEPTH.set(depth - 1);
        }
    }

    @Inject(method = "spreadTo", at = @At("HEAD"), cancellable = true)
    private void selralix$skipSpreadIntoRisingWater(LevelAccessor level, BlockPos destPos, BlockState destState, Direction direction, FluidState newState, CallbackInfo ci) {
        if (!dev.selralix.WeatherBlocks.RISING_WATER.isBound()) {
            return;
        }

        // Water leaving a raised flow carries the runoff mark to its destination, which lets that
        // water's own tick raise the counter later.
        if (RISING_WATER_FLOW_DEPTH.get() > 0 && level instanceof ServerLevel serverLevel
                && !destState.is(dev.selralix.WeatherBlocks.RISING_WATER.get())) {
            WaterRaising.markRaisedWaterRunoff(serverLevel, destPos);
        }

        // Vanilla flow never writes over a rising water block.
        if (destState.is(dev.selralix.WeatherBlocks.RISING_WATER.get())) {
            ci.cancel();
        }
    }

    @Inject(method = "canSpreadTo", at = @At("HEAD"), cancellable = true)
    private void selralix$washAwayFragileFloodObstructions(
            net.minecraft.world.level.BlockGetter level,
            BlockPos fromPos,
            BlockState fromBlockState,
            Direction direction,
            BlockPos toPos,
            BlockState toBlockState,
            FluidState toFluidState,
            Fluid fluid,
            CallbackInfoReturnable<Boolean> cir
    ) {
        // During a raised flow, a dry, non-air block that WaterRaising treats as
        // flood-destructible is broken without drops (destroyBlock with false), and the spread is
        // reported as allowed.
        if (RISING_WATER_FLOW_DEPTH.get() > 0
                && level instanceof Level floodLevel
                && !toBlockState.isAir()
                && toFluidState.isEmpty()
                && WaterRaising.isFloodDestructible(toBlockState)) {
            floodLevel.destroyBlock(toPos, false);
            cir.setReturnValue(true);
        }
    }
}
