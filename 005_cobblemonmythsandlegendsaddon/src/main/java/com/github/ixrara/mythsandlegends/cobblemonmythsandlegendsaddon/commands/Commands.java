/*
 * Registers the mythsandlegends command tree with three subcommands, listitems, checkinventory and
 * listpokemon, each taking one player-name argument and guarded by its own permission node through
 * CommandUtils.hasPermission. Because the root has its own requires check, a source needs
 * mythsandlegends.access as well as the subcommand's node. Each handler looks the player up by the
 * typed name. When no player matches, it sends the player_not_found message key and returns 0.
 * Otherwise it reads or refreshes data through PlayerDataManager or PlayerPartyUtils, replies with
 * a translatable message and returns 1.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.commands;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.utils.PlayerDataManager;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.utils.PlayerPartyUtils;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class Commands {

    /**
     * The player argument is StringArgumentType.word(), so it accepts any single token without
     * spaces; whether that token names a player is decided only inside each handler, not by the
     * parser or the suggestions.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        //this creates the root "mythsandlegends"
        dispatcher.register(class_2170.method_9247("mythsandlegends")
                .requires(source -> CommandUtils.hasPermission(source,"mythsandlegends.access")) //needs permission
                .then(class_2170.method_9247("listitems")
                        .requires(source -> CommandUtils.hasPermission(source,"mythsandlegends.listitems")) //needs permission
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                                .suggests((context, builder) -> class_2172.method_9265(context.getSource().method_9262(), builder))
                                .executes(context -> listItems(context))))
                .then(class_2170.method_9247("checkinventory")
                        .requires(source -> CommandUtils.hasPermission(source,"mythsandlegends.checkinvent")) //needs permission
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                                .suggests((context, builder) -> class_2172.method_9265(context.getSource().method_9262(), builder))
                                .executes(context -> checkInventory(context))))
                .then(class_2170.method_9247("listpokemon")
                        .requires(source -> CommandUtils.hasPermission(source,"mythsandlegends.listpokemon")) //needs permission
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                                .suggests((context, builder) -> class_2172.method_9265(context.getSource().method_9262(), builder))
                                .executes(context -> listPokemons(context))))
        );
    }

    //list items in the players inventory that are used for mods spawning conditions
    private static int listItems(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String playerName = StringArgumentType.getString(context, "player");
        // Lookup is by the name exactly as typed; a null result stops the handler before any data
        // access, and the 0 versus 1 return lets the caller tell a missing player from a completed
        // command.
        class_3222 player = source.method_9211().method_3760().method_14566(playerName);
        if (player == null) {
            source.method_9213(class_2561.method_43471("command.mythsandlegends.player_not_found"));
            return 0;
        }
        PlayerDataManager.PlayerData playerData = PlayerDataManager.getPlayerData(player);
        // This handler does not call checkPlayerInventory itself; checkinventory is the subcommand
        // that does.
        String itemsWithCounts = playerData.getFormattedItemsWithCounts();
       source.method_9226(() -> class_2561.method_43469("command.mythsandlegends.items_in_inventory", playerName, itemsWithCounts), false);
        return 1;
    }

    //check the inventory of the player
    private static int checkInventory(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String playerName = StringArgumentType.getString(context, "player");
        class_3222 player = source.method_9211().method_3760().method_14566(playerName);
        if (player == null) {
            source.method_9213(class_2561.method_43471("command.mythsandlegends.player_not_found"));
            return 0;
        }

        // Runs the inventory check for this one player right away; the reply only confirms that it
        // ran and carries no results.
        PlayerDataManager.checkPlayerInventory(player);
        source.method_9226(() -> class_2561.method_43469("command.mythsandlegends.inventory_checked", playerName), false);
        return 1;
    }

    //list the pokemon names in the players party
    private static int listPokemons(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String playerName = StringArgumentType.getString(context, "player");
        class_3222 player = source.method_9211().method_3760().method_14566(playerName);
        if (player == null) {
            source.method_9213(class_2561.method_43471("command.mythsandlegends.player_not_found"));
            return 0;
        }

        List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
        // An empty party gets its own message key instead of a blank list.
        if (pokemons.isEmpty()) {
            source.method_9226(() -> class_2561.method_43469("command.mythsandlegends.no_pokemon", playerName), false);
        } else {
            // Each entry reads like "Nickname (Species, Showdown ID: id)", joined with ", "; the
            // Showdown ID shown is the value CustomPokemonInPartyCondition compares species names
            // against.
            String pokemonList = pokemons.stream()
                    .map(pokemon -> String.format("%s (%s, Showdown ID: %s)", pokemon.getDisplayName().getString(), pokemon.getSpecies().getName(), pokemon.getSpecies().showdownId()))
                    .collect(Collectors.joining(", "));
            source.method_9226(() -> class_2561.method_43469("command.mythsandlegends.pokemon_list", playerName, pokemonList), false);
        }
        return 1;
    }



}
