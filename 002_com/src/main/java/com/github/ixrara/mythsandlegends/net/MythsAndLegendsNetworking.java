package com.github.ixrara.mythsandlegends.net;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.configs.FormChangeConfig;
import com.github.ixrara.mythsandlegends.utils.FusionHandler;
import com.github.ixrara.mythsandlegends.utils.FusionTransformation;
import com.github.ixrara.mythsandlegends.utils.InteractionTransformation;
import com.github.ixrara.mythsandlegends.utils.TransformationConfig;
import com.github.ixrara.mythsandlegends.utils.TransformationHelper;
import com.github.ixrara.mythsandlegends.utils.ZygardeUtil;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;
import dev.architectury.utils.Env;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.apache.logging.log4j.Logger;

/**
 * Handles network communication for the Myths and Legends mod.
 * This class registers packets for both client-to-server (C2S) and
 * server-to-client (S2C) communication.
 */
public class MythsAndLegendsNetworking {

    // Logger for networking events
    private static final Logger LOGGER = MythsAndLegends.getLogger();

    /**
     * Main initialization method for networking.
     */
    public static void init() {
        registerPacketsC2S(); // Client-to-server packets
        // The S2C payload type is registered only when the environment is the server. C2S
        // receivers are registered on both sides.
        if (Platform.getEnvironment() == Env.SERVER) {
            registerS2CServer();  // Server-to-client packets
        }
    }

    /**
     * Registers server-to-client (S2C) packet types on the server side.
     * These packets allow the server to send configuration data to clients.
     */
    private static void registerS2CServer() {
        // Register the SyncTransformConfigPacket for server->client communication
        NetworkManager.registerS2CPayloadType(
                SyncTransformConfigPacket.ID,
                SyncTransformConfigPacket.CODEC);

        LOGGER.info("Registered S2C SyncTransformConfigPacket payload type on server.");
    }

    /**
     * Registers all client-to-server (C2S) packets and their handlers.
     * This allows the client to send specific requests to the server.
     */
    public static void registerPacketsC2S() {
        // Register handler for transformation triggers
        NetworkManager.registerReceiver(
                NetworkManager.Side.C2S,
                TriggerTransformationPacket.ID,
                TriggerTransformationPacket.CODEC,
                (payload, context) -> {
                    // Get the packet data and player who sent it
                    TriggerTransformationPacket packet = (TriggerTransformationPacket) payload;
                    // The player comes from the network context and may be null or not a server
                    // player, so it is type-checked below.
                    Player player = context.getPlayer();

                    // Validate player is a server player
                    if (player instanceof ServerPlayer serverPlayer) {
                        // Queue the transformation handler to run on main thread
                        context.queue(() -> handleTransformationTrigger(serverPlayer, packet.pokemonId()));
                    } else {
                        LOGGER.warn("Received TriggerTransformationPacket from a non-ServerPlayerEntity or null player: {}", player);
                    }
                });

        // Register handler for Zygarde form actions (Transform/Charge)
        NetworkManager.registerReceiver(
                NetworkManager.Side.C2S,
                TriggerZygardeActionPacket.ID,
                TriggerZygardeActionPacket.CODEC,
                (payload, context) -> {
                    // Get the packet data and player who sent it
                    TriggerZygardeActionPacket packet = (TriggerZygardeActionPacket) payload;
                    Player player = context.getPlayer();

                    // Validate player is a server player
                    if (player instanceof ServerPlayer serverPlayer) {
                        // Handle different Zygarde action types
                        if (packet.actionType() == TriggerZygardeActionPacket.ZygardeActionType.TRANSFORM) {
                            // Action types other than TRANSFORM and CHARGE fall through and are
                            // ignored without a log entry.
                            context.queue(() -> ZygardeUtil.handleZygardeFormChange(serverPlayer, packet.pokemonId()));
                        } else if (packet.actionType() == TriggerZygardeActionPacket.ZygardeActionType.CHARGE) {
                            context.queue(() -> ZygardeUtil.handleZygardeCharge(serverPlayer, packet.pokemonId()));
                        }
                    } else {
                        LOGGER.warn("Received TriggerZygardeActionPacket from a non-ServerPlayerEntity or null player: {}", player);
                    }
                });

        LOGGER.info("Registered C2S network packets for Myths and Legends.");
    }

    /**
     * Handles a client requesting a Pokémon transformation.
     * Performs validation checks and delegates to appropriate handlers based on configuration.
     *
     * @param player The server player who triggered the transformation
     * @param pokemonId The UUID of the target Pokémon entity
     */
    private static void handleTransformationTrigger(ServerPlayer player, UUID pokemonId) {

        // Basic null checks for player and world
        if (player == null || player.serverLevel() == null) {
            // This is rechecked here because the queued task runs later than the receiver.
            LOGGER.warn("Received transformation trigger packet with null player or world.");
            return;
        }

        // Get the target Pokémon entity
        Entity entity = player.serverLevel().getEntity(pokemonId);
        // An unknown UUID, or an entity that is not loaded in the player's current level, goes to
        // the warning branch.
        if (entity instanceof PokemonEntity pokemonEntity) {

            // Check if transformations are enabled
            if (!MythsAndLegends.getConfigManager().getConfig().form_changes) {
                // This is checked only once the entity is found to be a Pokemon, so bad UUIDs are
                // still logged when form changes are off.
                return;
            }

            // Validate player state and proximity
            if (!player.isAlive() || !player.getUUID().equals(pokemonEntity.getPokemon().getOwnerUUID()) ||
                    player.distanceToSqr(pokemonEntity) > 64.0D || !player.hasLineOfSight(pokemonEntity)) {
                // 64.0 is a squared distance, so the limit is 8 blocks. The player must also be
                // alive, be the owner and have line of sight.
                return;
            }

            // Disable transformations on battle clones, battling Pokemon and Pokemon outside the party
            boolean isBattleClone = pokemonEntity.isBattleClone();
            // Party membership is tested by reference (==), so only the same Pokemon object that
            // is in the party passes.
            if (isBattleClone || pokemonEntity.isBattling() || Cobblemon.INSTANCE.getStorage().getParty(player).toGappyList().stream().noneMatch(p -> p == pokemonEntity.getPokemon())) {
                // This message is logged for clones, battling Pokemon and Pokemon outside the
                // party alike.
                LOGGER.debug("Transformation trigger ignored for battle clone {}", pokemonId);
                return;
            }

            // Get Pokémon and item information
            Pokemon targetPokemon = pokemonEntity.getPokemon();
            ItemStack heldStack = player.getMainHandItem();
            // The species name is lowercased, and the rule names are compared ignoring case.
            String speciesName = targetPokemon.getSpecies().getName().toLowerCase();
            TransformationConfig config = FormChangeConfig.getConfig();

            LOGGER.debug("Handling transformation trigger for {} from player {} with item {}",
                    speciesName, player.getName().getString(), heldStack.getItem());

            // Check for fusion recovery
            if(FusionHandler.canRecover(targetPokemon, heldStack)) {
                FusionHandler.handleUnfusion(player, targetPokemon, null);
                return;
            }

            // Check for fusion/unfusion rules
            for (FusionTransformation rule : config.fusions) {
                // Fusion rules are tried before interaction rules, and the first rule that applies
                // ends the handler.
                if (rule.basePokemon.equalsIgnoreCase(speciesName)) {
                    LOGGER.debug("Checking fusion/unfusion rule for {}", speciesName);
                    if (TransformationHelper.tryApplyFusionOrUnfusion(player, targetPokemon, heldStack, rule, InteractionHand.MAIN_HAND)) {
                        LOGGER.debug("Applied fusion/unfusion based on rule via packet.");
                        // The arm swing is sent only when a rule actually applied.
                        player.swing(InteractionHand.MAIN_HAND);
                        return;
                    }
                }
            }

            // Check for interaction-based form changes
            for (InteractionTransformation rule : config.interactionChanges) {
                if (rule.pokemon.equalsIgnoreCase(speciesName)) {
                    LOGGER.debug("Checking interaction rule for {}", speciesName);
                    if (TransformationHelper.tryApplyInteractionChange(player, targetPokemon, heldStack, rule)) {
                        LOGGER.debug("Applied interaction form change based on rule via packet.");
                        player.swing(InteractionHand.MAIN_HAND);
                        return;
                    }
                }
            }

            // No matching transformation rule found
            LOGGER.debug("No matching transformation rule found for {} with item {} via packet trigger.", speciesName, heldStack.getItem());
            // This is also shown when rules exist for the species but none of them applied to the
            // held item.
            player.displayClientMessage(Component.translatable("mythsandlegends.transformation.unavailable"), false);
        } else {
            LOGGER.warn("Received transformation trigger packet for non-Pokemon entity or invalid UUID: {}", pokemonId);
        }
    }
}
