/*
 * Builds two creative inventory tabs, one for the mod's tools and foods and one for its
 * fire-damaged wood blocks plus two weather blocks. Each tab is given as a supplier and built only
 * when the register fires. The icon and displayItems lambdas run even later, when the tab's
 * contents are built. Because of this, the item holders from WeatherItems and WeatherBlocks are
 * read only after those items are registered. The tab titles are translation keys, so the shown
 * names come from the language files.
 */
package dev.selralix;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds the mod's two creative tabs. Nothing here appears in game until CREATIVE_MODE_TABS is
 * attached to the mod bus in the SelraLix constructor.
 */
public class WeatherCreativeTab {
    /**
     * Keyed to the creative tab registry under the mod id, so the two tabs get the ids
     * selralix:weather_tab and selralix:weather_tab2.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, SelraLix.MODID);

    // Main Weather Tab
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> WEATHER_TAB =
            CREATIVE_MODE_TABS.register("weather_tab", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.selralix.weather_tab"))
                    .icon(() -> new ItemStack(WeatherItems.THERMOMETER.get()))
                    .displayItems((parameters, output) -> {
                        // Items appear in the tab in the order they are accepted, and vanilla
                        // throws if the same stack is added twice in one tab.
                        output.accept(WeatherItems.THERMOMETER.get());
                        output.accept(WeatherItems.CALENDAR.get());
                        output.accept(WeatherItems.FIRE_EXTINGUISHER.get());
                        output.accept(WeatherItems.HOT_SOUP.get());
                        output.accept(WeatherItems.COLD_DRINK.get());
                        output.accept(WeatherItems.RAW_SOUP.get());
                        output.accept(WeatherItems.HOT_COCOA.get());
                    })
                    .build());
    // Burning Logs/Charred Logs Tab
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> WEATHER_TAB2 =
            CREATIVE_MODE_TABS.register("weather_tab2", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.selralix.weather_tab2"))
                    .icon(() -> new ItemStack(WeatherBlocks.BURNING_PLANKS_ITEM.get())) // Icon for the tab
                    .displayItems((parameters, output) -> {
                        // Each burning variant is followed by its charred variant, so the two
                        // states of a shape sit side by side in the grid.
                        output.accept(WeatherBlocks.BURNING_LOG_ITEM.get());
                        output.accept(WeatherBlocks.CHARRED_LOG_ITEM.get());
                        output.accept(WeatherBlocks.BURNING_LEAVES_ITEM.get());
                        output.accept(WeatherBlocks.CHARRED_LEAVES_ITEM.get());
                        output.accept(WeatherBlocks.BURNING_PLANKS_ITEM.get());
                        output.accept(WeatherBlocks.CHARRED_PLANKS_ITEM.get());
                        output.accept(WeatherBlocks.BURNING_STAIRS_ITEM.get());
                        output.accept(WeatherBlocks.CHARRED_STAIRS_ITEM.get());
                        output.accept(WeatherBlocks.BURNING_SLAB_ITEM.get());
                        output.accept(WeatherBlocks.CHARRED_SLAB_ITEM.get());
                        output.accept(WeatherBlocks.BURNING_FENCE_ITEM.get());
                        output.accept(WeatherBlocks.CHARRED_FENCE_ITEM.get());
                        output.accept(WeatherBlocks.BURNING_FENCE_GATE_ITEM.get());
                        output.accept(WeatherBlocks.CHARRED_FENCE_GATE_ITEM.get());
                        output.accept(WeatherBlocks.BURNING_DOOR_ITEM.get());
                        output.accept(WeatherBlocks.CHARRED_DOOR_ITEM.get());
                        // The weather vane and icicle are added after the wood pairs even though
                        // they are not fire variants, so they fill the last slots.
                        output.accept(WeatherBlocks.WEATHER_VANE_ITEM.get());
                        output.accept(WeatherBlocks.ICICLE_ITEM.get());
                    })
                    .build());
}
