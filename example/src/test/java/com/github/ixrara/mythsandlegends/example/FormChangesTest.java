/*
 * Checks the mod's form changes end to end through the shared host: held items, interact wheel
 * options, fusions with the DNA splicer, Zygarde cube payments, Meltan charging, datapack and
 * legacy rule loading, and restoring saved or older fusion data. Each test starts from an empty
 * party and inventory, writes extra pack files into its own temporary folder and enables them over
 * the base datapack with the host's reload word.
 */
package com.github.ixrara.mythsandlegends.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.ixrara.mythsandlegends.items.ZygardeCubeBundleItem;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FormChangesTest extends HostTest {
    /**
     * A new folder for each test; reload with its path enables it over the base datapack until the
     * next plain reload.
     */
    @TempDir
    Path pack;

    @BeforeEach
    void emptyPartyAndInventory() {
        // The static host keeps members and items from earlier tests, so they are cleared and the
        // first member added lands in slot 1.
        PlayerPartyStore party = party();
        party.forEach(party::remove);
        host.player.m_150109_().m_6211_();
    }

    private static PlayerPartyStore party() {
        return Cobblemon.INSTANCE.getStorage().getParty(host.player);
    }

    private Path write(String file, String json) throws IOException {
        Path path = pack.resolve(file);
        Files.createDirectories(path.getParent());
        return Files.writeString(path, json);
    }

    @Test
    void datapackRulesLoadAndABadRuleIsReported() throws IOException {
        write("data/mythsandlegends/mal_transformations/bad.json",
                "{\"type\": \"held\", \"pokemon\": \"dialga\", \"item\": \"myths_and_legends:adamant_orb\", \"form\": \"sky\"}");
        // Host's reload joins each cause's message after "reload failed"; marked optional, the
        // same unknown form loads, and the orb still gives Dialga its Origin form.
        assertTrue(say("reload " + pack).contains("reload failed: Invalid transformation mythsandlegends:bad: Unknown species, form, item"));
        write("data/mythsandlegends/mal_transformations/bad.json",
                "{\"type\": \"held\", \"pokemon\": \"dialga\", \"item\": \"myths_and_legends:adamant_orb\", \"form\": \"sky\", \"optional\": true}");
        assertTrue(say("reload " + pack).contains("reloaded"));
        say("party dialga");
        say("give myths_and_legends:adamant_orb");
        assertTrue(say("hold 1").contains("hold: Dialga Origin [origin]"));
    }

    @Test
    void legacyTransformationsOverrideTheDatapackUntilTheMarker() throws IOException {
        // As 001 wrote it: its own folder, mythsandlegends:* ids.
        Path legacy = gameDir.resolve("config/mythsandlegends/transformations.json");
        // With this legacy rule loaded the wheel offers Change Form but holding the orb changes
        // nothing; once the pack holds the migrated marker, a reload drops the legacy rule and the
        // wheel is empty.
        Files.writeString(legacy, "{\"heldItemChanges\": [], \"fusions\": [], \"interactionChanges\": [{\"pokemon\": \"dialga\","
                + " \"item\": \"mythsandlegends:adamant_orb\", \"targetForm\": \"origin\", \"playAnimation\": true, \"isTradable\": true}]}");
        say("reload");
        say("party dialga");
        say("give myths_and_legends:adamant_orb");
        assertTrue(say("wheel 1").contains("wheel: [Change Form]"));
        assertTrue(say("hold 1").contains("hold: Dialga Normal []"));
        write("data/mythsandlegends/mal_transformations_migrated.json", "{}");
        say("reload " + pack);
        assertTrue(say("wheel 1").contains("wheel: []"));
        Files.delete(legacy);
        say("reload");
    }

    @Test
    void heldItemChangesTheFormAndTakingItBackReverts() {
        say("party dialga");
        say("give myths_and_legends:adamant_orb");
        // Host's hold swaps the hand stack with the held item: the first call gives the orb, the
        // second takes it back into the hand and the form reverts.
        assertTrue(say("hold 1").contains("hold: Dialga Origin [origin] holding Adamant Orb"));
        assertTrue(say("hold 1").contains("hold: Dialga Normal []"));
        assertEquals("Adamant Orb", host.player.m_21205_().getHoverName().getString());
    }

    /** Opens the wheel of the party slot and presses the option. */
    private static String choose(int slot, int option) {
        say("wheel " + slot);
        return say("press " + option);
    }

    /** Adds the party, holds the DNA splicer and presses the first option of the first member's wheel. */
    private static String fuse(String... party) {
        for (String species : party) say("party " + species);
        say("give myths_and_legends:dna_splicer");
        return choose(1, 1);
    }

    @Test
    void wheelFusesUnfusesAndChangesForms() {
        // Fusing leaves Kyurem in slot 1 as White and untradable; separating puts Reshiram back in
        // slot 2.
        assertTrue(fuse("kyurem", "reshiram").contains("> Kyurem fused with Reshiram."));
        assertTrue(say("look").startsWith("1 Kyurem White [white] untradable\n"));
        assertTrue(choose(1, 1).contains("> Kyurem separated from Reshiram."));
        assertTrue(say("look").startsWith("1 Kyurem Normal []\n2 Reshiram Normal []\n"));
        // Cleared before the prism bottle is given, so the splicer is no longer held; Hoopa, added
        // third, takes slot 3.
        host.player.m_150109_().m_6211_();
        say("party hoopa");
        say("give myths_and_legends:prism_bottle");
        assertTrue(say("wheel 3").contains("wheel: [Change Form]"));
        say("press 1");
        assertTrue(say("look").contains("3 Hoopa Unbound [unbound]"));
    }

    @Test
    void theRuleOfLowerPriorityIsTriedFirst() {
        // kyurem_white has priority 0, kyurem_black 1 (its key sorts first).
        assertTrue(fuse("kyurem", "zekrom", "reshiram").contains("> Kyurem fused with Reshiram."));
    }

    @Test
    void aFailedFusionIsRolledBack() throws IOException {
        // A White form without aspects cannot be taken.
        write("data/cobblemon/species/kyurem.json",
                "{\"name\": \"Kyurem\", \"forms\": [{\"name\": \"Normal\"}, {\"name\": \"White\"}, {\"name\": \"Black\", \"aspects\": [\"black\"]}]}");
        // The pack's kyurem.json replaces the species; the fusion must fail leaving both slots and
        // Kyurem's stored-fusion tag untouched, and the closing reload restores the base species.
        say("reload " + pack);
        assertTrue(fuse("kyurem", "reshiram").contains("> The item in your hand cannot transform this Pokémon."));
        assertTrue(say("look").startsWith("1 Kyurem Normal []\n2 Reshiram Normal []\n"));
        assertFalse(party().get(0).getPersistentData().m_128441_("MythsStoredFusionPokemon"));
        say("reload");
    }

    @Test
    void unfusionNeedsRoomInTheParty() {
        fuse("kyurem", "reshiram");
        // Five Pikachu after the fusion leave no free slot for Reshiram, so separating is refused
        // and Kyurem stays fused.
        for (int i = 0; i < 5; i++) say("party pikachu");
        assertTrue(choose(1, 1).contains("> Your party is full: make room before separating."));
        assertTrue(say("look").startsWith("1 Kyurem White [white] untradable\n"));
    }

    @Test
    void zygardeChangesArePaidFromTheCubeAndRefunded() {
        say("party zygarde");
        say("party zygarde");
        say("give myths_and_legends:zygarde_cube");
        // The cube stack is kept and read again after each press, so its counts show what every
        // change cost or refunded.
        ItemStack cube = host.player.m_21205_();
        assertTrue(say("wheel 1").contains("wheel: [Change Zygarde Form, Power Construct]"));
        // Leaving 50% returns 38 cells and 1 core each.
        assertTrue(say("press 1").contains("> Zygarde changed to its 10% form."));
        choose(2, 1);
        // Two 10% changes at 38 cells and 1 core each come to 76 cells and 2 cores.
        assertEquals(List.of(76, 2), contents(cube));
        // 50% charge: 95 units, with the fewest cores.
        assertTrue(choose(1, 2).contains("> Zygarde (10% form) now has Power Construct."));
        // Power Construct took all 76 cells and one of the two cores; removing it refunds both,
        // and going back to Normal then takes the 76 cells, leaving too little charge.
        assertEquals(List.of(0, 1), contents(cube));
        assertTrue(choose(1, 2).contains("> Zygarde (10% form) no longer has Power Construct."));
        assertEquals(List.of(76, 2), contents(cube));
        assertTrue(choose(1, 1).contains("> Zygarde changed to its Normal form."));
        assertEquals(List.of(0, 2), contents(cube));
        assertTrue(choose(1, 2).contains("> The cube needs at least 50% charge for this."));
        assertTrue(say("look").startsWith("1 Zygarde Normal [50%] aurabreak\n2 Zygarde 10% [10%] aurabreak\n"));
    }

    private static List<Integer> contents(ItemStack cube) {
        return List.of(ZygardeCubeBundleItem.getCellCount(cube), ZygardeCubeBundleItem.getCoreCount(cube));
    }

    @Test
    void legacyFusionDataIsRestoredOnEntityLoadAndOnJoin() {
        // The saved file is read relative to the working directory and must come back fused as
        // White.
        assertTrue(say("load saved/legacy_kyurem.json").contains("loaded Kyurem White [white] untradable"));
        say("party kyurem");
        // Saved by an older version: the partner under StoredPokemon.
        CompoundTag data = party().get(0).getPersistentData();
        // An old-format partner under StoredPokemon; leaving and joining again must rewrite it to
        // the MythsIsFused flag and the partner's species.
        data.m_128365_("StoredPokemon", PokemonProperties.parse("reshiram").create().saveToNBT(new CompoundTag()));
        say("leave");
        say("join");
        assertTrue(data.m_128471_("MythsIsFused"));
        assertEquals("Reshiram", data.m_128461_("MythsFusionPartnerSpecies"));
    }

    @Test
    void persistentAspectsGiveTheForm() throws IOException {
        // Host's nbt turns the Aspects array into a list of string tags; with no form named, the
        // origin aspect alone must give the Origin form.
        Path saved = write("dialga.json", "{\"Pokemon\": {\"Species\": \"cobblemon:dialga\", \"PersistentData\": {\"Aspects\": [\"origin\"]}}}");
        assertTrue(say("load " + saved).contains("loaded Dialga Origin [origin]"));
    }

    @Test
    void meltanIsChargedByRightClickAndByHeldItem() {
        say("party meltan");
        say("give minecraft:iron_ingot 3");
        // Interact and hold each use one ingot and add 9 charge, so 3 ingots leave 1 and the
        // charge reaches 18.
        assertTrue(say("interact 1").contains("interact: Meltan Normal [] meltan_iron_charge=9"));
        assertTrue(say("hold 1").contains("hold: Meltan Normal [] meltan_iron_charge=18"));
        assertEquals(1, host.player.m_21205_().m_41613_());
    }

    @Test
    void theClientGetsTheRulesOnJoinAndForgetsThemOnQuit() {
        say("party hoopa");
        say("give myths_and_legends:prism_bottle");
        assertTrue(say("wheel 1").contains("wheel: [Change Form]"));
        // Host's leave sets the client player to null, so a new one is made for the wheel to read,
        // which must stay empty until join sends the rules again.
        say("leave");
        // The client then connects to a server that sends no rules.
        Minecraft.m_91087_().f_91074_ = new LocalPlayer(Minecraft.m_91087_().f_91073_, host.player.m_20148_(), "Player");
        assertTrue(say("wheel 1").contains("wheel: []"));
        say("join");
        assertTrue(say("wheel 1").contains("wheel: [Change Form]"));
    }
}
