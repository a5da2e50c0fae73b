/*
 * Registers the mythsandlegends command tree and implements its subcommands, each of which finds a
 * target player by name and reads that player's inventory data or Pokémon party. register builds
 * one Brigadier literal with five branches, each gated by the shared access permission plus its
 * own node, and binds each branch's last argument to a private handler. Handlers return 1 on
 * success and 0 after sending an error to the source. isValidSpecies and hasPokemon are shared
 * checks that match species names ignoring case. setblockcheckspecies places a block only when the
 * named player's party holds the given species.
 */
package com.github.ixrara.myths_and_legends_architectury.commands;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.github.ixrara.myths_and_legends_architectury.MythsAndLegendsArchitectury;
import com.github.ixrara.myths_and_legends_architectury.commands.suggestions.PokemonSpeciesSuggestionProvider;
import com.github.ixrara.myths_and_legends_architectury.utils.CommandUtils;
import com.github.ixrara.myths_and_legends_architectury.utils.PlayerDataUtils;
import com.github.ixrara.myths_and_legends_architectury.utils.PlayerPartyUtils;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2247;
import net.minecraft.class_2257;
import net.minecraft.class_2262;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class Commands {

    /**
     * The registry access is needed only by the block argument. The species suggestion providers
     * receive the species collection once, when register runs.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 commandRegistryAccess) {
        dispatcher.register(
                class_2170.method_9247("mythsandlegends")
                        .requires(source -> CommandUtils.hasPermission(source, "mythsandlegends.access"))
                        .then(class_2170.method_9247("listitems")
                                .requires(source -> CommandUtils.hasPermission(source, "mythsandlegends.listitems"))
                                .then(class_2170.method_9244("player", StringArgumentType.word())
                                        .suggests((context, builder) -> class_2172.method_9265(context.getSource().method_9262(), builder))
                                        .executes(Commands::listItems)))
                        .then(class_2170.method_9247("checkinventory")
                                .requires(source -> CommandUtils.hasPermission(source, "mythsandlegends.checkinvent"))
                                .then(class_2170.method_9244("player", StringArgumentType.word())
                                        .suggests((context, builder) -> class_2172.method_9265(context.getSource().method_9262(), builder))
                                        .executes(Commands::checkInventory)))
                        .then(class_2170.method_9247("listpokemon")
                                .requires(source -> CommandUtils.hasPermission(source, "mythsandlegends.listpokemon"))
                                .then(class_2170.method_9244("player", StringArgumentType.word())
                                        .suggests((context, builder) -> class_2172.method_9265(context.getSource().method_9262(), builder))
                                        .executes(Commands::listPokemons)))
                        .then(class_2170.method_9247("checkpokemon")
                                .requires(source -> CommandUtils.hasPermission(source, "mythsandlegends.checkpokemon"))
                                .then(class_2170.method_9244("player", StringArgumentType.word())
                                        .suggests((context, builder) -> class_2172.method_9265(context.getSource().method_9262(), builder))
                                        .then(class_2170.method_9244("pokemon", StringArgumentType.word())
                                                .suggests(new PokemonSpeciesSuggestionProvider(PokemonSpecies.INSTANCE.getSpecies()))
                                                .executes(Commands::checkForPokemon))))
                        .then(class_2170.method_9247("setblockcheckspecies")
                                .requires(source -> CommandUtils.hasPermission(source, "mythsandlegends.setblockcheckspecies"))
                                .then(class_2170.method_9244("player", StringArgumentType.word())
                                        .suggests((context, builder) -> class_2172.method_9265(context.getSource().method_9262(), builder))
                                        .then(class_2170.method_9244("species", StringArgumentType.word())
                                                .suggests(new PokemonSpeciesSuggestionProvider(PokemonSpecies.INSTANCE.getSpecies())) // Suggests species names
                                                .then(class_2170.method_9244("pos", class_2262.method_9698())
                                                        .then(class_2170.method_9244("block", class_2257.method_9653(commandRegistryAccess))
                                                                .executes(Commands::setblockcheckspecies))))))

        );

        MythsAndLegendsArchitectury.LOGGER.info("Registered Myths and Legends commands");
    }

    private static int listItems(CommandContext<class_2168> context) {
        class_2168 serverCommandSource = context.getSource();
        String playerName = StringArgumentType.getString(context, "player");
        // A null lookup result is the not-found case in every handler here. It is reported as an
        // error, and the handler returns 0 without reading any data.
        class_3222 targetPlayer = serverCommandSource.method_9211().method_3760().method_14566(playerName);

        if (targetPlayer == null) {
            serverCommandSource.method_9213(class_2561.method_43471("command.myths_and_legends.player_not_found"));
            return 0;
        }

        // The listed text comes entirely from PlayerData's formatted items-with-counts string. The
        // translation receives playerName first and that string second.
        PlayerDataUtils.PlayerData playerData = PlayerDataUtils.getPlayerData(targetPlayer);
        String itemsWithCounts = playerData.getFormattedItemsWithCounts();

        serverCommandSource.method_9226(() -> class_2561.method_43469("command.myths_and_legends.items_in_inventory", new Object[]{playerName, itemsWithCounts}), false);
        return 1;
    }

    private static int checkInventory(CommandContext<class_2168> context) {
        class_2168 serverCommandSource = context.getSource();
        String playerName = StringArgumentType.getString(context, "player");
        class_3222 targetPlayer = serverCommandSource.method_9211().method_3760().method_14566(playerName);

        if (targetPlayer == null) {
            serverCommandSource.method_9213(class_2561.method_43471("command.myths_and_legends.player_not_found"));
            return 0;
        }

        // Runs the inventory check from PlayerDataUtils for its side effects. The feedback only
        // confirms that it ran and carries no result from the check.
        PlayerDataUtils.checkPlayerInventory(targetPlayer);

        serverCommandSource.method_9226(() -> class_2561.method_43469("command.myths_and_legends.inventory_checked", new Object[]{playerName}), false);
        return 1;
    }

    private static int listPokemons(CommandContext<class_2168> context) {
        class_2168 serverCommandSource = context.getSource();
        String playerName = StringArgumentType.getString(context, "player");
        class_3222 targetPlayer = serverCommandSource.method_9211().method_3760().method_14566(playerName);

        if (targetPlayer == null) {
            serverCommandSource.method_9213(class_2561.method_43471("command.myths_and_legends.player_not_found"));
            return 0;
        }

        List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(targetPlayer);
        // An empty party gets its own message instead of an empty list.
        if (pokemons.isEmpty()) {
            serverCommandSource.method_9226(() -> class_2561.method_43469("command.myths_and_legends.no_pokemon", new Object[]{playerName}), false);
        } else {
            // Each entry is the display name, followed by the species name and showdown ID in
            // parentheses, and entries are joined by ", ". The showdown ID is what
            // CustomPokemonInPartyCondition matches, while the other checks in this class match
            // the species name.
            String pokemonList = pokemons.stream()
                    .map(pokemon -> String.format("%s (%s, Showdown ID: %s)",
                            pokemon.getDisplayName().getString(),
                            pokemon.getSpecies().getName(),
                            pokemon.getSpecies().showdownId()))
                    .collect(Collectors.joining(", "));

            serverCommandSource.method_9226(() -> class_2561.method_43469("command.myths_and_legends.pokemon_list", new Object[]{playerName, pokemonList}), false);
        }

        return 1;
    }

    private static int checkForPokemon(CommandContext<class_2168> context) {
        class_2168 serverCommandSource = context.getSource();
        String playerName = StringArgumentType.getString(context, "player");
        String speciesNameToCheck = StringArgumentType.getString(context, "pokemon");

        // The species is validated before the player lookup, so an unknown species is reported
        // even when the player name is also wrong.
        if (!isValidSpecies(speciesNameToCheck)) {
            serverCommandSource.method_9213(class_2561.method_43469("command.myths_and_legends.invalid_species", new Object[]{speciesNameToCheck}));
            return 0;
        }

        class_3222 targetPlayer = serverCommandSource.method_9211().method_3760().method_14566(playerName);
        if (targetPlayer == null) {
            serverCommandSource.method_9213(class_2561.method_43471("command.myths_and_legends.player_not_found"));
            return 0;
        }

        List<Pokemon> partyPokemons = PlayerPartyUtils.getPokemonsInPlayerParty(targetPlayer);

        // Stops at the first party member whose species name equals the argument ignoring case, so
        // duplicates do not change the result.
        for (Pokemon partyPokemon : partyPokemons) {
            if (partyPokemon.getSpecies().getName().equalsIgnoreCase(speciesNameToCheck)) {
                serverCommandSource.method_9226(() -> class_2561.method_43469("commands.myths_and_legends.has_pokemon", new Object[]{playerName, speciesNameToCheck}), false);
                return 1;
            }
        }

        // Not having the species is a normal outcome, so this path also returns 1, unlike the
        // error paths.
        serverCommandSource.method_9226(() -> class_2561.method_43469("commands.myths_and_legends.not_have_pokemon", new Object[]{playerName, speciesNameToCheck}), false);
        return 1;
    }

    private static int setblockcheckspecies(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 serverCommandSource = context.getSource();
        String playerName = StringArgumentType.getString(context, "player");
        String speciesName = StringArgumentType.getString(context, "species");
        // Position and block are parsed before any check, so their parse failures surface as the
        // thrown CommandSyntaxException rather than as a 0 result.
        class_2338 blockPos = class_2262.method_9696(context, "pos");
        class_2247 blockInput = class_2257.method_9655(context, "block");

        // Checks run in this order: the species exists, the player is found, and the player's
        // party holds the species. The first failure sends its error and returns 0 with no block
        // placed.
        if (!isValidSpecies(speciesName)) {
            serverCommandSource.method_9213(class_2561.method_43469("command.myths_and_legends.invalid_species", new Object[]{speciesName}));
            return 0;
        }

        class_3222 targetPlayer = serverCommandSource.method_9211().method_3760().method_14566(playerName);
        if (targetPlayer == null) {
            serverCommandSource.method_9213(class_2561.method_43471("command.myths_and_legends.player_not_found"));
            return 0;
        }

        if (!hasPokemon(targetPlayer, speciesName)) {
            serverCommandSource.method_9213(class_2561.method_43469("commands.setblockcheckspecies.does_not_have_pokemon", new Object[]{playerName, speciesName}));
            return 0;
        }

        // The block goes into the command source's level, which need not be the target player's
        // level. The player only decides whether placement is allowed.
        class_3218 serverLevel = serverCommandSource.method_9225();

        // A failed placement is logged and reported, and the command returns 0.
        if (!blockInput.method_9495(serverLevel, blockPos, 2)) {
            MythsAndLegendsArchitectury.LOGGER.error("Failed to set block at {}", blockPos);
            serverCommandSource.method_9213(class_2561.method_43471("commands.setblock.failed"));
            return 0;
        }

        // Runs only after placement succeeded, passing the position and the placed state's block
        // to method_8408 on the same level.
        serverLevel.method_8408(blockPos, blockInput.method_9494().method_26204());

        // Success echoes the x, y and z coordinates. This is the only feedback call in this class
        // that passes true rather than false.
        serverCommandSource.method_9226(() -> class_2561.method_43469("commands.setblock.success", new Object[]{blockPos.method_10263(), blockPos.method_10264(), blockPos.method_10260()}), true);
        return 1;
    }

    /**
     * Scans every registered species by name ignoring case, so "Eevee" and "EEVEE" both pass. The
     * showdown ID is not consulted.
     */
    private static boolean isValidSpecies(String speciesName) {
        Collection<Species> allSpecies = PokemonSpecies.INSTANCE.getSpecies();
        return allSpecies.stream().anyMatch(species -> species.getName().equalsIgnoreCase(speciesName));
    }

    /**
     * Uses the same name match as checkForPokemon's loop and returns true as soon as one party
     * member matches. An empty party gives false.
     */
    private static boolean hasPokemon(class_3222 player, String speciesName) {
        List<Pokemon> partyPokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
        return partyPokemons.stream().anyMatch(pokemon -> pokemon.getSpecies().getName().equalsIgnoreCase(speciesName));
    }
}
