/*
 * Rebuilds the client's chunk meshes whenever the calendar day changes, checked at the end of each
 * client tick, so seasonal foliage colours are recomputed.
 */
package dev.selralix.client;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "selralix", value = Dist.CLIENT)
public final class SeasonalFoliageClient {
    private static long lastRenderedCalendarDay = Long.MIN_VALUE;

    private SeasonalFoliageClient() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.levelRenderer == null) return;

        long dayTime = ClientCalendarCache.getServerDayTime(minecraft.level.getDayTime());
        // floorDiv puts negative day times on the earlier day, so -1 gives day -1, not 0. The
        // first tick always rebuilds, because no floorDiv result equals the starting
        // Long.MIN_VALUE.
        long calendarDay = Math.floorDiv(dayTime, 24000L);
        if (calendarDay == lastRenderedCalendarDay) return;

        // Rebuild chunk meshes once per calendar day so seasonal foliage colours update.
        lastRenderedCalendarDay = calendarDay;
        minecraft.levelRenderer.allChanged();
    }
}
