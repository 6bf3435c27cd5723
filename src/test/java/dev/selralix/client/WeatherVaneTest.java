/*
 * Places a weather vane near the player on a booted client and checks its two outputs. Using it
 * shows an action-bar message built from the wind's strength word, compass point and speed in the
 * configured unit, and the ambient temperature. The expected message is rebuilt from WindManager
 * and ThermometerItem at the moment of use, so it follows the current wind. Its renderer turns an
 * arrow each frame by the wind's strength, holds it still with wind off, and labels the speed
 * above it. A vane facing a wall draws neither.
 */
package dev.selralix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Locale;

import com.mojang.blaze3d.vertex.BufferBuilder;

import dev.selralix.WeatherBlocks;
import dev.selralix.block.WeatherVaneBlock;
import dev.selralix.client.weather.WindManager;
import dev.selralix.config.WeatherConfig;
import dev.selralix.item.thermometer.temperature.ThermometerItem;

import examplehost.ExampleHost;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The weather vane on the client: its action-bar readout and its spinning, labelled renderer. */
class WeatherVaneTest {
    /**
     * Three blocks from the origin along z, at y 64.
     */
    private static final BlockPos VANE = new BlockPos(0, 64, 3);

    /**
     * Only FACING changes; UP stands the vane on top of a block.
     */
    private static BlockState vane(Direction facing) {
        return WeatherBlocks.WEATHER_VANE.get().defaultBlockState().setValue(WeatherVaneBlock.FACING, facing);
    }

    /** Uses the vane as the game does on the client and returns the action-bar message it shows. */
    private static String use(Minecraft mc) {
        // The hit faces up at the vane's centre; useWithoutItem is the empty-hand path.
        mc.level.getBlockState(VANE).useWithoutItem(mc.level, mc.player, new BlockHitResult(Vec3.atCenterOf(VANE), Direction.UP, VANE, false));
        List<Player.ShownMessage> shown = mc.player.getShownMessages();
        // The last shown message must be an action-bar one; its text is returned.
        assertTrue(shown.get(shown.size() - 1).actionBar());
        return shown.get(shown.size() - 1).message().getString();
    }

    private static String expected(String strength, String speed, Player player) {
        // Degrees over 45, rounded, pick one of eight points, and floorMod keeps negatives in 0 to
        // 7: 100° gives 2.22, rounded 2, S; -45° gives -1, which becomes 7, NE.
        int point = (int) Math.floorMod(Math.round(Math.toDegrees(WindManager.getWindDirection()) / 45.0), 8L);
        return "Wind: " + strength + " " + List.of("E", "SE", "S", "SW", "W", "NW", "N", "NE").get(point) + ", " + speed
                + " • " + ThermometerItem.getTemperatureText(ThermometerItem.getAmbientCelsius(player));
    }

    @Test
    void usingTheVaneReadsOutStrengthDirectionSpeedAndTemperature() {
        ExampleHost host = ExampleHost.boot();
        Minecraft mc = host.client();
        mc.level.setBlock(VANE, vane(Direction.UP), Block.UPDATE_ALL);
        // Forty ticks at default settings give a wind that reads Light.
        host.tick(40);
        String kmh = String.format(Locale.ROOT, "%.0f km/h", WindManager.getDisplayKmh());
        assertEquals(expected("Light", kmh, mc.player), use(mc));

        WeatherConfig.WIND_SPEED_UNIT.set(WeatherConfig.SpeedUnit.MPH);
        WeatherConfig.TEMPERATURE_UNIT.set(WeatherConfig.TemperatureUnit.FAHRENHEIT);
        WeatherConfig.WIND_BASE_STRENGTH.set(1.0);
        WeatherConfig.WIND_DIURNAL_ENABLED.set(false);
        // Full base strength with no daily change reads Strong after 60 ticks; mph is km/h ×
        // 0.621371, formatted to whole units.
        host.tick(60);
        String mph = String.format(Locale.ROOT, "%.0f mph", WindManager.getDisplayKmh() * 0.621371f);
        assertEquals(expected("Strong", mph, mc.player), use(mc));
        // The temperature part follows the Fahrenheit setting as well.
        assertTrue(use(mc).endsWith("°F"));

        WeatherConfig.WIND_ENABLED.set(false);
        // With wind off the reading is Calm and 0 mph, while the point is still taken from
        // getWindDirection.
        assertEquals(expected("Calm", "0 mph", mc.player), use(mc));
    }

    /** The arrow's heading in the frame just drawn: the angle of its diagonal in the x-z plane. */
    private static double arrowAngle(Minecraft mc) {
        // The cutout buffer must hold exactly the arrow's four vertices; the angle from vertex 0
        // to vertex 2 is its heading.
        List<BufferBuilder.Vertex> arrow = mc.gameRenderer.lastFrame().blockEntityBuffers().buffers().get(RenderType.cutout()).vertices();
        assertEquals(4, arrow.size());
        return Math.atan2(arrow.get(2).z - arrow.get(0).z, arrow.get(2).x - arrow.get(0).x);
    }

    @Test
    void rendererSpinsTheArrowWithTheWindAndLabelsTheSpeedAbove() {
        ExampleHost host = ExampleHost.boot();
        Minecraft mc = host.client();
        mc.level.setBlock(VANE, vane(Direction.UP), Block.UPDATE_ALL);
        host.tick(20);
        double before = arrowAngle(mc);
        host.tick();
        // One frame turns the arrow by 1.5 turns a second over 20 frames, times the wind's strength.
        double step = 2.0 * Math.PI * 1.5 / 20.0 * WindManager.getWindStrength();
        // The turn must exceed 0.05 rad, or it could not be told apart from the tolerance.
        assertTrue(step > 0.05);
        // IEEEremainder folds the difference into -π to π, so a wrap past a full turn does not
        // break the comparison.
        assertEquals(step, Math.IEEEremainder(arrowAngle(mc) - before, 2.0 * Math.PI), 1e-4);
        // A second frame at the same moment, as at a higher frame rate, turns it no further.
        before = arrowAngle(mc);
        mc.gameRenderer.render(mc.getTimer());
        assertEquals(before, arrowAngle(mc), 1e-6);

        // The last string drawn in batch is the speed label, placed 1.35 above the vane's base and
        // stored relative to the camera.
        var label = mc.font.drawnInBatch().get(mc.font.drawnInBatch().size() - 1);
        assertEquals(String.format(Locale.ROOT, "%.0f km/h", WindManager.getDisplayKmh()), label.text());
        double cameraY = mc.gameRenderer.getMainCamera().getPosition().y;
        assertEquals(VANE.getY() + 1.35 - cameraY, label.worldOrigin().y(), 1e-4);

        WeatherConfig.WIND_ENABLED.set(false);
        // One tick applies the setting; over the next tick the arrow must not move.
        host.tick();
        before = arrowAngle(mc);
        host.tick();
        assertEquals(before, arrowAngle(mc), 1e-6);

        // Against a wall (not on top of a block) the vane draws neither arrow nor label.
        mc.level.setBlock(VANE, vane(Direction.NORTH), Block.UPDATE_ALL);
        // The label count before the frame; it must not grow.
        int labels = mc.font.drawnInBatch().size();
        host.tick();
        // With no block-entity buffers at all, no arrow is drawn.
        assertTrue(mc.gameRenderer.lastFrame().blockEntityBuffers().buffers().isEmpty());
        assertEquals(labels, mc.font.drawnInBatch().size());
    }
}
