// Stand-in for the game's resource id (net.minecraft.resources.ResourceLocation): "namespace:path" with the
// game's allowed characters, offering both the 1.20 constructors and the 1.21 factories the mod uses.
package net.minecraft.resources;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.ResourceLocationException;
import net.minecraft.network.chat.Component;

public class ResourceLocation implements Comparable<ResourceLocation> {
    public static final String DEFAULT_NAMESPACE = "minecraft";
    /**
     * The fallback makes this error read "Invalid ID" when no language file has the key; the
     * game's message uses the translation key with no fallback.
     */
    private static final SimpleCommandExceptionType ERROR_INVALID = new SimpleCommandExceptionType(
        Component.translatableWithFallback("argument.id.invalid", "Invalid ID"));

    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        if (!isValidNamespace(namespace)) {
            throw new ResourceLocationException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        }
        if (!isValidPath(path)) {
            throw new ResourceLocationException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    /** "ns:path", or a bare "path" in the minecraft namespace. */
    public ResourceLocation(String id) {
        this(namespaceOf(id), pathOf(id));
    }

    private static String namespaceOf(String id) {
        int colon = id.indexOf(':');
        return colon > 0 ? id.substring(0, colon) : DEFAULT_NAMESPACE;
    }

    private static String pathOf(String id) {
        int colon = id.indexOf(':');
        return colon >= 0 ? id.substring(colon + 1) : id;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation parse(String id) {
        return new ResourceLocation(id);
    }

    /** Returns null when the id has a character the game does not allow. */
    public static ResourceLocation tryParse(String id) {
        if (id == null) {
            return null;
        }
        String namespace = namespaceOf(id);
        String path = pathOf(id);
        return isValidNamespace(namespace) && isValidPath(path) ? new ResourceLocation(namespace, path) : null;
    }

    public static ResourceLocation m_135820_(String id) {
        return tryParse(id);
    }

    public String getNamespace() {
        return namespace;
    }

    public String m_135827_() {
        return getNamespace();
    }

    public String getPath() {
        return path;
    }

    public String m_135815_() {
        return getPath();
    }

    /** Reads the id characters ([a-z0-9_.-:/]) of a command argument and parses them. */
    public static ResourceLocation read(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && isAllowedInResourceLocation(reader.peek())) {
            reader.skip();
        }
        try {
            return new ResourceLocation(reader.getString().substring(start, reader.getCursor()));
        } catch (ResourceLocationException invalid) {
            reader.setCursor(start);
            throw ERROR_INVALID.createWithContext(reader);
        }
    }

    public static boolean isAllowedInResourceLocation(char c) {
        return c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c == '_' || c == ':' || c == '/' || c == '.' || c == '-';
    }

    private static boolean isValidNamespace(String namespace) {
        if (namespace == null) {
            return false;
        }
        for (int i = 0; i < namespace.length(); i++) {
            char c = namespace.charAt(i);
            if (!(c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c == '_' || c == '.' || c == '-')) {
                return false;
            }
        }
        return true;
    }

    private static boolean isValidPath(String path) {
        if (path == null) {
            return false;
        }
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (!(c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c == '_' || c == '/' || c == '.' || c == '-')) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof ResourceLocation id && namespace.equals(id.namespace) && path.equals(id.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    /** Orders by path first, then namespace, as the game does. */
    @Override
    public int compareTo(ResourceLocation other) {
        int byPath = path.compareTo(other.path);
        return byPath != 0 ? byPath : namespace.compareTo(other.namespace);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
