// Stand-in for Minecraft's FluidState: only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A fluid with an amount (1 to 8; 0 for none) and a falling flag; one shared object per combination. */
public final class FluidState {
    /**
     * The stub keeps the amount and falling flag as plain fields; Minecraft's FluidState holds
     * them as block-state-style properties.
     */
    private final Fluid type;
    private final int amount;
    private final boolean falling;

    FluidState(Fluid type, int amount, boolean falling) {
        this.type = type;
        this.amount = amount;
        this.falling = falling;
    }

    public Fluid getType() {
        return type;
    }

    public int getAmount() {
        return type.getAmount(this);
    }

    /**
     * Package-private, with no counterpart in Minecraft's FluidState; it returns the stored amount
     * without asking the fluid type, unlike getAmount.
     */
    int rawAmount() {
        return amount;
    }

    public boolean isFalling() {
        return falling;
    }

    public boolean isSource() {
        return type.isSource(this);
    }

    public boolean isSourceOfType(Fluid fluid) {
        return type == fluid && isSource();
    }

    public boolean isEmpty() {
        return type.isEmpty();
    }

    public boolean is(Fluid fluid) {
        return type == fluid;
    }

    public boolean is(TagKey<Fluid> tag) {
        return type.is(tag);
    }

    public float getHeight(BlockGetter level, BlockPos pos) {
        return type.getHeight(this, level, pos);
    }

    public BlockState createLegacyBlock() {
        return type.createLegacyBlock(this);
    }

    /** The scheduled fluid tick. */
    public void tick(Level level, BlockPos pos) {
        type.tick(level, pos, this);
    }

    @Override
    public String toString() {
        return type + "[amount=" + amount + ",falling=" + falling + "]";
    }
}
