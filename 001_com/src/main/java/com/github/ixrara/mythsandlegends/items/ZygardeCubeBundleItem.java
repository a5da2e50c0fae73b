package com.github.ixrara.mythsandlegends.items;

import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.utils.ForceSpawningUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_5328;
import net.minecraft.class_5536;
import net.minecraft.class_5537;
import net.minecraft.class_5630;
import net.minecraft.class_5631;
import net.minecraft.class_5632;
import net.minecraft.class_9276;
import net.minecraft.class_9334;

import org.apache.commons.lang3.math.Fraction;

/**
 * Holds only cell and core items, each with its own cap: at most 95 cells and 5 cores, 100 in
 * total. Every edit reads the contents into a mutable list, changes that list and writes it back
 * as a new immutable copy.
 */
public class ZygardeCubeBundleItem extends class_5537 {

    // Configuration constants
    public static final int MAX_CELLS = 95;
    public static final int MAX_CORES = 5;
    public static final int TOTAL_CAPACITY = MAX_CELLS + MAX_CORES; // 100

    private static final int ITEM_BAR_COLOR = class_3532.method_15353(0.2f, 0.9f, 0.3f);

    public ZygardeCubeBundleItem(net.minecraft.class_1792.class_1793 settings) {
        super(settings); // Pass settings to the parent BundleItem
    }

    // --- Helper to get Zygarde Cube Item --- 
    public static class_1792 getZygardeCubeItem() {
        return Items.ZYGARDE_CORE.get(); 
    }
    // --- End Helper --- 

    public static class_1792 getCellItem() {
        return Items.ZYGARDE_CELL.get(); 
    }

    public static class_1792 getCoreItem() {
        return Items.ZYGARDE_CORE.get();
    }

    // --- Helper Methods --- 

    private static boolean isZygardeComponent(class_1799 stack) {
        // Null and empty stacks are never components.
        if (stack == null || stack.method_7960()) return false;
        class_1792 cell = getCellItem(); 
        class_1792 core = getCoreItem();
        return (cell != null && stack.method_31574(cell)) || (core != null && stack.method_31574(core));
    }

    /**
     * A null list or item type counts as 0. Null and empty stacks are skipped.
     */
    public static int countItemsOfType(List<class_1799> stacks, class_1792 itemType) {
        if (stacks == null || itemType == null) return 0;
        int count = 0;
        for (class_1799 stack : stacks) {
            if (stack != null && !stack.method_7960() && stack.method_31574(itemType)) {
                count += stack.method_7947();
            }
        }
        return count;
    }
    
    private static int getTotalItemCount(List<class_1799> stacks) {
        if (stacks == null) return 0;
        int cellCount = countItemsOfType(stacks, getCellItem()); 
        int coreCount = countItemsOfType(stacks, getCoreItem());
        return cellCount + coreCount;
    }

    /**
     * Items are matched by identity. A null cell or core item never matches.
     */
    private static int getLimitForItem(class_1792 item) {
        class_1792 cell = getCellItem(); 
        class_1792 core = getCoreItem();
        if (cell != null && item == cell) return MAX_CELLS;
        if (core != null && item == core) return MAX_CORES;
        return 0; 
    }

    // --- Interaction Methods --- 

    @Override
    public boolean method_31565(class_1799 stack, class_1735 slot, class_5536 clickType, class_1657 player) {
        // Only this click type is handled, and only on a single cube, so a stack of several cubes
        // never shares one contents list.
        if (clickType != class_5536.field_27014 || stack.method_7947() != 1) {
            return false;
        }
        
        class_9276 currentContents = stack.method_57825(class_9334.field_49650, class_9276.field_49289);
        List<class_1799> currentStacksList = new ArrayList<>(currentContents.method_57426());
        currentContents.method_59708().forEach(currentStacksList::add);
        
        boolean changed = false;
        class_1799 slotStack = slot.method_7677();

        // Empty slot: the first stored stack is moved into the slot. What the slot refuses goes
        // back into the cube as far as the limits allow.
        if (slotStack.method_7960()) { 
            if (!currentStacksList.isEmpty()) {
                // List.removeFirst needs Java 21 or later.
                class_1799 removedStack = currentStacksList.removeFirst(); 
                if (removedStack != null && !removedStack.method_7960()) { 
                    playRemoveOneSound(player);
                    class_1799 leftover = slot.method_32756(removedStack); 
                    if (!leftover.method_7960()) { 
                        // addStackToList shrinks leftover by what it takes back, so the next check
                        // sees only what fit neither in the slot nor in the cube.
                        addStackToList(currentStacksList, leftover); 
                        if (!leftover.method_7960()){
                            // Whatever is still left after that goes to the player's inventory.
                            player.method_31548().method_7398(leftover); 
                        }
                    }
                    changed = true;
                } 
            } 
        } else { 
            // Only cells and cores whose item passes method_31568 are taken. Anything else leaves
            // the click unhandled.
            if (isZygardeComponent(slotStack) && slotStack.method_7909().method_31568()) {
                // Only as many as fit are taken, through the slot's own take handling.
                // Example: the slot holds 10 cells and the cube 90, so 5 are stored and the slot
                // keeps 5.
                int space = getLimitForItem(slotStack.method_7909()) - countItemsOfType(currentStacksList, slotStack.method_7909());
                class_1799 stackToAdd = space > 0 ? slot.method_32753(slotStack.method_7947(), space, player) : class_1799.field_8037;
                int addedAmount = addStackToList(currentStacksList, stackToAdd); 
                if (addedAmount > 0) { 
                    playInsertSound(player);
                    changed = true;
                }
            } 
        }

        // Contents are written back only when something moved. A refused click leaves the stored
        // component untouched.
        if (changed) {
            stack.method_57379(class_9334.field_49650, new class_9276(List.copyOf(currentStacksList)));
        }
        return changed; 
    }

    @Override
    public boolean method_31566(class_1799 stack, class_1799 otherStack, class_1735 slot, class_5536 clickType, class_1657 player, class_5630 cursorStackReference) {
         // Also refused when slot.method_32754 rejects the player.
         if (clickType != class_5536.field_27014 || !slot.method_32754(player) || stack.method_7947() != 1) {
            return false;
        }

        class_9276 currentContents = stack.method_57825(class_9334.field_49650, class_9276.field_49289);
        List<class_1799> currentStacksList = new ArrayList<>(currentContents.method_57426());
        currentContents.method_59708().forEach(currentStacksList::add);

        boolean changed = false;

        // Empty cursor: the first stored stack goes onto the cursor whole.
        if (otherStack.method_7960()) { 
            if (!currentStacksList.isEmpty()) {
                class_1799 removedStack = currentStacksList.removeFirst(); 
                 if (removedStack != null && !removedStack.method_7960()) { 
                    playRemoveOneSound(player);
                    cursorStackReference.method_32332(removedStack); 
                    changed = true;
                } 
            } 
        } else { 
            if (isZygardeComponent(otherStack) && otherStack.method_7909().method_31568()) {
                // The cursor stack itself is passed here, so addStackToList shrinks it in place
                // and no separate shrink is needed.
                int addedAmount = addStackToList(currentStacksList, otherStack); 
                if (addedAmount > 0) {
                     playInsertSound(player);
                     changed = true;
                }
            } 
        }

         if (changed) {
            stack.method_57379(class_9334.field_49650, new class_9276(List.copyOf(currentStacksList)));
        }
        return changed;
    }

    // --- Use method for Forced Summoning via ForceSpawningUtils ---
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 itemstack = player.method_5998(hand);

        class_9276 bundleContents = itemstack.method_57824(class_9334.field_49650);
        // An absent or empty cube passes on both sides without calling the spawner.
        if (bundleContents == null || bundleContents.method_57429()) { 
            return class_1271.method_22431(itemstack); // Nothing happens if empty.
        }

        // The client always passes, so spawning runs only on the server.
        if (world.field_9236) {
            return class_1271.method_22431(itemstack);
        }

        if (!(player instanceof class_3222 serverPlayer)) {
            return class_1271.method_22431(itemstack); // Should only be executed server-side
        }

        // Sneaking does not trigger forced spawning
        if (!serverPlayer.method_5715()) {
            class_1269 result = ForceSpawningUtils.forceSpawnFromItemUse(world, player, hand, "zygarde_cube");
            // Only a result that passes method_23665 becomes a success. Every other result passes.
            if (result.method_23665()) {
                return class_1271.method_29237(itemstack, world.method_8608());
            }
        }
        return class_1271.method_22431(itemstack);
    }

    @Override
    public void method_33261(class_1542 entity) {
        class_9276 bundleContentsComponent = entity.method_6983().method_57824(class_9334.field_49650);
        if (bundleContentsComponent != null) {
            // Contents are reset to the empty value before the stored stacks are handed on, so
            // they do not stay in the stack as well.
            entity.method_6983().method_57379(class_9334.field_49650, class_9276.field_49289);
            class_5328.method_33263(entity, bundleContentsComponent.method_59708());
        }
    }

    @Override
    public Optional<class_5632> method_32346(class_1799 stack) {
        // An empty cube gives no tooltip data.
        return Optional.ofNullable(stack.method_57824(class_9334.field_49650))
                .filter(contents -> !contents.method_57429())
                .map(class_5631::new);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        class_9276 contents = stack.method_57824(class_9334.field_49650);
        List<class_1799> currentStacks = contents != null ? contents.method_59707().toList() : List.of();

        if (currentStacks.isEmpty()) {
            tooltip.add(class_2561.method_43471("item.mythsandlegends.zygarde_cube.tooltip.empty").method_27692(class_124.field_1080));
            tooltip.add(class_2561.method_43469("item.mythsandlegends.zygarde_cube.tooltip.max_capacity", MAX_CELLS, MAX_CORES).method_27692(class_124.field_1063));
            return;
        }

        int cellCount = countItemsOfType(currentStacks, getCellItem());
        int coreCount = countItemsOfType(currentStacks, getCoreItem());
        int totalItems = cellCount + coreCount;

        tooltip.add(class_2561.method_43469("item.mythsandlegends.zygarde_cube.tooltip.cells", cellCount, MAX_CELLS).method_27692(class_124.field_1060));
        tooltip.add(class_2561.method_43469("item.mythsandlegends.zygarde_cube.tooltip.cores", coreCount, MAX_CORES).method_27692(class_124.field_1075));
        float fullnessRatio = totalItems / (float) TOTAL_CAPACITY;
         tooltip.add(class_2561.method_43469("item.mythsandlegends.zygarde_cube.tooltip.fullness", totalItems, TOTAL_CAPACITY).method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43469("item.mythsandlegends.zygarde_cube.tooltip.max_capacity", MAX_CELLS, MAX_CORES).method_27692(class_124.field_1063));

        // This extra line appears only when type.method_8035() holds and debug_mode is on. It
        // shows the stored fraction scaled to 64.
        if (type.method_8035() && MythsAndLegends.getConfigManager().getConfig().debug_mode) {
            Fraction vanillaOccupancy = contents.method_57428();
            tooltip.add(class_2561.method_43470("Vanilla Occupancy: " + class_3532.method_59515(vanillaOccupancy, 64) + "/64").method_27692(class_124.field_1063));
        }
    }

    @Override
    public boolean method_31567(class_1799 stack) {
        // The bar shows only when something is stored.
        class_9276 contents = stack.method_57824(class_9334.field_49650);
        return contents != null && !contents.method_57429();
    }

    @Override
    public int method_31569(class_1799 stack) {
        class_9276 contents = stack.method_57824(class_9334.field_49650);
        if (contents == null || contents.method_57429()) {
            return 0;
        }
        int totalItems = getTotalItemCount(contents.method_59707().toList());
        float fullnessRatio = totalItems / (float) TOTAL_CAPACITY;
        // Bar width runs from 1 to 13 as 1 + floor(ratio * 12). Examples: 1 item gives 1, 50 give
        // 7, 100 give 13. Any non-empty cube shows at least 1, and the min stops a count above 100
        // from going past 13.
        return Math.min(1 + (int) (fullnessRatio * 12.0f), 13); 
    }

    @Override
    public int method_31571(class_1799 stack) {
        return ITEM_BAR_COLOR;
    }

    // --- Sound Helper Methods ---
    private void playRemoveOneSound(class_1297 entity) {
        entity.method_5783(class_3417.field_34377, 0.8F, 0.8F + entity.method_37908().method_8409().method_43057() * 0.4F);
    }

    private void playInsertSound(class_1297 entity) {
        entity.method_5783(class_3417.field_34376, 0.8F, 0.8F + entity.method_37908().method_8409().method_43057() * 0.4F);
    }

    private void playDropContentsSound(class_1297 entity) {
        entity.method_5783(class_3417.field_34375, 0.8F, 0.8F + entity.method_37908().method_8409().method_43057() * 0.4F);
    }

    // --- Methods for External Use (Addition/Removal/Counting) ---

    /**
     * Adds as much of the given stack to the list as the per-type limit allows.
     * @param currentStacks The stacks currently held by the bundle.
     * @param stackToAdd The stack to add; it is shrunk by the amount added.
     * @return The actual number of items added.
     */
    private static int addStackToList(List<class_1799> currentStacks, class_1799 stackToAdd) {
        if (stackToAdd.method_7960() || !isZygardeComponent(stackToAdd)) {
            return 0;
        }

        class_1792 itemType = stackToAdd.method_7909();
        // Any item other than a cell or core gets a limit of 0, so spaceAvailable is never
        // positive and nothing is added.
        int limit = getLimitForItem(itemType);
        int currentCount = countItemsOfType(currentStacks, itemType);
        // The limit is checked per type, not against the total. Example: with 93 cells held and 10
        // offered, spaceAvailable is 2, so 2 go in and 8 stay in stackToAdd.
        int spaceAvailable = limit - currentCount;

        if (spaceAvailable <= 0) {
            return 0; // No space for this item type
        }

        int amountToAdd = Math.min(stackToAdd.method_7947(), spaceAvailable);

        if (amountToAdd <= 0) {
             return 0; // Should not happen if checks above are correct
        }

        class_1799 existingStack = null;
        for (class_1799 internalStack : currentStacks) {
            // The first stored stack that passes method_31577 against the incoming one is the
            // merge target.
            if (class_1799.method_31577(internalStack, stackToAdd)) {
                existingStack = internalStack;
                break;
            }
        }

        if (existingStack != null) {
            // Merge with existing stack
            existingStack.method_7933(amountToAdd);
             // Need to reduce the amount we actually add to the original stackToAdd
            stackToAdd.method_7934(amountToAdd);
             // Move merged stack to end
             currentStacks.remove(existingStack);
             currentStacks.add(existingStack);
        } else {
            // Add as a new stack split off the given one
            currentStacks.add(stackToAdd.method_7971(amountToAdd));
        }
        
        return amountToAdd;
    }

    /**
     * Gets the current number of Zygarde Cells in the bundle.
     * @param stack The ItemStack of the Zygarde Cube Bundle.
     * @return The count of cells.
     */
    public static int getCellCount(class_1799 stack) {
        class_9276 contents = stack.method_57824(class_9334.field_49650);
        if (contents == null || contents.method_57429()) {
            return 0;
        }
        List<class_1799> currentStacks = contents.method_59707().toList();
        return countItemsOfType(currentStacks, getCellItem());
    }

     /**
     * Gets the current number of Zygarde Cores in the bundle.
     * @param stack The ItemStack of the Zygarde Cube Bundle.
     * @return The count of cores.
     */
    public static int getCoreCount(class_1799 stack) {
        class_9276 contents = stack.method_57824(class_9334.field_49650);
        if (contents == null || contents.method_57429()) {
            return 0;
        }
        List<class_1799> currentStacks = contents.method_59707().toList();
        return countItemsOfType(currentStacks, getCoreItem());
    }

    /**
     * Gets the remaining total capacity (cells + cores) in the bundle.
     * @param stack The ItemStack of the Zygarde Cube Bundle.
     * @return The number of Zygarde items (cells or cores) that can still be added.
     */
    public static int getRemainingSpace(class_1799 stack) {
        int currentCells = getCellCount(stack);
        int currentCores = getCoreCount(stack);
        // Not clamped, and it counts the total only. With 95 cells and 0 cores it reports 5, which
        // only cores can fill.
        return TOTAL_CAPACITY - (currentCells + currentCores);
    }

     /**
     * Adds a specific number of Zygarde Cells to the bundle, respecting limits.
     * @param stack The ItemStack of the Zygarde Cube Bundle.
     * @param amount The number of cells to attempt to add.
     * @return The actual number of cells that were successfully added.
     */
    public static int addCells(class_1799 stack, int amount) {
         if (amount <= 0 || getCellItem() == null) return 0;

        class_9276 currentContents = stack.method_57825(class_9334.field_49650, class_9276.field_49289);
        List<class_1799> currentStacksList = new ArrayList<>(currentContents.method_57426());
        currentContents.method_59708().forEach(currentStacksList::add);

        int currentCellCount = countItemsOfType(currentStacksList, getCellItem());
        // The cap is checked here and again inside addStackToList. Example: with 90 cells held and
        // 20 asked for, 5 are added.
        int spaceAvailable = MAX_CELLS - currentCellCount;

        int amountToAdd = Math.min(amount, spaceAvailable);
        if (amountToAdd <= 0) return 0;

        // A fresh stack is built, so the caller passes only a number and no outside stack shrinks.
        class_1799 cellsToAddStack = new class_1799(getCellItem(), amountToAdd);
        int actuallyAdded = addStackToList(currentStacksList, cellsToAddStack);

        if (actuallyAdded > 0) {
            stack.method_57379(class_9334.field_49650, new class_9276(List.copyOf(currentStacksList)));
        }

        return actuallyAdded;
    }

    /**
     * Adds a specific number of Zygarde Cores to the bundle, respecting limits.
     * @param stack The ItemStack of the Zygarde Cube Bundle.
     * @param amount The number of cores to attempt to add.
     * @return The actual number of cores that were successfully added.
     */
    public static int addCores(class_1799 stack, int amount) {
        if (amount <= 0 || getCoreItem() == null) return 0;

        class_9276 currentContents = stack.method_57825(class_9334.field_49650, class_9276.field_49289);
        List<class_1799> currentStacksList = new ArrayList<>(currentContents.method_57426());
        currentContents.method_59708().forEach(currentStacksList::add);

        int currentCoreCount = countItemsOfType(currentStacksList, getCoreItem());
        int spaceAvailable = MAX_CORES - currentCoreCount;

        int amountToAdd = Math.min(amount, spaceAvailable);
        if (amountToAdd <= 0) return 0;

        class_1799 coresToAddStack = new class_1799(getCoreItem(), amountToAdd);
        int actuallyAdded = addStackToList(currentStacksList, coresToAddStack);

        if (actuallyAdded > 0) {
            stack.method_57379(class_9334.field_49650, new class_9276(List.copyOf(currentStacksList)));
        }

        return actuallyAdded;
    }

    /**
     * Removes a specific number of Zygarde Cells from the bundle.
     * @param stack The ItemStack of the Zygarde Cube Bundle.
     * @param amount The number of cells to attempt to remove.
     * @return The actual number of cells that were successfully removed.
     */
    public static int removeCells(class_1799 stack, int amount) {
        return removeItemsOfType(stack, getCellItem(), amount);
    }

    /**
     * Removes a specific number of Zygarde Cores from the bundle.
     * @param stack The ItemStack of the Zygarde Cube Bundle.
     * @param amount The number of cores to attempt to remove.
     * @return The actual number of cores that were successfully removed.
     */
    public static int removeCores(class_1799 stack, int amount) {
        return removeItemsOfType(stack, getCoreItem(), amount);
    }

    /**
     * Helper method to remove a specific amount of a specific item type from the cube.
     * Removes from the end of the stack list.
     */
    private static int removeItemsOfType(class_1799 stack, class_1792 itemType, int amount) {
        if (amount <= 0 || itemType == null) return 0;

        class_9276 currentContents = stack.method_57824(class_9334.field_49650);
         if (currentContents == null || currentContents.method_57429()) {
            return 0;
        }

        List<class_1799> currentStacksList = new ArrayList<>(currentContents.method_57426());
        currentContents.method_59708().forEach(currentStacksList::add);

        int totalRemoved = 0;
        int remainingToRemove = amount;
        
        // Walks from the end so that removing index i never shifts an entry not yet visited, and
        // stops once the amount is met. Example: with cells 10, core 2, cells 4 and 6 cells to
        // remove, the last stack gives 4 and is dropped, then the first gives 2 and keeps 8.
        for (int i = currentStacksList.size() - 1; i >= 0 && remainingToRemove > 0; i--) {
            class_1799 internalStack = currentStacksList.get(i);
            if (internalStack != null && !internalStack.method_7960() && internalStack.method_31574(itemType)) {
                int amountFromThisStack = Math.min(internalStack.method_7947(), remainingToRemove);
                // The stack in the copied list is shrunk directly. The change is stored only by
                // the write-back below.
                internalStack.method_7934(amountFromThisStack); // Shrink the stack in the list
                totalRemoved += amountFromThisStack;
                remainingToRemove -= amountFromThisStack;

                if (internalStack.method_7960()) {
                    currentStacksList.remove(i);
                }
            }
        }
        
        // Nothing is written back when nothing of that type was found.
        if (totalRemoved > 0) {
            stack.method_57379(class_9334.field_49650, new class_9276(List.copyOf(currentStacksList)));
        }
        
        return totalRemoved;
    }
}
