/*
 * Registers a "mythsandlegends" command tree with three subcommands. Each one takes a single
 * player-name word, looks up that online player through the server and reports on them to the
 * command's sender. One shows the key-item counts formatted by PlayerDataManager, one asks
 * PlayerDataManager to check the player's inventory, and one lists the Pokémon returned by
 * PlayerPartyUtils. Every handler repeats the same lookup and returns 0 after sending the
 * not-found message when no player matches, otherwise 1.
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

public class MythsAndLegendsCommands {
    /**
     * All three branches hang off the same literal root. Each "player" argument uses word(), so a
     * name ends at the first space and only unquoted word characters are accepted. Suggestions
     * come from the name list the command source supplies, but any typed word is still accepted
     * and checked at run time.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(
                class_2170.method_9247("mythsandlegends")
                        .then(class_2170.method_9247("checkkeyitems")
                                .then(class_2170.method_9244("player", StringArgumentType.word())
                                        .suggests((context, builder) -> class_2172.method_9265(context.getSource().method_9262(), builder))
                                        .executes(context -> checkKeyItems(context))
                                )
                        )
                        .then(class_2170.method_9247("checkinventorymanually")
                                .then(class_2170.method_9244("player", StringArgumentType.word())
                                        .suggests((context, builder) -> class_2172.method_9265(context.getSource().method_9262(), builder))
                                        .executes(context -> checkInventoryManually(context))
                                )
                        )
                        .then(class_2170.method_9247("listpokemon")
                                .then(class_2170.method_9244("player", StringArgumentType.word())
                                        .suggests((context, builder) -> class_2172.method_9265(context.getSource().method_9262(), builder))
                                        .executes(context -> listPlayerPokemons(context))
                                )
                        )
        );
    }

    private static int checkKeyItems(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String playerName = StringArgumentType.getString(context, "player");

        // The name is used exactly as typed, and a null result covers both offline and misspelled
        // players.
        class_3222 player = source.method_9211().method_3760().method_14566(playerName);
        if (player == null) {
            source.method_9213(class_2561.method_43471("command.mythsandlegends.player_not_found"));
            return 0;
        }

        // Integración con PlayerDataManager.java para verificar items clave
        PlayerDataManager.PlayerData playerData = PlayerDataManager.getPlayerData(player);
        // This path only reads the formatted counts and never calls checkPlayerInventory, so it
        // reports whatever the player data holds at this moment.
        String itemsWithCounts = playerData.getFormattedItemsWithCounts();
        // The message argument is the typed name, not a name read back from the found player.
        source.method_9226(() -> class_2561.method_43469("command.mythsandlegends.items_in_inventory", playerName, itemsWithCounts), false);

        return 1;
    }

    private static int checkInventoryManually(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String playerName = StringArgumentType.getString(context, "player");

        class_3222 player = source.method_9211().method_3760().method_14566(playerName);
        if (player == null) {
            source.method_9213(class_2561.method_43471("command.mythsandlegends.player_not_found"));
            return 0;
        }

        // Integración con PlayerDataManager.java para verificar inventario manualmente
        PlayerDataManager.checkPlayerInventory(player);
        source.method_9226(() -> class_2561.method_43469("command.mythsandlegends.inventory_checked", playerName), false);

        return 1;
    }

    private static int listPlayerPokemons(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String playerName = StringArgumentType.getString(context, "player");

        class_3222 player = source.method_9211().method_3760().method_14566(playerName);
        if (player == null) {
            source.method_9213(class_2561.method_43471("command.mythsandlegends.player_not_found"));
            return 0;
        }

        // Integración con PlayerPartyUtils.java
        List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);

        // An empty party sends the no_pokemon message but still ends with the success value 1.
        if (pokemons.isEmpty()) {
            source.method_9226(() -> class_2561.method_43469("command.mythsandlegends.no_pokemon", playerName), false);
        } else {
            // Each entry is display name, species name and Showdown ID, joined with ", " into one
            // string argument. For example, a party of two gives "A (a1, Showdown ID: a2), B (b1,
            // Showdown ID: b2)".
            String pokemonList = pokemons.stream()
                    .map(pokemon -> String.format("%s (%s, Showdown ID: %s)",
                            pokemon.getDisplayName().getString(),
                            pokemon.getSpecies().getName(),
                            pokemon.getSpecies().showdownId()))
                    .collect(Collectors.joining(", "));
            source.method_9226(() -> class_2561.method_43469("command.mythsandlegends.pokemon_list", playerName, pokemonList), false);
        }

        // Returned for both the empty and the listed case, since either means the player was
        // found.
        return 1;
    }
}
