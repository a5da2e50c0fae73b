/*
 * Fabric entry point whose onInitialize, called by the loader at startup, only delegates to the
 * shared MythsAndLegendsArchitectury.init.
 */
package com.github.ixrara.myths_and_legends_architectury.fabric;

import com.github.ixrara.myths_and_legends_architectury.MythsAndLegendsArchitectury;

import net.fabricmc.api.ModInitializer;

public class MythsAndLegendsArchitecturyFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        MythsAndLegendsArchitectury.init();
    }
}
