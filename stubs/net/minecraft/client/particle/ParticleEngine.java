// Stand-in for Minecraft's ParticleEngine: providers, sprite sets, ticking and drawing of particles.
package net.minecraft.client.particle;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
    // Beyond this many live particles of one render type the oldest are dropped.
    private static final int MAX_PARTICLES_PER_RENDER_TYPE = 16384;

    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new IdentityHashMap<>();
    private final TextureAtlas particleAtlas = new TextureAtlas(TextureAtlas.LOCATION_PARTICLES);
    private final Map<ParticleRenderType, Deque<Particle>> particles = new LinkedHashMap<>();
    private final List<Particle> particlesToAdd = new ArrayList<>();
    // One recording buffer, cleared each frame.
    private final BufferBuilder buffer = new BufferBuilder();
    private ClientLevel level;

    public void setLevel(ClientLevel level) {
        this.level = level;
        clearParticles();
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    /**
     * Registers a provider drawing from the type's sprite set, read now from
     * assets/&lt;namespace&gt;/particles/&lt;path&gt;.json on the class path; a type without one is an error.
     */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation typeId = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        if (typeId == null) {
            throw new IllegalStateException("Particle type is not registered: " + type);
        }
        // Minecraft registers an empty sprite set here and fills it on resource reload, while this
        // stub reads the sprite list at once and throws if the definition is missing or lists no
        // textures.
        providers.put(type, registration.create(loadSpriteSet(typeId)));
    }

    private MutableSpriteSet loadSpriteSet(ResourceLocation typeId) {
        String path = "assets/" + typeId.getNamespace() + "/particles/" + typeId.getPath() + ".json";
        InputStream stream = ParticleEngine.class.getClassLoader().getResourceAsStream(path);
        if (stream == null) {
            throw new IllegalStateException("Missing particle definition " + path + " for particle type " + typeId);
        }
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            JsonObject description = JsonParser.parseReader(reader).getAsJsonObject();
            if (!description.has("textures")) {
                throw new IllegalStateException("Particle definition " + path + " has no textures list");
            }
            for (JsonElement texture : description.getAsJsonArray("textures")) {
                ResourceLocation textureId = ResourceLocation.parse(texture.getAsString());
                sprites.add(particleAtlas.getSprite(textureId));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read particle definition " + path, e);
        }
        if (sprites.isEmpty()) {
            throw new IllegalStateException("Particle definition " + path + " lists no textures");
        }
        return new MutableSpriteSet(sprites);
    }

    /** Creates the particle with its type's provider and adds it; null when the type has no provider. */
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, double x, double y, double z,
                                                               double xSpeed, double ySpeed, double zSpeed) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        if (provider == null || level == null) {
            return null;
        }
        Particle particle = provider.createParticle(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) {
            add(particle);
        }
        return particle;
    }

    /** Queues the particle; it joins the live particles at the end of the next tick. */
    public void add(Particle particle) {
        particlesToAdd.add(particle);
    }

    public void tick() {
        for (Deque<Particle> group : particles.values()) {
            group.removeIf(particle -> {
                particle.tick();
                return !particle.isAlive();
            });
        }
        for (Particle particle : particlesToAdd) {
            Deque<Particle> group = particles.computeIfAbsent(particle.getRenderType(), type -> new ArrayDeque<>());
            if (group.size() >= MAX_PARTICLES_PER_RENDER_TYPE) {
                group.pollFirst();
            }
            group.addLast(particle);
        }
        particlesToAdd.clear();
    }

    /** Draws every live particle into the recording buffer. */
    public void render(Camera camera, float partialTick) {
        buffer.clear();
        // Groups draw in the order their render type was first seen, all into one buffer, unlike
        // Minecraft, which draws the sheets in a fixed order, each with its own setup.
        for (Deque<Particle> group : particles.values()) {
            for (Particle particle : group) {
                particle.render(buffer, camera, partialTick);
            }
        }
    }

    /** Live particles (not those still waiting to be added). */
    public List<Particle> getParticles() {
        List<Particle> all = new ArrayList<>();
        for (Collection<Particle> group : particles.values()) {
            all.addAll(group);
        }
        return all;
    }

    public void clearParticles() {
        particles.clear();
        particlesToAdd.clear();
        buffer.clear();
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    private static final class MutableSpriteSet implements SpriteSet {
        private final List<TextureAtlasSprite> sprites;

        MutableSpriteSet(List<TextureAtlasSprite> sprites) {
            this.sprites = List.copyOf(sprites);
        }

        /**
         * Minecraft's set uses age * (size - 1) / lifetime without clamping age or guarding a zero
         * lifetime, and the two agree within range: for 3 sprites at age 5 of 10, both give index
         * 1.
         */
        @Override
        public TextureAtlasSprite get(int age, int lifetime) {
            // age 0 gives the first sprite and age == lifetime the last.
            return sprites.get(Math.min(age, lifetime) * (sprites.size() - 1) / Math.max(1, lifetime));
        }

        @Override
        public TextureAtlasSprite get(RandomSource random) {
            return sprites.get(random.nextInt(sprites.size()));
        }
    }
}
