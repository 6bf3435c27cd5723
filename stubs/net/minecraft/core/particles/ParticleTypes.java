// Stand-in for Minecraft's ParticleTypes: only the vanilla types the mod names.
package net.minecraft.core.particles;

import java.util.List;
import java.util.Map;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

public final class ParticleTypes {
    public static final SimpleParticleType FLAME = register("flame", new SimpleParticleType(false));
    public static final SimpleParticleType SMOKE = register("smoke", new SimpleParticleType(false));
    public static final SimpleParticleType SPLASH = register("splash", new SimpleParticleType(false));
    public static final SimpleParticleType DRIPPING_WATER = register("dripping_water", new SimpleParticleType(false));
    public static final ParticleType<DustParticleOptions> DUST = register("dust", new ParticleType<DustParticleOptions>(false) {
        @Override
        public MapCodec<DustParticleOptions> codec() {
            return new MapCodec<>() {
                @Override
                public void encode(DustParticleOptions dust, Map<String, Object> fields) {
                    fields.put("color", List.of(dust.getColor().x(), dust.getColor().y(), dust.getColor().z()));
                    fields.put("scale", dust.getScale());
                }

                @Override
                public DustParticleOptions decode(Map<String, ?> fields) {
                    // A missing or mistyped field throws here, where the game's codec returns an
                    // error result.
                    List<?> color = (List<?>) fields.get("color");
                    return new DustParticleOptions(new Vector3f(((Number) color.get(0)).floatValue(),
                            ((Number) color.get(1)).floatValue(), ((Number) color.get(2)).floatValue()),
                            ((Number) fields.get("scale")).floatValue());
                }
            };
        }

        @Override
        public StreamCodec<? super RegistryFriendlyByteBuf, DustParticleOptions> streamCodec() {
            return StreamCodec.of(
                    (buffer, dust) -> {
                        buffer.writeFloat(dust.getColor().x());
                        buffer.writeFloat(dust.getColor().y());
                        buffer.writeFloat(dust.getColor().z());
                        buffer.writeFloat(dust.getScale());
                    },
                    buffer -> new DustParticleOptions(
                            new Vector3f(buffer.readFloat(), buffer.readFloat(), buffer.readFloat()), buffer.readFloat()));
        }
    });

    private ParticleTypes() {
    }

    private static <T extends ParticleType<?>> T register(String name, T type) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, ResourceLocation.withDefaultNamespace(name), type);
    }
}
