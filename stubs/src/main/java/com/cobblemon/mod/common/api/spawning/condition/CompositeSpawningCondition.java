// Stand-in for the creature mod's composite condition (com.cobblemon.mod.common.api.spawning.condition.CompositeSpawningCondition),
// a spawn file's "compositeCondition": {"conditions": [...], "anticonditions": [...]}: satisfied when some condition is
// (or there are none) and no anticondition is.
package com.cobblemon.mod.common.api.spawning.condition;

import com.cobblemon.mod.common.api.spawning.context.SpawningContext;

import java.util.ArrayList;
import java.util.List;

public class CompositeSpawningCondition {
    private final List<SpawningCondition<?>> conditions = new ArrayList<>();
    private final List<SpawningCondition<?>> anticonditions = new ArrayList<>();

    public List<SpawningCondition<?>> getConditions() {
        return conditions;
    }

    public List<SpawningCondition<?>> getAnticonditions() {
        return anticonditions;
    }

    public boolean satisfiedBy(SpawningContext ctx) {
        if (!conditions.isEmpty() && conditions.stream().noneMatch(condition -> condition.isSatisfiedBy(ctx))) return false;
        return anticonditions.stream().noneMatch(condition -> condition.isSatisfiedBy(ctx));
    }
}
