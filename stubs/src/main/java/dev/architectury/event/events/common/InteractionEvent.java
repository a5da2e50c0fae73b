// Stand-in for the cross-loader layer's interaction events (dev.architectury.event.events.common.InteractionEvent): entity interaction.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public interface InteractionEvent {
    /**
     * Fired when a player right-clicks an entity. Listeners run in order until one interrupts; that result is
     * returned, else pass().
     */
    Event<InteractEntity> INTERACT_ENTITY = EventFactory.of(listeners -> (player, entity, hand) -> {
        for (InteractEntity listener : listeners) {
            EventResult result = listener.interact(player, entity, hand);
            if (result != null && result.interruptsFurtherEvaluation()) return result;
        }
        return EventResult.pass();
    });

    interface InteractEntity {
        EventResult interact(Player player, Entity entity, InteractionHand hand);
    }
}
