/*
 * Wires the client side of the weather and season features and spawns precipitation around the
 * camera. The outer handlers run on the mod bus during start-up and register particle providers,
 * three HUD layers, a standalone vane-arrow model and the weather vane's block entity renderer.
 * The nested ClientEvents listens on the game bus. When a client level loads, it resets wind state
 * and, once per world entry, restores the persisted ambient temperature, which it saves again on
 * unload and on shutdown. On each unpaused tick while the level is raining, it scatters rain and
 * snow particles around the camera and uses a per-column cache, cleared every tick, to decide
 * where each kind may fall.
 */
package dev.selralix.client;

import dev.selralix.WeatherBlocks;
import dev.selralix.SelraLix;
import dev.selralix.WeatherParticles;
import dev.selralix.client.gui.CalendarHudLayer;
import dev.selralix.client.gui.TemperatureTintOverlay;
import dev.selralix.client.gui.ThermometerHudLayer;
import dev.selralix.client.particle.BlownLeafParticle;
import dev.selralix.client.particle.CustomRainParticle;
import dev.selralix.client.particle.CustomSnowParticle;
import dev.selralix.client.particle.EmberSmokeParticle;
import dev.selralix.client.particle.RainRippleParticle;
import dev.selralix.client.renderer.WeatherVaneRenderer;
import dev.selralix.client.weather.WindManager;
import dev.selralix.season.SeasonalClimate;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.event.GameShuttingDownEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

@EventBusSubscriber(modid = "selralix", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class SelraLixClient {

    /**
     * Registers custom particle providers for weather effects.
     * Called during client mod event bus event.
     */
    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        SelraLix.LOGGER.info("REGISTERING CUSTOM RAIN PARTICLE PROVIDER");
        event.registerSpriteSet(WeatherParticles.CUSTOM_RAIN.get(), CustomRainParticle.Provider::new);
        event.registerSpriteSet(WeatherParticles.RAIN_RIPPLE.get(), RainRippleParticle.Provider::new);
        event.registerSpriteSet(WeatherParticles.CUSTOM_SNOW.get(), CustomSnowParticle.Provider::new);
        event.registerSpriteSet(WeatherParticles.EMBER_SMOKE.get(), EmberSmokeParticle.Provider::new);
        // Extinguisher smoke has no particle class of its own: it reuses the ember smoke provider,
        // built with an extra 2.2f argument instead of through the method reference.
        event.registerSpriteSet(WeatherParticles.EXTINGUISHER_SMOKE.get(),
                sprites -> new EmberSmokeParticle.Provider(sprites, 2.2f));
        // registerSpecial takes a ready-made provider with no sprite set, unlike the sprite-set
        // registrations above.
        event.registerSpecial(WeatherParticles.BLOWN_LEAF.get(), new BlownLeafParticle.Provider());
    }

    @SubscribeEvent
    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        SelraLix.LOGGER.info("REGISTERING THERMOMETER HUD LAYER");
        // Each registerAboveAll call places its layer above every layer registered so far, so the
        // temperature tint, added last, draws over the thermometer and calendar HUDs.
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath("selralix", "thermometer_hud"), new ThermometerHudLayer());
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath("selralix", "calendar_hud"), new CalendarHudLayer());
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath("selralix", "temperature_tint"), new TemperatureTintOverlay());
    }

    @SubscribeEvent
    public static void registerAdditionalModels(ModelEvent.RegisterAdditional event) {
        // No block state refers to a standalone model, so it has to be registered here to be
        // loaded and baked under this location.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath("selralix", "block/weather_vane_arrow")));
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Binds the weather vane block entity type to its renderer, with the constructor reference
        // serving as the renderer factory.
        event.registerBlockEntityRenderer(WeatherBlocks.WEATHER_VANE_BLOCK_ENTITY.get(), WeatherVaneRenderer::new);
    }

    /**
     * This nested class has no MOD bus setting, so it listens on the game event bus, where level,
     * shutdown and tick events are posted.
     */
    @EventBusSubscriber(modid = "selralix", value = Dist.CLIENT)
    public static class ClientEvents {
        private static final RandomSource RANDOM = RandomSource.create();
        private static final double RAIN_RADIUS = 48d;
        /**
         * These are attempts per tick at full particle settings. The multipliers below scale them:
         * rain's 1100 becomes 2200 in thunder and 550 on DECREASED, and snow's 650 becomes 325 on
         * DECREASED.
         */
        private static final int RAIN_DROPS_PER_TICK = 1100;
        private static final int SNOW_DROPS_PER_TICK = 650;
        private static final float THUNDER_DENSITY_MULTIPLIER = 2.0F;
        private static final float DECREASED_PARTICLE_MULTIPLIER = 0.5F;
        private static final float MINIMAL_PARTICLE_MULTIPLIER = 0.15F;
        // Per-column cache of surface Y, sky visibility and precipitation, keyed by
        // packed (x, z). Cleared at the top of every precipitation tick so each
        // column is resolved at most once per tick.
        private static final Map<Long, ColumnInfo> COLUMN_CACHE = new HashMap<>();

        // Tracks whether the persisted ambient temperature has been loaded.
        // Reset to false on LevelEvent.Unload so that the load fires once per
        // world entry.
        private static boolean ambientCacheLoaded = false;

        @SubscribeEvent
        public static void onClientLevelLoad(LevelEvent.Load event) {
            // LevelEvent also fires for server-side levels, so only the client level is handled
            // here.
            if (event.getLevel() instanceof ClientLevel) {
                WindManager.resetWindState();
                // The flag limits the disk load to the first client level load after an unload, so
                // any later loads keep the current in-memory reading.
                if (!ambientCacheLoaded) {
                    ClientAmbientTemperatureCache.loadFromDisk();
                    ambientCacheLoaded = true;
                }
            }
        }

        @SubscribeEvent
        public static void onClientLevelUnload(LevelEvent.Unload event) {
            if (event.getLevel() instanceof ClientLevel) {
                // Saving on unload and clearing the flag lets the next world entry reload the
                // value just written.
                ClientAmbientTemperatureCache.saveToDisk();
                ambientCacheLoaded = false;
            }
        }

        @SubscribeEvent
        public static void onGameShuttingDown(GameShuttingDownEvent event) {
            // Also save on game shutdown.
            ClientAmbientTemperatureCache.saveToDisk();
        }

        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.level == null || minecraft.player == null) {
                return;
            }

            // No precipitation is spawned while paused or when the level is not raining; snow also
            // depends on this rain check.
            if (minecraft.isPaused()) {
                return;
            }

            ClientLevel level = minecraft.level;
            if (!level.isRaining()) {
                return;
            }

            // Spawning centres on the camera rather than the player, so third-person and detached
            // views get precipitation around what is on screen.
            Vec3 cameraPos = minecraft.gameRenderer.getMainCamera().getPosition();
            spawnCameraPrecipitation(level, cameraPos);
        }

        private static void spawnCameraPrecipitation(ClientLevel level, Vec3 cameraPos) {
            float multiplier = particleCountMultiplier();
            // Thunder doubles only the rain attempts; the snow count ignores it.
            float rainDensity = level.isThundering() ? THUNDER_DENSITY_MULTIPLIER : 1.0f;
            int rainAttempts = Math.round(RAIN_DROPS_PER_TICK * multiplier * rainDensity);
            int snowAttempts = Math.round(SNOW_DROPS_PER_TICK * multiplier);

            // Clearing before both passes keeps only this tick's columns in the cache and lets the
            // snow pass reuse columns the rain pass already resolved.
            COLUMN_CACHE.clear();

            spawnPrecipitationOfType(level, cameraPos, rainAttempts, Biome.Precipitation.RAIN);
            spawnPrecipitationOfType(level, cameraPos, snowAttempts, Biome.Precipitation.SNOW);
        }

        private static float particleCountMultiplier() {
            ParticleStatus status = Minecraft.getInstance().options.particles().get();
            // ALL falls through to the default case and keeps the full count.
            return switch (status) {
                case DECREASED -> DECREASED_PARTICLE_MULTIPLIER;
                case MINIMAL -> MINIMAL_PARTICLE_MULTIPLIER;
                default -> 1.0f;
            };
        }

        /**
         * The square root of a uniform value is the radius that spreads points evenly over a disc,
         * and averaging two of them pulls the results toward the middle. Example: draws of 0.25
         * and 0.81 give 0.5 and 0.9, averaging 0.7, or 33.6 blocks after scaling by RAIN_RADIUS.
         * The result stays in [0, 1).
         */
        private static double distanceBiasedTowardMidRange() {
            double a = Math.sqrt(RANDOM.nextDouble());
            double b = Math.sqrt(RANDOM.nextDouble());
            return (a + b) * 0.5;
        }

        private static void spawnPrecipitationOfType(
                ClientLevel level,
                Vec3 cameraPos,
                int attempts,
                Biome.Precipitation targetType
        ) {
            for (int i = 0; i < attempts; i++) {
                // theta is uniform over the full circle, so direction has no bias and only
                // distance is shaped.
                double theta = RANDOM.nextDouble() * (Mth.PI * 2.0f);
                double horizontalDistance = distanceBiasedTowardMidRange() * RAIN_RADIUS;
                double x = cameraPos.x + Math.cos(theta) * horizontalDistance;
                double z = cameraPos.z + Math.sin(theta) * horizontalDistance;

                // Keep spawned particles inside a sphere of RAIN_RADIUS above the camera.
                double maximumHeight = Math.sqrt((RAIN_RADIUS * RAIN_RADIUS) - (horizontalDistance * horizontalDistance));
                // Example: at 28.8 blocks out the height limit is sqrt(2304 - 829.44) = 38.4, so y
                // lies between camera height and 38.4 above it; at the 48-block edge the limit
                // reaches 0.
                double y = cameraPos.y + RANDOM.nextDouble() * maximumHeight;

                int blockX = Mth.floor(x);
                int blockZ = Mth.floor(z);
                ColumnInfo column = resolveColumn(level, blockX, blockZ);

                // Failed attempts are dropped, not retried. The spawned count is at most the
                // number of attempts and falls under roofs, below terrain, and in columns of the
                // other precipitation type.
                if (y <= column.surfaceY) continue;
                if (!column.skyVisible) continue;
                // This check comes last, so the precipitation lookup runs only for columns that
                // passed the cheaper checks.
                if (column.precipitation(level, blockX, blockZ) != targetType) continue;

                if (targetType == Biome.Precipitation.SNOW) {
                    // Snow starts with a vertical velocity of -0.25 and rain with -0.8; the last
                    // three addParticle arguments are the initial velocity.
                    level.addParticle(WeatherParticles.CUSTOM_SNOW.get(), x, y, z, 0.0, -0.25, 0.0);
                } else if (targetType == Biome.Precipitation.RAIN) {
                    level.addParticle(WeatherParticles.CUSTOM_RAIN.get(), x, y, z, 0.0, -0.8, 0.0);
                }
            }
        }

        // Resolve the per-column surface Y and sky visibility the first time this
        // column is touched in the current tick.
        private static ColumnInfo resolveColumn(ClientLevel level, int blockX, int blockZ) {
            // x fills the upper 32 bits and z, masked to unsigned, fills the lower 32, so each (x,
            // z) pair gets a distinct key; for example, (1, -1) becomes 0x00000001FFFFFFFF.
            long key = ((long) blockX << 32) ^ (blockZ & 0xFFFFFFFFL);
            ColumnInfo cached = COLUMN_CACHE.get(key);
            if (cached != null) return cached;

            BlockPos.MutableBlockPos scratch = new BlockPos.MutableBlockPos(blockX, 0, blockZ);
            // The MOTION_BLOCKING heightmap gives the position just above the highest block that
            // blocks motion or holds fluid; the Y of scratch is ignored.
            BlockPos surfacePos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, scratch);
            // Sky visibility is tested once at that surface position and reused for every attempt
            // in this column during the tick.
            ColumnInfo info = new ColumnInfo(surfacePos.getY(), level.canSeeSky(surfacePos));
            COLUMN_CACHE.put(key, info);
            return info;
        }

        // Per-column visual cache. Precipitation is queried lazily on first use,
        // so the rain and snow passes share a single lookup per column.
        private static final class ColumnInfo {
            final int surfaceY;
            final boolean skyVisible;
            private Biome.Precipitation precipitation;
            /**
             * A separate flag makes the lookup happen once per column, even if it returns null.
             */
            private boolean precipitationResolved;

            ColumnInfo(int surfaceY, boolean skyVisible) {
                this.surfaceY = surfaceY;
                this.skyVisible = skyVisible;
            }

            Biome.Precipitation precipitation(
                    ClientLevel level, int blockX, int blockZ) {
                if (!precipitationResolved) {
                    // The lookup uses the surface Y, not the particle's Y, so every attempt in a
                    // column shares one result.
                    var lookupPos = new BlockPos(blockX, surfaceY, blockZ);
                    // Uses the synced server day time when present and otherwise the client
                    // level's own day time, so seasonal precipitation follows the server calendar.
                    long serverDayTime = ClientCalendarCache.getServerDayTime(level.getDayTime());
                    precipitation = SeasonalClimate.getPrecipitationAt(level, lookupPos, serverDayTime);
                    precipitationResolved = true;
                }
                return precipitation;
            }
        }
    }
}
