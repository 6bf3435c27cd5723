/*
 * Drives a client game through ExampleHost and reads what its frames drew. It covers the
 * thermometer's ambient and body rows by corner and unit, the calendar's date line and month model
 * property, and the full-screen temperature tint. It also covers crop tooltip season lines, the
 * single foliage rebuild when the day changes, and the ambient reading saved to disk. Tests that
 * need a known ambient reading write it to a file in the game's config folder between one game's
 * shutdown and the next boot, which loads it. frameHolding puts an item in the off hand and ticks
 * once, so each frame is read right after the item changes.
 */
package dev.selralix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import dev.selralix.WeatherItems;
import dev.selralix.config.WeatherConfig;

import examplehost.ExampleHost;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.item.ItemPropertyFunction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The client's HUD layers, calendar model property, crop tooltips, foliage refresh and saved ambient reading. */
class ClientHudTest {
    /**
     * Ticks in one in-game day; day times below are whole days plus an offset.
     */
    private static final long DAY = 24000L;

    /**
     * The file the client writes its displayed ambient reading to and loads it back from, under
     * the game directory.
     */
    private static Path savedFile() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config/selralix_last_ambient.txt");
    }

    /** A fresh game whose client level loads this saved ambient reading (the last game has closed). */
    private static ExampleHost bootWithSavedAmbient(String saved) throws Exception {
        // The closing game saves its own reading on shutdown, so writing the file only afterwards
        // keeps that save from replacing the text given here.
        ExampleHost.boot().shutdown();
        Files.writeString(savedFile(), saved);
        return ExampleHost.boot();
    }

    /** One tick holding the item (its first ticks come before the server's first temperature sync). */
    private static GuiGraphics frameHolding(ExampleHost host, Item item) {
        host.player().setItemInHand(InteractionHand.OFF_HAND, new ItemStack(item));
        host.tick();
        // lastFrame holds the GUI drawn during that one tick.
        return host.client().gameRenderer.lastFrame().gui();
    }

    @Test
    void thermometerHudDrawsAmbientAndBodyRowsInTheConfiguredCorner() throws Exception {
        ExampleHost host = bootWithSavedAmbient("-12.5");
        List<GuiGraphics.DrawnString> rows = frameHolding(host, WeatherItems.THERMOMETER.get()).strings();
        assertEquals(2, rows.size());
        // Top right: each row ends 6 px from the right edge; ambient first, in the gradient's cold blue.
        assertEquals(new GuiGraphics.DrawnString("-12.5°C", GameRenderer.GUI_WIDTH - 6 - 38, 6, 0x4FA8FF, true), rows.get(0));
        // The body reading is not fixed, so only its shape is checked: two digits, a point, one
        // digit, then °C.
        assertTrue(rows.get(1).text().matches("\\d\\d\\.\\d°C"), rows.get(1).text());
        // Rows sit 10 px apart: the body row at y 16 under the ambient row at 6.
        assertEquals(16, rows.get(1).y());
        // Right alignment is checked at the text's end, since the body text's width varies.
        assertEquals(GameRenderer.GUI_WIDTH - 6, rows.get(1).x() + host.client().font.width(rows.get(1).text()));

        WeatherConfig.HUD_CORNER.set(WeatherConfig.HudCorner.BOTTOM_LEFT);
        WeatherConfig.TEMPERATURE_UNIT.set(WeatherConfig.TemperatureUnit.FAHRENHEIT);
        rows = frameHolding(host, WeatherItems.THERMOMETER.get()).strings();
        // -12.5 °C is 9.5 °F (-12.5 × 9/5 + 32); in the bottom-left corner the first row's y is
        // the GUI height less 20 for the two rows less the 6 px margin.
        assertEquals(new GuiGraphics.DrawnString("9.5°F", 6, GameRenderer.GUI_HEIGHT - 20 - 6, 0x4FA8FF, true), rows.get(0));
        // The body row is 10 below the ambient row at height − 26, so 224 = height − 16 puts the
        // GUI height at 240 here.
        assertEquals(224, rows.get(1).y());

        // The flag is restored before the bucket frame, so that frame's empty list comes only from
        // holding an item that is not a thermometer.
        host.client().options.hideGui = true;
        assertEquals(List.of(), frameHolding(host, WeatherItems.THERMOMETER.get()).strings());
        host.client().options.hideGui = false;
        assertEquals(List.of(), frameHolding(host, Items.BUCKET).strings());
    }

    @Test
    void calendarHudShowsTheSyncedDateCentredAtTheTop() {
        ExampleHost host = ExampleHost.boot();
        host.level().setDayTime(184 * DAY + 1000);
        // Five ticks let the server's day time reach the client before the frame is drawn.
        host.tick(5);
        GuiGraphics gui = frameHolding(host, WeatherItems.CALENDAR.get());
        String date = "July 4, 2026 • Summer";
        // One white string at y 8, its x centred by halving the width left over beside the text.
        assertEquals(List.of(new GuiGraphics.DrawnString(date, (GameRenderer.GUI_WIDTH - host.client().font.width(date)) / 2, 8, 0xFFFFFF, true)),
                gui.strings());
    }

    @Test
    void temperatureTintIsBlueWhenColdRedOrangeWhenHotAndScaledByTheConfiguredMaximum() throws Exception {
        // Full cold (-10 °C or below) at a 50% maximum: alpha 127 over the whole GUI.
        assertEquals(List.of(new GuiGraphics.Fill(0, 0, GameRenderer.GUI_WIDTH, GameRenderer.GUI_HEIGHT, 0x7F00AAFF)), tint("-12.5", 0.5));
        // Halfway up the hot ramp (25 to 40 °C): half of the default 10%.
        assertEquals(0x0CFF3300, tint("32.5", 0.10).get(0).color());
        // The hot case above works out as 0.10 × 255 × 0.5 ≈ 12.75, kept as 0x0C; at 15 °C,
        // between the cold and hot ramps, no fill is drawn at all.
        assertEquals(List.of(), tint("15", 0.10));
        ExampleHost host = bootWithSavedAmbient("-12.5");
        // With the tint off, even the cold reading that drew a fill above draws none.
        WeatherConfig.TINT_ENABLED.set(false);
        assertEquals(List.of(), frameHolding(host, Items.BUCKET).fills());
    }

    /**
     * Each call boots a new game so the saved reading is loaded fresh, and sets the maximum after
     * that boot so it applies to the frame drawn.
     */
    private static List<GuiGraphics.Fill> tint(String saved, double maximum) throws Exception {
        ExampleHost host = bootWithSavedAmbient(saved);
        WeatherConfig.TINT_MAX_OPACITY.set(maximum);
        return frameHolding(host, Items.BUCKET).fills();
    }

    @Test
    void calendarModelPropertyRunsFromJanuaryToDecemberOnTheSyncedDayTime() {
        ExampleHost host = ExampleHost.boot();
        ItemStack calendar = new ItemStack(WeatherItems.CALENDAR.get());
        // The property is looked up by id on the calendar stack; 1000 ticks in gives 0.0 and day
        // 340 gives 1.0, each after five ticks of sync.
        ItemPropertyFunction month = ItemProperties.getProperty(calendar, ResourceLocation.fromNamespaceAndPath("selralix", "month"));
        host.level().setDayTime(1000);
        host.tick(5);
        assertEquals(0.0f, month.call(calendar, host.client().level, host.client().player, 0));
        host.level().setDayTime(340 * DAY);
        host.tick(5);
        assertEquals(1.0f, month.call(calendar, host.client().level, host.client().player, 0));
    }

    @Test
    void listedCropsGetAGrowsBestTooltipLineAndOtherItemsNone() {
        ExampleHost host = ExampleHost.boot();
        assertEquals("Grows best in Spring and Summer", tooltip(Items.WHEAT, host).get(1));
        assertEquals("Grows best in Spring and Autumn", tooltip(Items.CARROT, host).get(1));
        assertEquals("Grows best in Summer", tooltip(Items.MELON_SEEDS, host).get(1));
        assertEquals("Grows best in Autumn", tooltip(Items.PUMPKIN, host).get(1));
        // A bucket gets no season line, leaving only its name.
        assertEquals(1, tooltip(Items.BUCKET, host).size());
    }

    private static List<String> tooltip(Item item, ExampleHost host) {
        return new ItemStack(item).getTooltipLines(host.client().player).stream().map(Component::getString).toList();
    }

    @Test
    void foliageRebuildsOnceWhenTheSyncedCalendarDayChanges() {
        ExampleHost host = ExampleHost.boot();
        host.level().setDayTime(10 * DAY);
        host.tick(5);
        // The counter is read after the day-10 sync, so only the rebuild caused by the change to
        // day 11 adds to it.
        int rebuilds = host.client().levelRenderer.getAllChangedCount();
        host.level().setDayTime(11 * DAY);
        host.tick(5);
        assertEquals(rebuilds + 1, host.client().levelRenderer.getAllChangedCount());
        // Ten more ticks on the same day must not rebuild again.
        host.tick(10);
        assertEquals(rebuilds + 1, host.client().levelRenderer.getAllChangedCount());
    }

    @Test
    void displayedAmbientIsSavedOnUnloadAndShutdownAndAMalformedFileIsIgnored() throws Exception {
        ExampleHost host = bootWithSavedAmbient("31.5");
        // Booting with 31.5 saved starts the eased reading at that value.
        assertEquals(31.5f, ClientAmbientTemperatureCache.getEased());
        // Deleting the file shows the next copies are written by the game, not by this setup.
        Files.delete(savedFile());
        // The next game's boot unloads this client level, which saves, then loads the file back.
        host = ExampleHost.boot();
        assertEquals("31.5", Files.readString(savedFile()));
        Files.delete(savedFile());
        // Shutdown writes the file again by itself.
        host.shutdown();
        assertEquals("31.5", Files.readString(savedFile()));

        // Text that is not a number is ignored, so the eased reading stays at the 31.5 already
        // held.
        bootWithSavedAmbient("warm");
        assertEquals(31.5f, ClientAmbientTemperatureCache.getEased());
    }
}
