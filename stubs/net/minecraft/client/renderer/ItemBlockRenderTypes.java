// Stand-in for Minecraft's ItemBlockRenderTypes: only what the mod calls.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemBlockRenderTypes {
    private static final Map<Block, RenderType> RENDER_LAYERS = new HashMap<>();

    private ItemBlockRenderTypes() {
    }

    public static void setRenderLayer(Block block, RenderType renderType) {
        RENDER_LAYERS.put(block, renderType);
    }

    /** The layer set for the block, solid when none was set. */
    public static RenderType getChunkRenderType(BlockState state) {
        return RENDER_LAYERS.getOrDefault(state.getBlock(), RenderType.solid());
    }
}
