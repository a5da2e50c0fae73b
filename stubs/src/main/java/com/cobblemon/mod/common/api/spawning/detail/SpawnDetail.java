// Stand-in for the creature mod's spawn detail (com.cobblemon.mod.common.api.spawning.detail.SpawnDetail): one entry of
// a spawn file (see CobblemonSpawnPools for the format). isSatisfiedBy(ctx) runs the creature mod's order: the context
// pre-filter, some condition passes (when there are any), no anticondition passes, the composite condition, the
// context post-filter.
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import com.cobblemon.mod.common.api.spawning.condition.CompositeSpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.context.RegisteredSpawningContext;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import net.minecraft.network.chat.MutableComponent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class SpawnDetail {
    private final String id;
    private final RegisteredSpawningContext<?> context;
    private final SpawnBucket bucket;
    private final float weight;
    private final List<SpawningCondition<?>> conditions = new ArrayList<>();
    private final List<SpawningCondition<?>> anticonditions = new ArrayList<>();
    private final Set<String> labels = new LinkedHashSet<>();
    private CompositeSpawningCondition compositeCondition;

    protected SpawnDetail(String id, RegisteredSpawningContext<?> context, SpawnBucket bucket, float weight) {
        this.id = id;
        this.context = context;
        this.bucket = bucket;
        this.weight = weight;
    }

    public String getId() {
        return id;
    }

    public RegisteredSpawningContext<?> getContext() {
        return context;
    }

    public SpawnBucket getBucket() {
        return bucket;
    }

    public float getWeight() {
        return weight;
    }

    public List<SpawningCondition<?>> getConditions() {
        return conditions;
    }

    public List<SpawningCondition<?>> getAnticonditions() {
        return anticonditions;
    }

    public CompositeSpawningCondition getCompositeCondition() {
        return compositeCondition;
    }

    public void setCompositeCondition(CompositeSpawningCondition compositeCondition) {
        this.compositeCondition = compositeCondition;
    }

    public Set<String> getLabels() {
        return labels;
    }

    public abstract MutableComponent getName();

    public boolean isSatisfiedBy(SpawningContext ctx) {
        if (!ctx.preFilter(this)) return false;
        if (!conditions.isEmpty() && conditions.stream().noneMatch(condition -> condition.isSatisfiedBy(ctx))) return false;
        if (anticonditions.stream().anyMatch(condition -> condition.isSatisfiedBy(ctx))) return false;
        if (compositeCondition != null && !compositeCondition.satisfiedBy(ctx)) return false;
        return ctx.postFilter(this);
    }

    /** The action that spawns this detail's entity in the context; complete() runs it. */
    public abstract SpawnAction<?> doSpawn(SpawningContext ctx);
}
