/*
 * Adds extra options to Cobblemon's Pokémon interaction wheel on the client when the player's
 * main-hand item matches a rule for the targeted Pokémon's species. The handler finds the target
 * Pokémon by UUID, first from the crosshair entity and then from all rendered entities. It then
 * asks ClientSyncedConfig about fusion and interaction rules and checks a separate Zygarde item
 * case. Each added option, when chosen, sends a packet naming the target UUID to the server and
 * closes the screen. Three static flags, changed through the setters, decide whether each kind of
 * option is shown as enabled and whether its action does anything.
 */
package com.github.ixrara.mythsandlegends.client.events.cobblemon;

import com.cobblemon.mod.common.api.events.pokemon.interaction.PokemonInteractionGUICreationEvent;
import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.client.ClientSyncedConfig;
import com.github.ixrara.mythsandlegends.items.ZygardeCubeBundleItem;
import com.github.ixrara.mythsandlegends.net.TriggerTransformationPacket;
import com.github.ixrara.mythsandlegends.net.TriggerZygardeActionPacket;

import dev.architectury.networking.NetworkManager;

import java.util.UUID;

import kotlin.Unit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class CobblemonGuiEventHandler {

    /**
     * Shared by every wheel build. Each flag is read when an option is built, for its enabled
     * state, and read again when the option is clicked. A change between those two moments
     * therefore stops the action.
     */
    private static boolean fusionOptionsEnabled = true;
    private static boolean interactionOptionsEnabled = true;
    private static boolean zygardeOptionsEnabled = true;

    public static void setFusionOptionsEnabled(boolean enabled) {
        fusionOptionsEnabled = enabled;
    }

    public static boolean isFusionOptionsEnabled() {
        return fusionOptionsEnabled;
    }

    public static void setInteractionOptionsEnabled(boolean enabled) {
        interactionOptionsEnabled = enabled;
    }

    public static boolean isInteractionOptionsEnabled() {
        return interactionOptionsEnabled;
    }

    public static void setZygardeOptionsEnabled(boolean enabled) {
        zygardeOptionsEnabled = enabled;
    }

    public static boolean isZygardeOptionsEnabled() {
        return zygardeOptionsEnabled;
    }

    /**
     * Returns without adding anything when there is no player or level, when the main hand is
     * empty, or when the target entity is not found. The species is needed for every rule check,
     * so nothing can be offered without it.
     */
    public static void handlePokemonInteractionGUICreation(PokemonInteractionGUICreationEvent event) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        if (player == null || client.level == null) return;

        ItemStack heldStack = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (heldStack.isEmpty()) return;

        UUID targetUuid = event.getPokemonID();
        Pokemon pokemon = null;

        // Try to get the Pokemon from the crosshair entity
        if (client.crosshairPickEntity instanceof PokemonEntity pokemonEntity && pokemonEntity.getUUID().equals(targetUuid)) {
            pokemon = pokemonEntity.getPokemon();
        }

        // If not found by crosshair, try to find by UUID in the level
        if (pokemon == null) {
            // Fallback scan over every entity the client level renders. A match needs both the
            // UUID and a PokemonEntity, and the first match ends the loop.
            for (Entity e : client.level.entitiesForRendering()) {
                if (e.getUUID().equals(targetUuid) && e instanceof PokemonEntity pokemonEntity) {
                    pokemon = pokemonEntity.getPokemon();
                    break;
                }
            }
        }

        // If still not found, we can't do anything as we don't have the species data
        if (pokemon == null) return;

        Species species = pokemon.getSpecies();
        Item heldItem = heldStack.getItem();

        // Check if this pair (Held Item + Target Species) is valid based on synced config
        if (ClientSyncedConfig.isValidFusion(heldItem, species)) {
            MythsAndLegends.getLogger().debug("Held item {} matches a synced fusion rule.", BuiltInRegistries.ITEM.getKey(heldItem));

            // The enabled value passed here is captured at build time. The click action re-reads
            // the static flag and returns Unit.INSTANCE without sending if fusion options were
            // disabled since then.
            InteractWheelOption fusionOption = new InteractWheelOption(
                    ResourceLocation.fromNamespaceAndPath(MythsAndLegends.MOD_ID, "textures/gui/interact/icon_fuse.png"),
                    null,
                    fusionOptionsEnabled,
                    "mythsandlegends.ui.interact.fuse.tooltip",
                    () -> null,
                    () -> {
                        if (!fusionOptionsEnabled) return Unit.INSTANCE;
                        TriggerTransformationPacket packet = new TriggerTransformationPacket(targetUuid);
                        NetworkManager.sendToServer(packet);
                        // Closes the wheel after the packet goes out. targetUuid and client are
                        // captured from the enclosing call.
                        client.setScreen(null);
                        return Unit.INSTANCE;
                    }
            );
            event.addFillingOption(fusionOption);
        }

        if (ClientSyncedConfig.isValidInteraction(heldItem, species)) {
            InteractWheelOption interactionOption = new InteractWheelOption(
                    ResourceLocation.fromNamespaceAndPath(MythsAndLegends.MOD_ID, "textures/gui/interact/icon_change_form.png"), // Generic interaction icon
                    null,
                    interactionOptionsEnabled,
                    "mythsandlegends.ui.interact.change_form.tooltip", // Generic tooltip
                    () -> null,
                    () -> {
                        // Same guard as the fusion option, but tied to the interaction flag, so
                        // each kind can be turned off on its own.
                        if (!interactionOptionsEnabled) return Unit.INSTANCE;
                        TriggerTransformationPacket packet = new TriggerTransformationPacket(targetUuid);
                        NetworkManager.sendToServer(packet);
                        client.setScreen(null);
                        return Unit.INSTANCE;
                    }
            );
            event.addFillingOption(interactionOption);
        }

        // Special handling for Zygarde
        if (heldItem instanceof ZygardeCubeBundleItem && species.getName().equalsIgnoreCase("zygarde")) {
            InteractWheelOption zygardeTransformOption = new InteractWheelOption(
                    ResourceLocation.fromNamespaceAndPath(MythsAndLegends.MOD_ID, "textures/gui/interact/icon_zygarde_transform.png"),
                    null,
                    zygardeOptionsEnabled,
                    "mythsandlegends.ui.interact.zygarde_transform.tooltip",
                    () -> null,
                    () -> {
                        if (!zygardeOptionsEnabled) return Unit.INSTANCE;
                        // TRANSFORM and CHARGE share the zygarde flag, so turning it off disables
                        // both options.
                        TriggerZygardeActionPacket packet = new TriggerZygardeActionPacket(targetUuid, TriggerZygardeActionPacket.ZygardeActionType.TRANSFORM);
                        NetworkManager.sendToServer(packet);
                        client.setScreen(null);
                        return Unit.INSTANCE;
                    }
            );
            event.addFillingOption(zygardeTransformOption);

            InteractWheelOption zygardeChargeOption = new InteractWheelOption(
                    ResourceLocation.fromNamespaceAndPath(MythsAndLegends.MOD_ID, "textures/gui/interact/icon_zygarde_charge.png"),
                    null,
                    zygardeOptionsEnabled,
                    "mythsandlegends.ui.interact.zygarde_charge.tooltip",
                    () -> null,
                    () -> {
                        if (!zygardeOptionsEnabled) return Unit.INSTANCE;
                        TriggerZygardeActionPacket packet = new TriggerZygardeActionPacket(targetUuid, TriggerZygardeActionPacket.ZygardeActionType.CHARGE);
                        NetworkManager.sendToServer(packet);
                        client.setScreen(null);
                        return Unit.INSTANCE;
                    }
            );
            // Added after the transform option, so for a Zygarde the wheel gets transform and then
            // charge, following any fusion or interaction options already added.
            event.addFillingOption(zygardeChargeOption);
        }
    }
}
