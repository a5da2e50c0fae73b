/*
 * Converts a Minecraft ResourceLocation to and from one JSON string of the form "namespace:path";
 * write joins the two parts with a colon, and read splits them apart again.
 */
package com.github.ixrara.mythsandlegends.utils.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import net.minecraft.resources.ResourceLocation;

public class IdentifierTypeAdapter extends TypeAdapter<ResourceLocation> {
    @Override
    public void write(JsonWriter out, ResourceLocation value) throws IOException {
        out.value(value.getNamespace() + ":" + value.getPath());
    }
    @Override
    public ResourceLocation read(JsonReader in) throws IOException {
        // The limit of 2 splits only at the first colon, so "a:b:c" gives namespace "a" and path
        // "b:c"; input with no colon leaves no s[1], so the next line throws.
        String[] s = in.nextString().split(":", 2);
        return ResourceLocation.fromNamespaceAndPath(s[0], s[1]);
    }
}
