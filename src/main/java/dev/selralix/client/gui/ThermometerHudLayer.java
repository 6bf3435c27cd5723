package dev.selralix.client.gui;

import dev.selralix.WeatherItems;
import dev.selralix.client.ClientAmbientTemperatureCache;
import dev.selralix.client.ClientBodyTemperatureCache;
import dev.selralix.config.WeatherConfig;
import dev.selralix.item.thermometer.temperature.ThermometerItem;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Draws a small temperature readout in the configured screen corner
 * whenever the player is holding a Thermometer item in either hand.
 *
 * Two rows:
 *   [ambient]     — eased ambient temperature
 *   [body]        — eased body temperature
 *
 * Ambient temperature comes from ClientAmbientTemperatureCache.getEased(),
 * body temperature from ClientBodyTemperatureCache.getEased().
 *
 * MARGIN_X and MARGIN_Y control the distance from the screen edge.
 * LINE_SPACING controls the gap between the two rows.
 */
public class ThermometerHudLayer implements LayeredDraw.Layer {

    // ── Tuning ────────────────────────────────────────────────────────────────
    private static final int MARGIN_X     = 6;
    private static final int MARGIN_Y     = 6;
    private static final int LINE_SPACING = 10;

    // ── LayeredDraw.Layer ─────────────────────────────────────────────────────
    @Override
    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null) return;

        // Don't draw when the player has hidden the HUD (F1)
        if (mc.options.hideGui) return;

        // Only show when holding a Thermometer
        if (!isHoldingThermometer(player)) return;

        float ambient = ClientAmbientTemperatureCache.getEased();
        float body    = ClientBodyTemperatureCache.getEased();

        // ── Build strings and colours ─────────────────────────────────────────
        String ambientText = ThermometerItem.getTemperatureText(ambient);
        String bodyText    = ThermometerItem.getTemperatureText(body);

        int ambientColor = ThermometerItem.getTemperatureColor(ambient);
        int bodyColor    = ThermometerItem.getTemperatureColor(body);

        // ── Anchor to selected corner ─────────────────────────────────────────
        int screenW = guiGraphics.guiWidth();
        int screenH = guiGraphics.guiHeight();

        // Determine anchor side from config
        WeatherConfig.HudCorner hudCorner = WeatherConfig.HUD_CORNER.get();

        // Only the two listed corners count as left. Every other HudCorner value anchors to the
        // right.
        boolean anchorLeft = hudCorner == WeatherConfig.HudCorner.TOP_LEFT
                || hudCorner == WeatherConfig.HudCorner.BOTTOM_LEFT;
        // Likewise, only the two top corners anchor to the top. Anything else anchors to the
        // bottom.
        boolean anchorTop  = hudCorner == WeatherConfig.HudCorner.TOP_LEFT
                || hudCorner == WeatherConfig.HudCorner.TOP_RIGHT;

        int ambientWidth = mc.font.width(ambientText);
        int bodyWidth    = mc.font.width(bodyText);
        // The block is as wide as the longer row, so its right edge sits MARGIN_X from the screen
        // edge whichever row is longer.
        int maxWidth     = Math.max(ambientWidth, bodyWidth);
        // This is 20 px, which includes the spacing under the second row. For example, on a 240 px
        // high GUI anchored to the bottom, blockY = 240 - 20 - 6 = 214 and the body row sits at
        // 224.
        int blockHeight  = LINE_SPACING * 2; // two rows

        // Top-left draw coordinates of the whole block
        int blockX = anchorLeft
                ? MARGIN_X
                : screenW - maxWidth - MARGIN_X;
        int blockY = anchorTop
                ? MARGIN_Y
                : screenH - blockHeight - MARGIN_Y;

        // When anchored right, each row is right-aligned within the block
        // width so the text hugs the screen edge.
        int ambientX = anchorLeft ? blockX : blockX + (maxWidth - ambientWidth);
        int ambientY = blockY;

        int bodyX = anchorLeft ? blockX : blockX + (maxWidth - bodyWidth);
        int bodyY = blockY + LINE_SPACING;

        // ── Render ────────────────────────────────────────────────────────────
        guiGraphics.drawString(mc.font, ambientText, ambientX, ambientY, ambientColor, true);
        guiGraphics.drawString(mc.font, bodyText,    bodyX,    bodyY,    bodyColor,    true);
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static boolean isHoldingThermometer(Player player) {
        ItemStack mainHand = player.getMainHandItem();
        ItemStack offHand  = player.getOffhandItem();
        return mainHand.is(WeatherItems.THERMOMETER.get())
                || offHand.is(WeatherItems.THERMOMETER.get());
    }
}
