// Stand-in for Minecraft's TrapDoorBlock: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

/** The mod only asks whether a block is one; nothing here makes trapdoors. */
public class TrapDoorBlock extends Block {
    public TrapDoorBlock(BlockSetType type, BlockBehaviour.Properties properties) {
        super(properties);
    }
}
