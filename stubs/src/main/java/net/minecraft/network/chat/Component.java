// Stand-in for the game's chat text (net.minecraft.network.chat.Component): contents plus siblings plus a style;
// getString() is the own text followed by the siblings' text; Serializer writes and reads the game's JSON form (Gson).
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.brigadier.Message;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

/**
 * This stub's JSON reader and writer cover only text and translate contents, colour names and the
 * five format flags; the game's serializer also handles score, selector, keybind and nbt contents,
 * hex colours, click and hover events, insertion and font.
 */
public interface Component extends Message {
    ComponentContents getContents();

    Style getStyle();

    List<Component> m_7360_();

    @Override
    default String getString() {
        StringBuilder out = new StringBuilder(getContents().text());
        for (Component sibling : m_7360_()) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    /** A new mutable component with the same contents, style and (shared) siblings. */
    default MutableComponent copy() {
        MutableComponent copy = MutableComponent.create(getContents()).setStyle(getStyle());
        copy.m_7360_().addAll(m_7360_());
        return copy;
    }

    default MutableComponent m_6881_() {
        return copy();
    }

    static MutableComponent literal(String text) {
        return MutableComponent.create(new LiteralContents(text));
    }

    static MutableComponent m_237113_(String text) {
        return literal(text);
    }

    static MutableComponent m_237119_() {
        return literal("");
    }

    static MutableComponent translatable(String key) {
        return MutableComponent.create(new TranslatableContents(key, null, new Object[0]));
    }

    static MutableComponent m_237115_(String key) {
        return translatable(key);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.create(new TranslatableContents(key, null, args));
    }

    /** Shows the fallback instead of the key when no language file has the key. */
    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return MutableComponent.create(new TranslatableContents(key, fallback, args));
    }

    class Serializer {
        private Serializer() {
        }

        public static String toJson(Component component) {
            return serialize(component).toString();
        }

        public static String m_130703_(Component component) {
            return toJson(component);
        }

        /** Reads the JSON form back (text, translate/with/fallback, colour and format flags, extra). */
        public static MutableComponent fromJson(String json) {
            return deserialize(JsonParser.parseString(json));
        }

        private static JsonElement serialize(Component component) {
            JsonObject json = new JsonObject();
            if (component.getContents() instanceof TranslatableContents translatable) {
                json.addProperty("translate", translatable.key());
                if (translatable.fallback() != null) {
                    json.addProperty("fallback", translatable.fallback());
                }
                if (translatable.args().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object arg : translatable.args()) {
                        with.add(arg instanceof Component nested ? serialize(nested) : new JsonPrimitive(String.valueOf(arg)));
                    }
                    json.add("with", with);
                }
            } else {
                json.addProperty("text", component.getContents().text());
            }
            Style style = component.getStyle();
            if (style.getColor() != null) {
                json.addProperty("color", style.getColor().getName());
            }
            for (String flag : List.of("bold", "italic", "underlined", "strikethrough", "obfuscated")) {
                if (style.flag(flag) != null) {
                    json.addProperty(flag, style.flag(flag));
                }
            }
            if (!component.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                component.m_7360_().forEach(sibling -> extra.add(serialize(sibling)));
                json.add("extra", extra);
            }
            return json;
        }

        private static MutableComponent deserialize(JsonElement json) {
            if (json.isJsonPrimitive()) {
                return literal(json.getAsString());
            }
            if (json.isJsonArray()) {
                MutableComponent first = null;
                for (JsonElement element : json.getAsJsonArray()) {
                    MutableComponent next = deserialize(element);
                    if (first == null) {
                        first = next;
                    } else {
                        first.append(next);
                    }
                }
                // An empty array gives an empty literal here, whereas the game's deserializer
                // rejects an empty component array with a JsonParseException.
                return first == null ? m_237119_() : first;
            }
            JsonObject object = json.getAsJsonObject();
            MutableComponent component;
            if (object.has("translate")) {
                List<Object> args = new ArrayList<>();
                if (object.has("with")) {
                    for (JsonElement arg : object.getAsJsonArray("with")) {
                        args.add(arg.isJsonPrimitive() ? arg.getAsString() : deserialize(arg));
                    }
                }
                String fallback = object.has("fallback") ? object.get("fallback").getAsString() : null;
                component = translatableWithFallback(object.get("translate").getAsString(), fallback, args.toArray());
            } else {
                component = literal(object.has("text") ? object.get("text").getAsString() : "");
            }
            Style style = Style.EMPTY;
            if (object.has("color") && ChatFormatting.getByName(object.get("color").getAsString()) != null) {
                style = style.withColor(ChatFormatting.getByName(object.get("color").getAsString()));
            }
            String[] flags = {"bold", "italic", "underlined", "strikethrough", "obfuscated"};
            ChatFormatting[] formats = {ChatFormatting.BOLD, ChatFormatting.ITALIC, ChatFormatting.UNDERLINE,
                ChatFormatting.STRIKETHROUGH, ChatFormatting.OBFUSCATED};
            for (int i = 0; i < flags.length; i++) {
                // Only a true flag is applied, so "bold": false reads back as unset (null); the
                // game keeps an explicit false, which overrides a bold parent.
                if (object.has(flags[i]) && object.get(flags[i]).getAsBoolean()) {
                    style = style.applyFormat(formats[i]);
                }
            }
            component.setStyle(style);
            if (object.has("extra")) {
                for (JsonElement sibling : object.getAsJsonArray("extra")) {
                    component.append(deserialize(sibling));
                }
            }
            return component;
        }
    }
}
