// Stand-in for NeoForge's GuiLayerManager: the ordered, named GUI layers.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;

public class GuiLayerManager {
    private final List<NamedLayer> layers = new ArrayList<>();

    public void addLast(ResourceLocation id, LayeredDraw.Layer layer) {
        checkNew(id);
        layers.add(new NamedLayer(id, layer));
    }

    private void checkNew(ResourceLocation id) {
        for (NamedLayer existing : layers) {
            if (existing.id().equals(id)) {
                throw new IllegalArgumentException("GUI layer registered twice: " + id);
            }
        }
    }

    /** Draws each layer in order, bottom first. */
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        // Layers are drawn back to back with no depth step and no per-layer events, unlike
        // NeoForge, which posts pre and post events around each layer.
        for (NamedLayer layer : layers) {
            layer.layer().render(graphics, deltaTracker);
        }
    }

    public record NamedLayer(ResourceLocation id, LayeredDraw.Layer layer) {
    }
}
