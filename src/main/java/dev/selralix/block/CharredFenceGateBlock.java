/*
 * Fence gate for charred wood; the wood type passed in goes straight to the parent class.
 */
package dev.selralix.block;

import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.WoodType;

/**
 * {@link FenceGateBlock} variant for charred wood material.
 */
public class CharredFenceGateBlock extends FenceGateBlock {

    public CharredFenceGateBlock(WoodType woodType, BlockBehaviour.Properties properties) {
        super(woodType, properties);
    }
}
