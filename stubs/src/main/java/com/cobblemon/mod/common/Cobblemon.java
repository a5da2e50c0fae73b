// Stand-in for the creature mod's main object (com.cobblemon.mod.common.Cobblemon): storage, permission validator,
// config and the spawner settings.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.permission.PermissionValidator;
import com.cobblemon.mod.common.api.permission.VanillaPermissionValidator;
import com.cobblemon.mod.common.api.spawning.BestSpawner;
import com.cobblemon.mod.common.api.storage.PokemonStoreManager;
import com.cobblemon.mod.common.config.CobblemonConfig;

public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();

    private final PokemonStoreManager storage = new PokemonStoreManager();
    private final PermissionValidator permissionValidator = new VanillaPermissionValidator();
    /**
     * Config here is a plain new CobblemonConfig that is never read from a file, whereas Cobblemon
     * loads its config from disk.
     */
    private final CobblemonConfig config = new CobblemonConfig();
    private final BestSpawner bestSpawner = new BestSpawner();

    private Cobblemon() {
    }

    public PokemonStoreManager getStorage() {
        return storage;
    }

    public PermissionValidator getPermissionValidator() {
        return permissionValidator;
    }

    public CobblemonConfig getConfig() {
        return config;
    }

    public BestSpawner getBestSpawner() {
        return bestSpawner;
    }
}
