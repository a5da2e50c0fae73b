// Stand-in for the cross-loader layer's event factory (dev.architectury.event.EventFactory): builds events over a live listener list.
package dev.architectury.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public final class EventFactory {
    private EventFactory() {
    }

    /**
     * Makes an event whose invoker is built once by {@code invokerOf} over the event's live listener list,
     * so listeners added later are called too. The list tolerates listeners registering during a call.
     */
    public static <T> Event<T> of(Function<List<T>, T> invokerOf) {
        return new ListEvent<>(invokerOf);
    }

    private static final class ListEvent<T> implements Event<T> {
        private final List<T> listeners = new CopyOnWriteArrayList<>();
        private final T invoker;

        ListEvent(Function<List<T>, T> invokerOf) {
            this.invoker = invokerOf.apply(listeners);
        }

        @Override
        public T invoker() {
            return invoker;
        }

        @Override
        public void register(T listener) {
            listeners.add(listener);
        }
    }
}
