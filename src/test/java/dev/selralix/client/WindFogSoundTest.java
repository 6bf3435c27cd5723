/*
 * Drives a booted example host tick by tick and checks the client-side weather read back through
 * WindManager's static getters, the cutout shader's wind uniforms, the renderer's last frame and
 * the sound manager's list of started sounds. Each test, and the firstStrength helper, boots its
 * own host before changing anything. A config value set mid-test only shows after the next
 * host.tick, so every toggle is followed by at least one tick before its effect is asserted. Rain
 * and thunder are switched through WeatherParticlesTest.weather.
 */
package dev.selralix.client;

import static dev.selralix.client.WeatherParticlesTest.weather;
import static dev.selralix.client.weather.WindManager.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import dev.selralix.WeatherItems;
import dev.selralix.client.particle.CustomRainParticle;
import dev.selralix.client.sound.ExtinguisherSprayInstance;
import dev.selralix.client.sound.SnowAmbienceInstance;
import dev.selralix.config.WeatherConfig;

import examplehost.ExampleHost;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.PrimaryLevelData;

import org.junit.jupiter.api.Test;

/** Wind, grass sway uniforms, the three fogs, snow ambience and extinguisher spray sounds. */
class WindFogSoundTest {

    @Test
    void windTurnsStrengthensInStormsShowsKmhOrMphTiltsRainAndResetsOnLoad() {
        ExampleHost host = ExampleHost.boot();
        ((PrimaryLevelData) host.level().getLevelData()).setGameTime(880);
        host.tick(10);
        // Kept as the calm baseline that the storm strength must beat by more than 0.3.
        float calm = getWindStrength();
        double direction = getWindDirection();
        assertTrue(getDisplayKmh() >= 10 && getDisplayKmh() <= 25);
        host.tick(10); // a new 900-tick slot brings a new target direction
        // The 1e-4 delta makes this pass only if the direction moved by more than that, not on
        // float noise.
        assertNotEquals(direction, getWindDirection(), 1e-4);

        // Both flags on is the storm that the rest of this test measures.
        weather(host, true, true);
        // A hundred ticks let the strength rise from the calm value before it is read.
        host.tick(100);
        assertTrue(getWindStrength() > calm + 0.3f);
        float stormKmh = getDisplayKmh();
        assertTrue(stormKmh >= 40 && stormKmh <= 70);
        WeatherConfig.WIND_SPEED_UNIT.set(WeatherConfig.SpeedUnit.MPH);
        // The mph figure is the km/h figure times 0.621371; a 50 km/h storm shows as about 31.07
        // mph.
        assertEquals(stormKmh * 0.621371f, getDisplaySpeed(), 1e-4);
        assertEquals("mph", getDisplaySpeedUnitLabel());

        // Drops lean from vertical by the storm's tilt, along the wind.
        CustomRainParticle drop = host.client().particleEngine.getParticles().stream().filter(p -> p.getY() > 90)
                .filter(CustomRainParticle.class::isInstance).map(CustomRainParticle.class::cast).findFirst().orElseThrow();
        // The position is recorded before one tick, so the difference below is a single tick's
        // movement.
        double x = drop.getX();
        double z = drop.getZ();
        direction = getWindDirection();
        double tilt = getPrecipitationTiltDegrees(host.client().level);
        host.tick();
        // The sideways step over one tick is 1.2 × tan(tilt), the offset of a 1.2-block fall
        // leaning by tilt from vertical; a 20° tilt gives about 0.437.
        assertEquals(1.2 * Math.tan(Math.toRadians(tilt)), Math.hypot(drop.getX() - x, drop.getZ() - z), 1e-9);
        // A zero sine of the angle between the step and the wind direction puts the step on the
        // wind's line.
        assertEquals(0, Math.sin(Math.atan2(drop.getZ() - z, drop.getX() - x) - direction), 1e-9);

        // The returned host is discarded; only the displayed speed after the new load is checked.
        ExampleHost.boot();
        assertEquals(0, getDisplayKmh());
    }

    // The strength on the first tick after a load, which snaps to its target; gusts switched off.
    static float firstStrength(long dayTime, boolean biome, boolean diurnal) {
        ExampleHost host = ExampleHost.boot();
        // With no gusts the first strength is exact, so the callers can compare it with a 1e-4
        // delta.
        WeatherConfig.WIND_GUSTINESS.set(0.0);
        WeatherConfig.WIND_BIOME_INFLUENCE_ENABLED.set(biome);
        WeatherConfig.WIND_DIURNAL_ENABLED.set(diurnal);
        host.level().setDayTime(dayTime);
        // The single tick is the one on which the strength snaps to its target.
        host.tick();
        return getWindStrength();
    }

    @Test
    void openBiomesAddStrengthAndNightsCalmItOnlyWhenEnabled() {
        assertEquals(0.11f, firstStrength(19999, false, true), 1e-4); // the night's trough: 0.55 of the base
        assertEquals(0.20f, firstStrength(19999, false, false), 1e-4);
        // Open plains add 0.22 to the 0.20 base. The diurnal factor is off here, so the biome
        // effect is measured alone.
        assertEquals(0.42f, firstStrength(19999, true, false), 1e-4); // plains are open
    }

    @Test
    void grassSwayUniformsFollowTheWindAndLieStillWhenOff() {
        ExampleHost host = ExampleHost.boot();
        weather(host, true, true);
        host.tick(60);
        // Speed is scaled against 60 km/h and capped at 1. At 48 km/h that is 0.8, giving a lean
        // of 0.35 × 0.64 = 0.224 and a second component of 0.1344.
        float speed = Math.min(getDisplayKmh() / 60f, 1f);
        float lean = 0.35f * speed * speed;
        ShaderInstance shader = GameRenderer.getRendertypeCutoutShader();
        // The uniform carries the wind's unit direction in x and z, then the two lean amounts.
        float[] expected = {(float) Math.cos(getWindDirection()), (float) Math.sin(getWindDirection()), lean, lean * 0.6f};
        assertArrayEquals(expected, shader.getUniform("WeatherWind").getValues(), 1e-6f);
        // The phase's sway time (w) moves on every frame.
        float swayTime = shader.getUniform("WeatherWindPhase").getValues()[3];
        WeatherConfig.GRASS_WIND_TILT_ENABLED.set(false);
        host.tick();
        float[] still = shader.getUniform("WeatherWind").getValues();
        // Both lean components must be zero, while the direction components are not checked.
        assertEquals(0, still[2] + still[3]);
        // The phase keeps moving even with the tilt switched off.
        assertTrue(shader.getUniform("WeatherWindPhase").getValues()[3] > swayTime);
    }

    /**
     * Ticks and then returns the last rendered frame. Callers grab a frame before flipping a
     * toggle and then compare it with the frame one tick later.
     */
    static GameRenderer.Frame frameAfter(ExampleHost host, int ticks) {
        host.tick(ticks);
        return host.client().gameRenderer.lastFrame();
    }

    @Test
    void mistAtDryDawnStormFogInHeavyRainDarkFogOnRainyNights() {
        ExampleHost host = ExampleHost.boot();
        host.level().setDayTime(23700); // 300 ticks before sunrise
        // Thirty ticks let the mist build up before the frame is taken.
        GameRenderer.Frame mist = frameAfter(host, 30);
        WeatherConfig.MORNING_FOG_ENABLED.set(false);
        GameRenderer.Frame plain = frameAfter(host, 1);
        // The mist must pull the terrain fog end more than 30 closer than with the mist off.
        assertTrue(mist.terrainFogEnd() < plain.terrainFogEnd() - 30);
        // Mist shifts the red channel toward 0.86; plain dawn fog lies farther from it.
        assertTrue(Math.abs(mist.fogColor()[0] - 0.86f) < Math.abs(plain.fogColor()[0] - 0.86f));

        host = ExampleHost.boot();
        // Midday keeps the dawn mist out of the storm comparison.
        host.level().setDayTime(6000);
        weather(host, true, true);
        GameRenderer.Frame storm = frameAfter(host, 30);
        WeatherConfig.STORM_FOG_ENABLED.set(false);
        float end = frameAfter(host, 1).terrainFogEnd();
        // Storm fog moves the plain end toward 24 by the configured density. With a plain end of
        // 192 and a density of 0.5, that is 192 + 0.5 × (24 − 192) = 108.
        assertEquals(end + WeatherConfig.STORM_FOG_MAX_DENSITY.get() * (24 - end), storm.terrainFogEnd(), 1e-3);
        // lastFrame here is still the plain frame from the tick above, so the storm's blue channel
        // must lie nearer 0.62.
        assertTrue(Math.abs(storm.fogColor()[2] - 0.62f) < Math.abs(host.client().gameRenderer.lastFrame().fogColor()[2] - 0.62f));

        host.level().setDayTime(18000); // midnight
        // At midnight in rain the fog colour is black.
        assertArrayEquals(new float[] {0, 0, 0}, frameAfter(host, 1).fogColor());
    }

    static List<SoundInstance> started(ExampleHost host, Class<?> type) {
        // Filters every sound started so far by class, so the size shows how many instances of
        // that kind were ever started.
        return host.client().getSoundManager().getStarted().stream().filter(type::isInstance).toList();
    }

    @Test
    void snowAmbienceLoopsUnderSnowfallLouderInBlizzardsAndTheSprayRepeats() {
        ExampleHost host = ExampleHost.boot();
        SoundManager sounds = host.client().getSoundManager();
        // Cooling the biome at the origin to 0.1 makes the rain fall as snow, which the ambience
        // needs.
        host.level().getBiome(BlockPos.ZERO).value().setBaseTemperature(0.1f);
        weather(host, true, false);
        host.tick(40);
        SoundInstance ambience = started(host, SnowAmbienceInstance.class).get(0);
        assertTrue(ambience.isLooping() && sounds.isActive(ambience));
        // Plain snowfall plays at 0.5, and a blizzard at 0.85.
        assertEquals(0.5f, ambience.getVolume(), 1e-6);
        weather(host, true, true);
        host.tick(40);
        assertEquals(0.85f, ambience.getVolume(), 1e-6);
        weather(host, false, false);
        host.tick(2);
        // Two ticks after the sky clears the volume has dropped 0.025 below 0.85.
        assertEquals(0.825f, ambience.getVolume(), 1e-6); // fading, not cut off
        host.tick(40);
        assertFalse(sounds.isActive(ambience));
        // One instance in total shows that the same looping sound changed volume instead of being
        // restarted.
        assertEquals(1, started(host, SnowAmbienceInstance.class).size());

        host.player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(WeatherItems.FIRE_EXTINGUISHER.get()));
        // Using the extinguisher starts the spray whose sound is counted below.
        host.player().getMainHandItem().use(host.level(), host.player(), InteractionHand.MAIN_HAND);
        host.tick(68);
        assertEquals(1, started(host, ExtinguisherSprayInstance.class).size());
        host.tick();
        // The second spray sound starts on the 69th tick after use, not before.
        assertEquals(2, started(host, ExtinguisherSprayInstance.class).size());
    }
}
