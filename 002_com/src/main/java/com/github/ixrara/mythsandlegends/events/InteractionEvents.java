/*
 * Lets a player fuse or unfuse their own Pokémon by interacting with it while holding the fusion
 * item registered for its species, when the form_changes config flag is on. To fuse, the first
 * party member whose species is one of the two partners is taken out of the party and saved as NBT
 * under "StoredPokemon" in the target's persistent data, and the target takes that partner's form.
 * To unfuse, the saved Pokémon is loaded back into the party and the forced aspects and saved tags
 * are cleared. Whether "StoredPokemon" is present decides which of the two happens.
 */
package com.github.ixrara.mythsandlegends.events;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.configs.ModConfigs;
import com.github.ixrara.mythsandlegends.utils.FusionData;
import com.github.ixrara.mythsandlegends.utils.FusionRegistry;
import com.github.ixrara.mythsandlegends.utils.PlayerPartyUtils;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.InteractionEvent;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class InteractionEvents {

    /**
     * The handler is only active once an instance has been constructed.
     */
    public InteractionEvents() {
        InteractionEvent.INTERACT_ENTITY.register(this::interactEntity);
        MythsAndLegends.getLogger().info("Interaction Events Registered");
    }

    /**
     * Read once during class initialization, so the config manager must already exist when this
     * class loads.
     */
    static ModConfigs MythsAndLegendsConfig = MythsAndLegends.getConfigManager().getConfig();

    private EventResult interactEntity(Player player, Entity entity, InteractionHand hand) {
        // Passing leaves the interaction to other handlers and normal behaviour.
        if (!MythsAndLegendsConfig.form_changes) {
            return EventResult.pass();
        }

        // Client-side calls and non-Pokémon entities fall through to the final pass.
        if (player instanceof ServerPlayer serverPlayer && !player.level().isClientSide() && entity instanceof PokemonEntity) {
            PokemonEntity pokemonEntity = (PokemonEntity) entity;
            // Only Pokémon owned by the interacting player can be fused or unfused.
            if (!serverPlayer.getUUID().equals(pokemonEntity.getOwnerUUID())) {
                return EventResult.pass();
            }
            Pokemon targetFusionPokemon = pokemonEntity.getPokemon();
            String speciesName = targetFusionPokemon.getSpecies().getName();
            // Returns null for species with no fusion entry, which ends handling here.
            FusionData fusionData = FusionRegistry.getFusionData(speciesName);

            if (fusionData != null) {
                ItemStack heldItem = serverPlayer.getItemInHand(hand);
                // The stored item id is resolved through the item registry; comparing Item
                // instances matches any stack of that item, whatever its count or data.
                Item fusionItem = BuiltInRegistries.ITEM.get(fusionData.getFusionItem()).asItem();

                if (fusionItem == heldItem.getItem()) {
                    List<Pokemon> playerParty = PlayerPartyUtils.getPokemonsInPlayerParty(serverPlayer);
                    CompoundTag persistentData = targetFusionPokemon.getPersistentData();

                    // No stored partner means the target is currently unfused.
                    if (!persistentData.contains("StoredPokemon")) {
                        for (Pokemon partyPokemon : playerParty) {
                            if (fusionData.getFirstFusionPartner().equalsIgnoreCase(partyPokemon.getSpecies().getName()) ||
                                    fusionData.getSecondFusionPartner().equalsIgnoreCase(partyPokemon.getSpecies().getName())) {

                                var pokemonParty = Cobblemon.INSTANCE.getStorage().getParty(serverPlayer);
                                // The partner leaves the party before it is serialized; the break
                                // below ensures only the first match is used.
                                pokemonParty.remove(partyPokemon);

                                RegistryAccess registryAccess = Objects.requireNonNull(serverPlayer.getServer()).registryAccess();
                                CompoundTag storedPokemonNbt = partyPokemon.saveToNBT(registryAccess, new CompoundTag());
                                persistentData.put("StoredPokemon", storedPokemonNbt);

                                // The first partner is checked first, so if both partner names
                                // were the same, the first form would win.
                                if (fusionData.getFirstFusionPartner().equalsIgnoreCase(partyPokemon.getSpecies().getName())) {
                                    targetFusionPokemon.setForcedAspects(Collections.singleton(fusionData.getFirstForm()));
                                    setPokemonForm(targetFusionPokemon, fusionData.getFirstForm(), false);
                                } else if (fusionData.getSecondFusionPartner().equalsIgnoreCase(partyPokemon.getSpecies().getName())) {
                                    targetFusionPokemon.setForcedAspects(Collections.singleton(fusionData.getSecondForm()));
                                    setPokemonForm(targetFusionPokemon, fusionData.getSecondForm(), false);
                                }

                                // The form name and aspects recorded here are removed again when
                                // unfusing.
                                persistentData.putString("CurrentForm", targetFusionPokemon.getForm().getName());

                                ListTag aspectList = new ListTag();
                                targetFusionPokemon.getAspects().forEach(aspect -> aspectList.add(StringTag.valueOf(aspect)));
                                persistentData.put("Aspects", aspectList);

                                break;
                            }
                        }
                    } else {
                        // With six party slots, a size of five or less guarantees a free slot;
                        // with six members nothing changes and the partner stays stored.
                        if (playerParty.size() <= 5) {
                            CompoundTag storedPokemonNbt = persistentData.getCompound("StoredPokemon");
                            RegistryAccess registryAccess = Objects.requireNonNull(serverPlayer.getServer()).registryAccess();
                            Pokemon storedPokemon = Pokemon.Companion.loadFromNBT(registryAccess, storedPokemonNbt);

                            var pokemonParty = Cobblemon.INSTANCE.getStorage().getParty(serverPlayer);
                            pokemonParty.add(storedPokemon);

                            persistentData.remove("StoredPokemon");

                            // Forced aspects are cleared before the aspects and then the form are
                            // recomputed, so the form is derived from the normal aspects.
                            targetFusionPokemon.setForcedAspects(Collections.emptySet());
                            targetFusionPokemon.updateAspects();
                            targetFusionPokemon.updateForm();

                            persistentData.remove("CurrentForm");
                            persistentData.remove("Aspects");
                        }
                    }

                    // The interaction is consumed whenever the item matches, even if no partner
                    // was found or the party was full.
                    return EventResult.interruptTrue();
                }
            }
        }
        return EventResult.pass();
    }

    /**
     * Sets the first species form whose name matches formName case-insensitively, leaving the form
     * unchanged if none matches; the isUnfusing flag additionally recomputes form and aspects, and
     * this class only passes false.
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
