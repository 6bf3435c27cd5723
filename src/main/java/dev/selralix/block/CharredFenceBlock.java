package dev.selralix.block;

import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * {@link FenceBlock} variant for charred wood material.
 */
public class CharredFenceBlock extends FenceBlock {

    /**
     * All behaviour comes from FenceBlock; only the given properties differ.
     */
    public CharredFenceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
