package dev.selralix.block;

import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * {@link RotatedPillarBlock} variant for charred wood material.
 */
public class CharredLogBlock extends RotatedPillarBlock {

    /**
     * The axis property from RotatedPillarBlock keeps the log's placed orientation.
     */
    public CharredLogBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
