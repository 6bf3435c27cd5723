// Stand-in for Minecraft's ShaderInstance: only what the mod calls.
package net.minecraft.client.renderer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.Uniform;

/**
 * A core shader program: its uniforms are those its definition
 * (assets/&lt;namespace&gt;/shaders/core/&lt;name&gt;.json, as a resource pack may override it) lists.
 */
public class ShaderInstance {
    // What the game's own definitions list when no file is found on the class path.
    private static final List<String> STANDARD_UNIFORMS = List.of("ModelViewMat", "ProjMat", "ColorModulator",
            "FogStart", "FogEnd", "FogColor", "FogShape", "GameTime");

    private final Map<String, Uniform> uniforms = new LinkedHashMap<>();

    public ShaderInstance(String name) {
        String path = "assets/minecraft/shaders/core/" + name + ".json";
        InputStream stream = ShaderInstance.class.getClassLoader().getResourceAsStream(path);
        if (stream == null) {
            for (String uniform : STANDARD_UNIFORMS) {
                uniforms.put(uniform, new Uniform());
            }
            return;
        }
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            JsonObject definition = JsonParser.parseReader(reader).getAsJsonObject();
            if (definition.has("uniforms")) {
                for (JsonElement element : definition.getAsJsonArray("uniforms")) {
                    String uniform = element.getAsJsonObject().get("name").getAsString();
                    uniforms.put(uniform, new Uniform());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read shader definition " + path, e);
        }
    }

    /** The named uniform, or null when the program has none by that name. */
    public Uniform getUniform(String uniformName) {
        return uniforms.get(uniformName);
    }
}
