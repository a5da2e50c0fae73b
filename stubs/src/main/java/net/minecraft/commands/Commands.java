// Stand-in for the game's command holder (net.minecraft.commands.Commands): the dispatcher mods register into, the
// builder helpers, and running a typed line with the game's error feedback.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.Message;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Commands {
    private static final Logger LOGGER = LogManager.getLogger();

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /**
     * Runs the line (a leading "/" is dropped) as the source; a syntax error or a crash is sent back to the source
     * as a failure, as the game does. Returns the command's result, 0 on failure.
     */
    public int performPrefixedCommand(CommandSourceStack source, String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        try {
            return dispatcher.execute(dispatcher.parse(command, source));
        } catch (CommandSyntaxException failure) {
            Message raw = failure.getRawMessage();
            source.m_81352_(raw instanceof Component component ? component : Component.literal(raw.getString()));
            if (failure.getInput() != null && failure.getCursor() >= 0) {
                int cursor = Math.min(failure.getInput().length(), failure.getCursor());
                String before = failure.getInput().substring(Math.max(0, cursor - 10), cursor);
                source.m_81352_(Component.literal((cursor > 10 ? "..." : "") + before + failure.getInput().substring(cursor) + "<--[HERE]"));
            }
            return 0;
        } catch (RuntimeException failure) {
            LOGGER.error("Command exception: /{}", command, failure);
            source.m_81352_(Component.translatableWithFallback("command.failed", "An unexpected error occurred trying to execute that command"));
            return 0;
        }
    }

    public enum CommandSelection {
        ALL, DEDICATED, INTEGRATED
    }
}
