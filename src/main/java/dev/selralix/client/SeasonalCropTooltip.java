/*
 * Adds a dark green growing-season line to the tooltip of listed crop, seed and fruit items on the
 * client. Each tooltip event looks the hovered stack's item up in a fixed map. Items not in the
 * map get no extra line; listed ones get a translated line whose season part is itself a nested
 * translation.
 */
package dev.selralix.client;

import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "selralix", value = Dist.CLIENT)
public final class SeasonalCropTooltip {
    /**
     * Map.ofEntries rejects duplicate keys when the class initialises, so each item may appear
     * only once. Each value becomes the suffix of "tooltip.selralix.season.<value>" and
     * needs a matching translation.
     */
    private static final Map<Item, String> BEST_GROWING_SEASONS = Map.ofEntries(
            Map.entry(Items.WHEAT, "spring_summer"),
            Map.entry(Items.WHEAT_SEEDS, "spring_summer"),
            Map.entry(Items.CARROT, "spring_autumn"),
            Map.entry(Items.POTATO, "spring_autumn"),
            Map.entry(Items.BEETROOT, "spring_autumn"),
            Map.entry(Items.BEETROOT_SEEDS, "spring_autumn"),
            Map.entry(Items.MELON_SLICE, "summer"),
            Map.entry(Items.MELON_SEEDS, "summer"),
            Map.entry(Items.MELON, "summer"),
            Map.entry(Items.SWEET_BERRIES, "summer"),
            Map.entry(Items.GLOW_BERRIES, "spring_summer"),
            Map.entry(Items.COCOA_BEANS, "summer"),
            Map.entry(Items.PUMPKIN, "autumn"),
            Map.entry(Items.PUMPKIN_SEEDS, "autumn"),
            Map.entry(Items.APPLE, "autumn")
    );

    private SeasonalCropTooltip() {
    }

    @SubscribeEvent
    public static void addGrowingSeasonTooltip(ItemTooltipEvent event) {
        // The lookup is by item only, so the stack's count, damage or components never change the
        // result.
        String seasonKey = BEST_GROWING_SEASONS.get(event.getItemStack().getItem());
        if (seasonKey == null) return;

        // The season key is passed as an argument of tooltip.selralix.grows_best, so the outer
        // translation decides where the season text goes, and the dark green style covers the
        // whole line.
        event.getToolTip().add(Component.translatable("tooltip.selralix.grows_best",
                        Component.translatable("tooltip.selralix.season." + seasonKey))
                .withStyle(ChatFormatting.DARK_GREEN));
    }
}
