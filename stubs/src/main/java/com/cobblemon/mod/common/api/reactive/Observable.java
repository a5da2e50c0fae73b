// Stand-in for the creature mod's observable (com.cobblemon.mod.common.api.reactive.Observable): something that
// can be subscribed to with a priority and a Kotlin-style handler.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface Observable<T> {
    ObservableSubscription<T> subscribe(Priority priority, Function1<T, Unit> handler);
}
