// Stand-in for Minecraft's Language: only what the stand-ins call.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * The en_us strings of every namespace found on the class path (assets/<ns>/lang/en_us.json),
 * loaded on first use.
 */
public final class Language {
    private static Language instance;

    private final Map<String, String> strings;

    private Language(Map<String, String> strings) {
        this.strings = strings;
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language(load());
        }
        return instance;
    }

    public String getOrDefault(String key, String fallback) {
        return strings.getOrDefault(key, fallback);
    }

    private static Map<String, String> load() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = Language.class.getClassLoader();
        }
        Map<String, String> strings = new HashMap<>();
        try {
            for (String namespace : findNamespaces(loader)) {
                Enumeration<URL> files = loader.getResources("assets/" + namespace + "/lang/en_us.json");
                while (files.hasMoreElements()) {
                    try (InputStream in = files.nextElement().openStream()) {
                        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                            // This stub stores strings as written, while the game's loader also
                            // rewrites %d and %f placeholders to %s.
                            strings.put(entry.getKey(), entry.getValue().getAsString());
                        }
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return strings;
    }

    /** The names of the folders under every "assets" folder on the class path, directories and jars alike. */
    private static TreeSet<String> findNamespaces(ClassLoader loader) throws IOException {
        TreeSet<String> namespaces = new TreeSet<>();
        Enumeration<URL> roots = loader.getResources("assets");
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if (root.getProtocol().equals("file")) {
                try (Stream<Path> children = Files.list(Path.of(root.toURI()))) {
                    children.filter(Files::isDirectory).forEach(child -> namespaces.add(child.getFileName().toString()));
                } catch (URISyntaxException exception) {
                    throw new IOException(exception);
                }
            } else if (root.getProtocol().equals("jar")) {
                JarURLConnection connection = (JarURLConnection) root.openConnection();
                // Uncached, so closing the jar here closes no one else's.
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                        String[] parts = entries.nextElement().getName().split("/");
                        if (parts.length >= 2 && parts[0].equals("assets")) {
                            namespaces.add(parts[1]);
                        }
                    }
                }
            }
        }
        return namespaces;
    }
}
