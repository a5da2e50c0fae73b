// Stand-in for the creature mod's appendage condition (com.cobblemon.mod.common.api.spawning.condition.AppendageCondition):
// an extra test attached to spawn conditions. Companion.registerAppendage(class, predicate): when a spawn file's
// condition is loaded, every registered class whose predicate accepts the condition is bound with Gson from the same
// condition JSON and appended (SpawnLoader); the condition then also needs every appendage to fit.
package com.cobblemon.mod.common.api.spawning.condition;

import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import kotlin.jvm.functions.Function1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface AppendageCondition {
    Companion Companion = new Companion();

    boolean fits(SpawningContext ctx);

    record Registration(Class<? extends AppendageCondition> clazz, Function1<SpawningCondition<?>, Boolean> predicate) {
    }

    final class Companion {
        private final List<Registration> registrations = new CopyOnWriteArrayList<>();

        public void registerAppendage(Class<? extends AppendageCondition> clazz, Function1<SpawningCondition<?>, Boolean> predicate) {
            registrations.add(new Registration(clazz, predicate));
        }

        public List<Registration> getRegistrations() {
            return List.copyOf(registrations);
        }
    }
}
