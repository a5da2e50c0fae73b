/*
 * Loads, creates and validates the JSON file of form-change rules (held-item changes, interaction
 * changes and fusions) stored at mythsandlegends/transformations.json in the platform config
 * folder. loadConfig first writes a default rule set if the file is missing, then reads the file
 * with a Gson instance that handles class_2960 values, then prunes every rule whose species, form
 * or item cannot be found. The result is kept in one static field that getConfig hands out.
 * Pruning queries PokemonSpecies and the item registry, so loadConfig must run after both are
 * filled; if it runs earlier, rules are dropped.
 */
package com.github.ixrara.mythsandlegends.configs;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.utils.FusionTransformation;
import com.github.ixrara.mythsandlegends.utils.HeldItemTransformation;
import com.github.ixrara.mythsandlegends.utils.InteractionTransformation;
import com.github.ixrara.mythsandlegends.utils.TransformationConfig;
import com.github.ixrara.mythsandlegends.utils.gson.ResourceLocationTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.architectury.platform.Platform;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;

import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Static-only: all state lives in loadedConfig, and no instance is ever needed.
 */
public class FormChangeConfig {

    /**
     * Pretty printing keeps the written file readable for hand editing. The registered adapter
     * lets class_2960 item fields be written and read back, which both the default write and the
     * load depend on.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .registerTypeAdapter(class_2960.class, new ResourceLocationTypeAdapter())
            .create();

    private static final String CONFIG_FILE_NAME = "transformations.json";
    /**
     * Resolved once at class initialization, so the path stays fixed for the life of the class.
     */
    private static final Path CONFIG_PATH = Platform.getConfigFolder().resolve("mythsandlegends").resolve(CONFIG_FILE_NAME);

    /**
     * Starts as an empty config, so getConfig never returns null even before loadConfig runs. Each
     * load replaces the whole object rather than editing it, so callers holding the old reference
     * keep the old rules.
     */
    private static TransformationConfig loadedConfig = new TransformationConfig();

    public static void loadConfig() {
        MythsAndLegends.getLogger().info("Loading transformations config from: {}", CONFIG_PATH);
        File configFile = CONFIG_PATH.toFile();
        // Used only to choose which message is logged when parsing yields null.
        boolean createdNew = false;

        // If createDefaultConfig fails, it logs the error and returns without a file. The
        // FileReader below then throws FileNotFoundException, which is an IOException, and the
        // load ends with an empty config.
        if (!configFile.exists()) {
            MythsAndLegends.getLogger().warn("Transformations config file not found! Creating default.");
            createDefaultConfig(configFile);
            createdNew = true;
            // Proceed to load the newly created default
        }

        // Reads as UTF-8, matching the writer in createDefaultConfig, so the file round-trips the
        // same bytes.
        try (Reader reader = new FileReader(configFile, StandardCharsets.UTF_8)) {
            // Gson returns null rather than throwing when the input holds no JSON value, which is
            // why the null branch below exists.
            TransformationConfig config = GSON.fromJson(reader, TransformationConfig.class);
            if (config != null) {
                loadedConfig = config;
                MythsAndLegends.getLogger().info("Successfully parsed transformations config.");

                // --- Validate the loaded or created config ---
                validateConfig(loadedConfig); // Call validation logic

                // The counts are read after validation, so they report the rules that survived
                // pruning, not how many were in the file.
                MythsAndLegends.getLogger().info("Validated config: {} held item changes, {} interaction changes, {} fusions remain active.", // Log active count
                        loadedConfig.heldItemChanges.size(),
                        loadedConfig.interactionChanges.size(),
                        loadedConfig.fusions.size());
                // --- End Validation ---

            } else {
                // Parsing yielded no config (e.g. an empty file)
                if (!createdNew) {
                    MythsAndLegends.getLogger().error("Failed to parse transformations config file (result was null). Using empty defaults.");
                    loadedConfig = new TransformationConfig(); // Ensure config is not null
                } else {
                    MythsAndLegends.getLogger().info("Using empty default config created.");
                    loadedConfig = new TransformationConfig(); // Ensure it's empty if parsing failed after default creation
                }
            }

        } catch (IOException e) {
            MythsAndLegends.getLogger().error("Error reading transformations config file: {}", e.getMessage(), e);
            // Use an empty config if reading fails
            loadedConfig = new TransformationConfig();
        } catch (Exception e) {
            // Catches Gson's runtime parse errors and also any runtime exception from
            // validateConfig, because validation runs inside the same try block. In either case
            // every rule is discarded, not only the faulty one.
            MythsAndLegends.getLogger().error("Error parsing transformations config file: {}", e.getMessage(), e);
            // Use an empty config if parsing fails
            loadedConfig = new TransformationConfig();
        }
    }

    /**
     * Builds the shipped rule set in memory and writes it as JSON: 3 held-item rules, 5
     * interaction rules and 4 fusions. FileWriter would truncate an existing file, but loadConfig
     * calls this method only when the file is absent.
     */
    private static void createDefaultConfig(File configFile) {
        try {
            // createDirectories does nothing if the folder already exists, so repeated runs do not
            // fail here.
            Files.createDirectories(CONFIG_PATH.getParent());

            TransformationConfig defaultConfig = new TransformationConfig();

            // === Add Predefined Transformations ===
            // Held Item Changes
            defaultConfig.heldItemChanges.add(new HeldItemTransformation(
                    "dialga", // English species name
                    class_2960.method_60655("mythsandlegends", "adamant_orb"),
                    "origin", // Target form
                    true,
                    true
            ));
            defaultConfig.heldItemChanges.add(new HeldItemTransformation(
                    "palkia", // English species name
                    class_2960.method_60655("mythsandlegends", "lustrous_orb"),
                    "origin", // Target form
                    true,
                    true
            ));
            defaultConfig.heldItemChanges.add(new HeldItemTransformation(
                    "giratina", // English species name
                    class_2960.method_60655("mythsandlegends", "griseous_orb"),
                    "origin", // Target form
                    true,
                    true
            ));

            // Interaction Changes
            defaultConfig.interactionChanges.add(new InteractionTransformation(
                    "hoopa", // English species name
                    class_2960.method_60655("mythsandlegends", "prison_bottle"),
                    "unbound", // Target form
                    true,
                    true
            ));
            defaultConfig.interactionChanges.add(new InteractionTransformation(
                    "tornadus", // English species name
                    class_2960.method_60655("mythsandlegends", "reveal_glass"),
                    "therian", // Target form
                    true,
                    true
            ));
            defaultConfig.interactionChanges.add(new InteractionTransformation(
                    "thundurus", // English species name
                    class_2960.method_60655("mythsandlegends", "reveal_glass"),
                    "therian", // Target form
                    true,
                    true
            ));
            defaultConfig.interactionChanges.add(new InteractionTransformation(
                    "landorus", // English species name
                    class_2960.method_60655("mythsandlegends", "reveal_glass"),
                    "therian", // Target form
                    true,
                    true
            ));
            defaultConfig.interactionChanges.add(new InteractionTransformation(
                    "enamorus", // English species name
                    class_2960.method_60655("mythsandlegends", "reveal_glass"),
                    "therian", // Target form
                    true,
                    true
            ));

            // Fusions
            defaultConfig.fusions.add(new FusionTransformation(
                    "calyrex", // English species name - Base
                    "spectrier", // English species name - Partner
                    class_2960.method_60655("mythsandlegends", "reins_of_unity"),
                    "shadow", // Resulting form for Calyrex
                    true,
                    false
            ));
            // Both calyrex fusions use the same base species and item and differ only in partner
            // and resulting form, so the partner decides the outcome; the two kyurem fusions below
            // follow the same pattern.
            defaultConfig.fusions.add(new FusionTransformation(
                    "calyrex", // English species name - Base
                    "glastrier", // English species name - Partner
                    class_2960.method_60655("mythsandlegends", "reins_of_unity"),
                    "ice",    // Resulting form for Calyrex
                    true,
                    false
            ));
            defaultConfig.fusions.add(new FusionTransformation(
                    "kyurem", // English species name - Base
                    "reshiram", // English species name - Partner
                    class_2960.method_60655("mythsandlegends", "dna_splicer"),
                    "white",  // Resulting form for Kyurem
                    true,
                    false
            ));
            defaultConfig.fusions.add(new FusionTransformation(
                    "kyurem", // English species name - Base
                    "zekrom", // English species name - Partner
                    class_2960.method_60655("mythsandlegends", "dna_splicer"),
                    "black",  // Resulting form for Kyurem
                    true,
                    false
            ));
            // === End Predefined Transformations ===

            try (Writer writer = new FileWriter(configFile, StandardCharsets.UTF_8)) {
                // Written through the shared GSON, so the class_2960 fields pass through
                // ResourceLocationTypeAdapter and loadConfig can read them straight back.
                GSON.toJson(defaultConfig, writer);
                MythsAndLegends.getLogger().info("Created default transformations config file with predefined values.");
            }
        } catch (IOException e) {
            MythsAndLegends.getLogger().error("Could not create default transformations config file: {}", e.getMessage(), e);
        }
    }

    /**
     * Prunes each rule list in place and compares its size before and after to report removals.
     * For example, 3 held-item rules going in with 2 left gives removedHeld = 1 and the warning
     * branch.
     */
    private static void validateConfig(TransformationConfig config) {
        MythsAndLegends.getLogger().info("Validating transformation rules...");
        int initialHeld = config.heldItemChanges.size();
        int initialInteraction = config.interactionChanges.size();
        int initialFusion = config.fusions.size();

        validateHeldItemRules(config.heldItemChanges.iterator());
        validateInteractionRules(config.interactionChanges.iterator());
        validateFusionRules(config.fusions.iterator());

        int removedHeld = initialHeld - config.heldItemChanges.size();
        int removedInteraction = initialInteraction - config.interactionChanges.size();
        int removedFusion = initialFusion - config.fusions.size();

        if (removedHeld > 0 || removedInteraction > 0 || removedFusion > 0) {
            MythsAndLegends.getLogger().warn("Removed invalid rules during validation: {} held item, {} interaction, {} fusion.", removedHeld, removedInteraction, removedFusion);
        } else {
            MythsAndLegends.getLogger().info("All transformation rules validated successfully.");
        }
    }

    /**
     * A rule with an unknown species is removed without checking its form or item. With a known
     * species, both form and item are checked, so one rule can log two warnings before it is
     * removed once.
     */
    private static void validateHeldItemRules(Iterator<HeldItemTransformation> iterator) {
        while (iterator.hasNext()) {
            HeldItemTransformation rule = iterator.next();
            boolean remove = false;
            Species species = findSpecies(rule.pokemon);

            if (species == null) {
                logValidationWarning("HeldItem", rule.pokemon, "Invalid base species");
                remove = true;
            } else {
                if (!isValidForm(species, rule.targetForm)) {
                    logValidationWarning("HeldItem", rule.pokemon, "Invalid targetForm '" + rule.targetForm + "'");
                    remove = true;
                }
                if (!isValidItem(rule.item)) {
                    logValidationWarning("HeldItem", rule.pokemon, "Invalid item '" + rule.item + "'");
                    remove = true;
                }
            }

            if (remove) {
                // Removing through the iterator rather than the list avoids
                // ConcurrentModificationException during the walk. This requires the underlying
                // list to support Iterator.remove.
                iterator.remove();
            }
        }
    }

    /**
     * Same checks, order and removal as the held-item rules; only the label used in the warnings
     * differs.
     */
    private static void validateInteractionRules(Iterator<InteractionTransformation> iterator) {
        while (iterator.hasNext()) {
            InteractionTransformation rule = iterator.next();
            boolean remove = false;
            Species species = findSpecies(rule.pokemon);

            if (species == null) {
                logValidationWarning("Interaction", rule.pokemon, "Invalid base species");
                remove = true;
            } else {
                if (!isValidForm(species, rule.targetForm)) {
                    logValidationWarning("Interaction", rule.pokemon, "Invalid targetForm '" + rule.targetForm + "'");
                    remove = true;
                }
                if (!isValidItem(rule.item)) {
                    logValidationWarning("Interaction", rule.pokemon, "Invalid item '" + rule.item + "'");
                    remove = true;
                }
            }

            if (remove) {
                iterator.remove();
            }
        }
    }

    /**
     * The resulting form is checked only when the base species exists, while the partner and the
     * item are checked regardless. So a rule with both a bad base and a bad item logs two
     * warnings. The partner's forms are never checked, only whether the partner species exists.
     */
    private static void validateFusionRules(Iterator<FusionTransformation> iterator) {
        while (iterator.hasNext()) {
            FusionTransformation rule = iterator.next();
            boolean remove = false;
            Species baseSpecies = findSpecies(rule.basePokemon);
            Species partnerSpecies = findSpecies(rule.partnerPokemon);

            if (baseSpecies == null) {
                logValidationWarning("Fusion", rule.basePokemon + "/" + rule.partnerPokemon, "Invalid base species '" + rule.basePokemon + "'");
                remove = true;
            } else if (!isValidForm(baseSpecies, rule.resultingForm)) {
                logValidationWarning("Fusion", rule.basePokemon + "/" + rule.partnerPokemon, "Invalid resultingForm '" + rule.resultingForm + "' for base species");
                remove = true;
            }

            if (partnerSpecies == null) {
                logValidationWarning("Fusion", rule.basePokemon + "/" + rule.partnerPokemon, "Invalid partner species '" + rule.partnerPokemon + "'");
                remove = true;
            }

            if (!isValidItem(rule.item)) {
                logValidationWarning("Fusion", rule.basePokemon + "/" + rule.partnerPokemon, "Invalid item '" + rule.item + "'");
                remove = true;
            }

            if (remove) {
                iterator.remove();
            }
        }
    }

    // Helper to find Species case-insensitively, returns null if not found or name is invalid
    public static Species findSpecies(String name) {
        // Scans every registered species on each call and returns the first case-insensitive name
        // match, so 'Dialga', 'DIALGA' and 'dialga' all find the same species. A null or blank
        // name returns null without scanning.
        if (name == null || name.isBlank()) return null;
        return PokemonSpecies.getSpecies().stream()
                .filter(species -> species.getName().equalsIgnoreCase(name))
                .findFirst()
                .orElse(null);
    }

    // Helper to check if a form name is valid for a species
    private static boolean isValidForm(Species species, String formName) {
        // A null species or a null or blank form name counts as invalid, so a rule with no form is
        // always removed. Otherwise, one case-insensitive match among the species' forms is
        // enough.
        if (species == null || formName == null || formName.isBlank()) return false;
        return species.getForms().stream()
                .anyMatch(f -> f.getName().equalsIgnoreCase(formName));
    }

    // Helper to check if an item id resolves to a registered item
    private static boolean isValidItem(class_2960 itemId) {
        if (itemId == null) return false;
        // Unknown ids resolve to AIR in the item registry
        class_1792 item = class_7923.field_41178.method_10223(itemId);
        // Compared by reference against that fallback entry, so any id the lookup resolves to it,
        // including a misspelled one, fails the check.
        return item != class_1802.field_8162;
    }

    // Logs a validation warning for a rule
    private static void logValidationWarning(String ruleType, String ruleKeyInfo, String message) {
        // Fills in the rule type, the species name or base/partner pair, and the reason, e.g.
        // 'Validation Error [Fusion Rule for calyrex/spectrier]: Invalid item ...'.
        MythsAndLegends.getLogger().warn("Validation Error [{} Rule for {}]: {}", ruleType, ruleKeyInfo, message);
    }

    // Returns the loaded config
    public static TransformationConfig getConfig() {
        // Returns the live shared object, not a copy, so a caller's edits are seen by every other
        // reader until the next loadConfig replaces it.
        return loadedConfig;
    }
}
