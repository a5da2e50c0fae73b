/*
 * Hooks two player interactions. For item right-clicks in server-only mode, a paper stack whose
 * tag holds a CustomModelData value from 1001 to 1032 has one matching item removed through
 * InventoryUtils, and 1001 also starts a forced spawn. For right-clicks on an owned Pokemon whose
 * species has a FusionRegistry entry, holding that entry's fusion item toggles a fusion. Fusing
 * moves one partner-species party member into the target's persistent data and applies a form;
 * unfusing puts the stored member back in the party and resets the form.
 */
package com.github.ixrara.mythsandlegends.events;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.configs.ModConfigs;
import com.github.ixrara.mythsandlegends.utils.ForceSpawningUtils;
import com.github.ixrara.mythsandlegends.utils.FusionData;
import com.github.ixrara.mythsandlegends.utils.FusionRegistry;
import com.github.ixrara.mythsandlegends.utils.InventoryUtils;
import com.github.ixrara.mythsandlegends.utils.PlayerPartyUtils;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.InteractionEvent;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class InteractionEvents {

    /**
     * Each construction registers both handlers again, so each instance created adds another
     * listener to each event.
     */
    public InteractionEvents() {

        InteractionEvent.RIGHT_CLICK_ITEM.register(this::rightClickItem);
        InteractionEvent.INTERACT_ENTITY.register(this::interactEntity);

        MythsAndLegends.LOGGER.info("Interaction Events Registered");

    }

    /**
     * Holds the config object fetched once, when the class is first initialized; interactEntity
     * reads this copy, while rightClickItem fetches the config again on every call.
     */
    static ModConfigs MythsAndLegendsConfig = MythsAndLegends.getConfigManager().getConfig();

    /**
     * Handles a right-click with an item. The ServerPlayer check means the item removal and spawn
     * below run only for server-side players, and only while server_only_mode is on.
     */
    private CompoundEventResult<ItemStack> rightClickItem(Player playerEntity, InteractionHand hand) {
        // This local shadows the static field, so each click reads whatever the config manager
        // currently returns.
        ModConfigs MythsAndLegendsConfig = MythsAndLegends.getConfigManager().getConfig();
        if (MythsAndLegendsConfig.server_only_mode && playerEntity instanceof ServerPlayer) {
            ItemStack playerItemStack = playerEntity.m_21120_(hand);
            Item playerItem = playerEntity.m_21120_(hand).m_41720_();
            // All three tests must pass: the held item must be the one registered as
            // minecraft:paper, the stack must have a tag, and that tag must contain
            // CustomModelData. Any other click in server-only mode falls to the else branch.
            if (playerItem == BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("minecraft", "paper"))
                    && playerItemStack.m_41782_() && Objects.requireNonNull(playerItemStack.m_41783_()).m_128441_("CustomModelData")) {
                assert playerItemStack.m_41783_() != null;
                // The tag value picks the case below; values outside 1001 to 1032 match no case
                // and do nothing after this point.
                int customModelData = playerItemStack.m_41783_().m_128451_("CustomModelData");
                Level world = playerEntity.m_9236_();
                switch (customModelData) {
                    case 1001: // adamant_orb
                        MythsAndLegends.LOGGER.info("CustomModelData 1001");
                        // Every case below casts to ServerPlayer; the check above lets only a
                        // server-side player in.
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        // Of all the cases, only 1001 goes on to a spawn call. It passes the key
                        // "adamant_orb" and runs after the item has already been removed.
                        ForceSpawningUtils.forceSpawnv1SO(world, playerEntity, hand, "adamant_orb");
                        break;
                    // Cases 1002 through 1032 all do the same thing: log the value and remove one
                    // item carrying that same CustomModelData, with the same flag arguments as
                    // 1001.
                    case 1002:
                        MythsAndLegends.LOGGER.info("CustomModelData 1002");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1003:
                        MythsAndLegends.LOGGER.info("CustomModelData 1003");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1004:
                        MythsAndLegends.LOGGER.info("CustomModelData 1004");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1005:
                        MythsAndLegends.LOGGER.info("CustomModelData 1005");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1006:
                        MythsAndLegends.LOGGER.info("CustomModelData 1006");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1007:
                        MythsAndLegends.LOGGER.info("CustomModelData 1007");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1008:
                        MythsAndLegends.LOGGER.info("CustomModelData 1008");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1009:
                        MythsAndLegends.LOGGER.info("CustomModelData 1009");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1010:
                        MythsAndLegends.LOGGER.info("CustomModelData 1010");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1011:
                        MythsAndLegends.LOGGER.info("CustomModelData 1011");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1012:
                        MythsAndLegends.LOGGER.info("CustomModelData 1012");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1013:
                        MythsAndLegends.LOGGER.info("CustomModelData 1013");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1014:
                        MythsAndLegends.LOGGER.info("CustomModelData 1014");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1015:
                        MythsAndLegends.LOGGER.info("CustomModelData 1015");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1016:
                        MythsAndLegends.LOGGER.info("CustomModelData 1016");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1017:
                        MythsAndLegends.LOGGER.info("CustomModelData 1017");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1018:
                        MythsAndLegends.LOGGER.info("CustomModelData 1018");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1019:
                        MythsAndLegends.LOGGER.info("CustomModelData 1019");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1020:
                        MythsAndLegends.LOGGER.info("CustomModelData 1020");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1021:
                        MythsAndLegends.LOGGER.info("CustomModelData 1021");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1022:
                        MythsAndLegends.LOGGER.info("CustomModelData 1022");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1023:
                        MythsAndLegends.LOGGER.info("CustomModelData 1023");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1024:
                        MythsAndLegends.LOGGER.info("CustomModelData 1024");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1025:
                        MythsAndLegends.LOGGER.info("CustomModelData 1025");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1026:
                        MythsAndLegends.LOGGER.info("CustomModelData 1026");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1027:
                        MythsAndLegends.LOGGER.info("CustomModelData 1027");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1028:
                        MythsAndLegends.LOGGER.info("CustomModelData 1028");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1029:
                        MythsAndLegends.LOGGER.info("CustomModelData 1029");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1030:
                        MythsAndLegends.LOGGER.info("CustomModelData 1030");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1031:
                        MythsAndLegends.LOGGER.info("CustomModelData 1031");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                    case 1032:
                        MythsAndLegends.LOGGER.info("CustomModelData 1032");
                        InventoryUtils.removeItemFromInventorySO((ServerPlayer) playerEntity, customModelData, 1, true, true);
                        break;
                }
            } else {
                // Logged for every server-side right-click in server-only mode whose item is not
                // tagged paper, so ordinary item use also produces this line.
                MythsAndLegends.LOGGER.info("No CustomModelData found");
            }
        }
        // Every path returns pass, so normal item handling goes on even after an item was removed
        // or a spawn was forced.
        return CompoundEventResult.pass();
    }

    /**
     * Toggles a fusion when an owner right-clicks their own fusable Pokemon with the matching
     * item. The StoredPokemon key in the target's persistent data is the only state: when it is
     * absent the target is unfused, and when it is present the target is fused.
     */
    private EventResult interactEntity(Player player, Entity entity, InteractionHand hand) {
        // The static config copy gates this path. The handler acts only for a ServerPlayer, on a
        // level whose client flag is false, clicking a PokemonEntity.
        if (MythsAndLegendsConfig.form_changes && player instanceof ServerPlayer serverPlayer &&
                !player.m_9236_().f_46443_ && entity instanceof  PokemonEntity pokemonEntity) {

            Pokemon targetFusionPokemon = pokemonEntity.getPokemon();
            String speciesName = targetFusionPokemon.getSpecies().getName();

            // The registry is keyed by species name. A null result means the species has no fusion
            // entry, and the click passes through untouched.
            FusionData fusionData = FusionRegistry.getFusionData(speciesName);

            // A Pokemon whose owner UUID is null, or belongs to another player, fails this equals
            // check.
            if (fusionData != null && serverPlayer.m_20148_().equals(targetFusionPokemon.getOwnerUUID())) {
                ItemStack heldItem = serverPlayer.m_21120_(hand);
                // The fusion item id is looked up in the item registry and compared by identity
                // with the held item, so the stack's tag or count has no effect here.
                if (((Item) BuiltInRegistries.f_257033_.m_7745_(fusionData.getFusionItem())).m_5456_() == heldItem.m_41720_()) {
                    List<Pokemon> playerParty = PlayerPartyUtils.getPokemonsInPlayerParty(serverPlayer);
                    CompoundTag persistentData = targetFusionPokemon.getPersistentData();
                    if (!persistentData.m_128441_("StoredPokemon")) {
                        // The party is scanned in order, and the first member whose species equals
                        // either partner name (ignoring case) is the one consumed.
                        for (Pokemon partyPokemon : playerParty) {
                            if (fusionData.getFirstFusionPartner().equalsIgnoreCase(partyPokemon.getSpecies().getName()) ||
                                    fusionData.getSecondFusionPartner().equalsIgnoreCase(partyPokemon.getSpecies().getName())) {
                                // The partner leaves the party before its data is saved, so after
                                // fusing it exists only as the StoredPokemon compound on the
                                // target.
                                Cobblemon.INSTANCE.getStorage().getParty(serverPlayer).remove(partyPokemon);
                                CompoundTag storedPokemonNbt = partyPokemon.saveToNBT(new CompoundTag());
                                persistentData.m_128365_("StoredPokemon", storedPokemonNbt);
                                // The form follows the partner matched. For example, if the party
                                // member is the first partner's species, the target's aspects
                                // become just the first form name, and it switches to that form.
                                // If both partner names are equal, the first branch always wins.
                                if (fusionData.getFirstFusionPartner().equalsIgnoreCase(partyPokemon.getSpecies().getName())) {
                                    targetFusionPokemon.setAspects(Collections.singleton(fusionData.getFirstForm()));
                                    setPokemonForm(targetFusionPokemon, fusionData.getFirstForm(), false);
                                } else if (fusionData.getSecondFusionPartner().equalsIgnoreCase(partyPokemon.getSpecies().getName())) {
                                    targetFusionPokemon.setAspects(Collections.singleton(fusionData.getSecondForm()));
                                    setPokemonForm(targetFusionPokemon, fusionData.getSecondForm(), false);
                                }
                                // The resulting form name and aspect list are copied into
                                // persistent data so they can be read back later without the
                                // stored partner.
                                persistentData.m_128359_("CurrentForm", targetFusionPokemon.getForm().getName());
                                ListTag aspectList = new ListTag();
                                // Each aspect string becomes a StringTag in the list. The set was
                                // replaced above, so it holds one entry unless the form change
                                // added more.
                                targetFusionPokemon.getAspects().forEach(aspect -> aspectList.add(StringTag.m_129297_(aspect)));
                                persistentData.m_128365_("Aspects", aspectList);
                                // Stops after one member, so a party holding both partners fuses
                                // with only the earlier one.
                                break;
                            }
                        }
                    } else {
                        // Unfuse only when the party has room for the stored Pokemon
                        if (playerParty.size() <= 5) {
                            // With five party members the restored Pokemon makes six. With six
                            // members nothing changes here, but the click is still consumed below.
                            CompoundTag storedPokemonNbt = persistentData.m_128469_("StoredPokemon");
                            Pokemon storedPokemon = Pokemon.Companion.loadFromNBT(storedPokemonNbt);
                            // The stored compound is rebuilt as a new Pokemon object and added
                            // back before the key is removed. Removing the key is what returns the
                            // target to the unfused state.
                            Cobblemon.INSTANCE.getStorage().getParty(serverPlayer).add(storedPokemon);
                            persistentData.m_128473_("StoredPokemon");
                            // Aspects are emptied before updateAspects and updateForm run, so the
                            // target's aspects and form are rebuilt without the fusion form name.
                            targetFusionPokemon.setAspects(Collections.emptySet());
                            targetFusionPokemon.updateAspects();
                            targetFusionPokemon.updateForm();
                            // Both copies written during fusing are dropped, so no fusion data
                            // stays on the target.
                            persistentData.m_128473_("CurrentForm");
                            persistentData.m_128473_("Aspects");
                        }
                    }
                    // Returned whenever the held item matches, even if nothing changed, for
                    // example when no partner species is in the party or the party is full.
                    return EventResult.interruptTrue();
                }
            }
        }
        // Any failed check leaves the interaction to normal handling.
        return EventResult.pass();
    }

    /**
     * Picks the first of the species' forms whose name equals formName (ignoring case) and sets
     * it; if no name matches, the form stays as it was. Only when isUnfusing is true does it also
     * refresh form and aspects. Both calls in interactEntity pass false.
     */
    private void setPokemonForm(Pokemon pokemon, String formName, boolean isUnfusing) {
        List<FormData> forms = pokemon.getSpecies().getForms();
        for (FormData formData : forms) {
            if (formName.equalsIgnoreCase(formData.getName())) {
                pokemon.setForm(formData);
                break;
            }
        }
        if (isUnfusing) {
            pokemon.updateForm();
            pokemon.updateAspects();
        }
    }
}
