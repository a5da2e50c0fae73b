/*
 * Raises an integer charge feature on Meltan when it is fed listed items, either by its owner
 * right-clicking it or by giving it a held item. load builds the item-to-points table from a
 * Cobblemon data file. Both paths pass the stack to feed, which advances the charge through
 * MeltanProgress and reports how many items to consume.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.events.pokemon.HeldItemEvent;
import com.cobblemon.mod.common.api.pokemon.feature.IntSpeciesFeatureProvider;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeatureProvider;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeatures;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonParser;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.InteractionEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class LegacyIronCharge {
    private static Map<ResourceLocation, Integer> points = Map.of();
    /**
     * Compared by identity rather than equals.
     */
    private static final Set<Pokemon> updatingHeld = Collections.newSetFromMap(new IdentityHashMap<>());

    public static void load(ResourceManager manager) {
        var resource = manager.m_213713_(new ResourceLocation(
                "cobblemon", "species_features/meltan_iron_charge.json"));
        // A missing file empties the table instead of keeping old values.
        if (resource.isEmpty()) { points = Map.of(); return; }
        var next = new HashMap<ResourceLocation, Integer>();
        try (var reader = resource.get().m_215508_()) {
            var root = JsonParser.parseReader(reader).getAsJsonObject();
            if (root.has("itemPoints")) for (var entry : root.getAsJsonObject("itemPoints").entrySet()) {
                // intValueExact rejects fractions and out-of-range numbers, so a value of 2.5
                // fails the whole load.
                int value = entry.getValue().getAsBigDecimal().intValueExact();
                if (value <= 0) throw new IllegalArgumentException("itemPoints must be positive");
                var id = new ResourceLocation(entry.getKey());
                if (!BuiltInRegistries.f_257033_.m_7804_(id)
                        || BuiltInRegistries.f_257033_.m_7745_(id) == Items.f_41852_)
                    throw new IllegalArgumentException("Unknown Meltan food item: " + id);
                next.put(id, value);
            }
            // points is swapped only after every entry has passed, so a failed load keeps the
            // previous table; a file with no itemPoints object yields an empty one.
            points = Map.copyOf(next);
        } catch (Exception failure) {
            throw new IllegalArgumentException("Invalid Meltan itemPoints; data retained", failure);
        }
    }

    public static void register() {
        InteractionEvent.INTERACT_ENTITY.register((player, entity, hand) -> {
            if (!(player instanceof ServerPlayer server)
                    || !(entity instanceof PokemonEntity target)) return EventResult.pass();
            Pokemon pokemon = target.getPokemon();
            // The interaction passes unless the player checks hold, this player owns the Pokemon
            // and that exact object is in their party.
            if (server.m_6144_() || target.isBattling()
                    || server.m_20280_(target) > 64 || !server.m_142582_(target)
                    || !server.m_20148_().equals(pokemon.getOwnerUUID())
                    || Cobblemon.INSTANCE.getStorage().getParty(server).toGappyList()
                            .stream().noneMatch(p -> p == pokemon)) return EventResult.pass();
            ItemStack stack = server.m_21120_(hand);
            int used = feed(pokemon, stack);
            if (used == 0) return EventResult.pass();
            // No item is removed when the player's f_35937_ ability flag is set, and interruptTrue
            // stops further handling of the click.
            if (!server.m_150110_().f_35937_) stack.m_41774_(used);
            server.m_150109_().m_6596_();
            return EventResult.interruptTrue();
        });
    }

    public static void held(HeldItemEvent.Post event) {
        Pokemon pokemon = event.getPokemon();
        // Unowned or battling Pokemon are skipped.
        if (pokemon.getOwnerPlayer() == null || pokemon.getEntity() != null && pokemon.getEntity().isBattling())
            return;
        // Swapping the held item fires this event again; skip the nested call.
        if (!updatingHeld.add(pokemon)) return;
        try {
            ItemStack stack = pokemon.heldItem();
            int used = feed(pokemon, stack);
            // The shrunk stack is put back as the held item, and the finally block always releases
            // the guard.
            if (used > 0) { stack.m_41774_(used); pokemon.swapHeldItem(stack, false); }
        } finally { updatingHeld.remove(pokemon); }
    }

    private static int feed(Pokemon pokemon, ItemStack stack) {
        // The species name is checked case-insensitively.
        if (!pokemon.getSpecies().getName().equalsIgnoreCase("meltan")) return 0;
        if (stack.m_41619_()) return 0;
        int value = points.getOrDefault(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()), 0);
        if (value <= 0) return 0;
        SpeciesFeatureProvider<?> featureProvider = SpeciesFeatures.INSTANCE.getFeature("meltan_iron_charge");
        // Only an integer feature registered for this species can be charged.
        if (!(featureProvider instanceof IntSpeciesFeatureProvider provider)
                || !SpeciesFeatures.INSTANCE.getFeaturesFor(
                pokemon.getSpecies()).contains(provider)) return 0;
        var feature = provider.get(pokemon);
        boolean missing = feature == null;
        // A newly created feature is attached to the Pokemon only once the value actually changes.
        if (missing) feature = provider.invoke(pokemon);
        if (feature == null) return 0;
        int next = MeltanProgress.advance(feature.getValue(), provider.getMax(), value);
        // An unchanged value means the charge is full or invalid, so 0 is returned and nothing is
        // consumed.
        if (next == feature.getValue()) return 0;
        if (missing) pokemon.getFeatures().add(feature);
        feature.setValue(next);
        pokemon.markFeatureDirty(feature);
        pokemon.getAnyChangeObservable().emit(pokemon);
        // One item is used per feeding, whatever its point value.
        return 1;
    }
}
