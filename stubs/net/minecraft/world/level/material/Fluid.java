// Stand-in for Minecraft's Fluid: only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

import java.util.HashMap;
import java.util.Map;

/** A fluid type. Its states are interned here: one FluidState per amount and falling flag. */
public abstract class Fluid {
    private final Map<Integer, FluidState> states = new HashMap<>();

    protected FluidState state(int amount, boolean falling) {
        return states.computeIfAbsent(amount * 2 + (falling ? 1 : 0), key -> new FluidState(this, amount, falling));
    }

    public abstract FluidState defaultFluidState();

    public abstract Item getBucket();

    public abstract boolean isSource(FluidState state);

    public abstract int getAmount(FluidState state);

    public abstract int getTickDelay(LevelReader level);

    public abstract BlockState createLegacyBlock(FluidState state);

    public boolean isSame(Fluid fluid) {
        return fluid == this;
    }

    /** Tag membership by the fluid's registry name. */
    public boolean is(TagKey<Fluid> tag) {
        return BuiltInRegistries.FLUID.wrapAsHolder(this).is(tag);
    }

    protected void tick(Level level, BlockPos pos, FluidState state) {
    }

    protected boolean isEmpty() {
        return false;
    }

    public float getOwnHeight(FluidState state) {
        return state.getAmount() / 9.0F;
    }

    /** A fluid with the same fluid above it fills its block. */
    public float getHeight(FluidState state, BlockGetter level, BlockPos pos) {
        return isSame(level.getFluidState(pos.above()).getType()) ? 1.0F : getOwnHeight(state);
    }

    @Override
    public String toString() {
        return "Fluid{" + BuiltInRegistries.FLUID.getKey(this) + "}";
    }
}
