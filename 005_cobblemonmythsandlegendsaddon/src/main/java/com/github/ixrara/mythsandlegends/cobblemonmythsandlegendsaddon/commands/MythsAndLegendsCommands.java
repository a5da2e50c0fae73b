/*
 * Registers a /mythsandlegends command with two subcommands, checkkeyitems and
 * checkinventorymanually, each taking one player-name argument. Both look up the named player
 * among those the server holds and reply with an error when none matches. checkkeyitems reads that
 * player's state from PlayerDataManager and echoes the formatted item list. checkinventorymanually
 * runs the same PlayerDataManager.checkPlayerInventory scan that TickHandler triggers on its
 * interval. Each branch returns 1 on success and 0 when the player is missing.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.commands;

import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.utils.PlayerDataManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class MythsAndLegendsCommands {
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("mythsandlegends")
                .then(class_2170.method_9247("checkkeyitems")
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                                .suggests((context, builder) -> {
                                    // Tab completion offers the player names known to the command
                                    // source that match what has been typed so far.
                                    return class_2172.method_9265(context.getSource().method_9262(), builder);
                                })
                                .executes(context -> {
                                    class_2168 source = context.getSource();
                                    String playerName = StringArgumentType.getString(context, "player");
                                    // Exact-name lookup on the server's player manager; the null
                                    // check below covers names that match no player there.
                                    class_3222 player = source.method_9211().method_3760().method_14566(playerName);

                                    if (player == null) {
                                        source.method_9213(class_2561.method_43470("Spieler nicht gefunden."));
                                        // Returning 0 tells Brigadier the command did not succeed.
                                        return 0;
                                    }

                                    PlayerDataManager.PlayerData playerData = PlayerDataManager.getPlayerData(player);
                                    String itemsFound = playerData.getFormattedItemStates();

                                    // The text is built lazily by the supplier; false keeps the
                                    // reply from being broadcast to other operators.
                                    source.method_9226(() -> class_2561.method_43470("Items im Inventar von " + playerName + ": " + itemsFound), false);

                                    return 1;
                                })
                        )
                )
                .then(class_2170.method_9247("checkinventorymanually")
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                                .suggests((context, builder) -> {
                                    return class_2172.method_9265(context.getSource().method_9262(), builder);
                                })
                                .executes(context -> {
                                    class_2168 source = context.getSource();
                                    String playerName = StringArgumentType.getString(context, "player");
                                    class_3222 player = source.method_9211().method_3760().method_14566(playerName);

                                    if (player == null) {
                                        source.method_9213(class_2561.method_43470("Spieler nicht gefunden."));
                                        return 0;
                                    }

                                    // Lets an operator force the periodic scan immediately instead
                                    // of waiting for the next interval tick.
                                    PlayerDataManager.checkPlayerInventory(player);
                                    source.method_9226(() -> class_2561.method_43470("Inventar des Spielers " + playerName + " wurde \u00fcberpr\u00fcft."), false);

                                    return 1;
                                })
                        )
                )
        );
    }
}
