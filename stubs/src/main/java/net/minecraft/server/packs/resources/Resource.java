// Stand-in for the game's loaded resource (net.minecraft.server.packs.resources.Resource): one file of a pack.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class Resource {
    private final Path file;

    public Resource(Path file) {
        this.file = file;
    }

    /** The file as UTF-8 text. */
    public BufferedReader m_215508_() throws IOException {
        return Files.newBufferedReader(file, StandardCharsets.UTF_8);
    }
}
