// Stand-in for Minecraft's ClipContext: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

/** A ray from one point to another and what it stops at: which block shapes and which fluids. */
public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;

    /**
     * The entity is ignored here; the game builds a collision context from it that
     * entity-dependent shapes read.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    public boolean hitsBlock(BlockState state, BlockGetter level, BlockPos pos) {
        return block.hits(state, level, pos);
    }

    public boolean hitsFluid(FluidState state) {
        return fluid.hits(state);
    }

    public enum Block {
        COLLIDER,
        OUTLINE;

        boolean hits(BlockState state, BlockGetter level, BlockPos pos) {
            // Only emptiness counts here; the game clips against the shape itself.
            return this == COLLIDER
                    ? !state.getCollisionShape(level, pos).isEmpty()
                    : !state.getShape(level, pos).isEmpty();
        }
    }

    public enum Fluid {
        NONE,
        SOURCE_ONLY,
        ANY;

        boolean hits(FluidState state) {
            return switch (this) {
                case NONE -> false;
                case SOURCE_ONLY -> state.isSource();
                case ANY -> !state.isEmpty();
            };
        }
    }
}
