/*
 * Converts class_2960 values to and from one JSON string, joining two parts with a colon on write
 * and splitting them back on read.
 */
package com.github.ixrara.mythsandlegends.utils.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import net.minecraft.class_2960;

public class ResourceLocationTypeAdapter extends TypeAdapter<class_2960> {

    @Override
    public void write(JsonWriter out, class_2960 value) throws IOException {
        out.value(value.method_12836() + ":" + value.method_12832());
    }

    @Override
    public class_2960 read(JsonReader in) throws IOException {
        String value = in.nextString();
        // "namespace:path"
        String[] arr = value.split(":", 2);
        // The limit of 2 keeps any later colons in the second part, so "a:b:c" reads as "a" and
        // "b:c".
        return class_2960.method_60655(arr[0], arr[1]);
    }
}
