// Stand-in for Minecraft's BlockEntityRenderDispatcher: draws block entities near the camera.
package net.minecraft.client.renderer.blockentity;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public class BlockEntityRenderDispatcher {
    // The overlay value meaning "no hurt or white flash".
    public static final int NO_OVERLAY = 10 << 16;
    // Block entities are looked for in this cube around the camera.
    private static final int SEARCH_RADIUS = 16;

    private Map<net.minecraft.world.level.block.entity.BlockEntityType<?>, BlockEntityRenderer<?>> renderers;
    private int providerCountAtBuild = -1;

    /** Draws every block entity with a renderer within reach of the camera; returns how many. */
    public int renderNear(ClientLevel level, Camera camera, float partialTick, MultiBufferSource bufferSource) {
        if (BlockEntityRenderers.providerCount() == 0) {
            return 0;
        }
        // The game draws the block entities of the chunk sections in view; this stub scans every
        // block of a 33-block cube centred on the camera.
        BlockPos center = camera.getBlockPosition();
        int drawn = 0;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -SEARCH_RADIUS; dx <= SEARCH_RADIUS; dx++) {
            for (int dy = -SEARCH_RADIUS; dy <= SEARCH_RADIUS; dy++) {
                for (int dz = -SEARCH_RADIUS; dz <= SEARCH_RADIUS; dz++) {
                    cursor.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    BlockEntity blockEntity = level.getBlockEntity(cursor);
                    if (blockEntity != null && render(blockEntity, camera, partialTick, bufferSource)) {
                        drawn++;
                    }
                }
            }
        }
        return drawn;
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> boolean render(T blockEntity, Camera camera, float partialTick,
                                                  MultiBufferSource bufferSource) {
        BlockEntityRenderer<T> renderer = (BlockEntityRenderer<T>) getRenderer(blockEntity);
        if (renderer == null) {
            return false;
        }
        BlockPos pos = blockEntity.getBlockPos();
        Vec3 cameraPos = camera.getPosition();
        if (cameraPos.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5)
                > (double) renderer.getViewDistance() * renderer.getViewDistance()) {
            return false;
        }
        PoseStack poseStack = new PoseStack();
        // Block entities draw from their block's corner, relative to the camera.
        poseStack.translate(pos.getX() - cameraPos.x, pos.getY() - cameraPos.y, pos.getZ() - cameraPos.z);
        int light = LevelRenderer.getLightColor(blockEntity.getLevel(), pos);
        renderer.render(blockEntity, partialTick, poseStack, bufferSource, light, NO_OVERLAY);
        return true;
    }

    public BlockEntityRenderer<?> getRenderer(BlockEntity blockEntity) {
        // Rebuilt whenever the number of registered providers changes, unlike the game, which
        // builds its renderers on resource reload.
        if (renderers == null || providerCountAtBuild != BlockEntityRenderers.providerCount()) {
            renderers = BlockEntityRenderers.createRenderers(BlockEntityRendererProvider.Context.create());
            providerCountAtBuild = BlockEntityRenderers.providerCount();
        }
        return renderers.get(blockEntity.getType());
    }
}
