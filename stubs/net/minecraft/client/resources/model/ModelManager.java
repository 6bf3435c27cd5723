// Stand-in for Minecraft's ModelManager: only what the mod calls.
package net.minecraft.client.resources.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

/**
 * Bakes models from assets/&lt;namespace&gt;/models/&lt;path&gt;.json (their cuboid elements; parents
 * are not followed). A model that was not registered or has no file is the missing model, a
 * full cube.
 */
public class ModelManager {
    private static final ResourceLocation MISSING_TEXTURE = ResourceLocation.withDefaultNamespace("missingno");

    private final TextureAtlas blockAtlas = new TextureAtlas(TextureAtlas.LOCATION_BLOCKS);
    private final Map<ModelResourceLocation, BakedModel> additionalModels = new HashMap<>();
    private final Map<Block, BakedModel> blockModels = new HashMap<>();
    private BakedModel missingModel;

    public void registerAdditional(ModelResourceLocation location) {
        additionalModels.computeIfAbsent(location, key -> bake(key.id()));
    }

    public BakedModel getModel(ModelResourceLocation location) {
        BakedModel model = additionalModels.get(location);
        return model != null ? model : getMissingModel();
    }

    public BakedModel getMissingModel() {
        if (missingModel == null) {
            TextureAtlasSprite missing = blockAtlas.getSprite(MISSING_TEXTURE);
            missingModel = cube(missing);
        }
        return missingModel;
    }

    /** A block's model: a full cube showing the block's own texture (block/&lt;name&gt;). */
    public BakedModel getBlockModel(BlockState state) {
        // Models are cached by block rather than by state, so every state of a block shares one
        // cube; in the game each state gets the model that its blockstates file picks for it.
        return blockModels.computeIfAbsent(state.getBlock(), block -> {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
            return cube(blockAtlas.getSprite(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "block/" + id.getPath())));
        });
    }

    private BakedModel cube(TextureAtlasSprite sprite) {
        SimpleBakedModel.Builder builder = new SimpleBakedModel.Builder();
        for (Direction side : Direction.values()) {
            builder.addCulledFace(side, face(side, new float[] {0, 0, 0}, new float[] {1, 1, 1}, sprite));
        }
        return builder.build(sprite);
    }

    private BakedModel bake(ResourceLocation id) {
        String path = "assets/" + id.getNamespace() + "/models/" + id.getPath() + ".json";
        InputStream stream = ModelManager.class.getClassLoader().getResourceAsStream(path);
        if (stream == null) {
            return getMissingModel();
        }
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            JsonObject model = JsonParser.parseReader(reader).getAsJsonObject();
            Map<String, String> textures = new HashMap<>();
            if (model.has("textures")) {
                model.getAsJsonObject("textures").entrySet().forEach(entry -> textures.put(entry.getKey(), entry.getValue().getAsString()));
            }
            TextureAtlasSprite particle = sprite(textures, "#particle");
            SimpleBakedModel.Builder builder = new SimpleBakedModel.Builder();
            if (model.has("elements")) {
                for (JsonElement element : model.getAsJsonArray("elements")) {
                    addElement(builder, element.getAsJsonObject(), textures);
                }
            }
            return builder.build(particle);
        } catch (IOException e) {
            throw new IllegalStateException("Could not read model " + path, e);
        }
    }

    private void addElement(SimpleBakedModel.Builder builder, JsonObject element, Map<String, String> textures) {
        float[] from = vector(element.getAsJsonArray("from"));
        float[] to = vector(element.getAsJsonArray("to"));
        JsonObject faces = element.getAsJsonObject("faces");
        if (faces == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : faces.entrySet()) {
            Direction side = direction(entry.getKey());
            JsonObject face = entry.getValue().getAsJsonObject();
            // Only the texture and cullface of a face are read here; the game also applies a
            // face's uv, rotation and tintindex and an element's rotation and shade, which this
            // stub ignores, so each face shows the whole sprite unrotated.
            String texture = face.has("texture") ? face.get("texture").getAsString() : "#missing";
            BakedQuad quad = face(side, from, to, sprite(textures, texture));
            if (face.has("cullface")) {
                builder.addCulledFace(direction(face.get("cullface").getAsString()), quad);
            } else {
                builder.addUnculledFace(quad);
            }
        }
    }

    private static Direction direction(String name) {
        for (Direction direction : Direction.values()) {
            if (direction.getName().equals(name)) {
                return direction;
            }
        }
        throw new IllegalArgumentException("Unknown face in model: " + name);
    }

    private static float[] vector(JsonArray array) {
        // Model files count in sixteenths of a block.
        return new float[] {array.get(0).getAsFloat() / 16.0f, array.get(1).getAsFloat() / 16.0f, array.get(2).getAsFloat() / 16.0f};
    }

    /** Resolves "#name" references through the texture map (a few levels deep) to a sprite. */
    private TextureAtlasSprite sprite(Map<String, String> textures, String reference) {
        String name = reference;
        for (int depth = 0; depth < 8 && name != null && name.startsWith("#"); depth++) {
            name = textures.get(name.substring(1));
        }
        return blockAtlas.getSprite(name == null || name.startsWith("#") ? MISSING_TEXTURE : ResourceLocation.parse(name));
    }

    /** The face of the box from..to on the given side, corners counter-clockwise seen from outside. */
    private static BakedQuad face(Direction side, float[] from, float[] to, TextureAtlasSprite sprite) {
        float x0 = from[0], y0 = from[1], z0 = from[2], x1 = to[0], y1 = to[1], z1 = to[2];
        Vector3f[] corners = switch (side) {
            case DOWN -> new Vector3f[] {new Vector3f(x0, y0, z1), new Vector3f(x0, y0, z0), new Vector3f(x1, y0, z0), new Vector3f(x1, y0, z1)};
            case UP -> new Vector3f[] {new Vector3f(x0, y1, z0), new Vector3f(x0, y1, z1), new Vector3f(x1, y1, z1), new Vector3f(x1, y1, z0)};
            case NORTH -> new Vector3f[] {new Vector3f(x1, y1, z0), new Vector3f(x1, y0, z0), new Vector3f(x0, y0, z0), new Vector3f(x0, y1, z0)};
            case SOUTH -> new Vector3f[] {new Vector3f(x0, y1, z1), new Vector3f(x0, y0, z1), new Vector3f(x1, y0, z1), new Vector3f(x1, y1, z1)};
            case WEST -> new Vector3f[] {new Vector3f(x0, y1, z0), new Vector3f(x0, y0, z0), new Vector3f(x0, y0, z1), new Vector3f(x0, y1, z1)};
            case EAST -> new Vector3f[] {new Vector3f(x1, y1, z1), new Vector3f(x1, y0, z1), new Vector3f(x1, y0, z0), new Vector3f(x1, y1, z0)};
        };
        float[] us = {sprite.getU0(), sprite.getU0(), sprite.getU1(), sprite.getU1()};
        float[] vs = {sprite.getV0(), sprite.getV1(), sprite.getV1(), sprite.getV0()};
        return new BakedQuad(corners, us, vs, side);
    }
}
