/*
 * Boots the game once through ExampleHost, then checks what loading the mod left behind. Every
 * listed deferred register must hold bound entries. The client and server config specs must sit on
 * the mod container, with the server spec loaded. The container must offer a factory that builds a
 * ConfigurationScreen. It also checks the items and order of both creative tabs, and the fire
 * ignite and burn odds of the mod's burning and charred blocks.
 */
package dev.selralix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Stream;

import dev.selralix.config.WeatherConfig;
import dev.selralix.weather.WeatherAttachments;

import examplehost.ExampleHost;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FireBlock;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod as the loader brings it up: registers, configs, the config screen, creative tabs, fire odds. */
class ModLoadingTest {

    @BeforeAll
    static void boot() {
        ExampleHost.boot();
    }

    @Test
    void theModLoadsBindingEveryHolderAndRegisteringItsConfigsAndConfigScreen() {
        // Each register must have at least one entry and every holder must be bound; the holder's
        // id is the failure message, so a failing run names the unbound entry.
        List<DeferredRegister<?>> registers = List.of(WeatherParticles.PARTICLE_TYPES, WeatherSounds.SOUND_EVENTS,
                WeatherItems.ITEMS, WeatherBlocks.BLOCKS, WeatherBlocks.ITEMS, WeatherBlocks.BLOCK_ENTITY_TYPES,
                WeatherAttachments.ATTACHMENT_TYPES, WeatherEffects.MOB_EFFECTS, WeatherCreativeTab.CREATIVE_MODE_TABS);
        for (DeferredRegister<?> register : registers) {
            assertFalse(register.getEntries().isEmpty());
            register.getEntries().forEach(holder -> assertTrue(holder.isBound(), holder.getId().toString()));
        }
        // The specs found by config type must be the very ones WeatherConfig declares, and the
        // server spec must already be loaded once boot returns.
        var container = ExampleHost.modContainer();
        assertEquals(WeatherConfig.CLIENT_SPEC, container.getConfigs().get(ModConfig.Type.CLIENT));
        assertEquals(WeatherConfig.SERVER_SPEC, container.getConfigs().get(ModConfig.Type.SERVER));
        assertTrue(WeatherConfig.SERVER_SPEC.isLoaded());
        // orElseThrow fails here if the container has no config screen factory; the screen is
        // built with a null parent.
        var screen = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, null);
        assertInstanceOf(ConfigurationScreen.class, screen);
    }

    @Test
    void creativeTabsListTheirItemsInOrder() {
        // The first tab must list exactly these seven items in this order, so reordering its
        // contents breaks this.
        assertEquals(List.of(WeatherItems.THERMOMETER.get(), WeatherItems.CALENDAR.get(), WeatherItems.FIRE_EXTINGUISHER.get(),
                        WeatherItems.HOT_SOUP.get(), WeatherItems.COLD_DRINK.get(), WeatherItems.RAW_SOUP.get(), WeatherItems.HOT_COCOA.get()),
                itemsOf(WeatherCreativeTab.WEATHER_TAB.get()));
        // The block tab is pinned only by its size of 18 and its first two and last two entries
        // (indices 16 and 17), so the middle may change order freely.
        List<Item> blockItems = itemsOf(WeatherCreativeTab.WEATHER_TAB2.get());
        assertEquals(18, blockItems.size());
        assertEquals(List.of(WeatherBlocks.BURNING_LOG_ITEM.get(), WeatherBlocks.CHARRED_LOG_ITEM.get()), blockItems.subList(0, 2));
        assertEquals(List.of(WeatherBlocks.WEATHER_VANE_ITEM.get(), WeatherBlocks.ICICLE_ITEM.get()), blockItems.subList(16, 18));
    }

    @Test
    void commonSetupSetsTheFireOdds() {
        // Blocks.FIRE is cast to FireBlock to read per-state odds; both odds are checked for
        // leaves and charred log, but the two doors only for burn odds of 20.
        FireBlock fire = (FireBlock) Blocks.FIRE;
        assertEquals(30, fire.getIgniteOdds(WeatherBlocks.BURNING_LEAVES.get().defaultBlockState()));
        assertEquals(60, fire.getBurnOdds(WeatherBlocks.BURNING_LEAVES.get().defaultBlockState()));
        assertEquals(5, fire.getIgniteOdds(WeatherBlocks.CHARRED_LOG.get().defaultBlockState()));
        assertEquals(5, fire.getBurnOdds(WeatherBlocks.CHARRED_LOG.get().defaultBlockState()));
        assertTrue(Stream.of(WeatherBlocks.BURNING_DOOR, WeatherBlocks.CHARRED_DOOR)
                .allMatch(door -> fire.getBurnOdds(door.get().defaultBlockState()) == 20));
    }

    /**
     * The tab is built before its display items are read, so the list reflects a fresh build with
     * its one flag false.
     */
    private static List<Item> itemsOf(CreativeModeTab tab) {
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        return tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
    }
}
