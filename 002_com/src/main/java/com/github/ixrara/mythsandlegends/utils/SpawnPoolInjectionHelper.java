/*
 * Keeps legendary and mythical spawn details in a Cobblemon spawn pool carrying a
 * LegendaryPreferenceCondition, both when observation starts and each time the pool's observable
 * emits. observe holds at most one subscription at a time in static fields, tagged with an owner
 * and a fresh generation token. start and stop pass the server as that owner. A callback from a
 * replaced subscription compares its captured generation with the current one and does nothing.
 * Each method touching the shared fields is synchronized or called only from one that is.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.reactive.Observable;
import com.cobblemon.mod.common.api.reactive.ObservableSubscription;
import com.cobblemon.mod.common.api.spawning.condition.BasicSpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnPool;
import com.cobblemon.mod.common.pokemon.Species;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.LegendaryPreferenceCondition;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import kotlin.Unit;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

/**
 * Adds the legendary player-preference condition to the spawn pool and to
 * every later revision of it.
 */
public final class SpawnPoolInjectionHelper {

    /**
     * Compared by identity in stopObserving, so only the owner that last called observe can detach
     * it.
     */
    private static Object activeOwner;
    /**
     * A fresh object per observe call. Each listener captures its own and acts only while it is
     * still the current one.
     */
    private static Object activeGeneration;
    private static ObservableSubscription<SpawnPool> subscription;

    private SpawnPoolInjectionHelper() {}

    public static void start(MinecraftServer server, SpawnPool pool) {
        Objects.requireNonNull(pool, "world spawn pool");
        observe(server, pool.getObservable(),
                () -> injectLegendaryConditions(pool),
                SpawnPoolInjectionHelper::injectLegendaryConditions);
    }

    public static void stop(MinecraftServer server) {
        stopObserving(server);
    }

    static synchronized void observe(
            Object owner,
            Observable<SpawnPool> changes,
            Runnable initialInjection,
            Consumer<SpawnPool> reloadInjection) {
        Objects.requireNonNull(owner, "server owner");
        Objects.requireNonNull(changes, "pool changes");
        Objects.requireNonNull(initialInjection, "initial injection");
        Objects.requireNonNull(reloadInjection, "reload injection");
        // Drops any earlier subscription first, so at most one reload listener stays active.
        detach();
        Object generation = new Object();
        activeOwner = owner;
        activeGeneration = generation;
        try {
            // The listener returns Unit.INSTANCE because the observable takes a Kotlin function.
            subscription = changes.subscribe(Priority.NORMAL, spawnPool -> {
                onReload(generation, spawnPool, reloadInjection);
                return Unit.INSTANCE;
            });
            initialInjection.run();
        } catch (RuntimeException | Error failure) {
            // A failure from subscribing or from the initial injection clears owner, generation
            // and subscription before it is rethrown.
            detach();
            throw failure;
        }
    }

    static synchronized void stopObserving(Object owner) {
        // A stop from another owner, or from an owner replaced by a newer observe, leaves the
        // current subscription alone.
        if (activeOwner == owner) detach();
    }

    private static synchronized void onReload(Object generation,
                                              SpawnPool pool,
                                              Consumer<SpawnPool> injection) {
        // A pool emitted to a subscription from an older generation is ignored.
        if (activeGeneration == generation) injection.accept(pool);
    }

    private static void detach() {
        ObservableSubscription<SpawnPool> previous = subscription;
        subscription = null;
        activeOwner = null;
        activeGeneration = null;
        // A failed cancellation must not strand detach() or future observers.
        if (previous != null) previous.unsubscribe();
    }

    public static void injectLegendaryConditions(SpawnPool pool) {
        // A null pool is a no-op and logs nothing.
        if (pool == null) return;

        int count = 0;
        for (SpawnDetail detail : pool) {
            if (!isLegendary(detail)) continue;
            // Only conditions that newly gained the appendage are counted, so rerunning over an
            // already injected pool logs nothing.
            count += injectIntoPositiveConditions(detail.getConditions());
        }

        if (count > 0) {
            MythsAndLegends.getLogger().info(
                    "Applied legendary player preference to {} spawn conditions.",
                    count);
        }
    }

    public static boolean isLegendary(SpawnDetail detail) {
        // Labels on the spawn detail alone decide first; List.of() stands for no species labels.
        if (requiresPreference(detail.getLabels(), List.of())) {
            return true;
        }

        if (!(detail instanceof PokemonSpawnDetail pokemon)) return false;
        String speciesName = pokemon.getPokemon().getSpecies();
        if (speciesName == null) return false;

        // Species names without a namespace default to cobblemon, so "mewtwo" becomes
        // "cobblemon:mewtwo". A name already holding a colon is used as is.
        ResourceLocation id = ResourceLocation.m_135820_(
                speciesName.contains(":")
                        ? speciesName
                        : "cobblemon:" + speciesName);
        if (id == null) return false;

        Species species = PokemonSpecies.INSTANCE.getByIdentifier(id);
        // A species unknown to PokemonSpecies gives false.
        return species != null && requiresPreference(
                detail.getLabels(), species.getLabels());
    }

    static boolean requiresPreference(Collection<String> detailLabels,
                                      Collection<String> speciesLabels) {
        // Exact, case-sensitive matches on "legendary" or "mythical" in either collection.
        return detailLabels.contains("legendary")
                || detailLabels.contains("mythical")
                || speciesLabels.contains("legendary")
                || speciesLabels.contains("mythical");
    }

    static int injectIntoPositiveConditions(List<SpawningCondition<?>> conditions) {
        // A detail with no conditions gets one BasicSpawningCondition so the appendage has
        // somewhere to go. This mutates the detail's own list.
        if (conditions.isEmpty()) {
            conditions.add(new BasicSpawningCondition());
        }
        int count = 0;
        for (SpawningCondition<?> condition : conditions) {
            // Skips conditions already holding a LegendaryPreferenceCondition, so repeated runs
            // add no duplicates. For example, three conditions with one already injected return 2.
            if (condition.getAppendages().stream()
                    .noneMatch(LegendaryPreferenceCondition.class::isInstance)) {
                condition.getAppendages().add(
                        LegendaryPreferenceCondition.INSTANCE);
                count++;
            }
        }
        return count;
    }
}
