// Stand-in for NeoForge's ConfigurationScreen: only what the mod calls.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** The mod's config screen: one entry per value of each config spec the mod registered. */
public class ConfigurationScreen extends Screen {
    private final ModContainer container;
    private final Screen parent;
    private final List<Entry> entries = new ArrayList<>();

    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.translatable(container.getModId() + ".configuration.title"));
        this.container = container;
        this.parent = parent;
        for (Map.Entry<ModConfig.Type, ModConfigSpec> config : container.getConfigs().entrySet()) {
            for (ModConfigSpec.ConfigValue<?> value : config.getValue().getValues()) {
                entries.add(new Entry(config.getKey(), String.join(".", value.getPath()), value));
            }
        }
    }

    public ModContainer getContainer() {
        return container;
    }

    public Screen getParent() {
        return parent;
    }

    public List<Entry> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }

    public record Entry(ModConfig.Type type, String path, ModConfigSpec.ConfigValue<?> value) {
    }
}
