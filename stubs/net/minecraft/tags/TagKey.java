// Stand-in for Minecraft's TagKey: only what the mod calls.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A named set of registry entries. Its members are the names listed in every
 * data/<ns>/tags/<registry>/<path>.json on the class path ("#ns:tag" includes another tag),
 * plus, for the vanilla tags the mod names, the entries given in BlockTags, FluidTags and BiomeTags
 * (the game's own tag files are not to be had here).
 */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<ResourceLocation>> BUILT_IN = new ConcurrentHashMap<>();
    private static final Map<TagKey<?>, Set<ResourceLocation>> MEMBERS = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** A vanilla tag with its entries given in code. */
    static <T> TagKey<T> builtIn(ResourceKey<? extends Registry<T>> registry, String name, String... entries) {
        TagKey<T> tag = create(registry, ResourceLocation.withDefaultNamespace(name));
        Set<ResourceLocation> members = new HashSet<>();
        for (String entry : entries) {
            members.add(ResourceLocation.withDefaultNamespace(entry));
        }
        BUILT_IN.put(tag, members);
        return tag;
    }

    /** Whether the entry of this name is in the tag. */
    public boolean contains(ResourceLocation entry) {
        return members().contains(entry);
    }

    private Set<ResourceLocation> members() {
        Set<ResourceLocation> members = MEMBERS.get(this);
        if (members == null) {
            members = Set.copyOf(collect(new HashSet<>()));
            MEMBERS.put(this, members);
        }
        return members;
    }

    private Set<ResourceLocation> collect(Set<TagKey<T>> visiting) {
        Set<ResourceLocation> members = new HashSet<>(BUILT_IN.getOrDefault(this, Set.of()));
        if (!visiting.add(this)) {
            return members;
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = TagKey.class.getClassLoader();
        }
        try {
            Enumeration<URL> files = loader.getResources(filePath());
            while (files.hasMoreElements()) {
                try (InputStream in = files.nextElement().openStream()) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    for (JsonElement value : json.getAsJsonArray("values")) {
                        // An entry is "ns:name", "#ns:tag", or {"id": ..., "required": ...}.
                        String id = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                        if (id.startsWith("#")) {
                            members.addAll(create(registry, ResourceLocation.parse(id.substring(1))).collect(visiting));
                        } else {
                            members.add(ResourceLocation.parse(id));
                        }
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return members;
    }

    // Registries of the minecraft namespace keep their tags in tags/<path>/, others in tags/<ns>/<path>/.
    private String filePath() {
        ResourceLocation registryName = registry.location();
        String folder = registryName.getNamespace().equals(ResourceLocation.DEFAULT_NAMESPACE)
                ? registryName.getPath()
                : registryName.getNamespace() + "/" + registryName.getPath();
        return "data/" + location.getNamespace() + "/tags/" + folder + "/" + location.getPath() + ".json";
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.location() + " / " + location + "]";
    }

}
