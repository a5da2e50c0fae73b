// Stand-in for the cross-loader layer's command registration event (dev.architectury.event.events.common.CommandRegistrationEvent).
package dev.architectury.event.events.common;

import com.mojang.brigadier.CommandDispatcher;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

public interface CommandRegistrationEvent {
    /** Fired when the server builds its command dispatcher. */
    Event<CommandRegistrationEvent> EVENT = EventFactory.of(listeners -> (dispatcher, context, selection) -> {
        for (CommandRegistrationEvent listener : listeners) listener.register(dispatcher, context, selection);
    });

    void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context,
                  Commands.CommandSelection selection);
}
