/*
 * Runs client-only setup once on the mod bus: it assigns render layers to weather blocks and binds
 * the calendar's month item property.
 */
package dev.selralix.client;

import dev.selralix.WeatherBlocks;
import dev.selralix.WeatherItems;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

@EventBusSubscriber(modid = "selralix", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class SelraLixClientSetup {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the lambda later on the main thread instead of the parallel setup
        // thread, so these registrations happen one after another. The selralix:month property
        // gives monthIndex / 11, so March yields 2/11, about 0.18, clamped to the range 0 to 1.
        event.enqueueWork(() -> {
            // Puddles render translucent.
            ItemBlockRenderTypes.setRenderLayer(WeatherBlocks.PUDDLE.get(), RenderType.translucent());

            // Doors and icicles render in cutout.
            ItemBlockRenderTypes.setRenderLayer(WeatherBlocks.BURNING_DOOR.get(), RenderType.cutout());
            ItemBlockRenderTypes.setRenderLayer(WeatherBlocks.CHARRED_DOOR.get(), RenderType.cutout());
            ItemBlockRenderTypes.setRenderLayer(WeatherBlocks.ICICLE.get(), RenderType.cutout());

            // Calendar item model switches on the current in-game month.
            ItemProperties.register(
                    WeatherItems.CALENDAR.get(),
                    ResourceLocation.fromNamespaceAndPath("selralix", "month"),
                    CalendarMonthProperty.INSTANCE);
        });
    }
}
