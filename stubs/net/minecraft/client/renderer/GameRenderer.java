// Stand-in for Minecraft's GameRenderer: only what the mod calls, plus one frame for the host.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public class GameRenderer {
    // The GUI of a 854 x 480 window at GUI scale 2.
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    private static ShaderInstance rendertypeCutoutShader;

    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private Frame lastFrame;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera getMainCamera() {
        return mainCamera;
    }

    public static ShaderInstance getRendertypeCutoutShader() {
        if (rendertypeCutoutShader == null) {
            rendertypeCutoutShader = new ShaderInstance("rendertype_cutout");
        }
        return rendertypeCutoutShader;
    }

    /**
     * One frame: camera at the camera entity, fog colour and sky fog, the level stages in order
     * (terrain fog after the sky, block entities near the camera, particles), then the GUI layers
     * into a fresh recording GuiGraphics. Needs a level and a camera entity.
     */
    public Frame render(DeltaTracker deltaTracker) {
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        mainCamera.setup(minecraft.level, minecraft.getCameraEntity(), partialTick);
        float renderDistance = minecraft.options.getEffectiveRenderDistance() * 16.0f;

        float[] fogColor = FogRenderer.setupColor(mainCamera, partialTick, minecraft.level);
        FogRenderer.setupFog(mainCamera, FogRenderer.FogMode.FOG_SKY, renderDistance, partialTick);
        postStage(RenderLevelStageEvent.Stage.AFTER_SKY, deltaTracker);
        FogRenderer.setupFog(mainCamera, FogRenderer.FogMode.FOG_TERRAIN, renderDistance, partialTick);
        float terrainFogStart = RenderSystem.getShaderFogStart();
        float terrainFogEnd = RenderSystem.getShaderFogEnd();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.BEFORE_BLOCK_ENTITIES) {
            if (stage != RenderLevelStageEvent.Stage.AFTER_SKY) {
                postStage(stage, deltaTracker);
            }
        }
        MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();
        int blockEntitiesDrawn = blockEntityRenderDispatcher.renderNear(minecraft.level, mainCamera, partialTick, bufferSource);
        postStage(RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES, deltaTracker);
        postStage(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, deltaTracker);
        minecraft.particleEngine.render(mainCamera, partialTick);
        postStage(RenderLevelStageEvent.Stage.AFTER_PARTICLES, deltaTracker);
        postStage(RenderLevelStageEvent.Stage.AFTER_WEATHER, deltaTracker);
        postStage(RenderLevelStageEvent.Stage.AFTER_LEVEL, deltaTracker);

        GuiGraphics guiGraphics = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT);
        minecraft.guiLayers.render(guiGraphics, deltaTracker);

        lastFrame = new Frame(fogColor, terrainFogStart, terrainFogEnd, bufferSource, blockEntitiesDrawn, guiGraphics);
        return lastFrame;
    }

    private void postStage(RenderLevelStageEvent.Stage stage, DeltaTracker deltaTracker) {
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, deltaTracker, mainCamera));
    }

    public Frame lastFrame() {
        return lastFrame;
    }

    /** What one frame produced: the fog, the block entity buffers and the GUI drawing. */
    public record Frame(float[] fogColor, float terrainFogStart, float terrainFogEnd,
                        MultiBufferSource.BufferSource blockEntityBuffers, int blockEntitiesDrawn,
                        GuiGraphics gui) {
    }
}
