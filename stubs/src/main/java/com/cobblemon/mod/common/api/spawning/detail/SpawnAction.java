// Stand-in for the creature mod's spawn action (com.cobblemon.mod.common.api.spawning.detail.SpawnAction): complete()
// runs the spawn and settles getFuture() with the result (exceptionally when nothing was spawned).
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.spawning.context.SpawningContext;

import java.util.concurrent.CompletableFuture;

public abstract class SpawnAction<R> {
    private final SpawningContext ctx;
    private final SpawnDetail detail;
    private final CompletableFuture<R> future = new CompletableFuture<>();

    protected SpawnAction(SpawningContext ctx, SpawnDetail detail) {
        this.ctx = ctx;
        this.detail = detail;
    }

    public SpawningContext getCtx() {
        return ctx;
    }

    public SpawnDetail getDetail() {
        return detail;
    }

    public CompletableFuture<R> getFuture() {
        return future;
    }

    public R complete() {
        R result = run();
        if (result != null) {
            future.complete(result);
        } else if (!future.isDone()) {
            future.completeExceptionally(new IllegalStateException("Spawn of " + detail.getId() + " produced nothing"));
        }
        return result;
    }

    protected abstract R run();
}
