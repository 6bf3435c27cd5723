/*
 * Tests three server-side behaviours on a freshly booted example host whose player stands on an
 * open floor: the shelter score from walls and a roof around the player, how wetness rises and
 * falls each tick, and how body temperature, day time and ambient target reach the client caches.
 * Each test builds blocks with level.setBlock, advances the server with host.tick and reads player
 * attachments or cache values. Setting randomTickSpeed to 0 in boot keeps placed puddles and water
 * from changing between asserted ticks.
 */
package dev.selralix.temperature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import dev.selralix.WeatherBlocks;
import dev.selralix.client.ClientAmbientTemperatureCache;
import dev.selralix.client.ClientBodyTemperatureCache;
import dev.selralix.client.ClientCalendarCache;
import dev.selralix.item.thermometer.temperature.IndoorDetection;
import dev.selralix.weather.WeatherAttachments;

import examplehost.ExampleHost;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Shelter score, wetness, and the body temperature reaching the client caches. */
class ShelterWetnessSyncTest {
    private ExampleHost host;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot();
        level = host.level();
        player = host.player();
        // No random tick dries the test's puddle away.
        level.randomTickSpeed = 0;
    }

    /** Stone walls two high around the player's feet, and a block over its head. */
    private void build(boolean walls, boolean roof) {
        // The roof sits two above the feet, directly over the head; the walls fill the eight
        // columns around the feet at feet and head height. When walls is false the outer loop's
        // condition fails at once, and the dy loop condition skips the centre column so the
        // player's own cells stay empty.
        BlockPos feet = player.blockPosition();
        if (roof) {
            level.setBlock(feet.offset(0, 2, 0), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        }
        for (int dx = -1; walls && dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                for (int dy = 0; dy < 2 && (dx != 0 || dz != 0); dy++) {
                    level.setBlock(feet.offset(dx, dy, dz), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }
    }

    /**
     * Calls boot again so each case starts from a new world and an empty shelter cache. Otherwise
     * a score cached by the previous case could be returned.
     */
    private float scoreOf(boolean walls, boolean roof, boolean gap) {
        boot();
        build(walls, roof);
        if (gap) {
            // Opening one wall cell at feet height on the north side leaves only the roof's 0.25
            // counted.
            level.removeBlock(player.blockPosition().north(), false);
        }
        return IndoorDetection.getShelterScoreCached(player);
    }

    private float wetness() {
        return player.getData(WeatherAttachments.WETNESS);
    }

    @Test
    void shelterScoresRoofAndWallsByTheirWeights() {
        assertEquals(0.0f, scoreOf(false, false, false));
        assertEquals(0.25f, scoreOf(false, true, false));
        assertEquals(0.4f, scoreOf(true, false, false));
        assertEquals(1.0f, scoreOf(true, true, false));
        // One gap in the walls lets the search out to open sky.
        assertEquals(0.25f, scoreOf(true, true, true));
    }

    @Test
    void shelterScoreIsCachedPerPlayerForASecond() {
        // The first tick caches a score of 0 for the bare floor. The walls and roof built
        // afterwards stay invisible through 19 more ticks, and the twentieth tick since caching
        // recomputes to 1.0.
        host.tick();
        build(true, true);
        host.tick(19);
        assertEquals(0.0f, IndoorDetection.getShelterScoreCached(player));
        host.tick();
        assertEquals(1.0f, IndoorDetection.getShelterScoreCached(player));
    }

    @Test
    void wetnessSoaksInRainAndPuddlesAndDriesFasterByHeatOrShelter() {
        level.setWeatherParameters(0, 6000, true, false);
        level.setRainLevel(1.0f);
        // Two ticks of full rain take wetness from 0 to 0.1, 0.05 a tick.
        host.tick(2);
        assertEquals(0.1f, wetness(), 1e-6);
        level.setWeatherParameters(6000, 0, false, false);
        level.setRainLevel(0.0f);
        host.tick();
        // One dry tick under open sky takes 0.01 off.
        assertEquals(0.09f, wetness(), 1e-6);
        level.setBlock(player.blockPosition(), WeatherBlocks.PUDDLE.get().defaultBlockState(), Block.UPDATE_ALL);
        host.tick();
        // Standing in a puddle adds 0.02 in a tick even without rain.
        assertEquals(0.11f, wetness(), 1e-6);
        level.removeBlock(player.blockPosition(), false);
        level.setBlock(player.blockPosition().offset(3, 0, 0), Blocks.CAMPFIRE.defaultBlockState(), Block.UPDATE_ALL);
        host.tick();
        // A campfire three blocks east dries 0.06 in one tick, six times the open-air rate.
        assertEquals(0.05f, wetness(), 1e-6);
        level.removeBlock(player.blockPosition().offset(3, 0, 0), false);
        build(true, true);
        // Twenty ticks let the shelter cache see the new walls and roof before the wetness is set.
        host.tick(20);
        player.setData(WeatherAttachments.WETNESS, 0.5f);
        host.tick();
        // Full shelter dries 0.03 a tick, from 0.5 to 0.47.
        assertEquals(0.47f, wetness(), 1e-6);
        // Standing in water soaks even under the roof, out of the rain.
        level.setBlock(player.blockPosition(), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        host.tick();
        // Water adds 0.05 in one tick, the same gain as full rain.
        assertEquals(0.52f, wetness(), 1e-6);
    }

    @Test
    void wetnessSpeedsCooling() {
        player.setData(WeatherAttachments.WETNESS, 0.5f);
        // One tick both dries the wetness and moves the body temperature, so the expected value
        // uses the post-drying wetness.
        host.tick();
        // Ambient 3 °C at dawn in winter; wetness 0.49 after this tick's drying gives 1.294× cooling.
        assertEquals(36 + (3 - 36) * 0.0009 * (1 + 0.6 * 0.49) + 0.01,
                player.getData(WeatherAttachments.BODY_TEMPERATURE), 1e-4);
    }

    @Test
    void clientCachesHoldTheServersValuesEveryFiveTicks() throws ReflectiveOperationException {
        // Winter midnight (0 °C) in a full shelter: 60 % of the way to 19 °C.
        level.setDayTime(18000);
        build(true, true);
        // The fifth tick is a sync tick, so the caches now hold the values the server sent on it.
        host.tick(5);
        float sent = player.getData(WeatherAttachments.BODY_TEMPERATURE);
        assertEquals(sent, ClientBodyTemperatureCache.get());
        assertEquals(level.getDayTime(), ClientCalendarCache.getServerDayTime(-1));
        // targetCelsius is private and static, so it is read by reflection with a null receiver;
        // 11.4 is 0 + 0.6 × 19.
        var target = ClientAmbientTemperatureCache.class.getDeclaredField("targetCelsius");
        target.setAccessible(true);
        assertEquals(11.4f, target.getFloat(null), 1e-3);
        // The sixth tick changes the server's body temperature but is not a sync tick, so the
        // client cache still holds the fifth tick's value.
        host.tick();
        assertNotEquals(sent, player.getData(WeatherAttachments.BODY_TEMPERATURE));
        assertEquals(sent, ClientBodyTemperatureCache.get());
    }
}
