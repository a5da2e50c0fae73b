/*
 * Fuses one party Pokemon into another: the partner's full NBT goes into the source's persistent
 * data, the partner leaves the party, and the source switches to the fused form. Unfusion reloads
 * the partner into a free slot and restores the standard form. The NBT keys below carry the shared
 * state between these steps, and clearFusionData removes all of them together, including the older
 * keys that migrateLegacy converts. canRecover checks whether a stack is the item that undoes a
 * given fusion.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.ixrara.mythsandlegends.MythsAndLegends;

import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class FusionHandler {
    private static final String NBT_KEY_STORED_POKEMON = "MythsStoredFusionPokemon";
    private static final String NBT_KEY_IS_FUSED = "MythsIsFused";
    private static final String NBT_KEY_FUSION_PARTNER_SPECIES = "MythsFusionPartnerSpecies";
    private static final String NBT_KEY_FUSION_RULE_FORM = "MythsFusionRuleForm";

    public static boolean handleFusion(ServerPlayer player, Pokemon sourcePokemon, Pokemon slotPokemon, FusionTransformation fusionTransformation) {
        PlayerPartyStore playerPartyStore = Cobblemon.INSTANCE.getStorage().getParty(player);

        // Refuses when the partner is missing, when a Pokemon would fuse with itself, or when the
        // source species does not define the resulting form.
        if (slotPokemon == null || slotPokemon == sourcePokemon || TransformationHelper.findFormByName(sourcePokemon.getSpecies(), fusionTransformation.resultingForm) == null) {
            return false;
        }

        // The partner must be in this player's party; its gappy index is the slot it is put back
        // into if the fusion fails.
        int index = playerPartyStore.toGappyList().indexOf(slotPokemon);
        PartyPosition pos = index < 0 ? null : new PartyPosition(index);
        if (pos == null) {
            return false;
        }

        // The partner's state, the source's tradable flag and its forced aspects are captured
        // before anything changes, so a failed form change can be rolled back.
        CompoundTag donorNbt = slotPokemon.saveToNBT(new CompoundTag());
        CompoundTag source = sourcePokemon.getPersistentData();
        boolean wasTradable = sourcePokemon.getTradeable();
        Set<String> forcedAspectsBefore = new HashSet<>(TransformationHelper.forcedAspects(sourcePokemon));
        boolean[] success = {false};

        source.m_128365_(NBT_KEY_STORED_POKEMON, donorNbt);
        source.m_128359_("MythsFusionItem", fusionTransformation.item.toString());
        source.m_128379_("MythsFusionWasTradable", wasTradable);
        source.m_128379_(NBT_KEY_IS_FUSED, true);
        source.m_128359_(NBT_KEY_FUSION_PARTNER_SPECIES, fusionTransformation.partnerPokemon);
        source.m_128359_(NBT_KEY_FUSION_RULE_FORM, fusionTransformation.resultingForm);
        // Fusion data is written before the removal; if the removal fails, the data is cleared so
        // no partial fusion remains.
        if (!playerPartyStore.remove(slotPokemon)) {
            clearFusionData(source);
            return false;
        }

        try {
            // The finally block also rolls back when applyFormChange throws; the partner is
            // restored and the exception still propagates.
            TransformationHelper.applyFormChange(sourcePokemon, fusionTransformation.resultingForm, false,
                    fusionTransformation.isTradable, value -> success[0] = value);
        } finally {
            // Undo the fusion and give the partner back if the form change did not succeed
            if (!success[0]) {
                TransformationHelper.setForcedAspects(sourcePokemon, forcedAspectsBefore);
                sourcePokemon.setTradeable(wasTradable);
                playerPartyStore.set(pos, slotPokemon);
                clearFusionData(source);
                TransformationHelper.clearTradableNBT(sourcePokemon);
                sourcePokemon.getAnyChangeObservable().emit(sourcePokemon);
            }
        }
        if (!success[0]) return false;
        sourcePokemon.getAnyChangeObservable().emit(sourcePokemon);
        player.m_5661_(Component.m_237110_("mythsandlegends.fusion.success", sourcePokemon.getDisplayName(), slotPokemon.getDisplayName()), false);
        return true;
    }

    public static boolean handleUnfusion(ServerPlayer player, Pokemon sourcePokemon, FusionTransformation fusionTransformation) {
        PlayerPartyStore playerPartyStore = Cobblemon.INSTANCE.getStorage().getParty(player);
        // A free party slot is checked first; a full party is the only refusal here that messages
        // the player.
        PartyPosition availablePos = playerPartyStore.getFirstAvailablePosition();
        CompoundTag nbt = sourcePokemon.getPersistentData();

        if (availablePos == null) {
            player.m_5661_(Component.m_237115_("mythsandlegends.unfusion.party_full"), false);
            return false;
        }

        if (!nbt.m_128441_(NBT_KEY_STORED_POKEMON)) {
            return false;
        }

        Pokemon brokenPokemon;
        try {
            brokenPokemon = Pokemon.Companion.loadFromNBT(nbt.m_128469_(NBT_KEY_STORED_POKEMON).m_6426_());
        } catch (Exception ex) {
            MythsAndLegends.getLogger().error("Cannot restore fusion partner; saved fusion data retained", ex);
            return false;
        }
        // Refused when the stored partner's UUID is already in the party, so a partner that is
        // already back is not added a second time.
        if (brokenPokemon == null || playerPartyStore.toGappyList().stream().filter(Objects::nonNull).anyMatch(pokemon -> pokemon.getUuid().equals(brokenPokemon.getUuid()))) {
            return false;
        }
        // A missing flag counts as tradable; data converted by migrateLegacy always sets it to
        // true.
        boolean wasTradable = !nbt.m_128441_("MythsFusionWasTradable") || nbt.m_128471_("MythsFusionWasTradable");
        boolean[] success = {false};

        TransformationHelper.applyFormChange(sourcePokemon, sourcePokemon.getSpecies().getStandardForm().getName(),
                false, wasTradable, value -> success[0] = value);
        // The stored data stays when the form change fails, so unfusion can be tried again.
        if (!success[0]) return false;
        playerPartyStore.set(availablePos, brokenPokemon);
        clearFusionData(nbt);
        TransformationHelper.clearTradableNBT(sourcePokemon);
        sourcePokemon.getAnyChangeObservable().emit(sourcePokemon);
        player.m_5661_(Component.m_237110_("mythsandlegends.unfusion.success", sourcePokemon.getDisplayName(), brokenPokemon.getDisplayName()), false);
        return true;
    }

    /**
     * Converts data under the old StoredPokemon key to the current keys, but only when that
     * compound (tag type 10) exists and no current stored partner is present. The partner is
     * loaded only to read its species; if loading fails, nothing is written and the old data
     * stays.
     */
    public static void migrateLegacy(Pokemon source) {
        CompoundTag nbt = source.getPersistentData();
        if (!nbt.m_128425_("StoredPokemon", 10) || nbt.m_128441_(NBT_KEY_STORED_POKEMON)) return;
        CompoundTag storedNbt = nbt.m_128469_("StoredPokemon").m_6426_();
        try {
            Pokemon restored = Pokemon.Companion.loadFromNBT(storedNbt.m_6426_());
            nbt.m_128365_(NBT_KEY_STORED_POKEMON, storedNbt);
            nbt.m_128379_(NBT_KEY_IS_FUSED, true);
            nbt.m_128359_(NBT_KEY_FUSION_PARTNER_SPECIES, restored.getSpecies().getName());
            // The fused form comes from the old CurrentForm string when present, otherwise from
            // the Pokemon's current form.
            nbt.m_128359_(NBT_KEY_FUSION_RULE_FORM, nbt.m_128441_("CurrentForm") ? nbt.m_128461_("CurrentForm") : source.getForm().getName());
            nbt.m_128379_("MythsFusionWasTradable", true);
            source.getAnyChangeObservable().emit(source);
        } catch (Exception ex) {
            MythsAndLegends.getLogger().error("Cannot migrate historical fusion {}; partner retained", source.getUuid(), ex);
        }
    }

    public static boolean canRecover(Pokemon source, ItemStack stack) {
        CompoundTag nbt = source.getPersistentData();
        // Both the fused flag and a stored partner are required.
        if (!nbt.m_128471_(NBT_KEY_IS_FUSED) || !nbt.m_128441_(NBT_KEY_STORED_POKEMON)) return false;
        String required = nbt.m_128461_("MythsFusionItem");
        // Uses the recorded fusion item. Data without one falls back to a per-species default, and
        // any other species gets an empty requirement.
        if (required.isEmpty()) required = switch (source.getSpecies().getName().toLowerCase(Locale.ROOT)) {
            case "kyurem" -> "myths_and_legends:dna_splicer";
            case "calyrex" -> "myths_and_legends:reins_of_unity";
            case "necrozma" -> "myths_and_legends:necro_prism";
            default -> "";
        };
        return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString().equals(required);
    }

    /**
     * Removes the current and legacy keys together, so after a rollback or an unfusion no leftover
     * StoredPokemon data can set off migrateLegacy again.
     */
    private static void clearFusionData(CompoundTag nbt) {
        nbt.m_128473_("StoredPokemon");
        nbt.m_128473_("CurrentForm");
        nbt.m_128473_("MythsFusionItem");
        nbt.m_128473_(NBT_KEY_STORED_POKEMON);
        nbt.m_128473_(NBT_KEY_IS_FUSED);
        nbt.m_128473_(NBT_KEY_FUSION_PARTNER_SPECIES);
        nbt.m_128473_(NBT_KEY_FUSION_RULE_FORM);
        nbt.m_128473_("MythsFusionWasTradable");
    }
}
