// Stand-in for Minecraft's TextureAtlas: hands out sprites, one grid cell of the atlas each.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    public static final ResourceLocation LOCATION_BLOCKS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    public static final ResourceLocation LOCATION_PARTICLES = ResourceLocation.withDefaultNamespace("textures/atlas/particles.png");
    // 64 x 64 cells of 16 px on a 1024 px atlas.
    private static final int CELLS_PER_ROW = 64;

    private final ResourceLocation location;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new LinkedHashMap<>();

    public TextureAtlas(ResourceLocation location) {
        this.location = location;
    }

    public ResourceLocation location() {
        return location;
    }

    /** The sprite of this texture, placed in the next free cell the first time it is asked for. */
    public TextureAtlasSprite getSprite(ResourceLocation name) {
        return sprites.computeIfAbsent(name, key -> {
            int index = sprites.size();
            float size = 1.0f / CELLS_PER_ROW;
            float u0 = (index % CELLS_PER_ROW) * size;
            float v0 = (index / CELLS_PER_ROW) * size;
            return new TextureAtlasSprite(location, key, u0, u0 + size, v0, v0 + size);
        });
    }
}
