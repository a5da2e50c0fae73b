package com.github.ixrara.mythsandlegends.utils;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.configs.FormChangeConfig;

import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/**
 * Static helper methods for checking rules and applying permanent form changes
 * to Pokémon entities, interfacing with APIs and event observables.
 */
public class TransformationHelper {

    // NBT Keys for storing state
    private static final String NBT_KEY_STORED_POKEMON = "MythsStoredFusionPokemon";
    private static final String NBT_KEY_IS_FUSED = "MythsIsFused"; // Boolean flag indicating fusion status
    private static final String NBT_KEY_FUSION_PARTNER_SPECIES = "MythsFusionPartnerSpecies"; // Records partner species name
    private static final String NBT_KEY_FUSION_RULE_FORM = "MythsFusionRuleForm"; // Records target form name
    private static final String NBT_KEY_IS_TRADABLE = "MythsIsTradable"; // Records if the Pokémon is tradable

    /**
     * Delegates a held item change to {@link FormChangeHandler#handleHeldItemChange}.
     *
     * @param pokemon  The target Pokémon entity.
     * @param newStack The newly equipped ItemStack.
     * @param rule     Active mod config definition.
     * @return True if the transformation was successfully executed.
     */
    public static boolean tryApplyHeldItemChange(Pokemon pokemon, ItemStack newStack, HeldItemTransformation rule) {
        return FormChangeHandler.handleHeldItemChange(pokemon, newStack, rule);
    }

    /**
     * Handles form revertal when an alternate-state item is unequipped.
     *
     * @param pokemon  The target Pokémon entity.
     * @param oldStack The removed ItemStack.
     * @param rule     Active mod config definition.
     * @return True if reverted successfully.
     */
    public static boolean tryRevertHeldItemChange(Pokemon pokemon, ItemStack oldStack, HeldItemTransformation rule) {
        return FormChangeHandler.handleHeldItemRevert(pokemon, oldStack, rule);
    }

    /**
     * Checks if interacting with a target Pokémon using an item triggers an override.
     *
     * @param player   The player instigating the interaction.
     * @param pokemon  The target Pokémon entity.
     * @param heldStack The ItemStack held in player's hand.
     * @param rule     Active mod config definition.
     * @return True if the interaction was intercepted and changed the entity state successfully.
     */
    public static boolean tryApplyInteractionChange(ServerPlayer player, Pokemon pokemon, ItemStack heldStack,
            InteractionTransformation rule) {
        return FormChangeHandler.handleInteractionChange(pokemon, heldStack, rule);
    }

    /**
     * Triggers fusion or unfusion mechanics via the {@link FusionHandler}.
     *
     * @param player       The player initiating the fusion sequence.
     * @param targetPokemon The Pokémon initiating the sequence.
     * @param heldStack     The held item serving as the catalyst.
     * @param rule          Active mod config definition.
     * @param hand          Hand position (MAIN_HAND or OFF_HAND).
     * @return True if the interaction was handled.
     */
    public static boolean tryApplyFusionOrUnfusion(ServerPlayer player, Pokemon targetPokemon, ItemStack heldStack,
            FusionTransformation rule, InteractionHand hand) {

        // Skip if form changes are disabled, the rule has no item, or the held item does not match
        if (!MythsAndLegends.getConfigManager().getConfig().form_changes || rule.item == null || heldStack.m_41619_() || !heldStack.m_150930_(BuiltInRegistries.f_257033_.m_7745_(rule.item))) {
            return false;
        }

        // The party is fetched before validation because it is needed twice below.
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);

        // Make sure player is the Pokémon's owner
        if (!player.m_20148_().equals(targetPokemon.getOwnerUUID())) {
            return false;
        }

        // Ensure Pokémon is in the player's party
        if (party.toGappyList().stream().noneMatch(p -> p == targetPokemon)) {
            return false;
        }

        // Block during active battles
        if (targetPokemon.getEntity() != null && targetPokemon.getEntity().isBattling()) {
            return false;
        }

        // Species identification validation matching target species
        if (!targetPokemon.getSpecies().getName().equalsIgnoreCase(rule.basePokemon)) {
            return false;
        }

        CompoundTag data = targetPokemon.getPersistentData();

        // Unfusion applies only when the stored partner and form match this rule. Otherwise the
        // call returns false.
        if (data.m_128471_(NBT_KEY_IS_FUSED)) {
            // VALIDATION: Check target is currently fused to the exact partner/form defined in config
            if (!data.m_128461_(NBT_KEY_FUSION_PARTNER_SPECIES).equalsIgnoreCase(rule.partnerPokemon)
                    || !data.m_128461_(NBT_KEY_FUSION_RULE_FORM).equalsIgnoreCase(rule.resultingForm)) {
                return false;
            }
            // UNFUSION
            return FusionHandler.handleUnfusion(player, targetPokemon, rule);
        }

        // Ensure base pokemon is in standard default form
        if (!targetPokemon.getForm().equals(targetPokemon.getSpecies().getStandardForm())) {
            return false;
        }

        // FUSION CHECKS: Partner scan
        Pokemon partner = party.toGappyList().stream()
                .filter(Objects::nonNull) // Skip empty party slots
                .filter(p -> p != targetPokemon) // Skip the target itself
                .filter(p -> p.getEntity() == null || !p.getEntity().isBattling())
                .filter(p -> p.getSpecies().getName().equalsIgnoreCase(rule.partnerPokemon))
                .filter(p -> !p.getPersistentData().m_128471_(NBT_KEY_IS_FUSED)) // Partner must not be pre-fused
                .findFirst().orElse(null);

        if (partner == null) {
            return false; // Missing partner Pokémon
        }

        return FusionHandler.handleFusion(player, targetPokemon, partner, rule);
    }

    /**
     * Looks up form data for a Pokémon species by case-insensitive name.
     *
     * @param species  Target species.
     * @param formName Lookup query string.
     * @return Matching FormData, or null.
     */
    public static FormData findFormByName(Species species, String formName) {
        // Blank or null input yields null. A species with no forms list can only match its
        // standard form.
        if (species == null || formName == null || formName.isBlank()) {
            return null;
        }
        if (species.getForms().isEmpty()) {
            FormData standard = species.getStandardForm();
            return standard.getName().equalsIgnoreCase(formName) ? standard : null;
        }
        // The configured name is first resolved to the species' own spelling, then matched again.
        // When names differ only by case, the first one wins.
        String canonicalName = findCanonicalFormName(species.getForms().stream()
                .map(FormData::getName)
                .toList(), formName);
        return canonicalName == null ? null : species.getForms().stream()
                .filter(form -> form.getName().equalsIgnoreCase(canonicalName))
                .findFirst()
                .orElse(null);
    }

    /**
     * This returns the first case-insensitive match in iteration order, or null for null or blank
     * input.
     */
    static String findCanonicalFormName(Collection<String> nativeFormNames,
                                        String configuredName) {
        if (nativeFormNames == null || configuredName == null
                || configuredName.isBlank()) {
            return null;
        }
        return nativeFormNames.stream()
                .filter(name -> name.equalsIgnoreCase(configuredName))
                .findFirst()
                .orElse(null);
    }

    /**
     * Permanently commits a form change to a Pokémon entity, emitting live change observables to update clients.
     *
     * @param pokemon             Target entity.
     * @param targetFormName      Target form name string ("Normal" or alternate).
     * @param playAnimation       Whether to trigger entity cry sequence.
     * @param isTradable          Whether the updated target state retains tradable status.
     * @param onCompleteCallback  Callback broadcast Boolean confirming success/failure of change.
     */
    public static void applyFormChange(Pokemon pokemon, String targetFormName, boolean playAnimation, boolean isTradable,
            Consumer<Boolean> onCompleteCallback) {
        // The callback must be non-null; even invalid input is reported through it.
        if (pokemon == null || targetFormName == null || targetFormName.isEmpty()) {
            onCompleteCallback.accept(false);
            return;
        }

        Species species = pokemon.getSpecies();
        FormData targetFormData = findFormByName(species, targetFormName);
        // The target counts as standard by name or by equality with the standard form. Standard
        // targets add no form aspects.
        boolean isStandard = targetFormName.equalsIgnoreCase(species.getStandardForm().getName())
                || (targetFormData != null && targetFormData.equals(species.getStandardForm()));

        // This lets the standard form resolve even when no entry in getForms() matches its name.
        if (targetFormData == null && isStandard) {
            targetFormData = species.getStandardForm();
        }

        // Fail-safe handling for undefined forms
        if (targetFormData == null) {
            MythsAndLegends.getLogger().warn("Form '{}' not found for {}.", targetFormName, species.getName());
            onCompleteCallback.accept(false);
            return;
        }

        // This is a snapshot for rollback.
        HashSet<String> previous = new HashSet<>(forcedAspects(pokemon));
        boolean changed = false;
        // The finally block also restores aspects when an exception escapes. That exception then
        // propagates without the callback being called.
        try {
            HashSet<String> aspects = new HashSet<>(previous);
            // Every form aspect of this species is stripped, so at most the target form's aspects
            // remain. Forced aspects unrelated to forms are kept.
            for (FormData form : species.getForms()) {
                aspects.removeAll(form.getAspects());
            }
            if (!isStandard) aspects.addAll(targetFormData.getAspects());
            setForcedAspects(pokemon, aspects);
            // Success is judged by the form the Pokémon resolves to after the update, not by the
            // aspects written.
            changed = pokemon.getForm().getName().equalsIgnoreCase(
                    targetFormData.getName());
            if (changed) {
                // The tradable flag is written only on success, so a failed change leaves the old
                // flag.
                setTradableNBT(pokemon, isTradable);
                pokemon.getAnyChangeObservable().emit(pokemon);
            }
        } finally {
            // Restore the previous aspects if the form did not change.
            if (!changed) setForcedAspects(pokemon, previous);
        }

        // Play the cry after a successful form change
        if (changed && playAnimation && pokemon.getEntity() != null) {
            pokemon.getEntity().cry();
        }

        onCompleteCallback.accept(changed);
    }

    /**
     * Re-applies the saved fusion form to a Pokémon if its fusion rule still exists.
     *
     * @param pokemon Target Pokémon to verify.
     */
    public static void checkAndApplyPersistentForm(Pokemon pokemon) {
        // Fused state is re-applied only when the base species, partner and form all match a
        // configured rule. The saved fusion data is left untouched in every failure case, which is
        // only logged.
        CompoundTag persistentData = pokemon.getPersistentData();
        if (persistentData.m_128471_(NBT_KEY_IS_FUSED) && persistentData.m_128441_(NBT_KEY_FUSION_RULE_FORM)) {
            String targetFormName = persistentData.m_128461_(NBT_KEY_FUSION_RULE_FORM);
            String partnerSpecies = persistentData.m_128461_(NBT_KEY_FUSION_PARTNER_SPECIES);

            Optional<FusionTransformation> ruleOpt = FormChangeConfig.getConfig().fusions.stream()
                    .filter(rule -> rule.basePokemon.equalsIgnoreCase(pokemon.getSpecies().getName())
                            && rule.partnerPokemon.equalsIgnoreCase(partnerSpecies)
                            && rule.resultingForm.equalsIgnoreCase(targetFormName))
                    .findFirst();

            if (ruleOpt.isPresent()) {
                FusionTransformation rule = ruleOpt.get();
                // A stored tradable flag takes precedence over the rule's default.
                boolean isTradable = persistentData.m_128441_(NBT_KEY_IS_TRADABLE)
                        ? persistentData.m_128471_(NBT_KEY_IS_TRADABLE) : rule.isTradable;
                applyFormChange(pokemon, targetFormName, false, isTradable,
                        success -> {
                            if (!success) {
                                MythsAndLegends.getLogger().warn(
                                        "Saved fusion form unavailable; partner data retained for {}",
                                        pokemon.getUuid());
                            }
                        });
            } else {
                MythsAndLegends.getLogger().warn(
                        "Fusion rule unavailable; saved partner retained for {}",
                        pokemon.getUuid());
            }
        }
    }

    /**
     * Writes tradable status persistent flag to target entity and syncs the live tradeability property.
     *
     * @param pokemon    Target Pokémon.
     * @param isTradable Trade restriction boolean.
     */
    public static void setTradableNBT(Pokemon pokemon, boolean isTradable) {
        // This writes both the persistent flag and the live property, so they agree after a
        // reload.
        pokemon.getPersistentData().m_128379_(NBT_KEY_IS_TRADABLE, isTradable);
        pokemon.setTradeable(isTradable);
    }

    /**
     * Removes the tradable key from persistence.
     *
     * @param pokemon Target Pokémon.
     */
    public static void clearTradableNBT(Pokemon pokemon) {
        // This removes only the persistent key; the live tradeable property keeps its value.
        // Afterwards isPokemonTradable reports true.
        pokemon.getPersistentData().m_128473_(NBT_KEY_IS_TRADABLE);
    }

    /**
     * Queries if the Pokémon is permitted to be traded.
     *
     * @param pokemon Target Pokémon.
     * @return True if the tradable flag is missing or set true.
     */
    public static boolean isPokemonTradable(Pokemon pokemon) {
        CompoundTag persistentData = pokemon.getPersistentData();
        // A missing key means tradable.
        return persistentData.m_128441_(NBT_KEY_IS_TRADABLE) ? persistentData.m_128471_(NBT_KEY_IS_TRADABLE) : true;
    }

    /**
     * Reads the forced aspects stored in the Pokémon's persistent data.
     */
    public static Set<String> forcedAspects(Pokemon pokemon) {
        HashSet<String> result = new HashSet<>();
        // Type 8 is the NBT string tag id, so entries of any other type are not read.
        ListTag list = pokemon.getPersistentData().m_128437_("Aspects", 8);
        for (int i = 0; i < list.size(); i++) result.add(list.m_128778_(i));
        return result;
    }

    /**
     * Stores the forced aspects and refreshes the Pokémon's aspects and form.
     */
    public static void setForcedAspects(Pokemon pokemon, Set<String> aspects) {
        // The whole stored list is replaced; its order follows the set's iteration order. Aspects
        // are refreshed before the form so updateForm sees the new list.
        ListTag list = new ListTag();
        aspects.forEach(a -> list.add(StringTag.m_129297_(a)));
        pokemon.getPersistentData().m_128365_("Aspects", list);
        pokemon.updateAspects();
        pokemon.updateForm();
        pokemon.getAnyChangeObservable().emit(pokemon);
    }
}
