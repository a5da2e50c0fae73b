/*
 * Builds and registers the mod's admin command tree under /mythsandlegends, plus a /mal alias that
 * redirects to it. registerCommands subscribes to the registration event, which later calls
 * register to assemble the literal and argument nodes. Each node's requires clause goes through
 * hasPermission. Most subcommands have a self executor that acts on the source's own player and a
 * target executor that reads the "player" argument, and both hand off to one shared worker. The
 * workers read or change party data, stored item data, the ItemCooldownStorage and the config,
 * then report through translated feedback and return 1 on success or 0 on failure.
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
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import dev.architectury.event.events.common.CommandRegistrationEvent;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2232;
import net.minecraft.class_2247;
import net.minecraft.class_2257;
import net.minecraft.class_2262;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_7157;
import net.minecraft.class_7923;

public class Commands {
    /**
     * Shared by every requires clause in the tree; its permission fields are read each time a node
     * is checked.
     */
    private static final MythsAndLegendsPermissions PERMISSIONS = new MythsAndLegendsPermissions();

    /**
     * Thrown by getTargetPlayerOptional when there is no "player" argument and method_44023 on the
     * source is null.
     */
    private static final SimpleCommandExceptionType REQUIRES_PLAYER_EXCEPTION =
        new SimpleCommandExceptionType(class_2561.method_43471("commands.mythsandlegends.error.requires_player"));
    private static final SimpleCommandExceptionType PLAYER_NOT_FOUND_EXCEPTION =
        new SimpleCommandExceptionType(class_2561.method_43471("commands.mythsandlegends.error.player_not_found"));
    /**
     * Raised by checkPokemon and placeIfHas when isValidSpecies reports that no species has the
     * given name.
     */
    private static final SimpleCommandExceptionType INVALID_SPECIES_EXCEPTION =
        new SimpleCommandExceptionType(class_2561.method_43471("commands.mythsandlegends.error.invalid_species"));
    /**
     * Raised by forceSpawn when the built id has no registered item, or its item is not a KeyItem.
     */
    private static final SimpleCommandExceptionType INVALID_KEY_ITEM_EXCEPTION =
        new SimpleCommandExceptionType(class_2561.method_43471("commands.mythsandlegends.error.invalid_key_item"));
    /**
     * Takes the item id string as the only argument of its translated message; getTrackedItemId
     * raises it for ids with no registered item.
     */
    private static final DynamicCommandExceptionType INVALID_COOLDOWN_ITEM_EXCEPTION =
        new DynamicCommandExceptionType(name -> class_2561.method_43469("commands.mythsandlegends.error.invalid_cooldown_item", new Object[]{name}));
    /**
     * Carries the item name as the single argument of the item_not_tracked message.
     */
    private static final DynamicCommandExceptionType ITEM_NOT_TRACKED_EXCEPTION =
        new DynamicCommandExceptionType(name -> class_2561.method_43469("commands.mythsandlegends.error.item_not_tracked", new Object[]{name}));

    /**
     * Runs inside every requires clause, so it decides whether a node is usable by the source.
     * When method_43737 is false the source passes at once. Otherwise method_44023 must be
     * non-null, because requireNonNull throws a NullPointerException if it is not. method_5687(2)
     * then grants access before the named permission is checked through
     * MythsAndLegendsPermissions.
     */
    public static boolean hasPermission(class_2168 source, CobblemonPermission permission) {
        if (!source.method_43737()) {
            return true;
        }
        if (Objects.requireNonNull(source.method_44023()).method_5687(2)) {
            return true;
        }
        return MythsAndLegendsPermissions.checkPermission(source, permission);
    }

    /**
     * Only subscribes a listener here. The tree is built later, when the event fires, so this
     * debug line is logged before register actually runs. The selection parameter is ignored.
     */
    public static void registerCommands() {
        CommandRegistrationEvent.EVENT.register((dispatcher, registry, selection) -> Commands.register(dispatcher, registry));
        MythsAndLegends.getLogger().debug("Start registering commands");
    }

    /**
     * Uses commandRegistryAccess only for the block-state argument. The order of the steps below
     * matters: the forcespawn branch and the /mal redirect both depend on the base literal being
     * registered first.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 commandRegistryAccess) {
        // A child node is reachable only if this base check and the child's own requires check
        // both pass.
        LiteralArgumentBuilder<class_2168> baseCommand = class_2170.method_9247("mythsandlegends")
            .requires((source) -> hasPermission(source, PERMISSIONS.ACCESS_PERMISSION));

        // /items [player]
        baseCommand.then(class_2170.method_9247("items")
            .requires((source) -> hasPermission(source, PERMISSIONS.LIST_ITEMS_PERMISSION))
            .executes(Commands::executeListItemsSelf)
            .then(class_2170.method_9244("player", class_2186.method_9305())
                .executes(Commands::executeListItemsTarget)));

        // /syncitems [player]
        baseCommand.then(class_2170.method_9247("syncitems")
            .requires((source) -> hasPermission(source, PERMISSIONS.CHECK_INVENTORY_PERMISSION))
            .executes(Commands::executeSyncItemsSelf)
            .then(class_2170.method_9244("player", class_2186.method_9305())
                .executes(Commands::executeSyncItemsTarget)));

        // /party [player]
        baseCommand.then(class_2170.method_9247("party")
            .requires((source) -> hasPermission(source, PERMISSIONS.LIST_POKEMON_PERMISSION))
            .executes(Commands::executeListPartySelf)
            .then(class_2170.method_9244("player", class_2186.method_9305())
                .executes(Commands::executeListPartyTarget)));

        // /haspokemon <species> [player]
        LiteralArgumentBuilder<class_2168> haspokemonCommand = class_2170.method_9247("haspokemon")
            .requires((source) -> hasPermission(source, PERMISSIONS.CHECK_POKEMON_PERMISSION));
        // The species is a single word, so a name containing spaces cannot be entered. Suggestions
        // come from a provider that receives PokemonSpecies.INSTANCE.getSpecies() when the tree is
        // built. The executors sit at two depths: at the species node the command acts on the
        // caller, and one level deeper it acts on the named player.
        baseCommand.then(haspokemonCommand
            .then(class_2170.method_9244("pokemon_species", StringArgumentType.word())
                .suggests(new PokemonSpeciesSuggestionProvider(PokemonSpecies.INSTANCE.getSpecies()))
                .executes(Commands::executeCheckPokemonSelf)
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .executes(Commands::executeCheckPokemonTarget))));

        // /placeifhas <species> <pos> <block> [player]
        LiteralArgumentBuilder<class_2168> placeIfHasCommand = class_2170.method_9247("placeifhas")
            .requires((source) -> hasPermission(source, PERMISSIONS.SET_BLOCK_CHECK_SPECIES_PERMISSION));
        // Arguments are taken in the order species, pos, block, then an optional player. The self
        // executor is attached to the block node and the target executor to the player node below
        // it, so pos and block are always required.
        baseCommand.then(placeIfHasCommand
            .then(class_2170.method_9244("pokemon_species", StringArgumentType.word())
                .suggests(new PokemonSpeciesSuggestionProvider(PokemonSpecies.INSTANCE.getSpecies()))
                .then(class_2170.method_9244("pos", class_2262.method_9698())
                    .then(class_2170.method_9244("block", class_2257.method_9653(commandRegistryAccess))
                        .executes(Commands::executePlaceIfHasSelf)
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                            .executes(Commands::executePlaceIfHasTarget))))));

        // /settings
        baseCommand.then(class_2170.method_9247("settings")
            .requires((source) -> hasPermission(source, PERMISSIONS.ACCESS_PERMISSION))
            .executes(Commands::executeOpenSettingsGui));

        // /cooldown <check|clear|clearall> ...
        LiteralArgumentBuilder<class_2168> cooldownCommand = class_2170.method_9247("cooldown");
        // The cooldown literal has no requires clause of its own. check, clear and clearall each
        // guard themselves with a separate permission. The item argument here is parsed as a full
        // id with a namespace and path, unlike forcespawn, which takes a bare path word.
        cooldownCommand.then(class_2170.method_9247("check")
            .requires((source) -> hasPermission(source, PERMISSIONS.CHECK_COOLDOWN_PERMISSION))
            .then(class_2170.method_9244("item", class_2232.method_9441())
                .suggests(new KeyItemSuggestionProvider())
                .executes(Commands::executeCheckCooldownSelf)
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .executes(Commands::executeCheckCooldownTarget))));
        // Uses the same shape as check: a required item id and an optional player, guarded by the
        // clear permission.
        cooldownCommand.then(class_2170.method_9247("clear")
            .requires((source) -> hasPermission(source, PERMISSIONS.CLEAR_COOLDOWN_PERMISSION))
            .then(class_2170.method_9244("item", class_2232.method_9441())
                .suggests(new KeyItemSuggestionProvider())
                .executes(Commands::executeClearCooldownSelf)
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .executes(Commands::executeClearCooldownTarget))));
        // Takes no item argument. It wipes every stored entry for the caller or for the named
        // player.
        cooldownCommand.then(class_2170.method_9247("clearall")
            .requires((source) -> hasPermission(source, PERMISSIONS.CLEAR_ALL_COOLDOWNS_PERMISSION))
            .executes(Commands::executeClearAllCooldownsSelf)
            .then(class_2170.method_9244("player", class_2186.method_9305())
                .executes(Commands::executeClearAllCooldownsTarget)));

        // Registers the base literal with the subcommands added so far. The forcespawn branch is
        // attached only after this.
        baseCommand.then(cooldownCommand);
        dispatcher.register(baseCommand);

        // /forcespawn <keyitem> [player] [consumeVoucher] [ignoreCooldown]
        baseCommand.then(class_2170.method_9247("forcespawn")
            .requires((source) -> hasPermission(source, PERMISSIONS.FORCE_SPAWN_PERMISSION))
            .then(class_2170.method_9244("keyitem", StringArgumentType.word())
                .suggests(new KeyItemSuggestionProvider())
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .then(class_2170.method_9244("consumeVoucher", BoolArgumentType.bool())
                        .then(class_2170.method_9244("ignoreCooldown", BoolArgumentType.bool())
                            .executes(Commands::executeForceSpawnFullArgs))
                        .executes(Commands::executeForceSpawnConsumeOnly))
                    .executes(Commands::executeForceSpawnTargetOnly))
                .then(class_2170.method_9244("consumeVoucher", BoolArgumentType.bool())
                    .then(class_2170.method_9244("ignoreCooldown", BoolArgumentType.bool())
                        .executes(Commands::executeForceSpawnSelfFlags))
                    .executes(Commands::executeForceSpawnSelfConsume))
                .executes(Commands::executeForceSpawnSelfOnly)));

        // Registering the same builder a second time rebuilds the tree with forcespawn included.
        // Brigadier merges the rebuilt node's children into the existing mythsandlegends node.
        dispatcher.register(baseCommand);

        // This must run after the base literal is registered, because the redirect target is
        // looked up from the root by name. The alias repeats the access check so that /mal is
        // hidden from sources that would fail it.
        dispatcher.register(class_2170.method_9247("mal")
            .requires((source) -> hasPermission(source, PERMISSIONS.ACCESS_PERMISSION))
            .redirect(dispatcher.getRoot().getChild("mythsandlegends")));

        MythsAndLegends.getLogger().info("Registered Myths and Legends commands (using /mythsandlegends or /mal)");
    }

    /**
     * Brigadier throws IllegalArgumentException when a named argument was not parsed on the
     * matched path, so a missing flag falls back to defaultValue.
     */
    private static boolean getOptionalBoolean(CommandContext<class_2168> context, String name, boolean defaultValue) {
        try {
            return BoolArgumentType.getBool(context, name);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    /**
     * Works the same way for the player argument. If it is absent, the source's own player is
     * used. If method_44023 is null, the command fails with REQUIRES_PLAYER_EXCEPTION.
     */
    private static class_3222 getTargetPlayerOptional(CommandContext<class_2168> context, String argument) throws CommandSyntaxException {
        try {
            return class_2186.method_9315(context, argument);
        } catch (IllegalArgumentException e) {
            class_2168 source = context.getSource();
            if (source.method_44023() != null) {
                return source.method_9207();
            } else {
                throw REQUIRES_PLAYER_EXCEPTION.create();
            }
        }
    }

    /**
     * The self variants take the player from method_9207 on the source. The target variants parse
     * the "player" selector argument instead, and both kinds delegate to the same worker.
     */
    private static int executeListItemsSelf(CommandContext<class_2168> context) throws CommandSyntaxException {
        return listItems(context.getSource().method_9207(), context.getSource());
    }

    private static int executeListItemsTarget(CommandContext<class_2168> context) throws CommandSyntaxException {
        return listItems(class_2186.method_9315(context, "player"), context.getSource());
    }

    /**
     * Reports the items recorded in PlayerDataUtils for the player; this does not rescan the
     * inventory. An empty formatted string selects the "none" message. The method returns 1 in
     * both cases.
     */
    private static int listItems(class_3222 player, class_2168 source) {
        PlayerDataUtils.PlayerData playerData = PlayerDataUtils.getPlayerData(player);
        String msg = playerData.getFormattedItemsWithCounts();
        String playerName = player.method_5477().getString();
        if (msg.isEmpty()) {
            source.method_9226(() -> class_2561.method_43469("commands.mythsandlegends.items.none", new Object[]{playerName}), false);
        } else {
            source.method_9226(() -> class_2561.method_43469("commands.mythsandlegends.items.success", new Object[]{playerName, msg}), false);
        }
        return 1;
    }

    private static int executeSyncItemsSelf(CommandContext<class_2168> context) throws CommandSyntaxException {
        return syncItems(context.getSource().method_9207(), context.getSource());
    }

    private static int executeSyncItemsTarget(CommandContext<class_2168> context) throws CommandSyntaxException {
        return syncItems(class_2186.method_9315(context, "player"), context.getSource());
    }

    /**
     * Tells PlayerDataUtils to refresh the stored data for the player, then reports success. It
     * returns 1 no matter what the update did.
     */
    private static int syncItems(class_3222 player, class_2168 source) {
        PlayerDataUtils.updatePlayerData(player);
        source.method_9226(() -> class_2561.method_43469("commands.mythsandlegends.syncitems.success", new Object[]{player.method_5477().getString()}), false);
        return 1;
    }

    private static int executeListPartySelf(CommandContext<class_2168> context) throws CommandSyntaxException {
        return listParty(context.getSource().method_9207(), context.getSource());
    }

    private static int executeListPartyTarget(CommandContext<class_2168> context) throws CommandSyntaxException {
        return listParty(class_2186.method_9315(context, "player"), context.getSource());
    }

    /**
     * Reads the current party through PlayerPartyUtils. An empty list selects the "none" message
     * instead of a list.
     */
    private static int listParty(class_3222 player, class_2168 source) {
        List<Pokemon> partyPokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
        String playerName = player.method_5477().getString();
        if (partyPokemons.isEmpty()) {
            source.method_9226(() -> class_2561.method_43469("commands.mythsandlegends.party.none", new Object[]{playerName}), false);
        } else {
            // Each entry is the display name followed by the species name in brackets, and entries
            // are joined with ", ". For example, two party members become "Name1 (Species1), Name2
            // (Species2)".
            String speciesList = partyPokemons.stream()
                .map(p -> String.format("%s (%s)", p.getDisplayName(true).getString(), p.getSpecies().getName()))
                .collect(Collectors.joining(", "));
            String finalList = speciesList;
            source.method_9226(() -> class_2561.method_43469("commands.mythsandlegends.party.success", new Object[]{playerName, finalList}), false);
        }
        return 1;
    }

    private static int executeCheckPokemonSelf(CommandContext<class_2168> context) throws CommandSyntaxException {
        String speciesNameToCheck = StringArgumentType.getString(context, "pokemon_species");
        return checkPokemon(context.getSource().method_9207(), speciesNameToCheck, context.getSource());
    }

    private static int executeCheckPokemonTarget(CommandContext<class_2168> context) throws CommandSyntaxException {
        String speciesNameToCheck = StringArgumentType.getString(context, "pokemon_species");
        return checkPokemon(class_2186.method_9315(context, "player"), speciesNameToCheck, context.getSource());
    }

    /**
     * Rejects an unknown species name before looking at the party. The match against the species
     * list ignores case, so a name typed in any case is accepted. The method returns 1 whether or
     * not the player has the species, and the message shows which case applied.
     */
    private static int checkPokemon(class_3222 player, String speciesNameToCheck, class_2168 source) throws CommandSyntaxException {
        if (isValidSpecies(speciesNameToCheck)) {
            throw INVALID_SPECIES_EXCEPTION.create();
        }

        String playerName = player.method_5477().getString();
        boolean hasTheSpecies = hasPokemon(player, speciesNameToCheck);

        if (hasTheSpecies) {
            source.method_9226(() -> class_2561.method_43469("commands.mythsandlegends.haspokemon.yes", new Object[]{playerName, speciesNameToCheck}), false);
        } else {
            source.method_9226(() -> class_2561.method_43469("commands.mythsandlegends.haspokemon.no", new Object[]{playerName, speciesNameToCheck}), false);
        }
        return 1;
    }

    /**
     * Reads species, pos and block from the context and leaves all checks to placeIfHas. This
     * variant checks the caller's own party.
     */
    private static int executePlaceIfHasSelf(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        String speciesName = StringArgumentType.getString(context, "pokemon_species");
        class_2338 pos = class_2262.method_9696(context, "pos");
        class_2247 block = class_2257.method_9655(context, "block");
        return placeIfHas(player, speciesName, pos, block, context.getSource());
    }

    private static int executePlaceIfHasTarget(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = class_2186.method_9315(context, "player");
        String speciesName = StringArgumentType.getString(context, "pokemon_species");
        class_2338 pos = class_2262.method_9696(context, "pos");
        class_2247 block = class_2257.method_9655(context, "block");
        return placeIfHas(player, speciesName, pos, block, context.getSource());
    }

    /**
     * Places the block only when the checked player's party holds the species. The block goes into
     * the command source's world, not the checked player's world. It returns 1 after a successful
     * placement and 0 when the species is missing or the placement fails.
     */
    private static int placeIfHas(class_3222 playerToCheck, String speciesName, class_2338 pos, class_2247 block, class_2168 source) throws CommandSyntaxException {
        if (isValidSpecies(speciesName)) {
            throw INVALID_SPECIES_EXCEPTION.create();
        }

        String playerName = playerToCheck.method_5477().getString();

        boolean playerHasPokemon = hasPokemon(playerToCheck, speciesName);

        if (playerHasPokemon) {
            class_3218 world = source.method_9225();
            // A false result from method_9495 counts as a failure. The player sees an error with
            // the block and coordinates, the server log gets the same details, and the method
            // returns 0.
            if (block.method_9495(world, pos, 2)) {
                source.method_9226(() -> class_2561.method_43469("commands.mythsandlegends.placeifhas.success", new Object[]{block.method_9494().toString(), pos.method_10263(), pos.method_10264(), pos.method_10260(), playerName, speciesName}), true);
                return 1;
            } else {
                source.method_9213(class_2561.method_43469("commands.mythsandlegends.placeifhas.failure_setblock", new Object[]{block.method_9494().toString(), pos.method_10263(), pos.method_10264(), pos.method_10260()}));
                MythsAndLegends.getLogger().error("Failed to set block " + block.method_9494().toString() + " at " + pos);
                return 0;
            }
        } else {
            // The species was valid but is not in the player's party. The method sends an error
            // and returns 0 without touching the world.
            source.method_9213(class_2561.method_43469("commands.mythsandlegends.placeifhas.failure_condition", new Object[]{playerName, speciesName}));
            return 0;
        }
    }

    /**
     * The six forcespawn executors differ only in where the player comes from and which flags were
     * given. Any flag left out is set to false before the shared forceSpawn call.
     */
    private static int executeForceSpawnFullArgs(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 targetPlayer = class_2186.method_9315(context, "player");
        String keyItemPath = StringArgumentType.getString(context, "keyitem");
        boolean consumeVoucher = BoolArgumentType.getBool(context, "consumeVoucher");
        boolean ignoreCooldown = BoolArgumentType.getBool(context, "ignoreCooldown");
        return forceSpawn(targetPlayer, keyItemPath, consumeVoucher, ignoreCooldown, context.getSource());
    }

    private static int executeForceSpawnConsumeOnly(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 targetPlayer = class_2186.method_9315(context, "player");
        String keyItemPath = StringArgumentType.getString(context, "keyitem");
        boolean consumeVoucher = BoolArgumentType.getBool(context, "consumeVoucher");
        boolean ignoreCooldown = false;
        return forceSpawn(targetPlayer, keyItemPath, consumeVoucher, ignoreCooldown, context.getSource());
    }

    /**
     * The named player is used with neither flag given, so the voucher is not consumed and the
     * cooldown is respected.
     */
    private static int executeForceSpawnTargetOnly(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 targetPlayer = class_2186.method_9315(context, "player");
        String keyItemPath = StringArgumentType.getString(context, "keyitem");
        boolean consumeVoucher = false;
        boolean ignoreCooldown = false;
        return forceSpawn(targetPlayer, keyItemPath, consumeVoucher, ignoreCooldown, context.getSource());
    }

    private static int executeForceSpawnSelfFlags(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 targetPlayer = context.getSource().method_9207();
        String keyItemPath = StringArgumentType.getString(context, "keyitem");
        boolean consumeVoucher = BoolArgumentType.getBool(context, "consumeVoucher");
        boolean ignoreCooldown = BoolArgumentType.getBool(context, "ignoreCooldown");
        return forceSpawn(targetPlayer, keyItemPath, consumeVoucher, ignoreCooldown, context.getSource());
    }

    private static int executeForceSpawnSelfConsume(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 targetPlayer = context.getSource().method_9207();
        String keyItemPath = StringArgumentType.getString(context, "keyitem");
        boolean consumeVoucher = BoolArgumentType.getBool(context, "consumeVoucher");
        boolean ignoreCooldown = false;
        return forceSpawn(targetPlayer, keyItemPath, consumeVoucher, ignoreCooldown, context.getSource());
    }

    /**
     * The shortest form is /mythsandlegends forcespawn <keyitem>. It runs on the caller with both
     * flags false.
     */
    private static int executeForceSpawnSelfOnly(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 targetPlayer = context.getSource().method_9207();
        String keyItemPath = StringArgumentType.getString(context, "keyitem");
        boolean consumeVoucher = false;
        boolean ignoreCooldown = false;
        return forceSpawn(targetPlayer, keyItemPath, consumeVoucher, ignoreCooldown, context.getSource());
    }

    /**
     * The keyitem argument is only a path. It is always placed in the mythsandlegends namespace,
     * so keyitem "x" resolves to the id mythsandlegends:x.
     */
    private static int forceSpawn(class_3222 player, String keyItemIdentifierPath, boolean consumeVoucher, boolean ignoreCooldown, class_2168 source) throws CommandSyntaxException {
        class_2960 itemId = class_2960.method_60655("mythsandlegends", keyItemIdentifierPath);
        class_1792 keyItem = class_7923.field_41178.method_17966(itemId).orElse(null);

        // The id must name a registered item, and that item must be a KeyItem. Anything else,
        // including unknown paths, fails before any spawning logic runs.
        if (keyItem == null || !(keyItem instanceof KeyItem)) {
            throw INVALID_KEY_ITEM_EXCEPTION.create();
        }

        // ForceSpawningUtils receives the bare path, not the built id. It also gets the player's
        // world, both flags and the source.
        class_1269 result = ForceSpawningUtils.forceSpawnByKeyItem(
            player.method_37908(),
            player,
            keyItemIdentifierPath,
            consumeVoucher,
            ignoreCooldown,
            source
        );

        String playerName = player.method_5477().getString();

        // Only the result value from forceSpawnByKeyItem decides the reply. field_5812 sends the
        // success message to the source and field_51370 sends the success_no_spawn message, and
        // both return 1. field_5814 returns 0 without sending any message from here. Any other
        // value is logged as a warning and reported to the source as a plain literal error.
        switch (result) {
            case field_5812:
                source.method_9226(() -> class_2561.method_43469("commands.mythsandlegends.forcespawn.success", new Object[]{playerName, keyItemIdentifierPath}), true);
                return 1;
            case field_51370:
                source.method_9226(() -> class_2561.method_43469("commands.mythsandlegends.forcespawn.success_no_spawn", new Object[]{playerName, keyItemIdentifierPath}), false);
                return 1;
            case field_5814:
                return 0;
            default:
                MythsAndLegends.getLogger().warn("Unhandled ActionResult from forceSpawnByKeyItem: " + result);
                source.method_9213(class_2561.method_43470("An unexpected error occurred during force spawn."));
                return 0;
        }
    }

    /**
     * Builds a new ConfigGui on each call and opens it on page 1 with the current config object.
     * The success message is sent once the open call returns.
     */
    private static int executeOpenSettingsGui(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        class_3222 player = source.method_9207();
        ConfigVariables config = MythsAndLegends.getConfigManager().getConfig();
        ConfigGui configGui = new ConfigGui();
        configGui.openConfigGui(player, config, 1);
        source.method_9226(() -> class_2561.method_43471("commands.mythsandlegends.settings.success"), true);
        return 1;
    }

    /**
     * Passes any id that has a registered item, including items that are not key items. For the
     * check subcommand, membership in Items.KEY_ITEM_IDS is tested later in checkCooldown. For
     * clear, no such test is made and the id goes straight to storage.
     */
    private static class_2960 getTrackedItemId(CommandContext<class_2168> context, String argumentName) throws CommandSyntaxException {
        class_2960 itemId = class_2232.method_9443(context, argumentName);
        class_1792 item = class_7923.field_41178.method_17966(itemId).orElse(null);

        if (item == null) {
            throw INVALID_COOLDOWN_ITEM_EXCEPTION.create(itemId.toString());
        }
        return itemId;
    }

    private static int executeCheckCooldownSelf(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        class_2960 itemId = getTrackedItemId(context, "item");
        return checkCooldown(player, itemId, context.getSource());
    }

    private static int executeCheckCooldownTarget(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = class_2186.method_9315(context, "player");
        class_2960 itemId = getTrackedItemId(context, "item");
        return checkCooldown(player, itemId, context.getSource());
    }

    /**
     * Builds one combined status message for a single key item. The pieces are the optional global
     * notes, the count of recorded uses against the configured voucher limit, the remaining
     * cooldown as text, and whether one more voucher is available.
     */
    private static int checkCooldown(class_3222 player, class_2960 itemId, class_2168 source) {
        ItemCooldownStorage storage = MythsAndLegends.getItemCooldownStorage();
        ConfigVariables config = MythsAndLegends.getConfigManager().getConfig();
        UUID playerId = player.method_5667();
        String playerName = player.method_5477().getString();
        String itemName = itemId.toString();

        class_1792 item = class_7923.field_41178.method_17966(itemId).orElse(null);
        // Rejects items that are not in KEY_ITEM_IDS. It sends an error and returns 0 instead of
        // throwing, so the command still counts as executed.
        if (item == null || !Items.KEY_ITEM_IDS.contains(itemId)) {
            source.method_9213(class_2561.method_43469("commands.mythsandlegends.error.item_not_tracked", new Object[]{itemName}));
            return 0;
        }

        // Stored uses are kept per player as lists of timestamps keyed by item id. An item with no
        // entry is treated as having an empty list, so its count shows 0.
        Map<class_2960, List<Long>> playerCooldowns = storage.getCooldownsForPlayer(playerId);
        List<Long> specificTimestamps = playerCooldowns.getOrDefault(itemId, List.of());
        int baseMaxVouchers = config.force_spawning_vouchers;
        int baseCooldownSeconds = config.force_spawn_item_cooldown;
        // The remaining time and the voucher check both come from ItemCooldownStorage, using the
        // configured base cooldown and the base voucher limit. A request for exactly 1 voucher is
        // tested.
        int remainingTicks = ItemCooldownStorage.calculateRemainingCooldownTicks(storage, playerId, item, baseCooldownSeconds);
        String remainingTimeStr = formatTicksToTime(remainingTicks);
        boolean hasEnough = storage.hasEnoughVouchers(playerId, item, 1, baseMaxVouchers);

        // Starts as an empty literal. The parts below are appended in order, so the global notes
        // come before the per-item status line.
        class_5250 statusText = class_2561.method_43470("");

        // The global note appears when either global cooldowns or global vouchers are turned on in
        // the config.
        if (config.global_item_cooldown || config.global_item_vouchers) {
            statusText.method_10852(class_2561.method_43471("commands.mythsandlegends.cooldown.check.global_note"));
            if (config.global_item_cooldown) {
                long lastUseTime = playerCooldowns.getOrDefault(ItemCooldownStorage.GLOBAL_COOLDOWN_ID, List.of()).stream().findFirst().orElse(0L);
            }
            if (config.global_item_vouchers) {
                int totalUsed = 0;
                // Totals the uses across every key item, leaving out the global cooldown entry and
                // any ids that are not key items. For example, entries holding 2 and 1 timestamps
                // give totalUsed 3, which is shown against baseMaxVouchers.
                for (Map.Entry<class_2960, List<Long>> entry : playerCooldowns.entrySet()) {
                    if (!entry.getKey().equals(ItemCooldownStorage.GLOBAL_COOLDOWN_ID) && Items.KEY_ITEM_IDS.contains(entry.getKey())) {
                        totalUsed += entry.getValue().size();
                    }
                }
                statusText.method_10852(class_2561.method_43469("commands.mythsandlegends.cooldown.check.global_vouchers", new Object[]{totalUsed, baseMaxVouchers}));
            }
        }

        // The arguments are, in order: player name, item id, uses recorded for this item, voucher
        // limit, remaining time, and a translated can-use or cannot-use label.
        statusText.method_10852(class_2561.method_43469("commands.mythsandlegends.cooldown.check.status", new Object[]{
            playerName, itemName, specificTimestamps.size(), baseMaxVouchers, remainingTimeStr,
            hasEnough ? class_2561.method_43471("commands.mythsandlegends.cooldown.check.can_use") : class_2561.method_43471("commands.mythsandlegends.cooldown.check.cannot_use")}));

        source.method_9226(() -> statusText, false);
        return 1;
    }

    private static int executeClearCooldownSelf(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        class_2960 itemId = getTrackedItemId(context, "item");
        return clearCooldown(player, itemId, context.getSource());
    }

    private static int executeClearCooldownTarget(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = class_2186.method_9315(context, "player");
        class_2960 itemId = getTrackedItemId(context, "item");
        return clearCooldown(player, itemId, context.getSource());
    }

    /**
     * Clears the stored entry for this one item id for the player, then announces it. It returns 1
     * even if nothing was stored.
     */
    private static int clearCooldown(class_3222 player, class_2960 itemId, class_2168 source) {
        ItemCooldownStorage storage = MythsAndLegends.getItemCooldownStorage();
        storage.clearCooldown(player.method_5667(), itemId);
        source.method_9226(() -> class_2561.method_43469("commands.mythsandlegends.cooldown.clear.success", new Object[]{player.method_5477().getString(), itemId.toString()}), true);
        return 1;
    }

    private static int executeClearAllCooldownsSelf(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        return clearAllCooldowns(player, context.getSource());
    }

    private static int executeClearAllCooldownsTarget(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = class_2186.method_9315(context, "player");
        return clearAllCooldowns(player, context.getSource());
    }

    /**
     * Removes every stored cooldown entry for the player's UUID in one call. It returns 1 whether
     * or not anything was stored.
     */
    private static int clearAllCooldowns(class_3222 player, class_2168 source) {
        ItemCooldownStorage storage = MythsAndLegends.getItemCooldownStorage();
        storage.clearAllCooldowns(player.method_5667());
        source.method_9226(() -> class_2561.method_43469("commands.mythsandlegends.cooldown.clearall.success", new Object[]{player.method_5477().getString()}), true);
        return 1;
    }

    // Returns true when no species matches the given name.
    private static boolean isValidSpecies(String speciesName) {
        return PokemonSpecies.INSTANCE.getSpecies().stream()
            .noneMatch(species -> species.getName().equalsIgnoreCase(speciesName));
    }

    /**
     * Looks only at the current party, as returned by PlayerPartyUtils, and compares species names
     * without regard to case. Pokémon held anywhere else do not count.
     */
    private static boolean hasPokemon(class_3222 player, String speciesName) {
        return PlayerPartyUtils.getPokemonsInPlayerParty(player).stream()
            .anyMatch(pokemon -> pokemon.getSpecies().getName().equalsIgnoreCase(speciesName));
    }

    /**
     * Turns a tick count into text at 20 ticks per second. Leftover ticks are dropped, so 19 ticks
     * gives "0s". Zero or negative input also gives "0s".
     */
    public static String formatTicksToTime(int ticks) {
        if (ticks <= 0) return "0s";
        long totalSeconds = ticks / 20;
        // Minutes are not folded into hours. For example, 2500 ticks is 125 s, which becomes "2m
        // 5s", and 7200 s becomes "120m 0s".
        long minutes = TimeUnit.SECONDS.toMinutes(totalSeconds);
        long seconds = totalSeconds % 60;
        if (minutes > 0) {
            return String.format("%dm %ds", minutes, seconds);
        } else {
            return String.format("%ds", seconds);
        }
    }

}
