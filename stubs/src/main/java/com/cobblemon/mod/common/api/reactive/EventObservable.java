// Stand-in for the creature mod's event observable (com.cobblemon.mod.common.api.reactive.EventObservable): post(event)
// runs the subscribers in priority order and hands the event back.
package com.cobblemon.mod.common.api.reactive;

public class EventObservable<T> extends SimpleObservable<T> {
    public T post(T event) {
        emit(event);
        return event;
    }
}
