package com.github.ixrara.mythsandlegends.cobblemon.mixins;

import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.detail.EntitySpawnResult;
import com.cobblemon.mod.common.api.spawning.detail.SingleEntitySpawnAction;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.position.SpawnablePosition;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.MythsAndLegendsConditions;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.item.KeyItemConditions;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.item.ZygardeCubeChargeCondition;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.item.custom.CustomItemsCondition;
import com.github.ixrara.mythsandlegends.configs.ConfigVariables;
import com.github.ixrara.mythsandlegends.items.Items;
import com.github.ixrara.mythsandlegends.items.ZygardeCubeBundleItem;
import com.github.ixrara.mythsandlegends.utils.DebtUtils;
import com.github.ixrara.mythsandlegends.utils.InventoryUtils;
import com.github.ixrara.mythsandlegends.utils.PlayerDataUtils;
import com.github.ixrara.mythsandlegends.utils.ZygardeUtil;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hooks into Cobblemon's single-entity spawn action. The code runs inside run, right after its
 * first call to SpawnablePosition.getWorld, so the cost is charged once per run at that point and
 * not after the entity exists.
 */
@Mixin(SingleEntitySpawnAction.class)
public abstract class SingleEntitySpawnActionMixin {

    /**
     * The config is read once when each spawn action is built. A config reload only affects spawn
     * actions created after it.
     */
    @Unique
    private final ConfigVariables postSpawnHook$config = MythsAndLegends.getConfigManager().getConfig();

    // --- Post-spawn action injection ---
    @Inject(
            method = "run",
            at = @At(value = "INVOKE", target = "com/cobblemon/mod/common/api/spawning/position/SpawnablePosition.getWorld ()Lnet/minecraft/server/level/ServerLevel;", ordinal = 0, shift = At.Shift.AFTER)
    )
    private void afterSpawnEntity(CallbackInfoReturnable<EntitySpawnResult> cir) {

        // Modes 0 and 2 never consume or record debt here. Only modes 1, 3 and 4 reach the
        // consumption logic below.
        if (this.postSpawnHook$config.item_consumption_mode == 0 || this.postSpawnHook$config.item_consumption_mode == 2) {
            MythsAndLegends.getLogger().debug("SingleEntitySpawnActionMixin: Skipping item consumption based on mode {}", this.postSpawnHook$config.item_consumption_mode);
            return;
        }

        // The cast goes through Object because, at compile time, the mixin class is not a subtype
        // of the target. At runtime this is the SingleEntitySpawnAction being run.
        final SingleEntitySpawnAction<?> self = (SingleEntitySpawnAction<?>) (Object) this;
        final SpawnablePosition spawnablePosition = self.getSpawnablePosition();
        final SpawnDetail detail = self.getDetail();

        this.postSpawnHook$processAction(spawnablePosition, detail);
        MythsAndLegends.getLogger().debug("SingleEntitySpawnActionMixin: Post-spawn hook executed for mode {}.", this.postSpawnHook$config.item_consumption_mode);
    }

    /**
     * Processes conditions after a spawn, handling item removal/debt based on config.
     */
    @Unique
    private void postSpawnHook$processAction(SpawnablePosition spawnablePosition, SpawnDetail spawnDetail) {

        MythsAndLegends.getLogger().debug("Post-Spawn Action: Processing started for spawn detail: {} with mode {}", spawnDetail.getName(), this.postSpawnHook$config.item_consumption_mode);

        Spawner spawner = spawnablePosition.getSpawner();

        // Only player-driven spawns charge anyone. Any other spawner type skips all removal and
        // debt.
        if (spawner instanceof PlayerSpawner playerSpawner) {
            // Ensure player is available for item logic
            class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawnablePosition.getWorld(), playerSpawner.getUuid());
            // If the player is offline, nothing is removed and no debt is recorded, so the spawn
            // costs nothing.
            if (player == null) {
                MythsAndLegends.getLogger().debug("Post-Spawn Action: Player not found online for UUID: {}, skipping item consumption.", playerSpawner.getUuid());
                return; // Cannot process item logic without the player
            }

            // This flag only decides whether PlayerDataUtils.updatePlayerData runs once at the
            // end, after every condition has been handled.
            boolean itemsWereProcessed = false; // Track if any item removal/debt addition occurred

            // Iterate through all conditions associated with this spawn detail
            for (SpawningCondition<?> condition : spawnDetail.getConditions()) {
                // Conditions with a null or empty appendage list are skipped.
                List<AppendageCondition> appendages = condition.getAppendages();
                if (appendages != null && !appendages.isEmpty()) {
                    MythsAndLegends.getLogger().debug("Post-Spawn Action: Processing {} appendage conditions for player {}", appendages.size(), player.method_5477().getString());
                    // Process the appendages to remove/debt items based on mode
                    boolean processed = this.postSpawnHook$processAppendageConditions(appendages, player, this.postSpawnHook$config.item_consumption_mode);
                    if (processed) {
                        itemsWereProcessed = true; // Mark that removal/debt was attempted
                    }
                }
            }

            // If any removal/debt happened, trigger the inventory check
            if (itemsWereProcessed) {
                MythsAndLegends.getLogger().debug("Post-Spawn Action: Triggering inventory check for player {} after processing conditions.", player.method_5477().getString());
                PlayerDataUtils.updatePlayerData(player);
            }
        } else {
            MythsAndLegends.getLogger().trace("Post-Spawn Action: Spawner is not a PlayerSpawner ({}), skipping player-specific item logic.", spawner.getClass().getSimpleName());
        }

        MythsAndLegends.getLogger().debug("Post-Spawn Action: Processing finished for spawn detail: {}", spawnDetail.getName());
    }

    /**
     * Processes appendage conditions: removes/debts items based on configured mode.
     *
     * @param appendages      List of appendage conditions.
     * @param player          The player involved.
     * @param consumptionMode The item consumption mode (from config).
     * @return true if any item removal/debt addition was attempted, false otherwise.
     */
    @Unique
    private boolean postSpawnHook$processAppendageConditions(List<AppendageCondition> appendages, class_3222 player, int consumptionMode) {
        // Custom and key items set this whenever removal is tried, even if it ended in debt.
        // Zygarde components set it only when the exact amounts came out of the cube.
        boolean removalAttempted = false;
        MythsAndLegends.getLogger().debug("Post-Spawn Action: Evaluating appendage conditions for item removal with mode {}.", consumptionMode);

        for (AppendageCondition appendage : appendages) {
            if (appendage instanceof CustomItemsCondition customItemsCondition) {
                List<CustomItemsCondition.CustomItemCondition> customItems = customItemsCondition.getItemConditions();
                if (customItems != null && !customItems.isEmpty()) {
                    for (CustomItemsCondition.CustomItemCondition itemCondition : customItems) {
                        if (itemCondition != null && itemCondition.getItemId() != null) {

                            // Switch on configured mode to determine consumption
                            boolean consumeThisItem = false;
                            // Mode 1 and mode 4 treat custom items the same way: only items
                            // flagged consume are taken. Mode 3 takes every listed custom item
                            // whatever its flag says.
                            switch (consumptionMode) {
                                case 1: consumeThisItem = itemCondition.isConsume(); break; // Consume if the condition requires it
                                case 3: consumeThisItem = true;                     break; // Always consume
                                case 4: consumeThisItem = itemCondition.isConsume(); break; // Consume if the condition requires it
                                default: break; // Includes modes 0, 2. Defaults to false.
                            }

                            // If we determined this item should be consumed based on the mode and its requirements
                            if (consumeThisItem) {
                                MythsAndLegends.getLogger().debug("Post-Spawn Action (Mode {}): Attempting removal for Custom Item: {} x{}", consumptionMode, itemCondition.getItemId(), itemCondition.getCount());
                                // Each listed item is removed on its own. Two entries with the
                                // same ID are charged twice.
                                this.postSpawnHook$removeSpecificItem(player, itemCondition.getItemId(), itemCondition.getCount());
                                removalAttempted = true; // Mark that we tried to remove/debt an item
                            }
                        }
                    }
                }
            } else if (appendage instanceof KeyItemConditions.KeyItem keyItem) {
                // Switch on configured mode for Key Items
                boolean shouldConsume = false;
                // Key items are consumed in modes 1 and 3 only. Mode 4 leaves them in place.
                switch (consumptionMode) {
                    case 1:
                    case 3:
                        shouldConsume = true;
                        break;
                    case 4: // Key Items are not removed in this mode
                        shouldConsume = false;
                        break;
                    default: // Includes modes 0, 2
                        shouldConsume = false;
                        break;
                }

                if (shouldConsume) {
                    class_2960 keyItemId = keyItem.getKeyItemId();
                    if (keyItemId != null) {
                        MythsAndLegends.getLogger().debug("Post-Spawn Action (Mode {}): Attempting removal for Key Item: {}", consumptionMode, keyItemId);
                        // A key item always costs exactly one unit, whatever the condition
                        // otherwise requires.
                        this.postSpawnHook$removeSpecificItem(player, keyItemId, 1);
                        removalAttempted = true; // Mark that we tried to remove/debt an item
                    }
                }
            } else if (appendage instanceof ZygardeCubeChargeCondition zygardeCondition) {
                // Switch on configured mode for Zygarde Cube components
                boolean shouldConsumeZygardeComponents = false;
                // Zygarde components are consumed only in modes 1 and 3. In mode 4 a spawn gated
                // by the cube costs nothing.
                switch (consumptionMode) {
                    case 1:
                    case 3:
                        shouldConsumeZygardeComponents = true;
                        break;
                    default: // Includes modes 0, 2, 4
                        shouldConsumeZygardeComponents = false;
                        break;
                }

                if (shouldConsumeZygardeComponents) {
                    int cellsToConsume = zygardeCondition.getRequired_cells();
                    int coresToConsume = zygardeCondition.getRequired_cores();
                    // Only proceed if there are actually cells or cores to consume
                    if (cellsToConsume > 0 || coresToConsume > 0) {
                        MythsAndLegends.getLogger().debug("Post-Spawn Action (Mode {}): Attempting removal for Zygarde components: {} cells, {} cores", consumptionMode, cellsToConsume, coresToConsume);
                        // A shortfall still records debt inside the helper, but it does not set
                        // removalAttempted. A Zygarde shortfall alone therefore does not trigger
                        // updatePlayerData.
                        if (this.postSpawnHook$removeZygardeComponents(player, cellsToConsume, coresToConsume)) {
                            removalAttempted = true; // Mark that components were fully removed
                        }
                    } else {
                        MythsAndLegends.getLogger().trace("Post-Spawn Action (Mode {}): Zygarde condition found, but 0 cells/cores required.", consumptionMode);
                    }
                }
            }
        }
        MythsAndLegends.getLogger().debug("Post-Spawn Action: Finished evaluating appendage conditions for mode {}. Removal attempted: {}", consumptionMode, removalAttempted);
        return removalAttempted;
    }

    /**
     * Removes Zygarde Cells and Cores from a player's Zygarde Cube using ZygardeCubeBundleItem's helpers.
     * Adds debt if amounts cannot be fully removed.
     * Marks the player inventory as changed after removal.
     *
     * @param player        The player whose cube is targeted.
     * @param cellsToRemove Number of cells required/to remove.
     * @param coresToRemove Number of cores required/to remove.
     * @return true if the exact required amounts were removed from the cube, false otherwise.
     */
    @Unique
    private boolean postSpawnHook$removeZygardeComponents(class_3222 player, int cellsToRemove, int coresToRemove) {

        // Only proceed if there's actually something to remove
        if (cellsToRemove <= 0 && coresToRemove <= 0) {
            // A call with nothing to remove reports false, the same result as a failed removal.
            // Callers cannot tell the two apart from the return value.
            MythsAndLegends.getLogger().trace("Post-Spawn Action: No Zygarde components specified for removal.");
            return false;
        }

        // A null stack, or one for which method_7960 is true, counts as no cube. That sends the
        // whole requirement to debt.
        class_1799 zygardeCubeStack = ZygardeUtil.findZygardeCube(player);
        if (zygardeCubeStack != null && !zygardeCubeStack.method_7960()) {
            MythsAndLegends.getLogger().debug("Post-Spawn Action: Found Zygarde Cube for {}. Attempting to remove {} cells and {} cores.", player.method_5477().getString(), cellsToRemove, coresToRemove);

            int cellsActuallyRemoved = 0;
            int coresActuallyRemoved = 0;
            boolean fullCellRemoval = true; // Assume success initially
            boolean fullCoreRemoval = true; // Assume success initially

            // --- Cell Removal & Debt ---
            if (cellsToRemove > 0) {
                // Cells are taken before cores, and the core step runs even if cells fell short.
                // Both shortfalls can be recorded in one call.
                cellsActuallyRemoved = ZygardeCubeBundleItem.removeCells(zygardeCubeStack, cellsToRemove);
                if (cellsActuallyRemoved != cellsToRemove) { // Check if the exact amount was removed
                    fullCellRemoval = false; // Mark failure if not all required cells removed
                    // Only the shortfall becomes debt. For example, 10 cells required with 7
                    // removed gives a debt of 3 cells.
                    int debtCells = cellsToRemove - cellsActuallyRemoved;
                    MythsAndLegends.getLogger().warn("Post-Spawn Action: Failed to remove the required {} cells from cube for {}. Actually removed: {}. Adding debt for {}.", cellsToRemove, player.method_5477().getString(), cellsActuallyRemoved, debtCells);
                    // If the cell item has no ID, the shortfall is logged and dropped, so the
                    // player is not charged for it.
                    class_2960 cellId = Items.ZYGARDE_CELL.getId();
                    if (cellId != null) {
                        MythsAndLegends.getDebtUtils().addDebt(player.method_5667(), cellId, debtCells); // Add debt only for the shortfall
                    } else {
                        MythsAndLegends.getLogger().error("Cannot add Zygarde Cell debt: Cell Item ID is null!");
                    }
                } else {
                    MythsAndLegends.getLogger().debug("Post-Spawn Action: Successfully removed {} cells.", cellsActuallyRemoved);
                }
            }

            // --- Core Removal & Debt ---
            if (coresToRemove > 0) {
                coresActuallyRemoved = ZygardeCubeBundleItem.removeCores(zygardeCubeStack, coresToRemove);
                if (coresActuallyRemoved != coresToRemove) { // Check if the exact amount was removed
                    fullCoreRemoval = false; // Mark failure if not all required cores removed
                    // Same rule as for cells. For example, 2 cores required with 0 removed gives a
                    // debt of 2 cores.
                    int debtCores = coresToRemove - coresActuallyRemoved;
                    MythsAndLegends.getLogger().warn("Post-Spawn Action: Failed to remove the required {} cores from cube for {}. Actually removed: {}. Adding debt for {}.", coresToRemove, player.method_5477().getString(), coresActuallyRemoved, debtCores);
                    class_2960 coreId = Items.ZYGARDE_CORE.getId();
                    if (coreId != null) {
                        MythsAndLegends.getDebtUtils().addDebt(player.method_5667(), coreId, debtCores); // Add debt only for the shortfall
                    } else {
                        MythsAndLegends.getLogger().error("Cannot add Zygarde Core debt: Core Item ID is null!");
                    }
                } else {
                    MythsAndLegends.getLogger().debug("Post-Spawn Action: Successfully removed {} cores.", coresActuallyRemoved);
                }
            }

            // --- Mark Inventory Changed ---
            player.method_31548().method_5431();

            // Return true only if we processed everything successfully (removed the exact required amount)
            boolean overallSuccess = fullCellRemoval && fullCoreRemoval;
            if (overallSuccess) {
                MythsAndLegends.getLogger().info("Post-Spawn Action: Successfully removed exact required amounts ({} cells, {} cores) from Zygarde Cube for player {}.", cellsToRemove, coresToRemove, player.method_5477().getString());
            } else {
                MythsAndLegends.getLogger().warn("Post-Spawn Action: Failed to remove exact required amounts (Needed:{}/{}, Removed:{}/{}) for player {}. Debt may have been added.", cellsToRemove, coresToRemove, cellsActuallyRemoved, coresActuallyRemoved, player.method_5477().getString());
            }
            // True only when both requested kinds came out in full. A kind that was not requested
            // (count 0) counts as a success.
            return overallSuccess;

        } else {
            // --- Cube Not Found Fallback ---
            MythsAndLegends.getLogger().warn("Post-Spawn Action: Could not find a Zygarde Cube in {}'s inventory.", player.method_5477().getString());
            // Add debt for the required amounts if cube not found, but only if amounts were > 0
            DebtUtils debtUtils = MythsAndLegends.getDebtUtils();
            // With no cube, the full required amounts become debt, not a shortfall. For example,
            // 10 cells and 1 core required gives debts of 10 and 1.
            UUID playerUuid = player.method_5667();
            boolean debtAdded = false;
            if (cellsToRemove > 0) {
                class_2960 cellId = Items.ZYGARDE_CELL.getId();
                if (cellId != null) {
                    MythsAndLegends.getLogger().debug("Post-Spawn Action: Adding debt for {} cells (cube not found).", cellsToRemove);
                    debtUtils.addDebt(playerUuid, cellId, cellsToRemove);
                    debtAdded = true;
                } else { MythsAndLegends.getLogger().error("Cannot add Zygarde Cell debt: Cell Item ID is null!"); }
            }
            if (coresToRemove > 0) {
                class_2960 coreId = Items.ZYGARDE_CORE.getId();
                if (coreId != null) {
                    MythsAndLegends.getLogger().debug("Post-Spawn Action: Adding debt for {} cores (cube not found).", coresToRemove);
                    debtUtils.addDebt(playerUuid, coreId, coresToRemove);
                    debtAdded = true;
                } else { MythsAndLegends.getLogger().error("Cannot add Zygarde Core debt: Core Item ID is null!"); }
            }
            // Return false because the component removal failed (cube not found)
            return false;
        }
    }

    /**
     * Attempts to remove a specific item by ID and count using InventoryUtils.
     * Adds debt if the item cannot be found in the specified amount.
     * Respects inventory scan settings.
     *
     * @param player The player to remove from.
     * @param itemId The ID of the item to remove.
     * @param count  The number of items to remove.
     */
    @Unique
    private void postSpawnHook$removeSpecificItem(class_3222 player, class_2960 itemId, int count) {
        // A count of zero or less neither removes anything nor records debt.
        if (count <= 0) {
            MythsAndLegends.getLogger().trace("Post-Spawn Action: Skipping removal for item {} with count {}", itemId, count);
            return;
        }

        // Get the actual Item object
        class_1792 itemToRemove = postSpawnHook$getItemFromRegistries(itemId);
        // An ID that cannot be resolved to a real item is skipped entirely, with no removal and no
        // debt. An unresolvable ID is therefore never charged.
        if (itemToRemove == null || itemToRemove == class_1802.field_8162) {
            MythsAndLegends.getLogger().warn("Post-Spawn Action: Could not find item in registry for ID: {}. Cannot remove from player {}.", itemId, player.method_5477().getString());
            return;
        }

        MythsAndLegends.getLogger().debug("Post-Spawn Action: Attempting to remove {}x {} ({}) for player {}", count, itemId, itemToRemove.method_7848().getString(), player.method_5477().getString());

        // Get scan settings from config
        boolean checkBundles = this.postSpawnHook$config.inventory_check_bundles;
        // These flags decide whether InventoryUtils also searches inside bundles and shulker
        // boxes. Turning them off can turn a removal that would succeed into debt.
        boolean checkShulkers = this.postSpawnHook$config.inventory_check_shulker_boxes;

        // Call the utility method
        boolean success = InventoryUtils.removeItemFromInventory(player, itemToRemove, count, checkBundles, checkShulkers);

        // On failure the whole count is recorded as debt, not just the missing part. This differs
        // from the Zygarde path, which records only the shortfall.
        if (!success) {
            MythsAndLegends.getLogger().warn("Post-Spawn Action: Item {} not found/insufficient ({}/{}) in inventory for {}, adding debt.", itemId, "X", count, player.method_5477().getString());
            DebtUtils debtUtils = MythsAndLegends.getDebtUtils();
            debtUtils.addDebt(player.method_5667(), itemId, count); // Add full count as debt if removal failed
        } else {
            MythsAndLegends.getLogger().debug("Post-Spawn Action: Successfully removed {}x {} for player {}", count, itemId, player.method_5477().getString());
            // If removal was successful, mark inventory changed
            player.method_31548().method_5431();
        }
    }

    /**
     * Gets an Item object from its ID using the item registry.
     */
    @Unique
    private class_1792 postSpawnHook$getItemFromRegistries(class_2960 itemId) {
        // The lookup is keyed by the condition's item ID. Air is treated the same as a missing
        // entry.
        class_1792 item = class_7923.field_41178.method_10223(itemId);
        // Check if the retrieved item is air (which the registry returns for missing keys)
        if (item == null || item == class_1802.field_8162) {
            MythsAndLegends.getLogger().error("Post-Spawn Action: Item ID {} not found in Registries.ITEM.", itemId);
            return null; // Return null if not found or explicitly air
        }
        return item;
    }
}
