/*
 * Provides spawn conditions that each let a spawn go ahead only when the player behind a
 * player-driven spawner has one particular species in their party. Every nested class takes the
 * same path: fits reads the spawner from the SpawningContext, keeps only PlayerSpawner instances,
 * and resolves the player with MythsAndLegendsConditions.getPlayerFromUUID using the context's
 * world. It then reads the class's own requirement field and, when that asks for it, searches the
 * list from PlayerPartyUtils.getPokemonsInPlayerParty for an exact species showdownId match. The
 * classes share no state, and the order of calls does not matter, since each fits reads only its
 * context and its own public field.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.pokemon;

import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.MythsAndLegendsConditions;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.utils.PlayerPartyUtils;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no fields or methods of its own; it only groups the static nested condition classes, one
 * per species.
 */
public class PokemonInTeamConditions {

    /**
     * Passes when the requirement field is unset and the player resolves, or when the field reads
     * "true" and the resolved player's party holds a Pokémon whose species showdownId is exactly
     * "arceus".
     */
    public static class MythsAndLegendsArceusInTeamCondition implements PokemonCondition {
        /**
         * Read through method_12832(). Null means no requirement, so any resolved player passes.
         * The exact text "true" turns on the party search. Any other text, "false" included, makes
         * fits return false.
         */
        public class_2960 arceus_in_team_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            // The spawner decides whose party is inspected. Only a PlayerSpawner carries the UUID
            // used for the lookup below.
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                // This check runs before the null-requirement check. Even an unset requirement
                // fails when the UUID finds no player in the context's world.
                if (player == null) {
                    return false;
                }
                if (arceus_in_team_requirement == null) {
                    return true;
                }
                // The comparison is exact and case-sensitive. "true" enables the search, while
                // "True" or "yes" reach the else branch and return false.
                if (arceus_in_team_requirement.method_12832().equals("true")) {
                    List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
                    // An empty party returns false here before any stream is built. anyMatch over
                    // an empty stream would also give false.
                    if (pokemons.isEmpty()) {
                        return false;
                    }
                    // Worked case: for a party of pikachu then arceus, the search stops at the
                    // second entry and returns true. A party of only pikachu returns false.
                    return pokemons.stream().anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("arceus"));
                } else
                    return false;
            }
            // Any spawner that is not a PlayerSpawner reaches this line, so the condition never
            // passes for it.
            return false;
        }
    }

    /**
     * Same gate as the Arceus condition, matching showdownId "articuno". With the requirement
     * "true" and a party of zapdos and moltres, no entry matches and fits returns false.
     */
    public static class MythsAndLegendsArticunoInTeamCondition implements PokemonCondition {
        /**
         * Left null, this condition accepts any player found by UUID. Otherwise only the exact
         * path text "true" lets the party search decide.
         */
        public class_2960 articuno_in_team_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player == null) {
                    return false;
                }
                if (articuno_in_team_requirement == null) {
                    return true;
                }
                if (articuno_in_team_requirement.method_12832().equals("true")) {
                    // The fully qualified name is the same Pokemon type as the import, so this
                    // list is handled exactly as in the other conditions.
                    List<com.cobblemon.mod.common.pokemon.Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
                    if (pokemons.isEmpty()) {
                        return false;
                    }
                    return pokemons.stream().anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("articuno"));
                } else {
                    return false;
                }
            }
            return false;
        }
    }

    /**
     * Passes for a resolved player carrying a Pokémon whose species showdownId equals "darkrai",
     * provided darkrai_in_team_requirement reads "true" or is null.
     */
    public static class MythsAndLegendsDarkraiInTeamCondition implements PokemonCondition {

        public class_2960 darkrai_in_team_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player == null) {
                    return false;
                }
                if (darkrai_in_team_requirement == null) {
                    return true;
                }
                // A requirement whose path is "false" does not invert the check. It lands in the
                // else branch and blocks the spawn whatever the party holds.
                if (darkrai_in_team_requirement.method_12832().equals("true")) {
                    List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
                    if (pokemons.isEmpty()) {
                        return false;
                    }
                    return pokemons.stream().anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("darkrai"));
                } else
                    return false;
            }
            return false;
        }
    }

    /**
     * Matches species showdownId "deoxys" in the resolved player's party under the same null,
     * "true" and other-text rules as the rest.
     */
    public static class MythsAndLegendsDeoxysInTeamCondition implements PokemonCondition {

        public class_2960 deoxys_in_team_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player == null) {
                    return false;
                }
                if (deoxys_in_team_requirement == null) {
                    return true;
                }
                if (deoxys_in_team_requirement.method_12832().equals("true")) {
                    List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
                    if (pokemons.isEmpty()) {
                        return false;
                    }
                    // Only the species id is compared, so any party member of that species
                    // satisfies the check, whatever else is set on that Pokémon.
                    return pokemons.stream().anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("deoxys"));
                } else
                    return false;
            }
            return false;
        }
    }

    /**
     * Lets a spawn through when a resolved player's party contains a species with showdownId
     * "dialga" and the requirement field reads "true".
     */
    public static class MythsAndLegendsDialgaInTeamCondition implements PokemonCondition {

        public class_2960 dialga_in_team_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            // The exits run in a fixed order: non-player spawner, unresolved player, unset
            // requirement, non-"true" requirement, empty party, then the species search. The first
            // one that applies decides the result.
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player == null) {
                    return false;
                }
                if (dialga_in_team_requirement == null) {
                    return true;
                }
                if (dialga_in_team_requirement.method_12832().equals("true")) {
                    List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
                    if (pokemons.isEmpty()) {
                        return false;
                    }
                    return pokemons.stream().anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("dialga"));
                } else
                    return false;
            }
            return false;
        }
    }

    /**
     * Requires a party member with showdownId "entei" when entei_in_team_requirement reads "true".
     * A null field lets any resolved player pass.
     */
    public static class MythsAndLegendsEnteiInTeamCondition implements PokemonCondition {

        public class_2960 entei_in_team_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player == null) {
                    return false;
                }
                if (entei_in_team_requirement == null) {
                    return true;
                }
                if (entei_in_team_requirement.method_12832().equals("true")) {
                    List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
                    if (pokemons.isEmpty()) {
                        return false;
                    }
                    // Worked case: a party of raikou, entei and suicune matches at the second
                    // entry and returns true.
                    return pokemons.stream().anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("entei"));
                } else
                    return false;
            }
            return false;
        }
    }

    /**
     * Gates spawns on the resolved player holding a species with showdownId "giratina", following
     * the same order of checks as the other conditions.
     */
    public static class MythsAndLegendsGiratinaInTeamCondition implements PokemonCondition {

        public class_2960 giratina_in_team_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                // The lookup uses the context's world. A UUID with no player found there yields
                // false, even before the requirement is examined.
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player == null) {
                    return false;
                }
                if (giratina_in_team_requirement == null) {
                    return true;
                }
                if (giratina_in_team_requirement.method_12832().equals("true")) {
                    List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
                    if (pokemons.isEmpty()) {
                        return false;
                    }
                    return pokemons.stream().anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("giratina"));
                } else
                    return false;
            }
            return false;
        }
    }

    /**
     * Passes when the requirement reads "true" and some party member's species showdownId equals
     * "groudon", or when the requirement is null and the player resolves.
     */
    public static class MythsAndLegendsGroudonInTeamCondition implements PokemonCondition {

        public class_2960 groudon_in_team_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player == null) {
                    return false;
                }
                if (groudon_in_team_requirement == null) {
                    return true;
                }
                if (groudon_in_team_requirement.method_12832().equals("true")) {
                    List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
                    if (pokemons.isEmpty()) {
                        return false;
                    }
                    // anyMatch stops at the first hit. With six party members and a Groudon in the
                    // first slot, the other five are never compared.
                    return pokemons.stream().anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("groudon"));
                } else
                    return false;
            }
            return false;
        }
    }

    /**
     * Checks the resolved player's party for species showdownId "hooh" under the shared null,
     * "true" and other-text rules.
     */
    public static class MythsAndLegendsHoohInTeamCondition implements PokemonCondition {

        public class_2960 hooh_in_team_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player == null) {
                    return false;
                }
                if (hooh_in_team_requirement == null) {
                    return true;
                }
                if (hooh_in_team_requirement.method_12832().equals("true")) {
                    List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
                    if (pokemons.isEmpty()) {
                        return false;
                    }
                    // The compared id is "hooh" with no separator. A showdownId written any other
                    // way does not equal it and never matches.
                    return pokemons.stream().anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("hooh"));
                } else
                    return false;
            }
            return false;
        }
    }

    /**
     * Requires a party member whose species showdownId is "kyogre" when kyogre_in_team_requirement
     * reads "true".
     */
    public static class MythsAndLegendsKyogreInTeamCondition implements PokemonCondition {

        /**
         * Null skips the party check for any resolved player. Only the path text "true" makes the
         * Kyogre search run; any other text returns false.
         */
        public class_2960 kyogre_in_team_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player == null) {
                    return false;
                }
                if (kyogre_in_team_requirement == null) {
                    return true;
                }
                if (kyogre_in_team_requirement.method_12832().equals("true")) {
                    List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
                    if (pokemons.isEmpty()) {
                        return false;
                    }
                    return pokemons.stream().anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("kyogre"));
                } else
                    return false;
            }
            return false;
        }
    }

    /**
     * Passes for a resolved player whose party includes species showdownId "kyurem", given a
     * "true" requirement or none at all.
     */
    public static class MythsAndLegendsKyuremInTeamCondition implements PokemonCondition {

        public class_2960 kyurem_in_team_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player == null) {
                    return false;
                }
                if (kyurem_in_team_requirement == null) {
                    return true;
                }
                if (kyurem_in_team_requirement.method_12832().equals("true")) {
                    List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
                    if (pokemons.isEmpty()) {
                        return false;
                    }
                    // Equality is exact, so an id that only begins with "kyurem" does not count.
                    return pokemons.stream().anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("kyurem"));
                } else
                    return false;
            }
            return false;
        }
    }

    /**
     * Checks only for showdownId "latias". A party holding Latios but not Latias fails when the
     * requirement reads "true".
     */
    public static class MythsAndLegendsLatiasInTeamCondition implements PokemonCondition {

        public class_2960 latias_in_team_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player == null) {
                    return false;
                }
                if (latias_in_team_requirement == null) {
                    return true;
                }
                if (latias_in_team_requirement.method_12832().equals("true")) {
                    List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
                    if (pokemons.isEmpty()) {
                        return false;
                    }
                    return pokemons.stream().anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("latias"));
                } else
                    return false;
            }
            return false;
        }
    }

    /**
     * Checks only for showdownId "latios". It shares no state with the Latias condition, and each
     * tests its own species independently.
     */
    public static class MythsAndLegendsLatiosInTeamCondition implements PokemonCondition {

        public class_2960 latios_in_team_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player == null) {
                    return false;
                }
                if (latios_in_team_requirement == null) {
                    return true;
                }
                if (latios_in_team_requirement.method_12832().equals("true")) {
                    List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
                    if (pokemons.isEmpty()) {
                        return false;
                    }
                    return pokemons.stream().anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("latios"));
                } else
                    return false;
            }
            return false;
        }
    }

    /**
     * Requires species showdownId "lugia" in the resolved player's party when
     * lugia_in_team_requirement reads "true".
     */
    public static class MythsAndLegendsLugiaInTeamCondition implements PokemonCondition {

        public class_2960 lugia_in_team_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player == null) {
                    return false;
                }
                if (lugia_in_team_requirement == null) {
                    return true;
                }
                if (lugia_in_team_requirement.method_12832().equals("true")) {
                    List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
                    if (pokemons.isEmpty()) {
                        return false;
                    }
                    // Worked case: a party of hooh and lugia returns true at the second entry. A
                    // party of hooh alone returns false.
                    return pokemons.stream().anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("lugia"));
                } else
                    return false;
            }
            return false;
        }
    }

    /**
     * Passes when a resolved player's party holds species showdownId "mew" and the requirement
     * reads "true", or when the requirement is null.
     */
    public static class MythsAndLegendsMewInTeamCondition implements PokemonCondition {

        public class_2960 mew_in_team_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player == null) {
                    return false;
                }
                if (mew_in_team_requirement == null) {
                    return true;
                }
                if (mew_in_team_requirement.method_12832().equals("true")) {
                    List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
                    if (pokemons.isEmpty()) {
                        return false;
                    }
                    // Matches "mew" exactly. An id such as "mewtwo" is a different string and does
                    // not satisfy it.
                    return pokemons.stream().anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("mew"));
                } else
                    return false;
            }
            return false;
        }
    }

    /**
     * Gates on species showdownId "moltres" in the resolved player's party, with the same early
     * exits as the other conditions.
     */
    public static class MythsAndLegendsMoltresInTeamCondition implements PokemonCondition {

        public class_2960 moltres_in_team_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player == null) {
                    return false;
                }
                if (moltres_in_team_requirement == null) {
                    return true;
                }
                if (moltres_in_team_requirement.method_12832().equals("true")) {
                    List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
                    if (pokemons.isEmpty()) {
                        return false;
                    }
                    return pokemons.stream().anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("moltres"));
                } else
                    return false;
            }
            return false;
        }
    }

    /**
     * Requires species showdownId "palkia" in the party of the player resolved from the spawner's
     * UUID, when palkia_in_team_requirement reads "true".
     */
    public static class MythsAndLegendsPalkiaInTeamCondition implements PokemonCondition {

        public class_2960 palkia_in_team_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player == null) {
                    // An unresolved player returns false here, so a null requirement only passes
                    // once the lookup has found someone.
                    return false;
                }
                if (palkia_in_team_requirement == null) {
                    return true;
                }
                if (palkia_in_team_requirement.method_12832().equals("true")) {
                    List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
                    if (pokemons.isEmpty()) {
                        return false;
                    }
                    return pokemons.stream().anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("palkia"));
                } else
                    return false;
            }
            return false;
        }
    }

    /**
     * Passes when a party member's species showdownId equals "raikou" and the requirement reads
     * "true", or when the requirement is null and the player resolves.
     */
    public static class MythsAndLegendsRaikouInTeamCondition implements PokemonCondition {

        public class_2960 raikou_in_team_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player == null) {
                    return false;
                }
                if (raikou_in_team_requirement == null) {
                    return true;
                }
                if (raikou_in_team_requirement.method_12832().equals("true")) {
                    List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
                    if (pokemons.isEmpty()) {
                        return false;
                    }
                    return pokemons.stream().anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("raikou"));
                } else
                    return false;
            }
            return false;
        }
    }

    /**
     * Requires species showdownId "rayquaza" in the resolved player's party under the shared
     * requirement rules.
     */
    public static class MythsAndLegendsRayquazaInTeamCondition implements PokemonCondition {

        public class_2960 rayquaza_in_team_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player == null) {
                    return false;
                }
                // An unset requirement means any player found by UUID passes, whatever their party
                // holds, even an empty one.
                if (rayquaza_in_team_requirement == null) {
                    return true;
                }
                if (rayquaza_in_team_requirement.method_12832().equals("true")) {
                    List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
                    if (pokemons.isEmpty()) {
                        return false;
                    }
                    return pokemons.stream().anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("rayquaza"));
                } else
                    return false;
            }
            return false;
        }
    }

    /**
     * Checks the resolved player's party for species showdownId "suicune" when
     * suicune_in_team_requirement reads "true".
     */
    public static class MythsAndLegendsSuicuneInTeamCondition implements PokemonCondition {

        public class_2960 suicune_in_team_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player == null) {
                    return false;
                }
                if (suicune_in_team_requirement == null) {
                    return true;
                }
                if (suicune_in_team_requirement.method_12832().equals("true")) {
                    List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
                    if (pokemons.isEmpty()) {
                        return false;
                    }
                    return pokemons.stream().anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("suicune"));
                } else
                    return false;
            }
            return false;
        }
    }

    /**
     * Lets a spawn through only for a resolved player with species showdownId "zamazenta" in the
     * party, given a "true" requirement or none.
     */
    public static class MythsAndLegendsZamazentaInTeamCondition implements PokemonCondition {

        public class_2960 zamazenta_in_team_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player == null) {
                    return false;
                }
                if (zamazenta_in_team_requirement == null) {
                    return true;
                }
                // Any path text other than exactly "true" skips the party lookup entirely and
                // returns false.
                if (zamazenta_in_team_requirement.method_12832().equals("true")) {
                    List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
                    if (pokemons.isEmpty()) {
                        return false;
                    }
                    return pokemons.stream().anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("zamazenta"));
                } else
                    return false;
            }
            return false;
        }
    }

    /**
     * Requires species showdownId "zapdos" in the resolved player's party when
     * zapdos_in_team_requirement reads "true".
     */
    public static class MythsAndLegendsZapdosInTeamCondition implements PokemonCondition {

        public class_2960 zapdos_in_team_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player == null) {
                    return false;
                }
                if (zapdos_in_team_requirement == null) {
                    return true;
                }
                if (zapdos_in_team_requirement.method_12832().equals("true")) {
                    List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
                    if (pokemons.isEmpty()) {
                        return false;
                    }
                    // Worked case: a party of articuno, moltres and zapdos matches at the third
                    // entry and returns true.
                    return pokemons.stream().anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("zapdos"));
                } else
                    return false;
            }
            // Reached only when the context's spawner is not a PlayerSpawner. Such spawns never
            // satisfy this condition.
            return false;
        }
    }

}
