/*
 * Stair block for charred wood, built from a given base state and properties.
 */
package dev.selralix.block;

import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * {@link StairBlock} variant for charred wood material.
 */
public class CharredStairsBlock extends StairBlock {

    public CharredStairsBlock(BlockState baseState, BlockBehaviour.Properties properties) {
        super(baseState, properties);
    }
}
