/*
 * Finds and takes a given item from a player's inventory slots, optionally reaching into bundle
 * and shulker box contents. removeItemFromInventory first takes from matching stacks in the slots.
 * Then, only if some amount is still owed and at least one container flag is set, it makes a
 * second pass that hands every non-empty stack to tryRemoveFromContainer. That helper edits a
 * single container stack's contents component and reports how many items it took, which the caller
 * subtracts from what is still owed.
 */
package com.github.ixrara.mythsandlegends.utils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_2480;
import net.minecraft.class_3222;
import net.minecraft.class_5537;
import net.minecraft.class_9276;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

public class InventoryUtils {
    /**
     * Scans slots from index 0 and returns true at the first non-empty one whose item is the same
     * instance as item. Items held only inside containers are not seen.
     */
    public static boolean hasItemInInventory(class_1657 player, class_1792 item) {
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);

            if (!stack.method_7960() && stack.method_7909() == item) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true only when the whole count was taken. With count 0 or below, no slot is touched
     * and the result is true. Items taken before a false result stay taken, since nothing is put
     * back. Example: count 10 with matching stacks of 4 and 3 leaves 3 owed after the first pass,
     * and the second pass must find those 3 in containers.
     */
    public static boolean removeItemFromInventory(class_3222 player, class_1792 item, int count, boolean checkBundles, boolean checkShulkerBoxes) {
        int remainingCount = count;

        // First take from matching stacks directly in the inventory slots
        for (int i = 0; i < player.method_31548().method_5439() && remainingCount > 0; i++) {
            class_1799 stack = player.method_31548().method_5438(i);

            if (!stack.method_7960() && stack.method_7909() == item) {
                // Capping at the stack's size keeps remainingCount from going below zero, so the
                // loop condition alone ends the scan once enough is taken.
                int removeAmount = Math.min(remainingCount, stack.method_7947());
                stack.method_7934(removeAmount);
                remainingCount -= removeAmount;
            }
        }

        // If we still need to remove items and we are allowed to check containers
        if (remainingCount > 0 && (checkBundles || checkShulkerBoxes)) {
            // Check for bundles or shulker boxes in player inventory
            for (int i = 0; i < player.method_31548().method_5439() && remainingCount > 0; i++) {
                class_1799 stack = player.method_31548().method_5438(i);

                if (!stack.method_7960()) {
                    // Every non-empty stack is offered, including ones that are not containers,
                    // for which the helper returns 0. The helper never returns more than
                    // remainingCount, so the running total stays exact.
                    int removedFromContainer = tryRemoveFromContainer(stack, item, remainingCount,
                            checkBundles, checkShulkerBoxes);
                    remainingCount -= removedFromContainer;
                }
            }
        }

        // remainingCount cannot drop below zero, so this is true exactly when it reached 0.
        return remainingCount <= 0;
    }

    /**
     * Takes up to maxToRemove of item from inside containerStack and returns the number taken,
     * from 0 to maxToRemove. Only one branch runs: a stack that passes the bundle test never
     * reaches the shulker box test, and a stack matching neither returns 0 unchanged.
     */
    public static int tryRemoveFromContainer(class_1799 containerStack, class_1792 item, int maxToRemove,
            boolean checkBundles, boolean checkShulkerBoxes) {
        int itemsRemoved = 0;
        class_1792 containerItem = containerStack.method_7909();

        // A missing component, or one for which method_57429 is true, gives 0 at once, before any
        // list is built.
        if (checkBundles && containerItem instanceof class_5537) {
            class_9276 originalComponent = containerStack.method_57824(class_9334.field_49650);
            if (originalComponent == null || originalComponent.method_57429())
                return 0;

            class_9276.class_9277 builder = new class_9276.class_9277(originalComponent);
            // Contents are gathered into a list first so the walk below can decide, stack by
            // stack, what to keep. Example with maxToRemove 5 and contents item×3, other×2,
            // item×4: the first stack is emptied and dropped, the other is kept, the third is cut
            // to 2 and kept, and 5 is returned.
            List<class_1799> currentStacks = new ArrayList<>();
            originalComponent.method_59707().forEach(currentStacks::add);
            List<class_1799> modifiedStacks = new ArrayList<>();
            boolean changed = false;

            for (class_1799 bundleItemStack : currentStacks) {
                if (itemsRemoved < maxToRemove && bundleItemStack.method_7909() == item) {
                    int canRemove = Math.min(maxToRemove - itemsRemoved, bundleItemStack.method_7947());
                    if (canRemove > 0) {
                        bundleItemStack.method_7934(canRemove);
                        itemsRemoved += canRemove;
                        changed = true;
                        if (!bundleItemStack.method_7960()) { // Keep if not empty
                            modifiedStacks.add(bundleItemStack);
                        }
                    } else {
                        modifiedStacks.add(bundleItemStack); // Keep if canRemove is 0 (shouldn't happen if item
                                                             // matches)
                    }
                } else { // Not the target item, or no more items needed to remove
                    modifiedStacks.add(bundleItemStack); // Keep it
                }
            }

            // The component is rebuilt only when something was taken. The builder, started from
            // the original contents, has method_59709 called on it and then receives just the kept
            // non-empty stacks, in their original order.
            if (changed) {
                builder.method_59709();
                for (class_1799 stackToAdd : modifiedStacks) {
                    if (!stackToAdd.method_7960()) {
                        builder.method_57432(stackToAdd);
                    }
                }

                class_9276 newComponent = builder.method_57435();
                if (newComponent.method_57429()) {
                    containerStack.method_57381(class_9334.field_49650); // Remove bundle if empty
                } else {
                    containerStack.method_57379(class_9334.field_49650, newComponent); // Set updated bundle
                }
            }
        }

        // Handle shulker boxes - modify in place
        else if (checkShulkerBoxes && containerItem instanceof class_1747 blockItem
                && blockItem.method_7711() instanceof class_2480) {
            // A shulker box without this component falls through to the final return with 0.
            class_9288 originalComponent = containerStack.method_57824(class_9334.field_49622);
            if (originalComponent != null) {
                // Create a mutable list of the current contents
                class_2371<class_1799> mutableStacks = class_2371.method_10213(
                        originalComponent.method_57489().toList().size(), class_1799.field_8037);
                // The list is sized from the contents' current length and pre-filled with
                // field_8037 before method_57492 writes into it. This gives the loop a list it can
                // edit by index.
                originalComponent.method_57492(mutableStacks);

                boolean changed = false;
                for (int i = 0; i < mutableStacks.size(); i++) {
                    class_1799 shulkerItemStack = mutableStacks.get(i);
                    if (itemsRemoved < maxToRemove && !shulkerItemStack.method_7960()
                            && shulkerItemStack.method_7909() == item) {
                        // The cap keeps itemsRemoved at most maxToRemove, and the break below
                        // stops the scan once that amount is reached. Example with maxToRemove 5
                        // and slots holding 3 and 4 of item: 3 are taken, then 2, and the loop
                        // stops.
                        int canRemove = Math.min(maxToRemove - itemsRemoved, shulkerItemStack.method_7947());
                        shulkerItemStack.method_7934(canRemove);
                        itemsRemoved += canRemove;
                        changed = true;
                    }
                    if (itemsRemoved >= maxToRemove) {
                        break; // Stop if we've removed enough
                    }
                }

                if (changed) {
                    // Create new immutable component with modified stacks
                    class_9288 newComponent = class_9288.method_57493(mutableStacks);
                    // This is a reference comparison, so the component is removed only when
                    // method_57493 returns that same instance. Otherwise the new component is
                    // stored.
                    if (newComponent == class_9288.field_49334) { // Check if it's the empty component
                        containerStack.method_57381(class_9334.field_49622);
                        return itemsRemoved;
                    }

                    containerStack.method_57379(class_9334.field_49622, newComponent);
                }
                return itemsRemoved; // Return count whether changed or not
            }
        }

        return itemsRemoved;
    }
}
