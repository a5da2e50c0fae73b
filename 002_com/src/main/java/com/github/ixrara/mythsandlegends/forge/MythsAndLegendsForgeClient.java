/*
 * Registers a client-only listener on the mythsandlegends mod event bus, and on client setup it
 * hands FusionClient.init to enqueueWork, so it runs as work scheduled by the event rather than
 * inside this handler.
 */
package com.github.ixrara.mythsandlegends.forge;

import com.github.ixrara.mythsandlegends.client.FusionClient;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "mythsandlegends", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class MythsAndLegendsForgeClient {
    @SubscribeEvent
    public static void setup(final FMLClientSetupEvent event) {
        event.enqueueWork(FusionClient::init);
    }
}
