/*
 * Gson adapter that writes a ResourceLocation as one colon-joined string and reads it back by
 * splitting at the first colon.
 */
package com.github.ixrara.mythsandlegends.utils.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import net.minecraft.resources.ResourceLocation;

public class ResourceLocationTypeAdapter extends TypeAdapter<ResourceLocation> {

	@Override
	public void write(JsonWriter out, ResourceLocation value) throws IOException {
		out.value(value.m_135827_()+":"+value.m_135815_());
	}

	@Override
	public ResourceLocation read(JsonReader in) throws IOException {
		// Limit 2 keeps any later colons inside the second part.
		String[] strings = in.nextString().split(":",2);
		return new ResourceLocation(strings[0], strings[1]);
	}

}
