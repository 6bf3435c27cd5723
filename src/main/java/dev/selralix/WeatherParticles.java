/*
 * Registers the mod's particle types: rain, rain ripples and snow carry no extra data. Blown
 * leaves carry a block state, and two smoke types carry a colourful smoke option. The types with
 * data are anonymous ParticleType subclasses, because a type has to supply the codec used to save
 * its options and the stream codec used to send them. Each codec receives the type itself, so a
 * decoded option knows which particle it belongs to.
 */
package dev.selralix;

import com.mojang.serialization.MapCodec;

import dev.selralix.particle.ColorfulSmokeParticleOption;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class WeatherParticles {
    /**
     * Built from the particle type registry object rather than a registry key, but it registers
     * through the mod bus in the same way.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(BuiltInRegistries.PARTICLE_TYPE, SelraLix.MODID);

    // Rain Particle
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> CUSTOM_RAIN =
            PARTICLE_TYPES.register("custom_rain",
                    () -> new SimpleParticleType(false));

    // Rain Ripple Particle
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RAIN_RIPPLE =
            PARTICLE_TYPES.register("rain_ripple",
                    () -> new SimpleParticleType(false));

    // Snow Particle
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> CUSTOM_SNOW =
            PARTICLE_TYPES.register("custom_snow",
                    () -> new SimpleParticleType(false));

    // Blown Leaf Particle
    public static final DeferredHolder<ParticleType<?>, ParticleType<BlockParticleOption>> BLOWN_LEAF =
            PARTICLE_TYPES.register("blown_leaf",
                    () -> new ParticleType<BlockParticleOption>(false) {
                        // The data codec carries a block state, so whoever spawns a blown leaf
                        // picks which block's texture it takes.
                        @Override
                        public MapCodec<BlockParticleOption> codec() {
                            // Passing this ties each decoded option back to BLOWN_LEAF and not to
                            // another block particle type.
                            return BlockParticleOption.codec(this);
                        }

                        @Override
                        public StreamCodec<? super RegistryFriendlyByteBuf, BlockParticleOption> streamCodec() {
                            // The network codec mirrors the data codec, so the server can send the
                            // block state to clients.
                            return BlockParticleOption.streamCodec(this);
                        }
                    });

    // Ember Smoke particle (burning blocks)
    public static final DeferredHolder<ParticleType<?>, ParticleType<ColorfulSmokeParticleOption>> EMBER_SMOKE =
            PARTICLE_TYPES.register("ember_smoke",
                    () -> new ParticleType<ColorfulSmokeParticleOption>(false) {
                        // Ember smoke and extinguisher smoke share one option class and codec
                        // pair, yet they stay separate registered ids.
                        @Override
                        public MapCodec<ColorfulSmokeParticleOption> codec() {
                            // Handing over this type is what lets one option class serve both
                            // smoke particles.
                            return ColorfulSmokeParticleOption.codec(this);
                        }

                        @Override
                        public StreamCodec<? super RegistryFriendlyByteBuf, ColorfulSmokeParticleOption> streamCodec() {
                            return ColorfulSmokeParticleOption.streamCodec(this);
                        }
                    });

    // Extinguisher Smoke Particle
    public static final DeferredHolder<ParticleType<?>, ParticleType<ColorfulSmokeParticleOption>> EXTINGUISHER_SMOKE =
            PARTICLE_TYPES.register("extinguisher_smoke",
                    () -> new ParticleType<ColorfulSmokeParticleOption>(false) {
                        // Identical to the ember smoke codecs; only the registered name differs.
                        @Override
                        public MapCodec<ColorfulSmokeParticleOption> codec() {
                            return ColorfulSmokeParticleOption.codec(this);
                        }

                        @Override
                        public StreamCodec<? super RegistryFriendlyByteBuf, ColorfulSmokeParticleOption> streamCodec() {
                            return ColorfulSmokeParticleOption.streamCodec(this);
                        }
                    });
}
