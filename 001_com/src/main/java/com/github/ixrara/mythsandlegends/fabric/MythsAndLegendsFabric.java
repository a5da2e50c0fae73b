/*
 * Fabric entry point that hands startup to the loader-independent MythsAndLegends.init, so
 * Fabric-specific code is limited to this one call.
 */
package com.github.ixrara.mythsandlegends.fabric;

import com.github.ixrara.mythsandlegends.MythsAndLegends;

import net.fabricmc.api.ModInitializer;

public class MythsAndLegendsFabric implements ModInitializer {
    private static final String OLD_MOD_ID = "myths_and_legends";
    private static final String NEW_MOD_ID = "mythsandlegends";
    @Override
    public void onInitialize() {
        // Load our cross-loader mod methods.
        MythsAndLegends.init();
    }
}
