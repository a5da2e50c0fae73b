/*
 * Builds and registers the /mal command tree, and implements the handlers that Brigadier calls for
 * each subcommand. Each subcommand has a Self entry point, which acts on the player running the
 * command, and a Target entry point, which reads the optional player argument. Both funnel into
 * one shared worker, which does the lookup or change and reports back through the
 * CommandSourceStack. The workers share state through MythsAndLegends' static accessors: the
 * config manager, the item cooldown storage and the logger. Some nodes are attached to the
 * already-built "mal" node after dispatcher.register. Those steps depend on register having run
 * first.
 */
package com.github.ixrara.mythsandlegends.commands;

import com.cobblemon.mod.common.api.permission.CobblemonPermission;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.commands.suggestions.KeyItemSuggestionProvider;
import com.github.ixrara.mythsandlegends.commands.suggestions.PokemonSpeciesSuggestionProvider;
import com.github.ixrara.mythsandlegends.configs.ConfigVariables;
import com.github.ixrara.mythsandlegends.gui.ConfigGui;
import com.github.ixrara.mythsandlegends.items.Items;
import com.github.ixrara.mythsandlegends.items.KeyItem;
import com.github.ixrara.mythsandlegends.permissions.MythsAndLegendsPermissions;
import com.github.ixrara.mythsandlegends.utils.ForceSpawningUtils;
import com.github.ixrara.mythsandlegends.utils.ItemCooldownStorage;
import com.github.ixrara.mythsandlegends.utils.PlayerDataUtils;
import com.github.ixrara.mythsandlegends.utils.PlayerPartyUtils;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;

import dev.architectury.event.events.common.CommandRegistrationEvent;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.blocks.BlockInput;
import net.minecraft.commands.arguments.blocks.BlockStateArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;

/**
 * Command registration for MythsAndLegends.
 */
public class Commands {
    /**
     * Shared instance whose fields supply the permission node for each requires predicate below,
     * while checkPermission itself is called statically.
     */
    private static final MythsAndLegendsPermissions PERMISSIONS = new MythsAndLegendsPermissions();

    // Command Exceptions
    private static final SimpleCommandExceptionType REQUIRES_PLAYER_EXCEPTION = new SimpleCommandExceptionType(Component.m_237115_("commands.mythsandlegends.error.requires_player"));
    private static final SimpleCommandExceptionType PLAYER_NOT_FOUND_EXCEPTION = new SimpleCommandExceptionType(Component.m_237115_("commands.mythsandlegends.error.player_not_found"));
    /**
     * Thrown by checkPokemon and placeIfHas before any party lookup when the typed name matches no
     * registered species.
     */
    private static final SimpleCommandExceptionType INVALID_SPECIES_EXCEPTION = new SimpleCommandExceptionType(Component.m_237115_("commands.mythsandlegends.error.invalid_species"));
    /**
     * Thrown by forceSpawn when the namespaced id is unregistered or its item is not a KeyItem.
     */
    private static final SimpleCommandExceptionType INVALID_KEY_ITEM_EXCEPTION = new SimpleCommandExceptionType(Component.m_237115_("commands.mythsandlegends.error.invalid_key_item"));
    /**
     * Takes the full id string, for example "minecraft:stone", as its one argument. It is thrown
     * by getTrackedItemId when the registry has no item under that id.
     */
    private static final DynamicCommandExceptionType INVALID_COOLDOWN_ITEM_EXCEPTION = new DynamicCommandExceptionType(
            itemName -> Component.m_237110_("commands.mythsandlegends.error.invalid_cooldown_item", itemName)
    );
    private static final DynamicCommandExceptionType ITEM_NOT_TRACKED_EXCEPTION = new DynamicCommandExceptionType(
            itemName -> Component.m_237110_("commands.mythsandlegends.error.item_not_tracked", itemName)
    );

    /**
     * Permission check: operators always pass, others need the given permission.
     */
    public static boolean hasPermission(CommandSourceStack source, CobblemonPermission permission) {
        // Commands default to OP-only unless the permission is opened up explicitly.
        if (source.m_6761_(2)) {
            // A source at permission level 2 or higher passes without consulting the permission
            // node at all.
            return true;
        }
        // Reached only below level 2, so the outcome rests wholly on the mod's permission lookup
        // for this node.
        return MythsAndLegendsPermissions.checkPermission(source, permission);
    }

    /**
     * Main method to register all commands.
     */
    public static void registerCommands() {
        // Only a listener is attached here. register runs whenever the event fires, using the
        // dispatcher and build context it supplies, and the environment value is ignored.
        CommandRegistrationEvent.EVENT.register((dispatcher, registryAccess, environment) -> {
            register(dispatcher, registryAccess);
        });
        // Logged when the listener is attached, before the event has fired, so no commands exist
        // yet at this point.
        MythsAndLegends.getLogger().debug("Start registering commands");
    }

    /**
     * Registers all commands with the command dispatcher.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext commandRegistryAccess) {
        // Brigadier checks the requires predicate of every node on the path. So every subcommand
        // also needs ACCESS_PERMISSION, and each optional player argument needs OTHERS_PERMISSION
        // on top of its subcommand's own permission. Bare /mal and /mal help both print the help
        // text.
        LiteralArgumentBuilder<CommandSourceStack> baseCommand = net.minecraft.commands.Commands.m_82127_("mal")
                .requires(source -> hasPermission(source, PERMISSIONS.ACCESS_PERMISSION))
                .executes(Commands::help)
                .then(net.minecraft.commands.Commands.m_82127_("help")
                        .executes(Commands::help));

        // /mal items [player]
        baseCommand.then(net.minecraft.commands.Commands.m_82127_("items")
                .requires(source -> hasPermission(source, PERMISSIONS.LIST_ITEMS_PERMISSION))
                .executes(Commands::executeListItemsSelf)
                .then(net.minecraft.commands.Commands.m_82129_("player", EntityArgument.m_91466_())
                        .requires(source -> hasPermission(source, PERMISSIONS.OTHERS_PERMISSION))
                        .executes(Commands::executeListItemsTarget)));

        // /mal syncitems [player]
        baseCommand.then(net.minecraft.commands.Commands.m_82127_("syncitems")
                .requires(source -> hasPermission(source, PERMISSIONS.CHECK_INVENTORY_PERMISSION))
                .executes(Commands::executeSyncItemsSelf)
                .then(net.minecraft.commands.Commands.m_82129_("player", EntityArgument.m_91466_())
                        .requires(source -> hasPermission(source, PERMISSIONS.OTHERS_PERMISSION))
                        .executes(Commands::executeSyncItemsTarget)));

        // /mal party [player]
        baseCommand.then(net.minecraft.commands.Commands.m_82127_("party")
                .requires(source -> hasPermission(source, PERMISSIONS.LIST_POKEMON_PERMISSION))
                .executes(Commands::executeListPartySelf)
                .then(net.minecraft.commands.Commands.m_82129_("player", EntityArgument.m_91466_())
                        .requires(source -> hasPermission(source, PERMISSIONS.OTHERS_PERMISSION))
                        .executes(Commands::executeListPartyTarget)));

        // /mal haspokemon <species> [player]
        baseCommand.then(net.minecraft.commands.Commands.m_82127_("haspokemon")
                .requires(source -> hasPermission(source, PERMISSIONS.CHECK_POKEMON_PERMISSION))
                .then(net.minecraft.commands.Commands.m_82129_("pokemon_species", StringArgumentType.word())
                        .suggests(new PokemonSpeciesSuggestionProvider(() -> PokemonSpecies.INSTANCE.getSpecies()))
                        .executes(Commands::executeCheckPokemonSelf)
                        .then(net.minecraft.commands.Commands.m_82129_("player", EntityArgument.m_91466_())
                                .requires(source -> hasPermission(source, PERMISSIONS.OTHERS_PERMISSION))
                                .executes(Commands::executeCheckPokemonTarget))));

        // /mal placeifhas <species> <pos> <block> [player]
        baseCommand.then(net.minecraft.commands.Commands.m_82127_("placeifhas")
                .requires(source -> hasPermission(source, PERMISSIONS.SET_BLOCK_CHECK_SPECIES_PERMISSION))
                .then(net.minecraft.commands.Commands.m_82129_("pokemon_species", StringArgumentType.word())
                        .suggests(new PokemonSpeciesSuggestionProvider(() -> PokemonSpecies.INSTANCE.getSpecies()))
                        .then(net.minecraft.commands.Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                .then(net.minecraft.commands.Commands.m_82129_("block", BlockStateArgument.m_234650_(commandRegistryAccess))
                                        .executes(Commands::executePlaceIfHasSelf)
                                        .then(net.minecraft.commands.Commands.m_82129_("player", EntityArgument.m_91466_())
                                                .requires(source -> hasPermission(source, PERMISSIONS.OTHERS_PERMISSION))
                                                .executes(Commands::executePlaceIfHasTarget))))));

        // /mal settings
        baseCommand.then(net.minecraft.commands.Commands.m_82127_("settings")
                .requires(source -> hasPermission(source, PERMISSIONS.OPEN_SETTINGS_PERMISSION))
                .executes(Commands::executeOpenSettingsGui)
                .then(net.minecraft.commands.Commands.m_82127_("set")
                        .then(net.minecraft.commands.Commands.m_82129_("setting", StringArgumentType.word())
                                .suggests((ctx,
                                        builder) -> SharedSuggestionProvider.m_82970_(ConfigGui.settingKeys(),
                                                builder))
                                .then(net.minecraft.commands.Commands.m_82129_("value", StringArgumentType.word())
                                        .executes(Commands::setSetting)))));

        // /mal cooldown <subcommand>
        LiteralArgumentBuilder<CommandSourceStack> cooldownCommand = net.minecraft.commands.Commands.m_82127_("cooldown");
        // The cooldown literal itself has no requirement, so check, clear and clearall each carry
        // their own permission. The base ACCESS_PERMISSION still applies through /mal.
        cooldownCommand.then(net.minecraft.commands.Commands.m_82127_("check")
                .requires(source -> hasPermission(source, PERMISSIONS.CHECK_COOLDOWN_PERMISSION))
                .then(net.minecraft.commands.Commands.m_82129_("item", ResourceLocationArgument.m_106984_())
                        .suggests(new KeyItemSuggestionProvider(true))
                        .executes(Commands::executeCheckCooldownSelf)
                        .then(net.minecraft.commands.Commands.m_82129_("player", EntityArgument.m_91466_())
                                .requires(source -> hasPermission(source, PERMISSIONS.OTHERS_PERMISSION))
                                .executes(Commands::executeCheckCooldownTarget))));
        // Clearing one item's cooldown; the item argument is checked only against the item
        // registry before clearCooldown runs.
        cooldownCommand.then(net.minecraft.commands.Commands.m_82127_("clear")
                .requires(source -> hasPermission(source, PERMISSIONS.CLEAR_COOLDOWN_PERMISSION))
                .then(net.minecraft.commands.Commands.m_82129_("item", ResourceLocationArgument.m_106984_())
                        .suggests(new KeyItemSuggestionProvider(true))
                        .executes(Commands::executeClearCooldownSelf)
                        .then(net.minecraft.commands.Commands.m_82129_("player", EntityArgument.m_91466_())
                                .requires(source -> hasPermission(source, PERMISSIONS.OTHERS_PERMISSION))
                                .executes(Commands::executeClearCooldownTarget))));
        // Clears every tracked entry for the player at once, so it has no item argument.
        cooldownCommand.then(net.minecraft.commands.Commands.m_82127_("clearall")
                .requires(source -> hasPermission(source, PERMISSIONS.CLEAR_ALL_COOLDOWNS_PERMISSION))
                .executes(Commands::executeClearAllCooldownsSelf)
                .then(net.minecraft.commands.Commands.m_82129_("player", EntityArgument.m_91466_())
                        .requires(source -> hasPermission(source, PERMISSIONS.OTHERS_PERMISSION))
                        .executes(Commands::executeClearAllCooldownsTarget)));
        // The cooldown builder is attached before dispatcher.register turns the builders into
        // nodes, so its three children end up in the registered tree.
        baseCommand.then(cooldownCommand);

        // /mal forcespawn <keyitem> [player] [consumeVoucher] [ignoreCooldown]
        baseCommand.then(net.minecraft.commands.Commands.m_82127_("forcespawn")
                .requires(source -> hasPermission(source, PERMISSIONS.FORCE_SPAWN_PERMISSION))
                .executes(ForceSpawnCommand::execute)
                .then(net.minecraft.commands.Commands.m_82129_("keyitem", StringArgumentType.word())
                        .suggests(new KeyItemSuggestionProvider())
                        .executes(Commands::executeForceSpawnSelfOnly)
                        .then(net.minecraft.commands.Commands.m_82129_("player", EntityArgument.m_91466_())
                                .requires(source -> hasPermission(source, PERMISSIONS.OTHERS_PERMISSION))
                                .executes(Commands::executeForceSpawnTargetOnly)
                                .then(net.minecraft.commands.Commands.m_82129_("consumeVoucher", BoolArgumentType.bool())
                                        .executes(Commands::executeForceSpawnConsumeOnly)
                                        .then(net.minecraft.commands.Commands.m_82129_("ignoreCooldown", BoolArgumentType.bool())
                                                .executes(Commands::executeForceSpawnFullArgs))))
                        .then(net.minecraft.commands.Commands.m_82129_("consumeVoucher", BoolArgumentType.bool())
                                .executes(Commands::executeForceSpawnSelfConsume)
                                .then(net.minecraft.commands.Commands.m_82129_("ignoreCooldown", BoolArgumentType.bool())
                                        .executes(Commands::executeForceSpawnSelfFlags)))));

        // register builds the node tree from baseCommand at this point, so later changes to the
        // builder objects would not reach the dispatcher.
        dispatcher.register(baseCommand);

        // Fetches the node that register just created so extra children can be added to it
        // directly. This must come after register, because getChild returns null for a name that
        // is not registered.
        CommandNode<CommandSourceStack> root = dispatcher.getRoot().getChild("mal");
        // /mal legendary with no argument toggles legendary spawning, and /mal legendary <enabled>
        // sets it explicitly. Both are gated by the settings permission in addition to the base
        // access check on /mal.
        root.addChild(net.minecraft.commands.Commands.m_82127_("legendary")
                .requires(source -> hasPermission(source, PERMISSIONS.OPEN_SETTINGS_PERMISSION))
                .executes(LegendaryToggleCommand::toggleLegendarySpawning)
                .then(net.minecraft.commands.Commands.m_82129_("enabled", BoolArgumentType.bool())
                        .executes(LegendaryToggleCommand::setLegendarySpawning))
                .build());
        // Whatever requirement SpawnDebugCommand's builder already carries is kept and combined
        // with the settings permission, so a source must pass both checks.
        root.addChild(requireSettingsPermission(SpawnDebugCommand.command()).build());
        MythsAndLegends.getLogger().info("Registered Myths and Legends commands under /mal");
    }

    /**
     * Reads the builder's current predicate and replaces it with predicate AND
     * settings-permission. For example, if the builder already demands X, the returned builder
     * accepts a source only when X holds and hasPermission returns true for
     * OPEN_SETTINGS_PERMISSION.
     */
    private static <T extends ArgumentBuilder<CommandSourceStack, T>> T requireSettingsPermission(T builder) {
        return builder.requires(builder.getRequirement()
                .and(source -> hasPermission(source, PERMISSIONS.OPEN_SETTINGS_PERMISSION)));
    }

    /**
     * Handles /mal settings set <setting> <value>, with both strings passed to ConfigGui.setValue
     * unchanged.
     */
    private static int setSetting(CommandContext<CommandSourceStack> context) {
        try {
            ConfigGui.setValue(
                    MythsAndLegends.getConfigManager().getConfig(),
                    StringArgumentType.getString(context, "setting"),
                    StringArgumentType.getString(context, "value"));
            // Saving happens only after setValue returns normally, so a rejected value never
            // triggers a write to disk.
            MythsAndLegends.getConfigManager().saveConfig();
            context.getSource().m_288197_(() -> Component.m_237115_("gui.mythsandlegends.saved"), false);
            // Returns 1 on success and 0 on a rejected value, which becomes the command's result.
            return 1;
        } catch (IllegalArgumentException invalid) {
            // An IllegalArgumentException from setValue becomes a failure message carrying the
            // exception text, and nothing is saved.
            context.getSource().m_81352_(
                    Component.m_237110_("gui.mythsandlegends.invalid_value", invalid.getMessage()));
            return 0;
        }
    }

    /**
     * Prints the player-facing and admin-facing command list. Bound to bare /mal and /mal help.
     */
    private static int help(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        // The player section is always sent.
        source.m_288197_(() -> Component.m_237115_("commands.mythsandlegends.help.player"), false);
        // The admin section appears only for sources that also pass the settings permission, using
        // the same check that gates /mal settings.
        if (hasPermission(source, PERMISSIONS.OPEN_SETTINGS_PERMISSION)) {
            source.m_288197_(() -> Component.m_237115_("commands.mythsandlegends.help.admin"), false);
        }
        return 1;
    }

    // Helper methods for optional arguments
    private static boolean getOptionalBoolean(CommandContext<CommandSourceStack> context, String argName, boolean defaultValue) {
        try {
            return BoolArgumentType.getBool(context, argName);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    private static ServerPlayer getTargetPlayerOptional(CommandContext<CommandSourceStack> context, String argumentName) throws CommandSyntaxException {
        try {
            return EntityArgument.m_91474_(context, argumentName);
        } catch (IllegalArgumentException e) {
            // If argument doesn't exist, use the command source
            CommandSourceStack source = context.getSource();
            if (source.m_230896_() != null) {
                return source.m_81375_();
            } else {
                throw REQUIRES_PLAYER_EXCEPTION.create();
            }
        }
    }

    // COMMAND IMPLEMENTATIONS:

    private static int executeListItemsSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // The Self variants resolve the source's player, which raises a command error instead of
        // running when the command comes from a non-player source such as the console.
        return listItems(context.getSource().m_81375_(), context.getSource());
    }

    private static int executeListItemsTarget(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // The Target variants take the player from the "player" argument, which Brigadier has
        // already resolved to exactly one online player.
        return listItems(EntityArgument.m_91474_(context, "player"), context.getSource());
    }

    private static int listItems(ServerPlayer player, CommandSourceStack feedbackSource) {
        // Runs before getPlayerData so the read below sees the freshly updated record.
        PlayerDataUtils.updatePlayerData(player);
        PlayerDataUtils.PlayerData playerData = PlayerDataUtils.getPlayerData(player);
        // A Component, not a String, so that formatted counts can be embedded directly in the
        // translatable message.
        Component itemsWithCounts = playerData.getFormattedItemsWithCounts();
        String playerName = player.m_7755_().getString();

        // Emptiness is judged on the component's plain text. A component whose text renders as ""
        // takes the "none" message even if the component has structure.
        if (itemsWithCounts.getString().isEmpty()) {
            feedbackSource.m_288197_(() -> Component.m_237110_("commands.mythsandlegends.items.none", playerName), false);
        } else {
            feedbackSource.m_288197_(() -> Component.m_237110_("commands.mythsandlegends.items.success", playerName,
                    itemsWithCounts), false);
        }
        // Returns 1 in both branches, because an empty list is still a successful query.
        return 1;
    }

    private static int executeSyncItemsSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        return syncItems(context.getSource().m_81375_(), context.getSource());
    }

    private static int executeSyncItemsTarget(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        return syncItems(EntityArgument.m_91474_(context, "player"), context.getSource());
    }

    /**
     * Only refreshes the stored data and confirms it. Nothing is listed back, unlike listItems.
     */
    private static int syncItems(ServerPlayer player, CommandSourceStack feedbackSource) {
        PlayerDataUtils.updatePlayerData(player);
        feedbackSource.m_288197_(() -> Component.m_237110_("commands.mythsandlegends.syncitems.success",
                player.m_7755_().getString()), false);
        return 1;
    }

    private static int executeListPartySelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        return listParty(context.getSource().m_81375_(), context.getSource());
    }

    private static int executeListPartyTarget(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        return listParty(EntityArgument.m_91474_(context, "player"), context.getSource());
    }

    private static int listParty(ServerPlayer player, CommandSourceStack feedbackSource) {
        // Looks only at the party list returned here, as hasPokemon does.
        List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
        String playerName = player.m_7755_().getString();

        // An empty party produces the "none" message and still returns 1.
        if (pokemons.isEmpty()) {
            feedbackSource.m_288197_(() -> Component.m_237110_("commands.mythsandlegends.party.none", playerName), false);
        } else {
            // Each entry is "display name (species name)" and entries are joined by ", ". For
            // example, a nicknamed party member and an un-nicknamed one give "Nick (Species),
            // Species (Species)".
            String pokemonList = pokemons.stream()
                    .map(pokemon -> String.format("%s (%s)", pokemon.getDisplayName().getString(), pokemon.getSpecies().getName()))
                    .collect(Collectors.joining(", "));
            feedbackSource.m_288197_(() -> Component.m_237110_("commands.mythsandlegends.party.success", playerName, pokemonList), false);
        }
        return 1;
    }

    private static int executeCheckPokemonSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // The species name is read as a single word, so names with spaces cannot be passed.
        String speciesNameToCheck = StringArgumentType.getString(context, "pokemon_species");
        return checkPokemon(context.getSource().m_81375_(), speciesNameToCheck, context.getSource());
    }

    private static int executeCheckPokemonTarget(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        String speciesNameToCheck = StringArgumentType.getString(context, "pokemon_species");
        return checkPokemon(EntityArgument.m_91474_(context, "player"), speciesNameToCheck, context.getSource());
    }

    /**
     * Validates the species first, so an unknown name fails with an exception before the party is
     * inspected.
     */
    private static int checkPokemon(ServerPlayer player, String speciesNameToCheck, CommandSourceStack feedbackSource) throws CommandSyntaxException {
        // isValidSpecies returns true when no registered species name matches, ignoring case. So
        // this branch throws for unknown names and continues for known ones.
        if (isValidSpecies(speciesNameToCheck)) {
            throw INVALID_SPECIES_EXCEPTION.create();
        }

        String playerName = player.m_7755_().getString();
        // Matching ignores case, so "PIKACHU" and "pikachu" give the same answer.
        if (hasPokemon(player, speciesNameToCheck)) {
            feedbackSource.m_288197_(() -> Component.m_237110_("commands.mythsandlegends.haspokemon.yes", playerName,
                    speciesNameToCheck), false);
        } else {
            feedbackSource.m_288197_(() -> Component.m_237110_("commands.mythsandlegends.haspokemon.no", playerName,
                    speciesNameToCheck), false);
        }
        // Returns 1 for both yes and no, since a negative answer is still a completed check.
        return 1;
    }

    private static int executePlaceIfHasSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // All four arguments are read before placeIfHas runs. The block argument is a parsed
        // state, including any properties written in brackets.
        ServerPlayer player = context.getSource().m_81375_();
        String speciesName = StringArgumentType.getString(context, "pokemon_species");
        BlockPos pos = BlockPosArgument.m_118242_(context, "pos");
        BlockInput block = BlockStateArgument.m_116123_(context, "block");
        return placeIfHas(player, speciesName, pos, block, context.getSource());
    }

    private static int executePlaceIfHasTarget(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(context, "player");
        String speciesName = StringArgumentType.getString(context, "pokemon_species");
        BlockPos pos = BlockPosArgument.m_118242_(context, "pos");
        BlockInput block = BlockStateArgument.m_116123_(context, "block");
        return placeIfHas(player, speciesName, pos, block, context.getSource());
    }

    /**
     * The steps run in a fixed order: validate the species, check the party, then place the block.
     * A failure at any step stops the command before the later steps run.
     */
    private static int placeIfHas(ServerPlayer playerToCheck, String speciesName, BlockPos pos, BlockInput block, CommandSourceStack feedbackSource) throws CommandSyntaxException {
        if (isValidSpecies(speciesName)) {
            throw INVALID_SPECIES_EXCEPTION.create();
        }

        String playerName = playerToCheck.m_7755_().getString();
        // A missing species yields a failure message and result 0, and no block is placed.
        if (!hasPokemon(playerToCheck, speciesName)) {
            feedbackSource.m_81352_(Component.m_237110_("commands.mythsandlegends.placeifhas.failure_condition",
                    playerName, speciesName));
            return 0;
        }

        // The block goes into the command source's level, not the checked player's level. So when
        // targeting a player in another dimension, the block is placed in the sender's dimension.
        ServerLevel world = feedbackSource.m_81372_();
        // Places the parsed state with update flag 2, which sends the change to clients. A false
        // return means the placement did not happen.
        if (!block.m_114670_(world, pos, 2)) {
            feedbackSource.m_81352_(Component.m_237110_("commands.mythsandlegends.placeifhas.failure_setblock",
                    block.m_114669_().toString(), pos.m_123341_(), pos.m_123342_(), pos.m_123343_()));
            // The failure is also logged server-side with the block state and position.
            MythsAndLegends.getLogger().error("Failed to set block {} at {}", block.m_114669_().toString(), pos);
            return 0;
        }

        // The true flag makes the success message also broadcast to other operators, unlike the
        // query commands, which pass false.
        feedbackSource.m_288197_(() -> Component.m_237110_("commands.mythsandlegends.placeifhas.success",
                block.m_114669_().toString(), pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                playerName, speciesName),
                true);
        return 1;
    }

    // --- Force Spawn Logic ---
    private static int executeForceSpawnFullArgs(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // The six force-spawn entry points differ only in where the player comes from and which
        // flags are read from the context. Any flag not read uses the defaults: consumeVoucher
        // true, ignoreCooldown false. For example, "/mal forcespawn <key> <player> false" reaches
        // executeForceSpawnConsumeOnly and calls forceSpawn with (false, false).
        ServerPlayer targetPlayer = EntityArgument.m_91474_(context, "player");
        String keyItemPath = StringArgumentType.getString(context, "keyitem");
        boolean consumeVoucher = BoolArgumentType.getBool(context, "consumeVoucher");
        boolean ignoreCooldown = BoolArgumentType.getBool(context, "ignoreCooldown");
        return forceSpawn(targetPlayer, keyItemPath, consumeVoucher, ignoreCooldown, context.getSource());
    }

    private static int executeForceSpawnConsumeOnly(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer targetPlayer = EntityArgument.m_91474_(context, "player");
        String keyItemPath = StringArgumentType.getString(context, "keyitem");
        boolean consumeVoucher = BoolArgumentType.getBool(context, "consumeVoucher");
        boolean ignoreCooldown = false; // Default
        return forceSpawn(targetPlayer, keyItemPath, consumeVoucher, ignoreCooldown, context.getSource());
    }

    private static int executeForceSpawnTargetOnly(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer targetPlayer = EntityArgument.m_91474_(context, "player");
        String keyItemPath = StringArgumentType.getString(context, "keyitem");
        // Only the key item and the target player were given, so both flags take their defaults.
        boolean consumeVoucher = true; // Default
        boolean ignoreCooldown = false; // Default
        return forceSpawn(targetPlayer, keyItemPath, consumeVoucher, ignoreCooldown, context.getSource());
    }

    private static int executeForceSpawnSelfFlags(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer targetPlayer = context.getSource().m_81375_();
        String keyItemPath = StringArgumentType.getString(context, "keyitem");
        boolean consumeVoucher = BoolArgumentType.getBool(context, "consumeVoucher");
        boolean ignoreCooldown = BoolArgumentType.getBool(context, "ignoreCooldown");
        return forceSpawn(targetPlayer, keyItemPath, consumeVoucher, ignoreCooldown, context.getSource());
    }

    private static int executeForceSpawnSelfConsume(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer targetPlayer = context.getSource().m_81375_();
        String keyItemPath = StringArgumentType.getString(context, "keyitem");
        boolean consumeVoucher = BoolArgumentType.getBool(context, "consumeVoucher");
        boolean ignoreCooldown = false; // Default
        return forceSpawn(targetPlayer, keyItemPath, consumeVoucher, ignoreCooldown, context.getSource());
    }

    private static int executeForceSpawnSelfOnly(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // The player running the command is both the spawn target and the feedback source.
        ServerPlayer targetPlayer = context.getSource().m_81375_();
        String keyItemPath = StringArgumentType.getString(context, "keyitem");
        boolean consumeVoucher = true; // Default
        boolean ignoreCooldown = false; // Default
        return forceSpawn(targetPlayer, keyItemPath, consumeVoucher, ignoreCooldown, context.getSource());
    }

    /**
     * Only the path is typed, and it is placed under the item namespace, so "foo" looks up
     * myths_and_legends:foo. The id must name a registered item that is a KeyItem. After that
     * check, the path string is passed on, not the Item.
     */
    private static int forceSpawn(ServerPlayer player, String keyItemIdentifierPath, boolean consumeVoucher, boolean ignoreCooldown, CommandSourceStack feedbackSource) throws CommandSyntaxException {
        // Basic validation
        ResourceLocation itemId = new ResourceLocation(Items.ITEM_NAMESPACE, keyItemIdentifierPath);
        // Looks up the item under the mod namespace. An id with no registered item gives null
        // here, and that null is rejected just below.
        Item keyItem = BuiltInRegistries.f_257033_.m_6612_(itemId).orElse(null);
        // The instanceof test rejects any registered item that is not a KeyItem. Such an item
        // fails with the same invalid-key-item error as an unknown id.
        if (keyItem == null || !(keyItem instanceof KeyItem)) {
            throw INVALID_KEY_ITEM_EXCEPTION.create();
        }

        // Delegate the core logic (including cooldown checks)
        InteractionResult result = ForceSpawningUtils.forceSpawnByKeyItem(player.m_9236_(), player, keyItemIdentifierPath, consumeVoucher, ignoreCooldown, feedbackSource);

        // Provide feedback based on result
        String playerName = player.m_7755_().getString();
        // Maps the helper's InteractionResult to the command's return value. SUCCESS and CONSUME
        // count as 1, and FAIL and any other constant count as 0.
        switch (result) {
            // A spawn started, so the message is broadcast to other operators as well, through the
            // true flag.
            case SUCCESS:
                // Encounter triggered successfully
                feedbackSource.m_288197_(() -> Component.m_237110_("commands.mythsandlegends.forcespawn.success",
                        playerName, keyItemIdentifierPath), true);
                return 1;
            // CONSUME means vouchers were used but no encounter began. The feedback is sent only
            // to the caller.
            case CONSUME:
                // Vouchers consumed, but no encounter started
                feedbackSource.m_288197_(() -> Component.m_237110_("commands.mythsandlegends.forcespawn.success_no_spawn",
                        playerName, keyItemIdentifierPath), false);
                return 1; // Still counts as success for the command executor
            // FAIL returns 0 without sending any message from this method.
            case FAIL:
                return 0;
            // Catches the remaining enum constants, such as PASS. It logs a warning and reports an
            // internal error to the caller.
            default:
                MythsAndLegends.getLogger().warn("Unhandled ActionResult from forceSpawnByKeyItem: " + result);
                feedbackSource.m_81352_(Component.m_237110_("commands.mythsandlegends.forcespawn.error.internal", "unexpected result"));
                return 0;
        }
    }

    private static int executeOpenSettingsGui(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        // Requires a player source, because the GUI is opened for that player.
        ServerPlayer player = source.m_81375_();

        // Get the current instance of the config manager and config
        ConfigVariables config = MythsAndLegends.getConfigManager().getConfig();

        // Create and open the GUI
        ConfigGui configGui = new ConfigGui(); // Instantiate the GUI helper
        // Opens the GUI with the live config object from the manager. The trailing 0 is passed
        // through unchanged.
        configGui.openConfigGui(player, config, 0);

        // Broadcast to operators with the true flag once the open call returns.
        source.m_288197_(() -> Component.m_237115_("commands.mythsandlegends.settings.success"), true);
        return 1;
    }

    // --- Cooldown Commands ---
    private static ResourceLocation getTrackedItemId(CommandContext<CommandSourceStack> context, String argName)
            throws CommandSyntaxException {
        // Confirms only that the id exists in the item registry and returns the id, not the Item.
        // Membership in the key item list is checked later, and only by checkCooldown.
        ResourceLocation itemId = ResourceLocationArgument.m_107011_(context, argName);
        Item item = BuiltInRegistries.f_257033_.m_6612_(itemId).orElse(null);
        if (item == null) {
            throw INVALID_COOLDOWN_ITEM_EXCEPTION.create(itemId.toString());
        }
        return itemId;
    }

    private static int executeCheckCooldownSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        // The registry check in getTrackedItemId runs before checkCooldown, so an unknown id is
        // thrown as an error rather than sent as a message.
        ResourceLocation itemId = getTrackedItemId(context, "item");
        return checkCooldown(player, itemId, context.getSource());
    }

    private static int executeCheckCooldownTarget(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(context, "player");
        ResourceLocation itemId = getTrackedItemId(context, "item");
        return checkCooldown(player, itemId, context.getSource());
    }

    /**
     * Collects the use count, voucher cap, remaining time and can-use verdict, then sends them as
     * one composed message.
     */
    private static int checkCooldown(ServerPlayer player, ResourceLocation itemId, CommandSourceStack feedbackSource) {
        ItemCooldownStorage storage = MythsAndLegends.getItemCooldownStorage();
        ConfigVariables config = MythsAndLegends.getConfigManager().getConfig();
        UUID playerId = player.m_20148_();
        String playerName = player.m_7755_().getString();
        String itemName = itemId.toString();

        Item item = BuiltInRegistries.f_257033_.m_6612_(itemId).orElse(null);
        // A registered item that is not in KEY_ITEM_IDS is reported as not tracked. This is a
        // failure message with result 0, not an exception.
        if (item == null || !Items.KEY_ITEM_IDS.contains(itemId)) {
            feedbackSource.m_81352_(Component.m_237110_("commands.mythsandlegends.error.item_not_tracked", itemName));
            return 0;
        }

        // Per-item use count for this player, shown against the voucher cap in the status line.
        int used = storage.uses(playerId, itemId);
        // With vouchers disabled the cap is always 1. With vouchers enabled and
        // force_spawning_vouchers set to 3, the cap is 3.
        int baseMaxVouchers = config.enable_vouchers ? config.force_spawning_vouchers : 1;
        int baseCooldownSeconds = config.force_spawn_item_cooldown;

        // Use static helper for tick calculation
        int remainingTicks = ItemCooldownStorage.calculateRemainingCooldownTicks(storage, playerId, item,
                baseCooldownSeconds);
        // Converts the tick count into text such as "5m 10s", or "0s" once the cooldown has
        // expired.
        String remainingTimeStr = formatTicksToTime(remainingTicks);

        // Asks the storage whether a request of 1 fits under the cap. The answer picks the can_use
        // or cannot_use text for the status line.
        boolean hasEnough = storage.hasEnoughVouchers(playerId, item, 1, baseMaxVouchers);

        // Use MutableComponent
        MutableComponent statusText = Component.m_237113_("");
        // The global note is prepended when either global setting is on, so the per-item figures
        // can be read in that context.
        if (config.global_item_cooldown || config.global_item_vouchers) {
            statusText.m_7220_(Component.m_237115_("commands.mythsandlegends.cooldown.check.global_note"));
            // Only with global vouchers is the total across all items shown, compared against the
            // same cap.
            if (config.global_item_vouchers) {
                statusText.m_7220_(Component.m_237110_("commands.mythsandlegends.cooldown.check.global_vouchers",
                        storage.totalUses(playerId), baseMaxVouchers));
            }
        }

        // Always appended last, so the global lines, when present, come before the per-item
        // status.
        statusText.m_7220_(Component.m_237110_("commands.mythsandlegends.cooldown.check.status",
                playerName, itemName, used, baseMaxVouchers, remainingTimeStr,
                (hasEnough ? Component.m_237115_("commands.mythsandlegends.cooldown.check.can_use")
                        : Component.m_237115_("commands.mythsandlegends.cooldown.check.cannot_use"))));

        // The supplier hands back the same component built above, with the global lines already
        // prepended.
        feedbackSource.m_288197_(() -> statusText, false);
        return 1;
    }

    private static int executeClearCooldownSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        ResourceLocation itemId = getTrackedItemId(context, "item");
        return clearCooldown(player, itemId, context.getSource());
    }

    private static int executeClearCooldownTarget(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(context, "player");
        ResourceLocation itemId = getTrackedItemId(context, "item");
        return clearCooldown(player, itemId, context.getSource());
    }

    /**
     * Unlike checkCooldown, this does not consult KEY_ITEM_IDS. Any registered item id is accepted
     * and passed to the storage.
     */
    private static int clearCooldown(ServerPlayer player, ResourceLocation itemId, CommandSourceStack feedbackSource) {
        ItemCooldownStorage storage = MythsAndLegends.getItemCooldownStorage();
        // Removes this player's entry for the one item id only.
        storage.clearCooldown(player.m_20148_(), itemId);
        feedbackSource.m_288197_(() -> Component.m_237110_("commands.mythsandlegends.cooldown.clear.success",
                player.m_7755_().getString(), itemId.toString()), true);
        return 1;
    }

    private static int executeClearAllCooldownsSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        return clearAllCooldowns(player, context.getSource());
    }

    private static int executeClearAllCooldownsTarget(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(context, "player");
        return clearAllCooldowns(player, context.getSource());
    }

    private static int clearAllCooldowns(ServerPlayer player, CommandSourceStack feedbackSource) {
        ItemCooldownStorage storage = MythsAndLegends.getItemCooldownStorage();
        // Clears every entry for the player's UUID, so all items are reset at once.
        storage.clearAllCooldowns(player.m_20148_());
        // Broadcast to operators because it changes stored player state.
        feedbackSource.m_288197_(() -> Component.m_237110_("commands.mythsandlegends.cooldown.clearall.success",
                player.m_7755_().getString()), true);
        return 1;
    }

    /**
     * Returns true when the name matches no registered species, ignoring case. Callers throw on
     * true, so a known name such as "bulbasaur" returns false and lets the command continue.
     */
    private static boolean isValidSpecies(String speciesName) {
        return PokemonSpecies.INSTANCE.getSpecies().stream()
                .noneMatch(species -> species.getName().equalsIgnoreCase(speciesName));
    }

    /**
     * Returns true if any party member's species name equals the input ignoring case. Pokémon
     * outside the party are not considered.
     */
    private static boolean hasPokemon(ServerPlayer player, String speciesName) {
        return PlayerPartyUtils.getPokemonsInPlayerParty(player).stream()
                .anyMatch(pokemon -> pokemon.getSpecies().getName().equalsIgnoreCase(speciesName));
    }

    /**
     * Formats a duration in ticks into a human-readable string (e.g., "5m 10s").
     * 
     * @param ticks The duration in ticks (20 ticks = 1 second).
     * @return A formatted time string.
     */
    public static String formatTicksToTime(int ticks) {
        // Zero and negative tick counts both produce "0s".
        if (ticks <= 0) {
            return "0s";
        }
        // Integer division drops partial seconds, so 39 ticks becomes 1 second.
        long totalSeconds = ticks / 20;
        // For 6200 ticks: totalSeconds is 310, minutes is 5 and seconds is 310 % 60 = 10, giving
        // "5m 10s". There is no hours unit, so 72000 ticks gives "60m 0s".
        long minutes = TimeUnit.SECONDS.toMinutes(totalSeconds);
        long seconds = totalSeconds % 60;

        if (minutes > 0) {
            return String.format("%dm %ds", minutes, seconds);
        } else {
            // Also reached for 1 to 19 ticks, where totalSeconds is 0, so a positive count under
            // one second still prints "0s".
            return String.format("%ds", seconds);
        }
    }
}
