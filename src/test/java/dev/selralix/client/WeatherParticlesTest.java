/*
 * Drives a booted client through ExampleHost and checks particles two ways. One is the requests
 * the mod made to the client level during a tick, filtered by type. The other is the particles
 * still alive in the particle engine, filtered by class. Cases cover rain and snow counts and
 * placement around the camera, drops that land on water, puddles or ground, and smoke from burning
 * logs and the fire extinguisher. Blown leaves leave canopies only in strong wind, drift downwind
 * through foliage, float on water and burn in lava.
 */
package dev.selralix.client;

import static dev.selralix.WeatherParticles.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.mojang.blaze3d.vertex.BufferBuilder;

import dev.selralix.WeatherBlocks;
import dev.selralix.WeatherItems;
import dev.selralix.client.particle.BlownLeafParticle;
import dev.selralix.client.particle.CustomRainParticle;
import dev.selralix.client.particle.EmberSmokeParticle;
import dev.selralix.client.particle.RainRippleParticle;
import dev.selralix.client.weather.WindManager;
import dev.selralix.config.WeatherConfig;
import dev.selralix.particle.ColorfulSmokeParticleOption;

import examplehost.ExampleHost;

import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel.AddedParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Rain and snow around the camera, drops landing, burning and extinguisher smoke, blown leaves. */
class WeatherParticlesTest {
    /**
     * The surface height of a water block at y 63: 63 plus 8/9 of a block, computed as a float
     * fraction.
     */
    static final double WATER_TOP = 63 + 8 / 9f;

    /**
     * Sets the flags and levels directly; a clear time of 0 and a weather time of 100000 keep the
     * weather from changing by itself during a test.
     */
    static void weather(ExampleHost host, boolean raining, boolean thundering) {
        WeatherConfig.WINTER_THUNDER_DISABLED.set(false); // day 0 is in winter
        host.level().setWeatherParameters(0, 100000, raining, thundering);
        host.level().setRainLevel(raining ? 1 : 0);
        host.level().setThunderLevel(thundering ? 1 : 0);
    }

    // What the mod asked the client level for during the next tick, of one type.
    static List<AddedParticle> spawnedInTick(ExampleHost host, ParticleType<?> type) {
        // Cleared first so only what this one tick asks for is counted.
        host.client().level.addedParticles.clear();
        host.tick();
        return added(host, type);
    }

    /**
     * Matches the option's type by identity and does not clear, so it sees everything since the
     * last clear.
     */
    static List<AddedParticle> added(ExampleHost host, ParticleType<?> type) {
        return host.client().level.addedParticles.stream().filter(p -> p.options().getType() == type).toList();
    }

    /**
     * Reads what the engine still holds, so particles that have died no longer appear.
     */
    static <T> List<T> live(ExampleHost host, Class<T> type) {
        return host.client().particleEngine.getParticles().stream().filter(type::isInstance).map(type::cast).toList();
    }

    @Test
    void rainFallsAboveTheGroundAroundTheCameraWhereTheSeasonMakesRain() {
        ExampleHost host = ExampleHost.boot();
        weather(host, true, false);
        host.tick(); // the first frame puts the camera at the player
        List<AddedParticle> rain = spawnedInTick(host, CUSTOM_RAIN.get());
        // 1100 drops in one tick at the default particle setting, each above the ground at y 64
        // and within 48 blocks horizontally of the player's block centre at 0.5, 0.5.
        assertEquals(1100, rain.size());
        assertTrue(rain.stream().allMatch(p -> p.y() > 64 && Math.hypot(p.x() - 0.5, p.z() - 0.5) <= 48));
        // This warm weather gives rain and no snow.
        assertTrue(added(host, CUSTOM_SNOW.get()).isEmpty());

        // Calm air and a still camera: the drops fall straight down and still draw as streaks.
        WeatherConfig.WIND_ENABLED.set(false);
        host.tick(2);
        BufferBuilder drawn = new BufferBuilder();
        live(host, CustomRainParticle.class).get(0).render(drawn, host.client().gameRenderer.getMainCamera(), 1.0f);
        // A live drop draws as one quad of four vertices, all finite, even with no wind and a
        // still camera.
        assertEquals(4, drawn.vertices().size());
        assertTrue(drawn.vertices().stream().allMatch(v -> Float.isFinite(v.x) && Float.isFinite(v.y) && Float.isFinite(v.z)));
    }

    @Test
    void snowInTheColdThunderDoublesRainOnlySettingScalesDryBiomesStayDry() {
        ExampleHost host = ExampleHost.boot();
        weather(host, true, true);
        host.client().options.particles().set(ParticleStatus.MINIMAL);
        host.tick();
        // Thunder doubles rain, so 330 at the minimal setting is twice 165, which is 15% of the
        // 1100 seen at the default setting.
        assertEquals(330, spawnedInTick(host, CUSTOM_RAIN.get()).size());
        Biome biome = host.level().getBiome(BlockPos.ZERO).value();
        biome.setBaseTemperature(0.1f); // 2 °C, -10 °C in winter
        // Thunder does not double snow, so 98 is snow's own count at the minimal setting.
        assertEquals(98, spawnedInTick(host, CUSTOM_SNOW.get()).size());
        // A biome with no precipitation spawns nothing even while it is raining.
        biome.setPrecipitation(Biome.Precipitation.NONE);
        assertTrue(spawnedInTick(host, CUSTOM_SNOW.get()).isEmpty());
    }

    @Test
    void dropsRippleOnWaterAndPuddlesAndSplashElsewhere() {
        ExampleHost host = ExampleHost.boot();
        host.level().setBlock(new BlockPos(3, 63, 0), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        host.level().setBlock(new BlockPos(-3, 64, 0), WeatherBlocks.PUDDLE.get().defaultBlockState(), Block.UPDATE_ALL);
        // Water at y 63 under x 3 and a puddle on the ground at x -3; drops start at y 72 over the
        // water, over plain ground at z 3.5, and over the puddle.
        for (double x : new double[] {3.5, 0.5, -2.5}) {
            host.client().level.addParticle(CUSTOM_RAIN.get(), x, 72, x == 0.5 ? 3.5 : 0.5, 0, 0, 0);
        }
        host.tick(10);
        // Sorted ripple heights: just above the water surface, then just above the puddle at
        // 64.00925.
        double[] rippleHeights = added(host, RAIN_RIPPLE.get()).stream().mapToDouble(AddedParticle::y).sorted().toArray();
        assertArrayEquals(new double[] {WATER_TOP + 0.003, 64.00925}, rippleHeights, 1e-6);
        // Only the drop over plain ground splashes, recognised by its z of 3.5.
        List<AddedParticle> splashes = added(host, ParticleTypes.SPLASH);
        assertEquals(1, splashes.size());
        assertEquals(3.5, splashes.get(0).z());

        host.tick();
        // The first live ripple is kept so its size and alpha can be compared across ticks.
        RainRippleParticle ring = live(host, RainRippleParticle.class).get(0);
        float size = ring.getQuadSize(0);
        host.tick(4); // the ring grows and fades, then goes
        assertTrue(ring.getQuadSize(0) > size && ring.getAlpha() < 0.6f);
        host.tick(10);
        // Within fifteen ticks of being first read the ring has died.
        assertFalse(ring.isAlive());
    }

    @Test
    void burningBlocksSmokeFromOpenFacesAndTheExtinguisherSpraysLargerWhiteSmoke() {
        ExampleHost host = ExampleHost.boot();
        WeatherConfig.CHARRED_LOGS_ENABLED.set(false);
        host.level().setBlock(new BlockPos(1, 64, 0), WeatherBlocks.BURNING_LOG.get().defaultBlockState(), Block.UPDATE_ALL);
        host.tick(200);
        assertFalse(added(host, ParticleTypes.FLAME).isEmpty() || added(host, ParticleTypes.DUST).isEmpty());
        // The smoke options carry a colour, and 0.95 and 0.65 are the red channels of its two
        // shades.
        List<Float> reds = added(host, EMBER_SMOKE.get()).stream().map(p -> ((ColorfulSmokeParticleOption) p.options()).red()).toList();
        assertTrue(reds.contains(0.95f) && reds.contains(0.65f)); // orange and ember red
        // The face on the dirt below is sealed: nothing comes out under the side faces' band.
        assertTrue(host.client().level.addedParticles.stream().allMatch(p -> p.y() >= 64.25 - 1e-6));
        // Ember smoke from the log stays at most 0.2 in size, against the extinguisher's puffs of
        // at least 0.22 below.
        assertTrue(live(host, EmberSmokeParticle.class).stream().allMatch(p -> p.getQuadSize(0) <= 0.2f));

        // A fresh game, so the log's smoke does not mix with the spray.
        host = ExampleHost.boot();
        host.player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(WeatherItems.FIRE_EXTINGUISHER.get()));
        host.player().getMainHandItem().use(host.level(), host.player(), InteractionHand.MAIN_HAND);
        // One use gives 25 white extinguisher-smoke requests in the next tick, each alive as an
        // EmberSmokeParticle.
        List<AddedParticle> spray = spawnedInTick(host, EXTINGUISHER_SMOKE.get());
        assertEquals(25, spray.size());
        assertTrue(spray.stream().allMatch(p -> p.options().equals(ColorfulSmokeParticleOption.ofExtinguisherSmoke(1, 1, 1))));
        List<EmberSmokeParticle> puffs = live(host, EmberSmokeParticle.class);
        assertEquals(25, puffs.size());
        assertTrue(puffs.stream().allMatch(p -> p.getQuadSize(0) >= 0.22f));
    }

    @Test
    void leavesLeaveCanopiesOnlyInStrongWindThenDriftDownwindAndLand() {
        ExampleHost host = ExampleHost.boot();
        // 81 leaf blocks form a 9 × 9 canopy at y 68, with x = i / 9 − 4 and z = i % 9 − 4 both
        // running from -4 to 4.
        for (int i = 0; i < 81; i++) {
            host.level().setBlock(new BlockPos(i / 9 - 4, 68, i % 9 - 4), Blocks.OAK_LEAVES.defaultBlockState(), Block.UPDATE_ALL);
        }
        host.tick(20); // a calm day: strength under 0.4
        assertTrue(added(host, BLOWN_LEAF.get()).isEmpty());
        // Full base strength, no daily change and 64 release attempts a tick give leaves a chance
        // to be released within 60 ticks.
        WeatherConfig.WIND_BASE_STRENGTH.set(1.0);
        WeatherConfig.WIND_DIURNAL_ENABLED.set(false);
        WeatherConfig.WIND_DEBRIS_ATTEMPTS_PER_TICK.set(64);
        host.tick(60);
        List<AddedParticle> released = added(host, BLOWN_LEAF.get());
        assertFalse(released.isEmpty());
        host.tick(120);
        // Positions are projected onto the wind's heading as x cos + z sin; the live leaves'
        // average must lie more than 5 blocks further downwind than where they were released.
        double cos = Math.cos(WindManager.getWindDirection());
        double sin = Math.sin(WindManager.getWindDirection());
        double spawnedAlong = released.stream().mapToDouble(p -> p.x() * cos + p.z() * sin).average().orElseThrow();
        List<BlownLeafParticle> leaves = live(host, BlownLeafParticle.class);
        assertTrue(leaves.stream().mapToDouble(p -> p.getX() * cos + p.getZ() * sin).average().orElseThrow() > spawnedAlong + 5);
        assertTrue(leaves.stream().anyMatch(leaf -> leaf.getY() >= 64 && leaf.getY() < 64.1)); // landed on the grass
    }

    @Test
    void aDriftingLeafPassesThroughFoliageAheadOfIt() {
        ExampleHost host = ExampleHost.boot();
        // A ring of leaves around the leaf: whichever way the wind blows, foliage stands ahead.
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                // The y loop runs only for border columns, where the larger of |x| and |z| is 2,
                // giving a hollow ring two blocks out and 64 to 72 high.
                for (int y = 64; y <= 72 && Math.max(Math.abs(x), Math.abs(z)) == 2; y++) {
                    host.level().setBlock(new BlockPos(x, y, z), Blocks.OAK_LEAVES.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }
        // The leaf starts at the ring's centre at y 70, inside the band of foliage.
        host.client().level.addParticle(new BlockParticleOption(BLOWN_LEAF.get(), Blocks.OAK_LEAVES.defaultBlockState()), 0.5, 70, 0.5, 0, 0, 0);
        host.tick(100);
        BlownLeafParticle leaf = live(host, BlownLeafParticle.class).get(0);
        // Ring blocks at offset 2 end 2.5 from the centre, so a distance above 2.5 on some axis
        // means the leaf passed all the way through them.
        assertTrue(Math.max(Math.abs(leaf.getX() - 0.5), Math.abs(leaf.getZ() - 0.5)) > 2.5, leaf.toString());
    }

    @Test
    void leavesFloatOnWaterAndBurnInLava() {
        ExampleHost host = ExampleHost.boot();
        // Nine water blocks at y 63 span x 2 to 4 and z -1 to 1; one lava block sits at x -3.
        for (int i = 0; i < 9; i++) {
            host.level().setBlock(new BlockPos(2 + i / 3, 63, i % 3 - 1), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        }
        host.level().setBlock(new BlockPos(-3, 63, 0), Blocks.LAVA.defaultBlockState(), Block.UPDATE_ALL);
        var leaf = new BlockParticleOption(BLOWN_LEAF.get(), Blocks.OAK_LEAVES.defaultBlockState());
        // The two leaves drop in at y 63.5, over the middle of the water and over the lava.
        host.client().level.addParticle(leaf, 3.5, 63.5, 0.5, 0, 0, 0);
        host.client().level.addParticle(leaf, -2.5, 63.5, 0.5, 0, 0, 0);
        host.tick(2);
        // One smoke puff at negative x shows the leaf over lava burnt.
        assertEquals(1, added(host, ParticleTypes.SMOKE).stream().filter(p -> p.x() < 0).count());
        host.tick(8);
        List<BlownLeafParticle> leaves = live(host, BlownLeafParticle.class);
        // Only the water leaf remains, resting at the water's surface height.
        assertEquals(1, leaves.size());
        assertEquals(WATER_TOP, leaves.get(0).getY(), 1e-6);
    }
}
