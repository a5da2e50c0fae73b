package com.github.ixrara.mythsandlegends.fabric.Client;

import net.fabricmc.api.ClientModInitializer;

public class MythsAndLegendsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Fully qualified because the shared client class has this same simple name.
        com.github.ixrara.mythsandlegends.client.MythsAndLegendsClient.init();
    }
}
