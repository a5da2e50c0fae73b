/*
 * Registers the "fusion_storage" Cobblemon custom property, whose parser turns text into a
 * FusionStorageProperty and lists "None" as its only suggested value.
 */
package com.github.ixrara.mythsandlegends.cobblemon.propertys;

import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class CustomPropertyRegistration {
    public static void registerCustomProperties() {
        CustomPokemonProperty.Companion.register(
                "fusion_storage",
                true,
                rawValue -> {
                    String value = (String) rawValue;
                    // Null or "None" in any letter case gives a property holding no data, which
                    // asString writes back as "None".
                    if (value == null || value.equalsIgnoreCase("None")) {
                        return new FusionStorageProperty((JsonObject) null);
                    }
                    try {
                        // getAsJsonObject throws IllegalStateException when the text parses to an
                        // array or primitive, such as "[1]", so the catch below covers that too.
                        JsonObject jsonObject = JsonParser.parseString(value).getAsJsonObject();
                        return new FusionStorageProperty(jsonObject);
                    } catch (JsonSyntaxException | IllegalStateException e) {
                        // Text that is not a valid JSON object yields no property rather than an error.
                        return null;
                    }
                },
                () -> List.of("None")
        );
    }
}
