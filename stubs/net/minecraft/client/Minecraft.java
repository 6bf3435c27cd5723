// Stand-in for Minecraft's Minecraft (the client): only what the mod and the example host call.
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.gui.GuiLayerManager;

/**
 * One client per JVM, as in the game. What the mod registers on it (particle providers, GUI layers,
 * models) stays; {@link #startWorld} gives each new world a clean client state.
 */
public class Minecraft {
    private static Minecraft instance;

    public ClientLevel level;
    public LocalPlayer player;
    public Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public LevelRenderer levelRenderer = new LevelRenderer(this);
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final GuiLayerManager guiLayers = new GuiLayerManager();
    public Screen screen;
    public File gameDirectory;

    private final SoundManager soundManager = new SoundManager();
    private final ModelManager modelManager = new ModelManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher(modelManager);
    private final BlockColors blockColors = BlockColors.createDefault();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(gameRenderer.getMainCamera());
    private Entity cameraEntity;
    private boolean paused;

    private Minecraft() {
        try {
            // The game directory is a new temporary directory for each JVM, unlike the game, which
            // takes it from its launch configuration.
            gameDirectory = Files.createTempDirectory("selralix-game").toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** Host: enter a new world with this level and player; particles, sounds, screen and options start fresh. */
    public void startWorld(ClientLevel level, LocalPlayer player) {
        this.level = level;
        this.player = player;
        this.cameraEntity = player;
        this.options = new Options();
        this.screen = null;
        this.paused = false;
        this.levelRenderer = new LevelRenderer(this);
        particleEngine.clearParticles();
        particleEngine.setLevel(level);
        soundManager.stopAll();
        font.clearDrawn();
    }

    /**
     * Nothing in this stub ever sets the flag, so it stays false, unlike the game, which pauses
     * while a pausing screen is open.
     */
    public boolean isPaused() {
        return paused;
    }

    public Entity getCameraEntity() {
        return cameraEntity;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    /**
     * Always a tracker at partial tick 1.0, unlike the game, whose timer moves on with real time
     * between ticks.
     */
    public DeltaTracker getTimer() {
        return DeltaTracker.ONE;
    }
}
