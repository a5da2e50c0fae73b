// Stand-in for the creature mod's per-player spawner (com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner): spawns
// from the world spawn pool around its player. Host-facing: runSpawnAttempt(random) runs one attempt at the player's
// position (see there).
package com.cobblemon.mod.common.api.spawning.spawner;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import com.cobblemon.mod.common.api.spawning.SpawnCause;
import com.cobblemon.mod.common.api.spawning.WorldSlice;
import com.cobblemon.mod.common.api.spawning.context.AreaContextResolver;
import com.cobblemon.mod.common.api.spawning.context.GroundedSpawningContext;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.context.calculators.AreaSpawningContextCalculator;
import com.cobblemon.mod.common.api.spawning.context.calculators.GroundedSpawningContextCalculator;
import com.cobblemon.mod.common.api.spawning.detail.EntitySpawnResult;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnPool;
import com.cobblemon.mod.common.api.spawning.prospecting.SpawningProspector;
import com.cobblemon.mod.common.config.CobblemonConfig;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class PlayerSpawner implements Spawner {
    private final ServerPlayer player;
    private final SpawningProspector prospector = new SpawningProspector();
    private final AreaContextResolver resolver = new AreaContextResolver();
    private final List<AreaSpawningContextCalculator> contextCalculators = List.of(new GroundedSpawningContextCalculator());
    private final Random random = new Random();

    public PlayerSpawner(ServerPlayer player) {
        this.player = player;
    }

    public UUID getUuid() {
        return player.m_20148_();
    }

    @Override
    public SpawnPool getSpawnPool() {
        return CobblemonSpawnPools.WORLD_SPAWN_POOL;
    }

    /** Whether the spawner runs; it does while its player is online. */
    public boolean getActive() {
        return player.m_6084_();
    }

    public SpawningProspector getProspector() {
        return prospector;
    }

    public AreaContextResolver getResolver() {
        return resolver;
    }

    public List<AreaSpawningContextCalculator> getContextCalculators() {
        return contextCalculators;
    }

    /** A bucket rolled by the buckets' percentages. */
    public SpawnBucket chooseBucket() {
        return chooseBucket(random);
    }

    private static SpawnBucket chooseBucket(Random random) {
        List<SpawnBucket> buckets = Cobblemon.INSTANCE.getBestSpawner().getConfig().getBuckets();
        float total = 0;
        for (SpawnBucket bucket : buckets) total += bucket.percentage;
        float roll = random.nextFloat() * total;
        for (SpawnBucket bucket : buckets) {
            roll -= bucket.percentage;
            if (roll < 0) return bucket;
        }
        return buckets.get(buckets.size() - 1);
    }

    /** What one spawn attempt did: the bucket rolled, the details that passed and the one picked. */
    public record SpawnAttempt(String outcome, SpawnBucket bucket, List<SpawnDetail> candidates, SpawnDetail chosen) {
        @Override
        public String toString() {
            return outcome + " (bucket " + bucket + ", " + candidates.size() + " passing detail(s)"
                    + (chosen == null ? "" : ", picked " + chosen.getId()) + ")";
        }
    }

    /**
     * Host-facing: one spawn attempt at the player's position. Builds a grounded context there (cause: this spawner,
     * a bucket rolled with the random, the player), keeps the world pool details whose conditions pass and
     * anticonditions do not, picks one by weight with the random and completes its spawn action (which fires
     * POKEMON_ENTITY_SPAWN). Outcome: "disabled", "no_match", "cancelled" (the action added nothing) or "spawned".
     */
    public SpawnAttempt runSpawnAttempt(Random random) {
        SpawnBucket bucket = chooseBucket(random);
        if (!Cobblemon.INSTANCE.getConfig().getEnableSpawning()) {
            return new SpawnAttempt("disabled", bucket, List.of(), null);
        }
        CobblemonConfig config = Cobblemon.INSTANCE.getConfig();
        SpawnCause cause = new SpawnCause(this, bucket, player);
        ServerLevel level = player.m_284548_();
        int diameter = config.getWorldSliceDiameter();
        int height = config.getWorldSliceHeight();
        SpawningArea area = new SpawningArea(cause, level, (int) Math.floor(player.m_20185_() - diameter / 2.0),
                (int) Math.floor(player.m_20186_() - height / 2.0), (int) Math.floor(player.m_20189_() - diameter / 2.0),
                diameter, height, diameter);
        WorldSlice slice = prospector.prospect(this, area);
        SpawningContext ctx = new GroundedSpawningContext(cause, slice, player.m_20183_());
        List<SpawnDetail> candidates = new ArrayList<>();
        for (SpawnDetail detail : getSpawnPool()) {
            if (detail.isSatisfiedBy(ctx)) candidates.add(detail);
        }
        if (candidates.isEmpty()) {
            return new SpawnAttempt("no_match", bucket, candidates, null);
        }
        double total = candidates.stream().mapToDouble(SpawnDetail::getWeight).sum();
        double roll = random.nextDouble() * total;
        SpawnDetail chosen = candidates.get(candidates.size() - 1);
        for (SpawnDetail detail : candidates) {
            roll -= detail.getWeight();
            if (roll < 0) {
                chosen = detail;
                break;
            }
        }
        Object result = chosen.doSpawn(ctx).complete();
        if (!(result instanceof EntitySpawnResult spawned) || spawned.getEntities().isEmpty()) {
            return new SpawnAttempt("cancelled", bucket, candidates, chosen);
        }
        return new SpawnAttempt("spawned", bucket, candidates, chosen);
    }
}
