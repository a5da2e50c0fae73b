// Stand-in for the creature mod's registered context kinds (com.cobblemon.mod.common.api.spawning.context.RegisteredSpawningContext):
// a spawn file's "context" name, the context class it spawns in and the condition class its conditions are read as.
package com.cobblemon.mod.common.api.spawning.context;

import com.cobblemon.mod.common.api.spawning.condition.GroundedTypeSpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.SubmergedTypeSpawningCondition;

import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

public class RegisteredSpawningContext<T extends SpawningContext> {
    /**
     * Only these two context names resolve in this stub, so getByName gives null for any other
     * name, such as the seafloor or surface contexts that the creature mod also registers.
     */
    private static final List<RegisteredSpawningContext<?>> CONTEXTS = List.of(
            new RegisteredSpawningContext<>("grounded", GroundedSpawningContext.class,
                    () -> new GroundedTypeSpawningCondition<>(GroundedSpawningContext.class)),
            new RegisteredSpawningContext<>("submerged", SubmergedSpawningContext.class,
                    () -> new SubmergedTypeSpawningCondition<>(SubmergedSpawningContext.class)));

    private final String name;
    private final Class<T> clazz;
    private final Supplier<SpawningCondition<T>> conditionFactory;

    private RegisteredSpawningContext(String name, Class<T> clazz, Supplier<SpawningCondition<T>> conditionFactory) {
        this.name = name;
        this.clazz = clazz;
        this.conditionFactory = conditionFactory;
    }

    public static RegisteredSpawningContext<?> getByName(String name) {
        return CONTEXTS.stream().filter(context -> context.name.equals(name.toLowerCase(Locale.ROOT))).findFirst().orElse(null);
    }

    public String getName() {
        return name;
    }

    public Class<T> getClazz() {
        return clazz;
    }

    public SpawningCondition<T> createCondition() {
        return conditionFactory.get();
    }
}
