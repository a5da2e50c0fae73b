// Stand-in for the creature mod's ability registry (com.cobblemon.mod.common.api.abilities.Abilities). The creature mod
// loads abilities from its battle engine; here the registry holds every ability named in the loaded species files
// ("abilities": [...]) plus DUMMY ("noability", given to species that list none).
package com.cobblemon.mod.common.api.abilities;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Abilities {
    public static final AbilityTemplate DUMMY = new AbilityTemplate("noability");
    public static final Abilities INSTANCE = new Abilities();

    private final Map<String, AbilityTemplate> templates = new LinkedHashMap<>();

    private Abilities() {
        templates.put(DUMMY.getName(), DUMMY);
    }

    /** The template with this name (case-insensitive), or null. */
    public synchronized AbilityTemplate get(String name) {
        return name == null ? null : templates.get(name.toLowerCase(Locale.ROOT));
    }

    /** Registers a template for the name unless one exists; returns the registered template. */
    public synchronized AbilityTemplate register(String name) {
        return templates.computeIfAbsent(name.toLowerCase(Locale.ROOT), AbilityTemplate::new);
    }
}
