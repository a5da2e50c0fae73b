// Stand-in for the cross-loader layer's event (dev.architectury.event.Event): a list of listeners and an invoker that calls them.
package dev.architectury.event;

public interface Event<T> {
    /** The object the host calls to fire the event; it calls the listeners in registration order. */
    T invoker();

    void register(T listener);
}
