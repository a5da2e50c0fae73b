/*
 * Fabric client entry point that hands all client-side setup to FusionClient.init.
 */
package com.github.ixrara.mythsandlegends.fabric.Client;

import net.fabricmc.api.ClientModInitializer;

public class MythsAndLegendsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        com.github.ixrara.mythsandlegends.client.FusionClient.init();
    }
}
