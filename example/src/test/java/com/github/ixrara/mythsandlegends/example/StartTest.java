/*
 * Checks what the mod's start leaves on the host: the config file, its registered items and
 * creative tab, and the cooldown save. It also checks that item remapping leaves the key items in
 * place.
 */
package com.github.ixrara.mythsandlegends.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.items.KeyItem;
import com.github.ixrara.mythsandlegends.utils.RegistryRemapper;

import java.nio.file.Files;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class StartTest extends HostTest {
    @Test
    void fabricEntryStartsTheModOnTheHost() {
        assertTrue(Files.exists(gameDir.resolve("config/mythsandlegends/config.toml")));
        // Exactly 87 registered items use the myths_and_legends namespace, so adding or removing
        // an item changes this number.
        assertEquals(87, BuiltInRegistries.f_257033_.m_123024_()
                .filter(item -> BuiltInRegistries.f_257033_.m_7981_(item).m_135827_().equals("myths_and_legends")).count());
        // The creative tab's id uses mythsandlegends, unlike the items' myths_and_legends
        // namespace.
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(new ResourceLocation("mythsandlegends", "mythsandlegends")));
        // Server start: the cooldown storage is attached to the world and writes its save at once.
        assertTrue(Files.exists(gameDir.resolve("world/data/mythsandlegends_cooldowns.dat")));
        // The op player starts with no recorded item uses.
        assertEquals(0, MythsAndLegends.getItemCooldownStorage().totalUses(host.player.m_20148_()));
    }

    @Test
    void remappingSkipsNewIdsTheRegistryDoesNotHold() {
        // The key items live under myths_and_legends, so no mythsandlegends id is registered.
        RegistryRemapper.remapItems();
        // After remapping, the adamant orb id still resolves to a KeyItem.
        assertTrue(BuiltInRegistries.ITEM.get(new ResourceLocation("myths_and_legends", "adamant_orb")) instanceof KeyItem);
    }
}
