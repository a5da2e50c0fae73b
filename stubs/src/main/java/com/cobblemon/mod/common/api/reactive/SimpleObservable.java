// Stand-in for the creature mod's simple observable (com.cobblemon.mod.common.api.reactive.SimpleObservable):
// emit(value) calls every subscriber, ordered by Priority and then by subscription order.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SimpleObservable<T> implements Observable<T> {
    private final Map<Priority, List<ObservableSubscription<T>>> subscriptions = new EnumMap<>(Priority.class);

    @Override
    public synchronized ObservableSubscription<T> subscribe(Priority priority, Function1<T, Unit> handler) {
        ObservableSubscription<T> subscription = new ObservableSubscription<>(this, handler);
        subscriptions.computeIfAbsent(priority, p -> new ArrayList<>()).add(subscription);
        return subscription;
    }

    synchronized void unsubscribe(ObservableSubscription<T> subscription) {
        for (List<ObservableSubscription<T>> list : subscriptions.values()) {
            list.remove(subscription);
        }
    }

    public void emit(T value) {
        List<ObservableSubscription<T>> ordered = new ArrayList<>();
        synchronized (this) {
            for (Priority priority : Priority.values()) {
                ordered.addAll(subscriptions.getOrDefault(priority, List.of()));
            }
        }
        for (ObservableSubscription<T> subscription : ordered) {
            subscription.handler.invoke(value);
        }
    }
}
