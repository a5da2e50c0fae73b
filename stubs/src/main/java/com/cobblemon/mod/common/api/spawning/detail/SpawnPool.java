// Stand-in for the creature mod's spawn pool (com.cobblemon.mod.common.api.spawning.detail.SpawnPool): the loaded spawn
// details; setDetails replaces them and notifies getObservable() subscribers.
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.reactive.SimpleObservable;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;

import java.util.Iterator;
import java.util.List;

public class SpawnPool implements Iterable<SpawnDetail> {
    private volatile List<SpawnDetail> details = List.of();
    private final SimpleObservable<SpawnPool> observable = new SimpleObservable<>();

    public List<SpawnDetail> getDetails() {
        return details;
    }

    public void setDetails(List<SpawnDetail> details) {
        this.details = List.copyOf(details);
        observable.emit(this);
    }

    public SimpleObservable<SpawnPool> getObservable() {
        return observable;
    }

    /** The details that can spawn in this kind of context. */
    public List<SpawnDetail> retrieve(SpawningContext ctx) {
        return details.stream().filter(detail -> detail.getContext().getClazz().isInstance(ctx)).toList();
    }

    @Override
    public Iterator<SpawnDetail> iterator() {
        return details.iterator();
    }
}
