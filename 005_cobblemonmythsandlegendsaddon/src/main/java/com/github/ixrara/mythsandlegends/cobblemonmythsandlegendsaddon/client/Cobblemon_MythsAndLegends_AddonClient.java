/*
 * Fabric client initialization hook whose only method is empty, so the client side performs no
 * setup.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.client;

import net.fabricmc.api.ClientModInitializer;

public class Cobblemon_MythsAndLegends_AddonClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
	}
}
