// Stand-in for NeoForge's RegisterGuiLayersEvent: only what the mod calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.gui.GuiLayerManager;

/** Posted on the mod bus; layers join the client's GUI layer list. */
public class RegisterGuiLayersEvent extends Event {
    private final GuiLayerManager layers;

    public RegisterGuiLayersEvent() {
        this(Minecraft.getInstance().guiLayers);
    }

    public RegisterGuiLayersEvent(GuiLayerManager layers) {
        this.layers = layers;
    }

    /** Drawn after every layer registered so far. */
    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        layers.addLast(id, layer);
    }
}
