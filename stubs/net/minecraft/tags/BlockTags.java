// Stand-in for Minecraft's BlockTags: only what the mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> LEAVES = TagKey.builtIn(Registries.BLOCK, "leaves",
            "oak_leaves", "spruce_leaves", "birch_leaves", "jungle_leaves", "acacia_leaves", "dark_oak_leaves",
            "mangrove_leaves", "cherry_leaves", "azalea_leaves", "flowering_azalea_leaves");

    /**
     * Plain logs only; the game's tag adds wood, stripped logs, stems.
     */
    public static final TagKey<Block> LOGS = TagKey.builtIn(Registries.BLOCK, "logs",
            "oak_log", "spruce_log", "birch_log", "jungle_log", "acacia_log", "dark_oak_log", "mangrove_log",
            "cherry_log");

    private BlockTags() {
    }
}
