/*
 * Gates spawns on whether the spawning player's party holds one particular species, with one
 * static nested condition class per species. Each class keeps a single requirement value and
 * implements the fits method of PokemonCondition for a SpawningContext. The method reads the
 * spawner from the context and resolves a player spawner to a ServerPlayer through
 * MythsAndLegendsConditions. When the requirement's path is "true", it scans the party returned by
 * PlayerPartyUtils for a species whose showdown id equals a fixed string. Fishing spawns pass
 * without any party check, every other spawner fails, and the classes share no state or call
 * order.
 */
package com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.pokemon;

import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.fishing.FishingSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.MythsAndLegendsConditions;
import com.github.ixrara.mythsandlegends.utils.PlayerPartyUtils;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no state of its own and only groups the per-species conditions as static nested classes,
 * so each one can be created without an instance of this class.
 */
public class PokemonInTeamConditions {

    /**
     * Requires an Arceus in the spawning player's party when the requirement's path is "true".
     * Every sibling class below copies this decision table and changes only the species id and the
     * field name.
     */
    public static class MythsAndLegendsArceusInTeamCondition implements PokemonCondition {

        /**
         * Read only by fits and never assigned in this class, so it stays null unless set from
         * outside. Null means no party requirement and a path of "true" means an Arceus is
         * required. Any other path, such as "false", makes a player spawn fail.
         */
        public ResourceLocation arceus_in_team_requirement;

        /**
         * Decides in a fixed order: spawner type, then player lookup, then requirement, then party
         * scan. Trace a value parsed from "true" (namespace minecraft, path "true") with a party
         * of Pikachu then Arceus: player spawner, player found, path matches, party not empty,
         * second member matches, so the result is true.
         */
        @Override
        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            // Only player spawners carry the UUID needed to find whose party to read, so the cast
            // on the next line is guarded by this check.
            if (spawner instanceof PlayerSpawner) {
                // Looks the player up in the world where the spawn is happening. A null result
                // skips the whole requirement block and ends at the final return false, even when
                // the requirement is null.
                ServerPlayer serverPlayer = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(),
                        ((PlayerSpawner) spawner).getUuid());
                if (serverPlayer != null) {
                    // Tested before getPath so a missing requirement never dereferences null, and
                    // any found player passes.
                    if (arceus_in_team_requirement == null) {
                        return true;
                    } else if (arceus_in_team_requirement.getPath().equals("true")) {
                        // Reached only when the path equals "true" exactly. The namespace is
                        // ignored, so "somemod:true" qualifies, while "True" does not because the
                        // comparison is case-sensitive.
                        List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(serverPlayer);

                        // An empty party returns false here. The anyMatch below would also give
                        // false for an empty list, so this check only avoids building a stream.
                        if (pokemons.isEmpty()) {
                            return false;
                        }

                        // Stops at the first member whose species showdown id equals "arceus". The
                        // species id is compared, not the nickname.
                        return pokemons.stream()
                                .anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("arceus"));
                    }
                }
            } else if (spawner instanceof FishingSpawner) {
                // Fishing spawns are accepted without reading the requirement or any party, so
                // even a "true" requirement does not block them.
                return true;
            }
            // Reached by any other spawner type, by a player that cannot be found, and by a
            // requirement whose path is not "true".
            return false;
        }
    }

    /**
     * Same gate as the Arceus condition, matching the showdown id "articuno".
     */
    public static class MythsAndLegendsArticunoInTeamCondition implements PokemonCondition {

        /**
         * Example: a value whose path is "false" makes a player spawn fail whether or not an
         * Articuno is present. Only a null value, or the path "true" together with an Articuno in
         * the party, leads to true.
         */
        public ResourceLocation articuno_in_team_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner) {
                ServerPlayer serverPlayer = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(),
                        ((PlayerSpawner) spawner).getUuid());
                if (serverPlayer != null) {
                    if (articuno_in_team_requirement == null) {
                        return true;
                    } else if (articuno_in_team_requirement.getPath().equals("true")) {
                        // Fetched only after the requirement asks for a party check, so a null
                        // requirement never reads the party.
                        List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(serverPlayer);

                        if (pokemons.isEmpty()) {
                            return false;
                        }

                        // A party of three with Articuno last is scanned to the third member
                        // before returning true, and a party with no Articuno is scanned in full
                        // before returning false.
                        return pokemons.stream()
                                .anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("articuno"));
                    }
                }
            } else if (spawner instanceof FishingSpawner) {
                // A fishing spawner passes here even when the field holds "true" and no Articuno
                // is owned.
                return true;
            }
            return false;
        }
    }

        /**
         * Party gate for the species id "darkrai", following the Arceus condition step for step.
         */
        public static class MythsAndLegendsDarkraiInTeamCondition implements PokemonCondition {

            /**
             * Leave null to let any found player pass, or set a location whose path is "true" to
             * require a Darkrai.
             */
            public ResourceLocation darkrai_in_team_requirement;

            @Override
            public boolean fits(@NotNull SpawningContext spawningContext) {
                Spawner spawner = spawningContext.getSpawner();
                if (spawner instanceof PlayerSpawner) {
                    ServerPlayer serverPlayer = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(),
                            ((PlayerSpawner) spawner).getUuid());
                    if (serverPlayer != null) {
                        // Example: a found player with this field null gets true at once, without
                        // the party being fetched.
                        if (darkrai_in_team_requirement == null) {
                            return true;
                        } else if (darkrai_in_team_requirement.getPath().equals("true")) {
                            List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(serverPlayer);

                            if (pokemons.isEmpty()) {
                                return false;
                            }

                            // A Darkrai anywhere in the party makes the result true, whatever
                            // position it holds.
                            return pokemons.stream()
                                    .anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("darkrai"));
                        }
                    }
                } else if (spawner instanceof FishingSpawner) {
                    return true;
                }
                return false;
            }
        }

        /**
         * Party gate for the species id "deoxys", with the same spawner, player and requirement
         * checks as the classes above.
         */
        public static class MythsAndLegendsDeoxysInTeamCondition implements PokemonCondition {

            /**
             * Only the path of this location is inspected, so its namespace has no effect on the
             * outcome.
             */
            public ResourceLocation deoxys_in_team_requirement;

            @Override
            public boolean fits(@NotNull SpawningContext spawningContext) {
                Spawner spawner = spawningContext.getSpawner();
                // A spawner that is neither a player spawner nor a fishing spawner fails both type
                // checks and falls to the final return false.
                if (spawner instanceof PlayerSpawner) {
                    ServerPlayer serverPlayer = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(),
                            ((PlayerSpawner) spawner).getUuid());
                    if (serverPlayer != null) {
                        if (deoxys_in_team_requirement == null) {
                            return true;
                        } else if (deoxys_in_team_requirement.getPath().equals("true")) {
                            List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(serverPlayer);

                            if (pokemons.isEmpty()) {
                                return false;
                            }

                            // Compares each member's species showdown id with "deoxys", so the
                            // match is made on species alone.
                            return pokemons.stream()
                                    .anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("deoxys"));
                        }
                    }
                } else if (spawner instanceof FishingSpawner) {
                    return true;
                }
                return false;
            }
        }

    /**
     * Party gate for the species id "dialga", with the same branch order as the Arceus condition.
     */
    public static class MythsAndLegendsDialgaInTeamCondition implements PokemonCondition {

        /**
         * Null disables the party requirement for player spawns; the path "true" enables it.
         */
        public ResourceLocation dialga_in_team_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner) {
                ServerPlayer serverPlayer = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(),
                        ((PlayerSpawner) spawner).getUuid());
                if (serverPlayer != null) {
                    if (dialga_in_team_requirement == null) {
                        return true;
                    } else if (dialga_in_team_requirement.getPath().equals("true")) {
                        // The party list is fetched only when the path is "true", so null or other
                        // requirement values never touch it.
                        List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(serverPlayer);

                        if (pokemons.isEmpty()) {
                            return false;
                        }

                        // Example: a party holding only Palkia gives false here, and one holding
                        // Palkia and Dialga gives true.
                        return pokemons.stream()
                                .anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("dialga"));
                    }
                }
            } else if (spawner instanceof FishingSpawner) {
                return true;
            }
            return false;
        }
    }

        /**
         * Party gate for the species id "entei".
         */
        public static class MythsAndLegendsEnteiInTeamCondition implements PokemonCondition {

            /**
             * A requirement with the path "true" needs an Entei in the party; a null value needs
             * nothing; any other path fails player spawns.
             */
            public ResourceLocation entei_in_team_requirement;

            @Override
            public boolean fits(@NotNull SpawningContext spawningContext) {
                Spawner spawner = spawningContext.getSpawner();
                if (spawner instanceof PlayerSpawner) {
                    ServerPlayer serverPlayer = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(),
                            ((PlayerSpawner) spawner).getUuid());
                    // The player must be found before the requirement is even read, so an
                    // unmatched UUID gives false regardless of this field.
                    if (serverPlayer != null) {
                        if (entei_in_team_requirement == null) {
                            return true;
                        } else if (entei_in_team_requirement.getPath().equals("true")) {
                            List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(serverPlayer);

                            if (pokemons.isEmpty()) {
                                return false;
                            }

                            // True as soon as one member's species id equals "entei".
                            return pokemons.stream()
                                    .anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("entei"));
                        }
                    }
                } else if (spawner instanceof FishingSpawner) {
                    return true;
                }
                return false;
            }
    }

        /**
         * Party gate for the species id "giratina".
         */
        public static class MythsAndLegendsGiratinaInTeamCondition implements PokemonCondition {

            /**
             * Same three-way meaning as the other requirement fields: null, path "true", or any
             * other path.
             */
            public ResourceLocation giratina_in_team_requirement;

            @Override
            public boolean fits(@NotNull SpawningContext spawningContext) {
                Spawner spawner = spawningContext.getSpawner();
                if (spawner instanceof PlayerSpawner) {
                    ServerPlayer serverPlayer = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(),
                            ((PlayerSpawner) spawner).getUuid());
                    if (serverPlayer != null) {
                        if (giratina_in_team_requirement == null) {
                            return true;
                        } else if (giratina_in_team_requirement.getPath().equals("true")) {
                            // Example: an empty party with a "true" requirement returns false at
                            // the next check, before any species is compared.
                            List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(serverPlayer);

                            if (pokemons.isEmpty()) {
                                return false;
                            }

                            // Compares against "giratina" exactly, so only that species id
                            // satisfies the requirement.
                            return pokemons.stream()
                                    .anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("giratina"));
                        }
                    }
                } else if (spawner instanceof FishingSpawner) {
                    return true;
                }
                return false;
            }
    }

        /**
         * Party gate for the species id "groudon".
         */
        public static class MythsAndLegendsGroudonInTeamCondition implements PokemonCondition {

            /**
             * Set only from outside the class. The path "true" requires a Groudon for player
             * spawns.
             */
            public ResourceLocation groudon_in_team_requirement;

            @Override
            public boolean fits(@NotNull SpawningContext spawningContext) {
                Spawner spawner = spawningContext.getSpawner();
                if (spawner instanceof PlayerSpawner) {
                    // Resolves the spawner's UUID against the spawning world rather than reading a
                    // player object from the context.
                    ServerPlayer serverPlayer = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(),
                            ((PlayerSpawner) spawner).getUuid());
                    if (serverPlayer != null) {
                        if (groudon_in_team_requirement == null) {
                            return true;
                        } else if (groudon_in_team_requirement.getPath().equals("true")) {
                            List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(serverPlayer);

                            if (pokemons.isEmpty()) {
                                return false;
                            }

                            // Example: a party of Kyogre and Groudon matches on its second member
                            // and returns true.
                            return pokemons.stream()
                                    .anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("groudon"));
                        }
                    }
                } else if (spawner instanceof FishingSpawner) {
                    return true;
                }
                return false;
            }
    }

        /**
         * Party gate for the species id "hooh".
         */
        public static class MythsAndLegendsHoohInTeamCondition implements PokemonCondition {

            /**
             * Null passes any found player; the path "true" requires the species below.
             */
            public ResourceLocation hooh_in_team_requirement;

            @Override
            public boolean fits(@NotNull SpawningContext spawningContext) {
                Spawner spawner = spawningContext.getSpawner();
                if (spawner instanceof PlayerSpawner) {
                    ServerPlayer serverPlayer = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(),
                            ((PlayerSpawner) spawner).getUuid());
                    if (serverPlayer != null) {
                        if (hooh_in_team_requirement == null) {
                            return true;
                        } else if (hooh_in_team_requirement.getPath().equals("true")) {
                            List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(serverPlayer);

                            if (pokemons.isEmpty()) {
                                return false;
                            }

                            // The id is written "hooh" with no separator, and a member only counts
                            // if its species id equals that string exactly.
                            return pokemons.stream()
                                    .anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("hooh"));
                        }
                    }
                } else if (spawner instanceof FishingSpawner) {
                    return true;
                }
                return false;
            }
    }

        /**
         * Party gate for the species id "kyogre".
         */
        public static class MythsAndLegendsKyogreInTeamCondition implements PokemonCondition {

            /**
             * Only the path part decides, so "minecraft:true" and "true" behave the same.
             */
            public ResourceLocation kyogre_in_team_requirement;

            @Override
            public boolean fits(@NotNull SpawningContext spawningContext) {
                Spawner spawner = spawningContext.getSpawner();
                if (spawner instanceof PlayerSpawner) {
                    ServerPlayer serverPlayer = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(),
                            ((PlayerSpawner) spawner).getUuid());
                    if (serverPlayer != null) {
                        if (kyogre_in_team_requirement == null) {
                            return true;
                        } else if (kyogre_in_team_requirement.getPath().equals("true")) {
                            // Obtains the party only after the "true" path is confirmed.
                            List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(serverPlayer);

                            if (pokemons.isEmpty()) {
                                return false;
                            }

                            // Example: a party of Groudon alone gives false here because no
                            // member's species id is "kyogre".
                            return pokemons.stream()
                                    .anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("kyogre"));
                        }
                    }
                } else if (spawner instanceof FishingSpawner) {
                    return true;
                }
                return false;
            }
    }

        /**
         * Party gate for the species id "kyurem".
         */
        public static class MythsAndLegendsKyuremInTeamCondition implements PokemonCondition {

            /**
             * Any path other than "true", such as "yes", fails a player spawn instead of disabling
             * the requirement.
             */
            public ResourceLocation kyurem_in_team_requirement;

            @Override
            public boolean fits(@NotNull SpawningContext spawningContext) {
                Spawner spawner = spawningContext.getSpawner();
                if (spawner instanceof PlayerSpawner) {
                    ServerPlayer serverPlayer = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(),
                            ((PlayerSpawner) spawner).getUuid());
                    if (serverPlayer != null) {
                        if (kyurem_in_team_requirement == null) {
                            return true;
                        } else if (kyurem_in_team_requirement.getPath().equals("true")) {
                            List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(serverPlayer);

                            if (pokemons.isEmpty()) {
                                return false;
                            }

                            // Matches on species id, so any Kyurem member satisfies it.
                            return pokemons.stream()
                                    .anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("kyurem"));
                        }
                    }
                } else if (spawner instanceof FishingSpawner) {
                    // Fishing spawns bypass both the player lookup and this requirement.
                    return true;
                }
                return false;
            }
    }

        /**
         * Party gate for the species id "latias", kept separate from the Latios condition that
         * follows.
         */
        public static class MythsAndLegendsLatiasInTeamCondition implements PokemonCondition {

            /**
             * The path "true" requires a Latias; null requires nothing.
             */
            public ResourceLocation latias_in_team_requirement;

            @Override
            public boolean fits(@NotNull SpawningContext spawningContext) {
                Spawner spawner = spawningContext.getSpawner();
                if (spawner instanceof PlayerSpawner) {
                    ServerPlayer serverPlayer = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(),
                            ((PlayerSpawner) spawner).getUuid());
                    if (serverPlayer != null) {
                        if (latias_in_team_requirement == null) {
                            return true;
                        } else if (latias_in_team_requirement.getPath().equals("true")) {
                            List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(serverPlayer);

                            if (pokemons.isEmpty()) {
                                return false;
                            }

                            // Example: a party holding Latios but not Latias returns false here,
                            // since "latios" does not equal "latias".
                            return pokemons.stream()
                                    .anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("latias"));
                        }
                    }
                } else if (spawner instanceof FishingSpawner) {
                    return true;
                }
                return false;
            }
    }

        /**
         * Party gate for the species id "latios".
         */
        public static class MythsAndLegendsLatiosInTeamCondition implements PokemonCondition {

            /**
             * Independent of the Latias field, so each condition checks only its own species.
             */
            public ResourceLocation latios_in_team_requirement;

            @Override
            public boolean fits(@NotNull SpawningContext spawningContext) {
                Spawner spawner = spawningContext.getSpawner();
                if (spawner instanceof PlayerSpawner) {
                    ServerPlayer serverPlayer = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(),
                            ((PlayerSpawner) spawner).getUuid());
                    if (serverPlayer != null) {
                        if (latios_in_team_requirement == null) {
                            return true;
                        } else if (latios_in_team_requirement.getPath().equals("true")) {
                            List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(serverPlayer);

                            if (pokemons.isEmpty()) {
                                return false;
                            }

                            // True only when some member's species id equals "latios"; a Latias
                            // alone does not count.
                            return pokemons.stream()
                                    .anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("latios"));
                        }
                    }
                } else if (spawner instanceof FishingSpawner) {
                    return true;
                }
                return false;
            }
    }

        /**
         * Party gate for the species id "lugia".
         */
        public static class MythsAndLegendsLugiaInTeamCondition implements PokemonCondition {

            /**
             * Null lets a found player pass; the path "true" requires a Lugia.
             */
            public ResourceLocation lugia_in_team_requirement;

            @Override
            public boolean fits(@NotNull SpawningContext spawningContext) {
                Spawner spawner = spawningContext.getSpawner();
                if (spawner instanceof PlayerSpawner) {
                    // An unmatched UUID in the spawning world yields null and ends at return
                    // false.
                    ServerPlayer serverPlayer = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(),
                            ((PlayerSpawner) spawner).getUuid());
                    if (serverPlayer != null) {
                        if (lugia_in_team_requirement == null) {
                            return true;
                        } else if (lugia_in_team_requirement.getPath().equals("true")) {
                            List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(serverPlayer);

                            if (pokemons.isEmpty()) {
                                return false;
                            }

                            // Example: a party of Ho-Oh and Lugia returns true on the second
                            // member.
                            return pokemons.stream()
                                    .anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("lugia"));
                        }
                    }
                } else if (spawner instanceof FishingSpawner) {
                    return true;
                }
                return false;
            }
    }

        /**
         * Party gate for the species id "mew".
         */
        public static class MythsAndLegendsMewInTeamCondition implements PokemonCondition {

            /**
             * The path "true" requires a Mew in the party of the spawning player.
             */
            public ResourceLocation mew_in_team_requirement;

            @Override
            public boolean fits(@NotNull SpawningContext spawningContext) {
                Spawner spawner = spawningContext.getSpawner();
                if (spawner instanceof PlayerSpawner) {
                    ServerPlayer serverPlayer = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(),
                            ((PlayerSpawner) spawner).getUuid());
                    if (serverPlayer != null) {
                        if (mew_in_team_requirement == null) {
                            return true;
                        } else if (mew_in_team_requirement.getPath().equals("true")) {
                            List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(serverPlayer);

                            if (pokemons.isEmpty()) {
                                return false;
                            }

                            // The comparison uses equals, not a prefix test, so a member whose
                            // species id is "mewtwo" does not satisfy this condition.
                            return pokemons.stream()
                                    .anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("mew"));
                        }
                    }
                } else if (spawner instanceof FishingSpawner) {
                    return true;
                }
                return false;
            }
    }

        /**
         * Party gate for the species id "moltres".
         */
        public static class MythsAndLegendsMoltresInTeamCondition implements PokemonCondition {

            /**
             * Null means no requirement; the path "true" requires a Moltres; other paths fail
             * player spawns.
             */
            public ResourceLocation moltres_in_team_requirement;

            @Override
            public boolean fits(@NotNull SpawningContext spawningContext) {
                Spawner spawner = spawningContext.getSpawner();
                if (spawner instanceof PlayerSpawner) {
                    ServerPlayer serverPlayer = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(),
                            ((PlayerSpawner) spawner).getUuid());
                    if (serverPlayer != null) {
                        if (moltres_in_team_requirement == null) {
                            return true;
                        } else if (moltres_in_team_requirement.getPath().equals("true")) {
                            List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(serverPlayer);

                            if (pokemons.isEmpty()) {
                                return false;
                            }

                            // Example: a party of Articuno and Zapdos returns false, because
                            // neither id equals "moltres".
                            return pokemons.stream()
                                    .anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("moltres"));
                        }
                    }
                } else if (spawner instanceof FishingSpawner) {
                    return true;
                }
                return false;
            }
    }

        /**
         * Party gate for the species id "palkia".
         */
        public static class MythsAndLegendsPalkiaInTeamCondition implements PokemonCondition {

            /**
             * Read only inside fits; the path "true" turns on the party scan.
             */
            public ResourceLocation palkia_in_team_requirement;

            @Override
            public boolean fits(@NotNull SpawningContext spawningContext) {
                Spawner spawner = spawningContext.getSpawner();
                if (spawner instanceof PlayerSpawner) {
                    ServerPlayer serverPlayer = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(),
                            ((PlayerSpawner) spawner).getUuid());
                    if (serverPlayer != null) {
                        if (palkia_in_team_requirement == null) {
                            return true;
                        } else if (palkia_in_team_requirement.getPath().equals("true")) {
                            List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(serverPlayer);

                            if (pokemons.isEmpty()) {
                                return false;
                            }

                            // True once any member's species id is "palkia"; the remaining members
                            // are not examined.
                            return pokemons.stream()
                                    .anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("palkia"));
                        }
                    }
                } else if (spawner instanceof FishingSpawner) {
                    return true;
                }
                return false;
            }
    }

        /**
         * Party gate for the species id "raikou".
         */
        public static class MythsAndLegendsRaikouInTeamCondition implements PokemonCondition {

            /**
             * Same meaning as the other requirement fields, applied to Raikou.
             */
            public ResourceLocation raikou_in_team_requirement;

            @Override
            public boolean fits(@NotNull SpawningContext spawningContext) {
                Spawner spawner = spawningContext.getSpawner();
                if (spawner instanceof PlayerSpawner) {
                    ServerPlayer serverPlayer = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(),
                            ((PlayerSpawner) spawner).getUuid());
                    if (serverPlayer != null) {
                        if (raikou_in_team_requirement == null) {
                            return true;
                        } else if (raikou_in_team_requirement.getPath().equals("true")) {
                            // The party is read only for player spawns with a found player and a
                            // "true" path.
                            List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(serverPlayer);

                            if (pokemons.isEmpty()) {
                                return false;
                            }

                            // Example: a party of Entei, Suicune and Raikou returns true on the
                            // third member.
                            return pokemons.stream()
                                    .anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("raikou"));
                        }
                    }
                } else if (spawner instanceof FishingSpawner) {
                    return true;
                }
                return false;
            }
    }

        /**
         * Party gate for the species id "rayquaza".
         */
        public static class MythsAndLegendsRayquazaInTeamCondition implements PokemonCondition {

            /**
             * Null passes any found player; the path "true" requires a Rayquaza.
             */
            public ResourceLocation rayquaza_in_team_requirement;

            @Override
            public boolean fits(@NotNull SpawningContext spawningContext) {
                Spawner spawner = spawningContext.getSpawner();
                if (spawner instanceof PlayerSpawner) {
                    ServerPlayer serverPlayer = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(),
                            ((PlayerSpawner) spawner).getUuid());
                    if (serverPlayer != null) {
                        if (rayquaza_in_team_requirement == null) {
                            return true;
                        } else if (rayquaza_in_team_requirement.getPath().equals("true")) {
                            List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(serverPlayer);

                            if (pokemons.isEmpty()) {
                                return false;
                            }

                            // Compares each member's species id with "rayquaza" and stops at the
                            // first match.
                            return pokemons.stream()
                                    .anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("rayquaza"));
                        }
                    }
                } else if (spawner instanceof FishingSpawner) {
                    return true;
                }
                return false;
            }
    }

        /**
         * Party gate for the species id "suicune".
         */
        public static class MythsAndLegendsSuicuneInTeamCondition implements PokemonCondition {

            /**
             * Any path other than "true" makes player spawns fail for this condition.
             */
            public ResourceLocation suicune_in_team_requirement;

            @Override
            public boolean fits(@NotNull SpawningContext spawningContext) {
                Spawner spawner = spawningContext.getSpawner();
                if (spawner instanceof PlayerSpawner) {
                    ServerPlayer serverPlayer = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(),
                            ((PlayerSpawner) spawner).getUuid());
                    if (serverPlayer != null) {
                        if (suicune_in_team_requirement == null) {
                            return true;
                        } else if (suicune_in_team_requirement.getPath().equals("true")) {
                            List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(serverPlayer);

                            if (pokemons.isEmpty()) {
                                return false;
                            }

                            // Example: a party holding only Raikou returns false, since its
                            // species id is not "suicune".
                            return pokemons.stream()
                                    .anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("suicune"));
                        }
                    }
                } else if (spawner instanceof FishingSpawner) {
                    return true;
                }
                return false;
            }
    }

        /**
         * Party gate for the species id "zamazenta".
         */
        public static class MythsAndLegendsZamazentaInTeamCondition implements PokemonCondition {

            /**
             * The path "true" requires a Zamazenta; null disables the check for found players.
             */
            public ResourceLocation zamazenta_in_team_requirement;

            @Override
            public boolean fits(@NotNull SpawningContext spawningContext) {
                Spawner spawner = spawningContext.getSpawner();
                if (spawner instanceof PlayerSpawner) {
                    ServerPlayer serverPlayer = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(),
                            ((PlayerSpawner) spawner).getUuid());
                    if (serverPlayer != null) {
                        if (zamazenta_in_team_requirement == null) {
                            return true;
                        } else if (zamazenta_in_team_requirement.getPath().equals("true")) {
                            List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(serverPlayer);

                            if (pokemons.isEmpty()) {
                                return false;
                            }

                            // Matches the full id "zamazenta" exactly and case-sensitively.
                            return pokemons.stream()
                                    .anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("zamazenta"));
                        }
                    }
                } else if (spawner instanceof FishingSpawner) {
                    // Fishing spawns pass here without any party requirement.
                    return true;
                }
                return false;
            }
    }

        /**
         * Party gate for the species id "zapdos", the last of the per-species conditions.
         */
        public static class MythsAndLegendsZapdosInTeamCondition implements PokemonCondition {

            /**
             * Null lets any found player pass; the path "true" requires a Zapdos; other paths fail
             * player spawns.
             */
            public ResourceLocation zapdos_in_team_requirement;

            @Override
            public boolean fits(@NotNull SpawningContext spawningContext) {
                Spawner spawner = spawningContext.getSpawner();
                if (spawner instanceof PlayerSpawner) {
                    ServerPlayer serverPlayer = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(),
                            ((PlayerSpawner) spawner).getUuid());
                    if (serverPlayer != null) {
                        if (zapdos_in_team_requirement == null) {
                            return true;
                        } else if (zapdos_in_team_requirement.getPath().equals("true")) {
                            List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(serverPlayer);

                            if (pokemons.isEmpty()) {
                                return false;
                            }

                            // Example: a party of Articuno, Zapdos and Moltres returns true on the
                            // second member.
                            return pokemons.stream()
                                    .anyMatch(pokemon -> pokemon.getSpecies().showdownId().equals("zapdos"));
                        }
                    }
                } else if (spawner instanceof FishingSpawner) {
                    return true;
                }
                // Reached by other spawner types, a missing player, or a requirement path other
                // than "true".
                return false;
            }
        }
    }
