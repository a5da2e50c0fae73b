// Stand-in for the game's language table (net.minecraft.locale.Language): en_us strings merged from every
// assets/<namespace>/lang/en_us.json on the classpath (directories and jars), loaded once on first use.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class Language {
    private static final Logger LOGGER = LogManager.getLogger();
    private static volatile Language instance;

    private final Map<String, String> strings;

    private Language(Map<String, String> strings) {
        this.strings = strings;
    }

    /**
     * The table loads on the first call here and can never be swapped; in the game a table is
     * installed with inject, and the client replaces it when the player changes language.
     */
    public static Language getInstance() {
        Language current = instance;
        if (current == null) {
            synchronized (Language.class) {
                current = instance;
                if (current == null) {
                    current = instance = new Language(load());
                }
            }
        }
        return current;
    }

    public String getOrDefault(String key, String fallback) {
        return strings.getOrDefault(key, fallback);
    }

    /**
     * Merges en_us.json from every namespace under each classpath directory, then each jar, with
     * later files overwriting earlier keys; the game's default table reads only the minecraft
     * namespace's file.
     */
    private static Map<String, String> load() {
        Map<String, String> strings = new HashMap<>();
        Set<Path> roots = new LinkedHashSet<>();
        Set<Path> jars = new LinkedHashSet<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = Language.class.getClassLoader();
        }
        try {
            Enumeration<URL> urls = loader.getResources("assets");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    roots.add(Paths.get(url.toURI()).getParent());
                } else if ("jar".equals(url.getProtocol())) {
                    URLConnection connection = url.openConnection();
                    if (connection instanceof JarURLConnection jar) {
                        jars.add(Paths.get(jar.getJarFileURL().toURI()));
                    }
                }
            }
        } catch (IOException | URISyntaxException | RuntimeException failure) {
            LOGGER.warn("Could not list language files on the class loader", failure);
        }
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) {
                Path path = Paths.get(entry);
                if (Files.isDirectory(path)) {
                    roots.add(path);
                } else if (Files.isRegularFile(path)) {
                    jars.add(path);
                }
            }
        }
        for (Path root : roots) {
            Path assets = root.resolve("assets");
            if (!Files.isDirectory(assets)) {
                continue;
            }
            try (Stream<Path> namespaces = Files.list(assets)) {
                for (Path namespace : namespaces.toList()) {
                    Path file = namespace.resolve("lang").resolve("en_us.json");
                    if (Files.isRegularFile(file)) {
                        try (InputStream in = Files.newInputStream(file)) {
                            read(in, strings, file.toString());
                        }
                    }
                }
            } catch (IOException failure) {
                LOGGER.warn("Could not read language files under {}", assets, failure);
            }
        }
        for (Path jarPath : jars) {
            try (JarFile jar = new JarFile(jarPath.toFile())) {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                        try (InputStream in = jar.getInputStream(entry)) {
                            read(in, strings, jarPath + "!" + entry.getName());
                        }
                    }
                }
            } catch (IOException failure) {
                LOGGER.warn("Could not read language files in {}", jarPath, failure);
            }
        }
        return strings;
    }

    private static void read(InputStream in, Map<String, String> strings, String source) {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                if (entry.getValue().isJsonPrimitive()) {
                    // Values are stored exactly as written here; the game rewrites numeric format
                    // specifiers to %s on load, so "%d" becomes "%s" and "%2$.1f" becomes "%2$s".
                    strings.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        } catch (IOException | RuntimeException failure) {
            LOGGER.warn("Skipping unreadable language file {}", source, failure);
        }
    }
}
