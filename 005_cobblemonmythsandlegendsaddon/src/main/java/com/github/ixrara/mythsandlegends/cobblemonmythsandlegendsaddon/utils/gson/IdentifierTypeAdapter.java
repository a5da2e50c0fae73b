/*
 * Converts class_2960 values to and from one JSON string, joining their two parts with a colon.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.utils.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import net.minecraft.class_2960;

public class IdentifierTypeAdapter extends TypeAdapter<class_2960> {

    @Override
    public void write(JsonWriter out, class_2960 value) throws IOException {
        out.value(value.method_12836() + ":" + value.method_12832());
    }

    @Override
    public class_2960 read(JsonReader in) throws IOException {
        // Limit 2 splits at the first colon only, so "a:b:c" gives "a" and "b:c"; input without a
        // colon makes parts[1] throw.
        final String[] parts = in.nextString().split(":", 2);
        return new class_2960(parts[0], parts[1]);
    }

}
