package dev.selralix.block;

import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * {@link SlabBlock} variant for charred wood material.
 */
public class CharredSlabBlock extends SlabBlock {

    /**
     * BurningSlabBlock settles into this block, copying slab type and waterlogging.
     */
    public CharredSlabBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
