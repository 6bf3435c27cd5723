// Stand-in for Minecraft's SimpleBakedModel: quads sorted by cull side, and a particle sprite.
package net.minecraft.client.resources.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class SimpleBakedModel implements BakedModel {
    private final List<BakedQuad> unculledQuads;
    private final Map<Direction, List<BakedQuad>> culledQuads;
    private final TextureAtlasSprite particleIcon;

    public SimpleBakedModel(List<BakedQuad> unculledQuads, Map<Direction, List<BakedQuad>> culledQuads,
                            TextureAtlasSprite particleIcon) {
        this.unculledQuads = List.copyOf(unculledQuads);
        this.culledQuads = new EnumMap<>(Direction.class);
        culledQuads.forEach((side, quads) -> this.culledQuads.put(side, List.copyOf(quads)));
        this.particleIcon = particleIcon;
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random) {
        return side == null ? unculledQuads : culledQuads.getOrDefault(side, Collections.emptyList());
    }

    @Override
    public TextureAtlasSprite getParticleIcon() {
        return particleIcon;
    }

    /** Collects quads while a model is baked. */
    public static class Builder {
        private final List<BakedQuad> unculled = new ArrayList<>();
        private final Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);

        public Builder addUnculledFace(BakedQuad quad) {
            unculled.add(quad);
            return this;
        }

        public Builder addCulledFace(Direction side, BakedQuad quad) {
            culled.computeIfAbsent(side, key -> new ArrayList<>()).add(quad);
            return this;
        }

        /**
         * In the game the builder takes the particle sprite through a separate call and throws on
         * build when none was set; here it is an argument, and a null sprite is accepted.
         */
        public SimpleBakedModel build(TextureAtlasSprite particleIcon) {
            return new SimpleBakedModel(unculled, culled, particleIcon);
        }
    }
}
