package dev.selralix.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * {@link Block} variant for charred wood planks.
 */
public class CharredPlanksBlock extends Block {

    /**
     * A plain block; everything distinctive comes from the given properties.
     */
    public CharredPlanksBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
