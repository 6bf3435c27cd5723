package dev.selralix.client.gui;

import dev.selralix.WeatherItems;
import dev.selralix.client.ClientCalendarCache;
import dev.selralix.season.SeasonCalendar;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.world.entity.player.Player;

/**
 * Draws the current calendar date at the top centre of the screen
 * whenever the player is holding a Calendar item.
 *
 * The day time comes from ClientCalendarCache, which falls back to the
 * level's own day time.
 */
public class CalendarHudLayer implements LayeredDraw.Layer {

    @Override
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        // Bail out without a level too, because the date below is read from mc.level.getDayTime().
        if (player == null || mc.level == null) return;
        if (mc.options.hideGui) return;

        // Only show when holding a Calendar — either hand
        boolean holding = player.getMainHandItem().is(WeatherItems.CALENDAR.get())
                || player.getOffhandItem().is(WeatherItems.CALENDAR.get());
        if (!holding) return;

        String dateText = SeasonCalendar.getDate(
                ClientCalendarCache.getServerDayTime(mc.level.getDayTime())
        ).getDisplayName();

        int textWidth = mc.font.width(dateText);
        // Centres the text horizontally. A date wider than the GUI gives a negative x and is
        // clipped on both sides.
        int drawX = (graphics.guiWidth() - textWidth) / 2;
        // Fixed 8 px from the top, drawn in white with a drop shadow.
        graphics.drawString(mc.font, dateText, drawX, 8, 0xFFFFFF, true);
    }
}
