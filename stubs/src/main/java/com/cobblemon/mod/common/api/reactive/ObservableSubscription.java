// Stand-in for the creature mod's subscription handle (com.cobblemon.mod.common.api.reactive.ObservableSubscription):
// unsubscribe() removes the handler from the observable it was subscribed to.
package com.cobblemon.mod.common.api.reactive;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ObservableSubscription<T> {
    private final SimpleObservable<T> observable;
    final Function1<T, Unit> handler;

    ObservableSubscription(SimpleObservable<T> observable, Function1<T, Unit> handler) {
        this.observable = observable;
        this.handler = handler;
    }

    public void unsubscribe() {
        observable.unsubscribe(this);
    }
}
