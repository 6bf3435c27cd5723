// Stand-in for Minecraft's StemBlock: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A melon or pumpkin stem: ages like a crop on farmland (the fruit is not grown here). */
public class StemBlock extends CropBlock {
    public StemBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
