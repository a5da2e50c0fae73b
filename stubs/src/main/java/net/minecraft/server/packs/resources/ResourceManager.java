// Stand-in for the game's resource manager (net.minecraft.server.packs.resources.ResourceManager).
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** The top-most pack's file for the id ("ns:path/file.json"), if any. */
    Optional<Resource> m_213713_(ResourceLocation id);

    /** Every file under the folder (in every namespace) whose id passes the filter, keyed by its full id. */
    Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter);
}
