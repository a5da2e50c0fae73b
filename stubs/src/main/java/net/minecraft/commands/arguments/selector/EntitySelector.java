// Stand-in for the game's entity selector (net.minecraft.commands.arguments.selector.EntitySelector), reduced to what
// player arguments need: a player name, @s (the source) or @p (the nearest player).
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

public final class EntitySelector {
    private final String playerName;
    private final char selector;

    private EntitySelector(String playerName, char selector) {
        this.playerName = playerName;
        this.selector = selector;
    }

    public static EntitySelector named(String playerName) {
        return new EntitySelector(playerName, '\0');
    }

    public static EntitySelector of(char selector) {
        return new EntitySelector(null, selector);
    }

    /** Resolves on the server's player list; no match throws "No player was found". */
    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer found = null;
        if (selector == 's') {
            found = source.m_230896_();
        } else if (selector == 'p') {
            double best = Double.MAX_VALUE;
            for (ServerPlayer player : source.m_81372_().m_6907_()) {
                double distance = player.position().distanceToSqr(source.m_81371_());
                if (distance < best) {
                    best = distance;
                    found = player;
                }
            }
        } else {
            found = source.getServer().m_6846_().getPlayerByName(playerName);
        }
        if (found == null) {
            throw EntityArgument.NO_PLAYERS_FOUND.create();
        }
        return found;
    }
}
