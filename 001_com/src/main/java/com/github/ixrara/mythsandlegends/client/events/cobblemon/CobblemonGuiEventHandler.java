/*
 * Adds the mod's options to Cobblemon's Pokémon interaction wheel on the client, choosing them by
 * the item in the player's main hand. A fusion or interaction option appears when
 * ClientSyncedConfig lists the item's ID, and two Zygarde options appear when the item is a
 * ZygardeCubeBundleItem; one item can add several options. Each option's click handler sends a
 * packet carrying the Pokémon's UUID to the server and then clears the current screen. Three
 * static flags, settable through the setters, decide whether each group is built as active and
 * whether its clicks do anything.
 */
package com.github.ixrara.mythsandlegends.client.events.cobblemon;

import com.cobblemon.mod.common.api.events.pokemon.interaction.PokemonInteractionGUICreationEvent;
import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.client.ClientSyncedConfig;
import com.github.ixrara.mythsandlegends.items.ZygardeCubeBundleItem;
import com.github.ixrara.mythsandlegends.net.TriggerTransformationPacket;
import com.github.ixrara.mythsandlegends.net.TriggerZygardeActionPacket;

import dev.architectury.networking.NetworkManager;

import java.util.UUID;

import kotlin.Unit;

import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;

public class CobblemonGuiEventHandler {
    /**
     * All three flags start true. Each flag is read twice: when the option is built and again
     * inside its click handler, so turning a flag off after the wheel opens still makes the click
     * do nothing.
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
     * Runs once per wheel creation and returns without adding options when there is no local
     * player or the main hand is empty.
     */
    public static void handlePokemonInteractionGUICreation(PokemonInteractionGUICreationEvent event) {

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        class_1799 heldStack = client.field_1724.method_5998(class_1268.field_5808);
        if (heldStack.method_7960()) return;

        // Captured once so the click lambdas, which run later, send the ID of the Pokémon this
        // wheel was opened for.
        UUID pokemonUuid = event.getPokemonID();
        class_1792 heldItem = heldStack.method_7909();

        if (ClientSyncedConfig.isFusionItem(heldItem)) {
            MythsAndLegends.getLogger().debug("Held item {} matches a synced fusion rule, adding GUI option.", class_7923.field_41178.method_10221(heldItem));
            
            // The arguments are the icon texture, a null second argument, the active flag at build
            // time, the tooltip key, a supplier that returns null, and the click action.
            InteractWheelOption fusionOption = new InteractWheelOption(
                    class_2960.method_60655(MythsAndLegends.MOD_ID, "textures/gui/interact/icon_fuse.png"),
                    null,
                    fusionOptionsEnabled, // Use the flag to control activation
                    "mythsandlegends.ui.interact.fuse.tooltip",
                    () -> null,
                    () -> {
                        if (!fusionOptionsEnabled) return Unit.INSTANCE; // Also check flag on click
                        MythsAndLegends.getLogger().debug("Fusion wheel option pressed for {}", pokemonUuid);
                        // Both the fusion and the interaction options send this same packet with
                        // only the UUID, so nothing in the packet tells the two options apart.
                        TriggerTransformationPacket packet = new TriggerTransformationPacket(pokemonUuid);
                        NetworkManager.sendToServer(packet);
                        // Passing null clears the open screen, so the wheel goes away once the
                        // request has been sent.
                        client.method_1507(null);
                        return Unit.INSTANCE;
                    }
            );

            event.addFillingOption(fusionOption);
            MythsAndLegends.getLogger().debug("Added fusion option to interaction wheel.");
        }

        // This is not an else branch: an item listed in both synced sets gets both options, and
        // either one sends the same packet.
        if (ClientSyncedConfig.isInteractionItem(heldItem)) {
            MythsAndLegends.getLogger().debug("Held item {} matches a synced interaction rule, adding GUI option.", class_7923.field_41178.method_10221(heldItem));

            InteractWheelOption interactionOption = new InteractWheelOption(
                    class_2960.method_60655(MythsAndLegends.MOD_ID, "textures/gui/interact/icon_change_form.png"),
                    null,
                    interactionOptionsEnabled,
                    "mythsandlegends.ui.interact.change_form.tooltip",
                    () -> null,
                    () -> {
                        if (!interactionOptionsEnabled) return Unit.INSTANCE;
                        MythsAndLegends.getLogger().debug("Interaction change wheel option pressed for {}", pokemonUuid);
                        TriggerTransformationPacket packet = new TriggerTransformationPacket(pokemonUuid);
                        NetworkManager.sendToServer(packet);
                        client.method_1507(null);
                        return Unit.INSTANCE;
                    }
            );

            event.addFillingOption(interactionOption);
            MythsAndLegends.getLogger().debug("Added interaction transformation option to interaction wheel.");
        }

        // Unlike the other two groups, this check uses the item's class rather than a synced ID
        // set, and it offers both Zygarde options for whatever Pokémon the wheel targets.
        if (heldItem instanceof ZygardeCubeBundleItem) {
            MythsAndLegends.getLogger().debug("Held item is Zygarde Cube, adding Zygarde options (server will validate).");

            InteractWheelOption zygardeTransformOption = new InteractWheelOption(
                    class_2960.method_60655(MythsAndLegends.MOD_ID, "textures/gui/interact/icon_zygarde_transform.png"),
                    null,
                    zygardeOptionsEnabled,
                    "mythsandlegends.ui.interact.zygarde_transform.tooltip",
                    () -> null,
                    () -> {
                        if (!zygardeOptionsEnabled) return Unit.INSTANCE;
                        MythsAndLegends.getLogger().debug("Zygarde Transform wheel option pressed for {}", pokemonUuid);
                        // TRANSFORM and CHARGE differ only in the action type carried alongside
                        // the UUID.
                        TriggerZygardeActionPacket packet = new TriggerZygardeActionPacket(pokemonUuid, TriggerZygardeActionPacket.ZygardeActionType.TRANSFORM);
                        NetworkManager.sendToServer(packet);
                        client.method_1507(null);
                        return Unit.INSTANCE;
                    }
            );
            event.addFillingOption(zygardeTransformOption);

            // This option shares zygardeOptionsEnabled with the transform option, so one setter
            // call turns both on or off together.
            InteractWheelOption zygardeChargeOption = new InteractWheelOption(
                    class_2960.method_60655(MythsAndLegends.MOD_ID, "textures/gui/interact/icon_zygarde_charge.png"),
                    null,
                    zygardeOptionsEnabled,
                    "mythsandlegends.ui.interact.zygarde_charge.tooltip",
                    () -> null,
                    () -> {
                        if (!zygardeOptionsEnabled) return Unit.INSTANCE;
                        MythsAndLegends.getLogger().debug("Zygarde Charge wheel option pressed for {}", pokemonUuid);
                        TriggerZygardeActionPacket packet = new TriggerZygardeActionPacket(pokemonUuid, TriggerZygardeActionPacket.ZygardeActionType.CHARGE);
                        NetworkManager.sendToServer(packet);
                        client.method_1507(null);
                        return Unit.INSTANCE;
                    }
            );
            event.addFillingOption(zygardeChargeOption);

            MythsAndLegends.getLogger().debug("Added Zygarde Transform and Charge options to interaction wheel.");
        }
    }
}
