/*
 * Leaves block for charred foliage that adds nothing beyond the passed properties.
 */
package dev.selralix.block;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * {@link LeavesBlock} variant for charred foliage.
 */
public class CharredLeavesBlock extends LeavesBlock {

    public CharredLeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
