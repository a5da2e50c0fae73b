/*
 * Tests key-item spawning on one shared host: use of a held item, /mal forcespawn, natural spawn
 * checks gated by items and party, broadcasts, the debug spawns report and SpawnItemCosts. Tests
 * that change a setting or the sneak state put it back, since later tests see the same host.
 */
package com.github.ixrara.mythsandlegends.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.github.ixrara.mythsandlegends.utils.SpawnItemCosts;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SpawningTest extends HostTest {
    @BeforeEach
    void emptyHandsAndParty() {
        host.player.m_150109_().m_6211_();
        // The gappy list holds null for empty party slots, so those are skipped before remove.
        Cobblemon.INSTANCE.getStorage().getParty(host.player).toGappyList().forEach(pokemon -> {
            if (pokemon != null) Cobblemon.INSTANCE.getStorage().getParty(host.player).remove(pokemon);
        });
        say("/mal cooldown clearall");
        // Turning legendaries back on here undoes the /mal legendary false that one test leaves in
        // place.
        say("/mal legendary true");
    }

    private static long wild(String species) {
        return host.player.m_284548_().getAllEntities().stream()
                .filter(entity -> entity instanceof PokemonEntity pokemon && pokemon.getPokemon().getSpecies().getName().equals(species))
                .count();
    }

    @Test
    void usingAKeyItemSummonsItsCreatureThenCoolsDown() {
        say("give myths_and_legends:adamant_orb");
        // Creatures summoned by earlier tests stay in the level, so the check is before + 1 rather
        // than 1.
        long before = wild("Dialga");
        String used = say("use");
        assertTrue(used.contains("use: SUCCESS") && used.contains("> Dialga has appeared!"), used);
        assertEquals(before + 1, wild("Dialga"));
        assertTrue(say("use").contains("> This item is on cooldown for another 20s."));
        say("sneak on");
        // While sneaking, the use reports PASS. Sneak is switched off again so that later tests
        // use the item normally.
        assertTrue(say("use").contains("use: PASS"));
        say("sneak off");
    }

    @Test
    void forcespawnSummonsFromTheHeldOrNamedKeyItem() {
        say("give myths_and_legends:lustrous_orb");
        assertTrue(say("/mal forcespawn").contains("> Palkia has appeared!"));
        assertTrue(say("/mal forcespawn lustrous_orb").contains("! This item is on cooldown"));
        // The same orb that was just refused for cooldown succeeds when the target player and the
        // two true flags are given.
        assertTrue(say("/mal forcespawn lustrous_orb Player true true").contains("Force spawn for Player with lustrous_orb succeeded."));
        assertTrue(say("/mal forcespawn jade_orb").contains("! Jade Orb must be in the inventory to force a spawn."));
        assertTrue(say("/mal forcespawn stone").contains("! That is not a Myths and Legends key item."));
    }

    @Test
    void itemsAndPartyGateNaturalSpawnsAndTheOptOutRemovesLegendaries() {
        assertTrue(say("spawn 1").contains("1 passing detail(s)"));
        say("give myths_and_legends:adamant_orb");
        say("party pikachu");
        // With the orb held and a pikachu in the party, the count of passing details goes from 1
        // to 3. The opt-out brings it back to 1, and that detail picks pikachu.
        assertTrue(say("spawn 1").contains("3 passing detail(s)"));
        say("/mal legendary false");
        assertTrue(say("spawn 1").contains("1 passing detail(s), picked pikachu"));
    }

    @Test
    void legendarySpawnsAreBroadcastWhenEnabled() {
        say("/mal settings set isBroadcastEnabled true");
        say("give myths_and_legends:adamant_orb");
        String announced = say("use");
        assertTrue(announced.contains("> A wild Dialga has appeared at") && announced.contains("[Legendary] [Level 70]"), announced);
        // The settings screen's level toggle is the one the broadcast reads.
        say("/mal settings set Level false");
        // The orb is on cooldown from the use above, so a forcespawn with the target player and
        // true flags produces the second announcement.
        String quiet = say("/mal forcespawn adamant_orb Player true true");
        assertTrue(quiet.contains("> A wild Dialga has appeared") && !quiet.contains("[Level"), quiet);
        // Both settings are restored, since later tests share this host.
        say("/mal settings set Level true");
        say("/mal settings set isBroadcastEnabled false");
    }

    @Test
    void debugSpawnsExplainsTheHeldKeyItemAPoolAndAnEntry() {
        say("give myths_and_legends:adamant_orb");
        String held = say("/mal debug spawns");
        assertTrue(held.contains("Dialga (dialga-adamant-orb) can spawn here") && held.contains("Adamant Orb: needs 1, you have 1."), held);
        assertTrue(held.contains("in minecraft:overworld were checked"), held);
        assertTrue(say("/mal debug spawns pool").contains("Spawn entries that need a key item: 2"));
        assertTrue(say("/mal debug spawns mew details").contains("Mew (mew-with-pikachu) cannot spawn nearby"));
    }

    @Test
    void spawnCostsAreTakenAndAFailedSpawnGivesThemBack() {
        List<SpawnDetail> pool = CobblemonSpawnPools.INSTANCE.getWORLD_SPAWN_POOL().getDetails();
        // Takes the conditions of the dialga-adamant-orb entry from the world pool. orElseThrow
        // fails the test if the datapack lacks that entry.
        var conditions = pool.stream().filter(detail -> detail.getId().equals("dialga-adamant-orb")).findFirst().orElseThrow().getConditions();
        say("give myths_and_legends:adamant_orb");
        // A reservation finished with false gives the orb back, so the count is still 1.
        SpawnItemCosts.reserve(host.player, conditions, 1, false).finish(false);
        assertEquals(1, orbs());
        // Finished with true, the orb stays taken, leaving 0. With nothing left to take, the next
        // reserve returns null.
        SpawnItemCosts.reserve(host.player, conditions, 1, false).finish(true);
        assertEquals(0, orbs());
        assertNull(SpawnItemCosts.reserve(host.player, conditions, 1, false));
    }

    private static int orbs() {
        return SpawnItemCosts.count(host.player, BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("myths_and_legends:adamant_orb")));
    }
}
