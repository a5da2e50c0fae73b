/*
 * Runs each /mal subcommand as the joined player and checks the chat lines it sends back, where
 * Host marks a failure with a leading "! " and any other message with "> ". Some tests also check
 * the result directly: the block in the level, the stored legendary-spawn preference, or the tab
 * suggestions the dispatcher offers.
 */
package com.github.ixrara.mythsandlegends.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.ixrara.mythsandlegends.utils.PlayerDataUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class CommandsTest extends HostTest {
    @Test
    void helpListsPlayerAndAdminCommands() {
        String help = say("/mal help");
        // Passing help as the assertion message shows the whole listing when a line is missing,
        // and a bare /mal must answer with exactly the same text.
        assertTrue(help.contains("/mal items [player]"), help);
        assertTrue(help.contains("/mal forcespawn"), help);
        assertEquals(help, say("/mal"));
    }

    @Test
    void itemsAndSyncitemsReportTheCarriedKeyItems() {
        say("give myths_and_legends:adamant_orb 2");
        assertTrue(say("/mal items").contains("Items carried by Player: Adamant Orb: 2"));
        assertTrue(say("/mal syncitems Player").contains("Refreshed the tracked items of Player."));
        assertTrue(say("/mal items Player").contains("Adamant Orb: 2"));
    }

    @Test
    void partyAndHaspokemonReadTheParty() {
        say("party pikachu");
        assertTrue(say("/mal party Player").contains("Pikachu (Pikachu)"));
        // PIKACHU finds the pikachu added above, so the species name matches in any case; an
        // unknown species gives a failure line.
        assertTrue(say("/mal haspokemon PIKACHU").contains("Player has PIKACHU in their party."));
        assertTrue(say("/mal haspokemon dialga Player").contains("does not have dialga"));
        assertTrue(say("/mal haspokemon missingno").contains("! Unknown Pokémon species."));
    }

    @Test
    void placeifhasPlacesOnlyForAPartyMember() {
        say("party pikachu");
        // Host lays dirt at y 63, so y 64 is the air just above it: stone appears there for a
        // party member and stays air for an absent one.
        assertTrue(say("/mal placeifhas pikachu 3 64 3 minecraft:stone").contains("Placed Block{minecraft:stone} at 3, 64, 3"));
        assertEquals(BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation("stone")),
                host.player.m_9236_().getBlockState(new BlockPos(3, 64, 3)).m_60734_());
        assertTrue(say("/mal placeifhas dialga 4 64 4 minecraft:stone").contains("! Nothing placed: Player does not have dialga"));
        assertEquals(BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation("air")),
                host.player.m_9236_().getBlockState(new BlockPos(4, 64, 4)).m_60734_());
    }

    @Test
    void cooldownCheckClearAndClearall() {
        // An unused key item reports 0 of 1 uses, while a non-key item and an unregistered id fail
        // with different messages.
        assertTrue(say("/mal cooldown check myths_and_legends:adamant_orb").contains("used 0 of 1, cooldown left 0s. A use is available."));
        assertTrue(say("/mal cooldown check minecraft:stone").contains("! minecraft:stone is not a key item"));
        assertTrue(say("/mal cooldown check foo:bar").contains("! Unknown item: foo:bar"));
        assertTrue(say("/mal cooldown clear myths_and_legends:adamant_orb Player").contains("Cleared the cooldown of myths_and_legends:adamant_orb for Player."));
        assertTrue(say("/mal cooldown clearall").contains("Cleared all cooldowns for Player."));
    }

    @Test
    void legendaryPreferenceIsToggledSetAndSaved() {
        boolean before = PlayerDataUtils.getPlayerData(host.player).isLegendarySpawningEnabled();
        say("/mal legendary");
        assertEquals(!before, PlayerDataUtils.getPlayerData(host.player).isLegendarySpawningEnabled());
        assertTrue(say("/mal legendary false").contains("Legendary spawns are now off for you."));
        // After forget, getPlayerData must still give false, so the value set by /mal legendary
        // false has to outlast forgetting the player.
        PlayerDataUtils.forget(host.player.m_20148_());
        assertFalse(PlayerDataUtils.getPlayerData(host.player).isLegendarySpawningEnabled());
    }

    @Test
    void speciesAndKeyItemsAreSuggested() {
        // Suggestions follow what is typed: species by display name, item ids by path alone unless
        // the namespace is typed.
        assertTrue(say("tab /mal haspokemon di").contains("tab: [Dialga]"));
        assertTrue(say("tab /mal forcespawn adam").contains("tab: [adamant_orb]"));
        assertTrue(say("tab /mal cooldown clear myths_and_legends:zygarde_cu").contains("tab: [myths_and_legends:zygarde_cube]"));
    }

    @Test
    void aPlayerWithoutThePermissionIsRefused() {
        // At level 0 the forms that name a player or place a block are refused while plain /mal
        // items still answers; level 2 is set again in finally because the static host keeps the
        // level for later tests.
        say("op 0");
        try {
            assertTrue(say("/mal placeifhas pikachu 5 64 5 minecraft:stone").contains("! Incorrect argument for command"));
            assertTrue(say("/mal items Player").contains("! Incorrect argument for command"));
            assertTrue(say("/mal items").contains("> "));
        } finally {
            say("op 2");
        }
    }

    @Test
    void aPlayerWhoIsNotOnlineIsNotFound() {
        assertTrue(say("/mal party Nobody").contains("! No player was found"));
    }
}
