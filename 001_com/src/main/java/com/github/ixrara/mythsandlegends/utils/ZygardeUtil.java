/*
 * Handles server-side Zygarde actions requested for a player and a Pokémon UUID: a form switch
 * that moves Zygarde Cells and Cores between the Pokémon and a Zygarde Cube item, and a charge
 * that spends them to reach a charged form. Both handlers run the same gate sequence (config flag,
 * player and world, entity lookup, species, ownership, cube search through findZygardeCube). Each
 * then picks a target form and resource amounts from the current form name, checks the cube's
 * counts and calls attemptZygardeFormChange. Cube counts change only inside that call's completion
 * callback when it reports success, so a failed change leaves the cube untouched.
 * attemptZygardeFormChange resolves the target FormData and applies it through forced aspects,
 * either at once or as a timed animation.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.cobblemon.mod.common.CobblemonSounds;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.items.ZygardeCubeBundleItem;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kotlin.Unit;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

/**
 * Stateless holder of static handlers; the only shared data are the four amount constants below.
 */
public class ZygardeUtil {

    /**
     * Cells and cores moved by a switch in either direction, so a successful round trip such as
     * Normal to 10% and back nets zero on the cube: plus 38 and 1, then minus 38 and 1.
     */
    private static final int CELLS_FORM_CHANGE_AMOUNT = 38;
    private static final int CORES_FORM_CHANGE_AMOUNT = 1;

    /**
     * Charge cost, taken from the cube on a successful charge; e.g. a cube with 60 cells and 3
     * cores is left with 12 cells and 0 cores.
     */
    private static final int CELLS_COST_CHARGE = 48;
    private static final int CORE_COST_CHARGE = 3;

    /**
     * Switches a Zygarde between paired forms, trading cells and cores with the player's cube.
     * Each rejection returns early after a log entry and, for player-caused cases, a translated
     * chat message; nothing changes until the final form-change call succeeds.
     */
    public static void handleZygardeFormChange(class_3222 player, UUID pokemonId) {
        // With form changes disabled the request ends with only a debug log and no message to the
        // player.
        if (!MythsAndLegends.getConfigManager().getConfig().form_changes) {
            MythsAndLegends.getLogger().debug("Zygarde form change action ignored: form_changes config is false.");
            return;
        }

        // The null-player test must come first, since the second test calls a method on player.
        if (player == null || player.method_51469() == null) {
             MythsAndLegends.getLogger().warn("Received Zygarde form change packet with null player or world.");
             return;
        }

        // The UUID is looked up only in the player's own server world; no match, or a non-Pokémon
        // entity, rejects the request.
        class_1297 entity = player.method_51469().method_14190(pokemonId);
        if (!(entity instanceof PokemonEntity pokemonEntity)) {
            MythsAndLegends.getLogger().warn("Received Zygarde form change packet for non-Pokemon entity or invalid UUID: {}", pokemonId);
            return;
        }

        Pokemon targetPokemon = pokemonEntity.getPokemon();

         // Species is checked by name here, case-insensitively, while attemptZygardeFormChange
         // later compares against the registry species object.
         if (!targetPokemon.getSpecies().getName().equalsIgnoreCase("zygarde")) {
             MythsAndLegends.getLogger().warn("Player {} tried Zygarde form change on non-Zygarde species: {}", player.method_5477().getString(), targetPokemon.getSpecies().getName());
             player.method_7353(class_2561.method_43471("mythsandlegends.feedback.zygarde.wrong_species"), false);
             return;
         }

         // A Pokémon with no owner passes this check; only one owned by another player is refused.
         if (targetPokemon.getOwnerUUID() != null && !targetPokemon.getOwnerUUID().equals(player.method_5667())) {
                MythsAndLegends.getLogger().warn("Player {} tried Zygarde form change on Pokemon {} they don't own.", player.method_5477().getString(), pokemonId);
                player.method_7353(class_2561.method_43471("mythsandlegends.feedback.generic.not_owner"), false);
                return;
            }


        // Both the resource checks and the later update act on this exact stack, so it is found
        // before any form logic.
        class_1799 zygardeCubeStack = findZygardeCube(player);

        // An empty stack is what findZygardeCube returns when no cube is in either hand or the
        // main inventory.
        if (zygardeCubeStack.method_7960()) {
            MythsAndLegends.getLogger().debug("Player {} tried Zygarde form change without Zygarde Cube.", player.method_5477().getString());
            player.method_7353(class_2561.method_43471("mythsandlegends.feedback.zygarde.cube_missing"), false);
            return;
        }

        targetPokemon.getSpecies().getForms().forEach(form -> { System.out.println(form.getName());});
        System.out.println(targetPokemon.getSpecies().getStandardForm().getName());
        // The switch below matches this name exactly and case-sensitively, so only the four listed
        // spellings are accepted.
        String currentForm = targetPokemon.getForm().getName();
        String targetForm = null;
        int cellsToRemove = 0;
        int coresToRemove = 0;
        int cellsToAdd = 0;
        int coresToAdd = 0;

        boolean possible = true;

        // Each case sets either an add pair or a remove pair, never both: leaving Normal or 50%-C
        // deposits 38 cells and 1 core into the cube, and going back to Normal or 50%-C withdraws
        // the same amounts.
        switch (currentForm) {
            case "Normal":
                targetForm = "10%";
                cellsToAdd = CELLS_FORM_CHANGE_AMOUNT;
                coresToAdd = CORES_FORM_CHANGE_AMOUNT;
                break;
            case "10%":
                // Matching in attemptZygardeFormChange ignores case, so this lowercase name can
                // still resolve to the form.
                targetForm = "normal";
                cellsToRemove = CELLS_FORM_CHANGE_AMOUNT;
                coresToRemove = CORES_FORM_CHANGE_AMOUNT;
                break;
            case "50%-C":
                targetForm = "10%-C";
                cellsToAdd = CELLS_FORM_CHANGE_AMOUNT;
                coresToAdd = CORES_FORM_CHANGE_AMOUNT;
                break;
            case "10%-C":
                targetForm = "50%-C";
                cellsToRemove = CELLS_FORM_CHANGE_AMOUNT;
                coresToRemove = CORES_FORM_CHANGE_AMOUNT;
                break;
            default:
                MythsAndLegends.getLogger().debug("Player {} tried Zygarde form change on Zygarde in unsupported form for this action: {}", player.method_5477().getString(), currentForm);
                player.method_7353(class_2561.method_43471("mythsandlegends.feedback.zygarde.change_invalid_form"), false);
                possible = false;
                break;
        }

         // targetForm stays null only when the default branch ran, so both tests reject the same
         // case.
         if (!possible || targetForm == null) {
             return;
         }

        boolean canProceed = true;

        if (cellsToRemove > 0 || coresToRemove > 0) { // Check if we need to remove resources
            int currentCells = ZygardeCubeBundleItem.getCellCount(zygardeCubeStack);
            int currentCores = ZygardeCubeBundleItem.getCoreCount(zygardeCubeStack);
            // Example: a 10% Zygarde going back to Normal with a cube holding 30 cells and 2 cores
            // fails here, since 30 is below 38, and the message shows the needed 38 and 1.
            boolean hasCells = currentCells >= cellsToRemove;
            boolean hasCores = currentCores >= coresToRemove;

            if (!hasCells || !hasCores) {
                MythsAndLegends.getLogger().debug("Player {} lacks resources for Zygarde form change {} -> {}. Needs {} Cells, {} Cores. Has {} Cells, {} Cores.",
                    player.method_5477().getString(), currentForm, targetForm, cellsToRemove, coresToRemove, currentCells, currentCores);
                player.method_7353(class_2561.method_43469("mythsandlegends.feedback.zygarde.insufficient_resources_detailed", cellsToRemove, coresToRemove), false);
                canProceed = false;
            }
        } else if (cellsToAdd > 0 || coresToAdd > 0) { // Check if we need to add resources
            int currentCells = ZygardeCubeBundleItem.getCellCount(zygardeCubeStack);
            int currentCores = ZygardeCubeBundleItem.getCoreCount(zygardeCubeStack);
            // Adding must not push the cube past 95 cells or 5 cores; e.g. 60 cells plus 38 gives
            // 98, which rejects the switch even when the cores fit.
            boolean hasSpaceForCells = !(currentCells + cellsToAdd > 95);
            boolean hasSpaceForCores = !(currentCores + coresToAdd > 5);
            
            if (!hasSpaceForCells || !hasSpaceForCores) {
                MythsAndLegends.getLogger().debug("Player {} cube lacks space for Zygarde form change {} -> {}. Needs space for {} Cells, {} Cores. Current: {}/{}, {}/{}. Has Space? Cells={}, Cores={}",
                    player.method_5477().getString(), currentForm, targetForm, cellsToAdd, coresToAdd, currentCells, 95, currentCores, 5, hasSpaceForCells, hasSpaceForCores);  
                player.method_7353(class_2561.method_43469("mythsandlegends.feedback.zygarde.insufficient_space_detailed", cellsToAdd, coresToAdd), false);
                canProceed = false;
            }
        }

        // Only the one relevant branch above can clear canProceed, so reaching the form change
        // means the stock or space test passed.
        if (!canProceed) {
            return;
        }

        // Java lambdas may capture only effectively final locals, and several of the locals above
        // were reassigned, so copies are taken for the callback.
        String finalTargetForm = targetForm;
        class_1799 finalZygardeCubeStack = zygardeCubeStack;
        int finalCellsToRemove = cellsToRemove;
        int finalCoresToRemove = coresToRemove;
        int finalCellsToAdd = cellsToAdd;
        int finalCoresToAdd = coresToAdd;
        String finalCurrentForm = currentForm; 

        // These info lines list the species' forms and standard form names before the attempt,
        // which helps match them against the target names chosen above.
        MythsAndLegends.getLogger().info("Attempting Zygarde transformation for {}: Current='{}', Target='{}'", 
            player.method_5477().getString(), targetPokemon.getForm().getName(), finalTargetForm);
        MythsAndLegends.getLogger().info("Available forms for Zygarde species:"); 
        targetPokemon.getSpecies().getForms().forEach(form -> 
            MythsAndLegends.getLogger().info(" - Form Name: '{}'", form.getName()));
        MythsAndLegends.getLogger().info("Standard form name: '{}'", targetPokemon.getSpecies().getStandardForm().getName());
        // Animation is off, so attemptZygardeFormChange takes its direct path and runs this
        // callback before it returns; the cube is changed only once the form change is confirmed.
        ZygardeUtil.attemptZygardeFormChange(targetPokemon, targetForm, false, success -> {
            if (success) {
                boolean resourceUpdateSuccess = true;
                String changeDetail = "";
                int actualCellsChanged = 0;
                int actualCoresChanged = 0;

                // The returned counts are compared with the requested ones; a mismatch is logged
                // and sent as an overlay message (second argument true), but the new form is not
                // reverted.
                if (finalCellsToRemove > 0 || finalCoresToRemove > 0) {
                    changeDetail = String.format("-%d Cells, -%d Cores", finalCellsToRemove, finalCoresToRemove);
                    actualCellsChanged = ZygardeCubeBundleItem.removeCells(finalZygardeCubeStack, finalCellsToRemove);
                    actualCoresChanged = ZygardeCubeBundleItem.removeCores(finalZygardeCubeStack, finalCoresToRemove);

                    if (actualCellsChanged != finalCellsToRemove || actualCoresChanged != finalCoresToRemove) {
                        MythsAndLegends.getLogger().error("Failed to REMOVE the correct amount of resources from Zygarde cube for player {} after form change {} -> {}! Expected: C={}, Co={}. Got: C={}, Co={}",
                            player.method_5477().getString(), finalCurrentForm, finalTargetForm,
                            finalCellsToRemove, finalCoresToRemove,
                            actualCellsChanged, actualCoresChanged);
                        player.method_7353(class_2561.method_43471("mythsandlegends.feedback.zygarde.resource_error"), true);
                        resourceUpdateSuccess = false;
                    }
                } else if (finalCellsToAdd > 0 || finalCoresToAdd > 0) {
                    changeDetail = String.format("+%d Cells, +%d Cores", finalCellsToAdd, finalCoresToAdd);
                    actualCellsChanged = ZygardeCubeBundleItem.addCells(finalZygardeCubeStack, finalCellsToAdd);
                    actualCoresChanged = ZygardeCubeBundleItem.addCores(finalZygardeCubeStack, finalCoresToAdd);

                    if (actualCellsChanged != finalCellsToAdd || actualCoresChanged != finalCoresToAdd) {
                        MythsAndLegends.getLogger().error("Failed to ADD the correct amount of resources to Zygarde cube for player {} after form change {} -> {}! Expected: C={}, Co={}. Got: C={}, Co={}",
                            player.method_5477().getString(), finalCurrentForm, finalTargetForm,
                            finalCellsToAdd, finalCoresToAdd,
                            actualCellsChanged, actualCoresChanged);
                        player.method_7353(class_2561.method_43471("mythsandlegends.feedback.zygarde.resource_error"), true);
                        resourceUpdateSuccess = false;
                    }
                }

                // The success message and the main-hand swing happen only when every count
                // matched; a mismatch ends with the error message alone.
                if (resourceUpdateSuccess) {
                     MythsAndLegends.getLogger().info("Player {} successfully changed Zygarde form from {} to {}. Resource change: {}",
                            player.method_5477().getString(), finalCurrentForm, finalTargetForm, changeDetail);
                    player.method_7353(class_2561.method_43469("mythsandlegends.feedback.zygarde.change_success", finalTargetForm), false);
                    player.method_6104(class_1268.field_5808);
                }

            } else {
                // Reached when attemptZygardeFormChange reported false, with the cube still
                // unchanged.
                MythsAndLegends.getLogger().warn("Zygarde form change from {} to {} failed for Player {}.", 
                    finalCurrentForm, finalTargetForm, player.method_5477().getString());
                player.method_7353(class_2561.method_43471("mythsandlegends.feedback.zygarde.change_failed"), true); 
            }
        });
    }

    /**
     * Charges an uncharged Zygarde by spending cube resources, using the same gate order as
     * handleZygardeFormChange; unlike the switch, this path only removes resources and never adds
     * any.
     */
    public static void handleZygardeCharge(class_3222 player, UUID pokemonId) {
        if (!MythsAndLegends.getConfigManager().getConfig().form_changes) {
            MythsAndLegends.getLogger().debug("Zygarde charge action ignored: form_changes config is false.");
            return;
        }

        if (player == null || player.method_51469() == null) {
            MythsAndLegends.getLogger().warn("Received Zygarde charge packet with null player or world.");
            return;
        }

        class_1297 entity = player.method_51469().method_14190(pokemonId); 
        if (!(entity instanceof PokemonEntity pokemonEntity)) {
            MythsAndLegends.getLogger().warn("Received Zygarde charge packet for non-Pokemon entity or invalid UUID: {}", pokemonId);
            return;
        }

        Pokemon targetPokemon = pokemonEntity.getPokemon();

        if (!targetPokemon.getSpecies().getName().equalsIgnoreCase("zygarde")) {
            MythsAndLegends.getLogger().warn("Player {} tried Zygarde charge on non-Zygarde species: {}", player.method_5477().getString(), targetPokemon.getSpecies().getName());
            player.method_7353(class_2561.method_43471("mythsandlegends.feedback.zygarde.wrong_species"), false);
            return;
        }

        if (targetPokemon.getOwnerUUID() != null && !targetPokemon.getOwnerUUID().equals(player.method_5667())) {
            MythsAndLegends.getLogger().warn("Player {} tried Zygarde charge on Pokemon {} they don't own.", player.method_5477().getString(), pokemonId);
            player.method_7353(class_2561.method_43471("mythsandlegends.feedback.generic.not_owner"), false);
            return;
        }

        class_1799 zygardeCubeStack = findZygardeCube(player);

        if (zygardeCubeStack.method_7960()) {
            MythsAndLegends.getLogger().debug("Player {} tried Zygarde charge without Zygarde Cube.", player.method_5477().getString());
            player.method_7353(class_2561.method_43471("mythsandlegends.feedback.zygarde.cube_missing"), false);
            return;
        }

        // Lowercased once so the endsWith test below also ignores case; the lowercase target names
        // are matched ignoring case later.
        String currentForm = targetPokemon.getForm().getName().toLowerCase();
        String targetForm = null;
        int cellsNeeded = 0;
        int coresNeeded = 0;

        // 10% charges to 10%-c and normal charges to 50%-c, both at 48 cells and 3 cores; any form
        // ending in -c is refused as already charged, and anything else as unsupported.
        if (currentForm.equalsIgnoreCase("10%")) {
            targetForm = "10%-c";
            cellsNeeded = CELLS_COST_CHARGE;
            coresNeeded = CORE_COST_CHARGE;
        } else if (currentForm.equalsIgnoreCase("normal")) {
            targetForm = "50%-c";
            cellsNeeded = CELLS_COST_CHARGE;
            coresNeeded = CORE_COST_CHARGE;
        } else if (currentForm.endsWith("-c")) {
            MythsAndLegends.getLogger().debug("Player {} tried Zygarde charge on already charged Zygarde.", player.method_5477().getString());
            player.method_7353(class_2561.method_43471("mythsandlegends.feedback.zygarde.charge_already_charged"), false);
            return;
        } else {
            MythsAndLegends.getLogger().debug("Player {} tried Zygarde charge on Zygarde in unsupported form: {}", player.method_5477().getString(), currentForm);
            player.method_7353(class_2561.method_43471("mythsandlegends.feedback.zygarde.charge_invalid_form"), false);
            return;
        }

        int currentCells = ZygardeCubeBundleItem.getCellCount(zygardeCubeStack);
        int currentCores = ZygardeCubeBundleItem.getCoreCount(zygardeCubeStack);
        // Example: a cube with 50 cells and 2 cores fails on cores, since 2 is below 3, and the
        // message carries 48 and 3.
        boolean hasCells = currentCells >= cellsNeeded;
        boolean hasCores = currentCores >= coresNeeded;

        if (!hasCells || !hasCores) {
            MythsAndLegends.getLogger().debug("Player {} lacks resources for Zygarde charge {} -> {}. Needed Cells/Cores: {}/{}. Has Cells? {}/{}. Has Cores? {}/{}",
                player.method_5477().getString(), currentForm, targetForm, cellsNeeded, coresNeeded, currentCells, cellsNeeded, currentCores, coresNeeded);
            player.method_7353(class_2561.method_43469("mythsandlegends.feedback.zygarde.insufficient_resources_detailed", cellsNeeded, coresNeeded), false);
            return;
        }
        // Copies for lambda capture, as in handleZygardeFormChange.
        String finalTargetForm = targetForm;
        class_1799 finalZygardeCubeStack = zygardeCubeStack;
        int finalCellsNeeded = cellsNeeded;
        int finalCoresNeeded = coresNeeded;
        String finalCurrentForm = currentForm;

        // Runs synchronously with animation off; resources are spent only inside the success
        // branch.
        attemptZygardeFormChange(targetPokemon, targetForm, false, success -> {
            if (success) {
                int cellsActuallyRemoved = ZygardeCubeBundleItem.removeCells(finalZygardeCubeStack, finalCellsNeeded);
                int coresActuallyRemoved = ZygardeCubeBundleItem.removeCores(finalZygardeCubeStack, finalCoresNeeded);

                // Success feedback requires both counts to match; otherwise the Zygarde keeps its
                // charged form while the player gets the resource error.
                if (cellsActuallyRemoved == finalCellsNeeded && coresActuallyRemoved == finalCoresNeeded) {
                    MythsAndLegends.getLogger().info("Player {} successfully charged Zygarde from {} to {}. Used: {} Cells, {} Cores.", 
                        player.method_5477().getString(), finalCurrentForm, finalTargetForm, finalCellsNeeded, finalCoresNeeded);
                    player.method_7353(class_2561.method_43469("mythsandlegends.feedback.zygarde.charge_success", finalTargetForm), false);
                    player.method_6104(class_1268.field_5808); 
                } else {
                     MythsAndLegends.getLogger().error("Failed to remove the correct amount of resources from Zygarde cube for player {} after charge {} -> {}! Expected: C={}, Co={}. Got: C={}, Co={}",
                        player.method_5477().getString(), finalCurrentForm, finalTargetForm,
                        finalCellsNeeded, finalCoresNeeded,
                        cellsActuallyRemoved, coresActuallyRemoved);
                    player.method_7353(class_2561.method_43471("mythsandlegends.feedback.zygarde.resource_error"), true); 
                }

            } else {
                MythsAndLegends.getLogger().warn("Zygarde charge from {} to {} failed for Player {}.", 
                    finalCurrentForm, finalTargetForm, player.method_5477().getString());
                 player.method_7353(class_2561.method_43471("mythsandlegends.feedback.zygarde.charge_failed"), true); 
            }
        });
    }

    /**
     * Searches the main hand, then the off hand, then the main inventory list from index 0,
     * returning the first stack whose item is a ZygardeCubeBundleItem. The stack object itself is
     * returned, so the handlers' count changes act on the player's item. With no match the shared
     * empty stack is returned, which callers detect with the emptiness check.
     */
    public static class_1799 findZygardeCube(class_3222 player) {
        class_1799 mainHandStack = player.method_6047();
        if (mainHandStack.method_7909() instanceof ZygardeCubeBundleItem) {
            return mainHandStack;
        }
        class_1799 offHandStack = player.method_6079();
        if (offHandStack.method_7909() instanceof ZygardeCubeBundleItem) {
            return offHandStack;
        }

        for (int i = 0; i < player.method_31548().field_7547.size(); ++i) {
            class_1799 stack = player.method_31548().field_7547.get(i);
            if (stack.method_7909() instanceof ZygardeCubeBundleItem) {
                return stack; 
            }
        }
        return class_1799.field_8037; 
    }

    /**
     * Resolves targetFormName to one of Zygarde's FormData entries, applies it through forced
     * aspects, and reports through onCompleteCallback whether the Pokémon's form now equals that
     * FormData. Each validation failure calls the callback with false before returning. Without
     * animation the result arrives before this method returns; with it, the result comes from a
     * scheduled task.
     */
    public static void attemptZygardeFormChange(Pokemon pokemon, String targetFormName, boolean playAnimation, Consumer<Boolean> onCompleteCallback) {
        if (pokemon == null || targetFormName == null || targetFormName.isEmpty()) {
            MythsAndLegends.getLogger().warn("Zygarde Change: Invalid input pokemon or targetFormName.");
            onCompleteCallback.accept(false);
            return;
        }

        Species species = pokemon.getSpecies();
        // Compares against the registered zygarde species object rather than by name.
        if (species == null || !PokemonSpecies.INSTANCE.getByName("zygarde").equals(species)) {
            MythsAndLegends.getLogger().error("Zygarde Change: Pokemon {} is not Zygarde or has null/incorrect species.", pokemon.getUuid());
            onCompleteCallback.accept(false);
            return;
        }

        // Find the target FormData
        FormData targetFormData = species.getForms().stream()
                                        .filter(form -> targetFormName.equalsIgnoreCase(form.getName()))
                                        .findFirst()
                                        .orElse(null);

        // Fallback for when getForms has no match by name but the standard form carries the
        // requested name.
        if (targetFormData == null && targetFormName.equalsIgnoreCase(species.getStandardForm().getName())) {
            targetFormData = species.getStandardForm();
            MythsAndLegends.getLogger().debug("Zygarde Change: Target form '{}' matches the standard form.", targetFormName);
        }

        // The failure log lists every name from getForms plus the standard form, with duplicates
        // dropped, formatted like 'A', 'B', 'C'.
        if (targetFormData == null) {
            // Log the actual forms found to help debug
            String availableFormsString = Stream.concat(
                    species.getForms().stream().map(FormData::getName),
                    Stream.of(species.getStandardForm().getName())  
                )
                .distinct()
                .collect(Collectors.joining("', '", "'", "'"));
            MythsAndLegends.getLogger().warn("Zygarde Change: Form '{}' not found for Zygarde. Available forms: [{}]", targetFormName, availableFormsString);
            onCompleteCallback.accept(false);
            return;
        }

        // Store pre-change info for logging
        PokemonEntity entity = pokemon.getEntity();
        final FormData finalTargetFormData = targetFormData;
        // Taken before any change, so later log lines show the name from before the switch.
        final String preChangeName = pokemon.getDisplayName(true).getString();

        // The animated path runs only when requested and when the Pokémon has a live entity.
        if (playAnimation && entity instanceof PokemonEntity pokemonEntity) {
            // The EVOLUTION_STARTED flag in the entity's tracked data acts as a lock; a request
            // made while it is set is refused rather than overlapping a running sequence.
            if (pokemonEntity.method_5841().method_12789(PokemonEntity.getEVOLUTION_STARTED())) {
                MythsAndLegends.getLogger().warn("Zygarde Change: {} is already undergoing an evolution/form change animation. Aborting new change.", preChangeName);
                onCompleteCallback.accept(false);
                return;
            }
            // Sets the lock and stops navigation so the entity stays in place during the sequence.
            pokemonEntity.method_5841().method_12778(PokemonEntity.getEVOLUTION_STARTED(), true);
            pokemonEntity.getNavigation().method_6340();

            // Three scheduled steps at delays of 1.0, 11.2 and 12.0: start the visuals and sound,
            // apply the form, then clear the lock after the result is known.
            pokemonEntity.after(1.0F, () -> {
                TransformationHelper.evolutionAnimation(pokemonEntity);
                if (pokemonEntity.method_37908() != null) {
                    pokemonEntity.method_37908().method_8396(null, pokemonEntity.method_24515(), CobblemonSounds.EVOLUTION_NOTIFICATION, class_3419.field_15254, 1F, 1F);
                }
                return Unit.INSTANCE;
            });

            pokemonEntity.after(11.2F, () -> {
                // This path forces exactly the target form's aspects, replacing any earlier forced
                // set, unlike the direct path, which merges with the current aspects.
                Set<String> targetAspects = new HashSet<>(finalTargetFormData.getAspects());
                pokemon.setForcedAspects(targetAspects);
                pokemon.initialize(); // Applies the forced aspects and updates the form

                // Success means the resolved form is the same FormData found above, not merely one
                // with a matching name.
                boolean success = pokemon.getForm().equals(finalTargetFormData);
                if (success) {
                    MythsAndLegends.getLogger().info("Successfully changed Zygarde {} to form '{}'.", preChangeName, finalTargetFormData.getName());
                } else {
                    // Provide more detailed logging for failure
                    String currentFormName = pokemon.getForm().getName();
                    MythsAndLegends.getLogger().warn("Failed to change Zygarde {} to form '{}'. Final form is '{}' (Expected '{}'). Aspects applied: {}",
                        preChangeName, finalTargetFormData.getName(), currentFormName, finalTargetFormData.getName(), targetAspects);
                }

                // The cry plays whether or not the change succeeded, and the callback runs before
                // the lock is cleared at 12.0.
                TransformationHelper.cryAnimation(pokemonEntity);
                onCompleteCallback.accept(success);
                return Unit.INSTANCE;
            });

            pokemonEntity.after(12.0F, () -> { // Resets the animation state after the change completes
                pokemonEntity.method_5841().method_12778(PokemonEntity.getEVOLUTION_STARTED(), false);
                return Unit.INSTANCE;
            });

        } else {
            // Direct change (no animation)
            Set<String> currentAspects = new HashSet<>(pokemon.getAspects());
            // The Pokémon's aspects are copied into a new set, so the calculation below works on a
            // snapshot.
            MythsAndLegends.getLogger().debug("Zygarde Change: Current aspects before modification for {}: {}", preChangeName, currentAspects);

            Set<String> targetAspectsFromData = new HashSet<>(finalTargetFormData.getAspects());
            MythsAndLegends.getLogger().debug("Zygarde Change: Target aspects from FormData for '{}': {}", finalTargetFormData.getName(), targetAspectsFromData);

            // Example: current aspects {10-percent, other} and a target FormData with the aspect
            // 50-percent give the forced set {other, 50-percent}; aspects unrelated to the
            // percentage survive the switch.
            Set<String> percentageAspectsToRemove = Set.of("10-percent", "50-percent");
            // Create a set of aspects to apply by taking current aspects and modifying them
            Set<String> aspectsToForce = new HashSet<>(currentAspects);
            aspectsToForce.removeAll(percentageAspectsToRemove); // Remove old percentage aspects
            aspectsToForce.addAll(targetAspectsFromData);        // Add target aspects (which should include the new percentage aspect and other base Zygarde aspects)

            MythsAndLegends.getLogger().debug("Zygarde Change: Aspects calculated to be forced for {}: {}", preChangeName, aspectsToForce);
            // Replaces the forced aspect set with the merged one; the debug logs before and after
            // initialize show its effect step by step.
            pokemon.setForcedAspects(aspectsToForce);

            MythsAndLegends.getLogger().debug("Zygarde Change: Aspects on {} immediately after setForcedAspects: {}", preChangeName, pokemon.getAspects());

            pokemon.initialize(); // This should apply forcedAspects and update the form

            MythsAndLegends.getLogger().debug("Zygarde Change: Aspects on {} immediately after initialize: {}", preChangeName, pokemon.getAspects());
            MythsAndLegends.getLogger().debug("Zygarde Change: Form on {} immediately after initialize: {}", preChangeName, pokemon.getForm().getName());
            
            // Same FormData identity test as the animated path.
            boolean success = pokemon.getForm().equals(finalTargetFormData);
            if (success) {
                MythsAndLegends.getLogger().info("Successfully changed Zygarde {} to form '{}'.", preChangeName, finalTargetFormData.getName());
            } else {
                // Provide more detailed logging for failure
                String currentFormName = pokemon.getForm().getName();
                MythsAndLegends.getLogger().warn("Failed to change Zygarde {} to form '{}'. Final form is '{}' (Expected '{}'). Final Aspects: {}. Attempted to force: {}",
                    preChangeName, finalTargetFormData.getName(), currentFormName, finalTargetFormData.getName(), pokemon.getAspects(), aspectsToForce);
            }
            if (playAnimation && entity instanceof PokemonEntity){
                TransformationHelper.cryAnimation(entity); 
            }
           
            // The callback fires synchronously here, so callers' resource updates finish before
            // this method returns.
            onCompleteCallback.accept(success);
        }
    }
}
