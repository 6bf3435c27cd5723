// Stand-in for Minecraft's BlockPlaceContext: only what the mod calls.
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.BlockHitResult;

/** A block being placed against the clicked face of the hit block. */
public class BlockPlaceContext {
    private final BlockHitResult hitResult;

    public BlockPlaceContext(BlockHitResult hitResult) {
        this.hitResult = hitResult;
    }

    public Direction getClickedFace() {
        return hitResult.getDirection();
    }
}
