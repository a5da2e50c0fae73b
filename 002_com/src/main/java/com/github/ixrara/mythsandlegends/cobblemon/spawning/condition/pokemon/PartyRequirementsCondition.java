/*
 * Decides whether a spawn may happen by checking the spawning player's party against a list of
 * species and minimum counts. The Adapter builds the condition from JSON by turning each spec that
 * RequirementJson.party returns into a PartyEntry. fits finds the player, reads the party once and
 * then checks every entry in order. It fails on the first entry that is malformed, names an
 * unknown species or is not met. An unknown species also logs one warning per condition instance.
 */
package com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.pokemon;

import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.RequirementJson;
import com.github.ixrara.mythsandlegends.configs.FormChangeConfig;
import com.github.ixrara.mythsandlegends.utils.PlayerPartyUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/**
 * Spawn condition that requires the spawning player's party to contain at least
 * the given number of Pokémon of each listed species.
 */
@JsonAdapter(PartyRequirementsCondition.Adapter.class)
public class PartyRequirementsCondition implements AppendageCondition {

    /**
     * Per-instance latch so that the unknown-species warning is logged at most once, however many
     * spawn checks reach it.
     */
    private transient boolean invalidSpeciesReported;

    @SerializedName("party")
    List<PartyEntry> requirements;

    public List<PartyEntry> getRequirements() {
        return requirements;
    }

    @Override
    public boolean fits(SpawningContext ctx) {
        // No requirements means nothing to check, so the condition passes; with requirements
        // present, a null context can't identify a player and fails.
        if (requirements == null || requirements.isEmpty()) return true;
        if (ctx == null) return false;

        ServerPlayer player = null;
        // A player spawner gives a UUID that is looked up through the server's player list;
        // otherwise the entity that caused the spawn is used, but only if it is a ServerPlayer.
        if (ctx.getSpawner() instanceof PlayerSpawner playerSpawner) {
            var server = ctx.getWorld().m_7654_();
            player = server.m_6846_().m_11259_(playerSpawner.getUuid());
        } else if (ctx.getCause().getEntity() instanceof ServerPlayer p) {
            player = p;
        }

        // Neither path found a player, so the party can't be checked and the spawn is refused.
        if (player == null) return false;

        List<Pokemon> party = PlayerPartyUtils.getPokemonsInPlayerParty(player);

        for (PartyEntry req : requirements) {
            // A malformed entry fails the whole condition instead of being skipped; since getCount
            // turns a missing count into 1, only an explicit count of 0 or less trips the count
            // check.
            if (req == null || req.species == null || req.species.isBlank() || req.getCount() < 1) return false;
            Species target = FormChangeConfig.findSpecies(req.species);
            if (target == null) {
                reportUnknownSpecies(req.species);
                return false;
            }
            // Counts party members whose species equals the target, skipping null slots; for an
            // entry needing 2 when one matching Pokémon is in the party, found is 1, 1 < 2, and
            // fits returns false.
            long found = 0;
            for (Pokemon pokemon : party) {
                if (pokemon == null) continue;
                if (pokemon.getSpecies().equals(target)) found++;
            }
            if (found < req.getCount()) return false;
        }

        return true;
    }

    public static class PartyEntry {
        public String species;
        public Integer count;

        /**
         * A missing count means at least one Pokémon of the species is required.
         */
        public int getCount() {
            return count == null ? 1 : count;
        }
    }

    private void reportUnknownSpecies(String speciesName) {
        if (invalidSpeciesReported) return;
        invalidSpeciesReported = true;
        MythsAndLegends.getLogger().warn(
                "Spawn party requirement references unknown species '{}'. Check the installed Cobblemon version and datapack species name.",
                speciesName
        );
    }

    public static final class Adapter implements JsonDeserializer<PartyRequirementsCondition> {
        @Override
        public PartyRequirementsCondition deserialize(JsonElement json, Type type,
                                                      JsonDeserializationContext context) {
            PartyRequirementsCondition instance = new PartyRequirementsCondition();
            // Each parsed spec becomes a PartyEntry with its species and count copied as they are,
            // so a null count still falls back to 1 through getCount; Stream.toList makes the list
            // unmodifiable.
            instance.requirements = RequirementJson
                    .party(json.getAsJsonObject())
                    .stream()
                    .map(spec -> {
                        PartyEntry entry = new PartyEntry();
                        entry.species = spec.species();
                        entry.count = spec.count();
                        return entry;
                    })
                    .toList();
            return instance;
        }
    }
}
