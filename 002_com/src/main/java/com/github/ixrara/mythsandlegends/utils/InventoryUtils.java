package com.github.ixrara.mythsandlegends.utils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BundleItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;

public class InventoryUtils {

    /**
     * Checks if the player contains the specified item in their inventory.
     *
     * @param player The player whose inventory to check.
     * @param item The item to search for.
     * @return True if the item is found in the player's inventory; false otherwise.
     */
    public static boolean hasItemInInventory(Player player, Item item) {
        // The container size covers the main, armor and offhand slots. Only item identity is
        // compared, ignoring count and components.
        for (int i = 0; i < player.getInventory().getContainerSize(); ++i) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.getItem() == item) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes a specified amount of an item from the player's inventory.
     * 
     * @param player The player whose inventory to check.
     * @param item The item to remove.
     * @param count The amount of the item to remove.
     * @param checkBundles Whether to check inside bundles.
     * @param checkShulkerBoxes Whether to check inside shulker boxes.
     * @return True if the specified amount of the item was removed; false otherwise.
     */
    public static boolean removeItemFromInventory(ServerPlayer player, Item item, int count, boolean checkBundles, boolean checkShulkerBoxes) {
        // Loose stacks are used before anything inside containers. Example: count 5, with 3 loose
        // and 4 in a bundle, leaves 0 loose and 2 in the bundle, and returns true.
        int remainingCount = count;
        // Check the player's main inventory first
        for (int i = 0; i < player.getInventory().getContainerSize() && remainingCount > 0; ++i) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.getItem() == item) {
                int removeAmount = Math.min(remainingCount, stack.getCount());
                stack.shrink(removeAmount);
                remainingCount -= removeAmount;
                if (stack.isEmpty()) {
                    // Emptied slots are reset to the shared empty stack.
                    player.getInventory().setItem(i, ItemStack.EMPTY);
                }
            }
        }

        // Check inside containers if necessary and remove the item if found
        if (remainingCount > 0) {
            // Each slot's remaining count feeds the next, so several containers can together cover
            // the amount.
            for (int i = 0; i < player.getInventory().getContainerSize() && remainingCount > 0; ++i) {
                ItemStack stack = player.getInventory().getItem(i);
                remainingCount = removeItemFromContainer(stack, item, remainingCount, checkBundles, checkShulkerBoxes);
            }
        }

        // False means fewer were found, but whatever was found has already been removed. A count
        // of 0 returns true with nothing removed; a negative count returns false.
        return remainingCount == 0;
    }

    /**
     * Removes a specified amount of an item from the given container ItemStack.
     *
     * @param containerStack The container ItemStack to check.
     * @param item The item to remove.
     * @param count The amount of the item to remove.
     * @param checkBundles Whether to check inside bundles.
     * @param checkShulkerBoxes Whether to check inside shulker boxes.
     * @return The remaining count of the item to remove.
     */
    public static int removeItemFromContainer(ItemStack containerStack, Item item, int count, boolean checkBundles, boolean checkShulkerBoxes) {
        // Only one level is searched: a bundle inside a shulker box is not opened. Any stack that
        // is neither kind is returned untouched.
        int remainingCount = count;
        Item containerItem = containerStack.getItem();

        if (checkBundles && containerItem instanceof BundleItem) {
            BundleContents bundleContents = containerStack.get(DataComponents.BUNDLE_CONTENTS);
            if (bundleContents != null) {
                List<ItemStack> remainingItems = new ArrayList<>();
                boolean changed = false;
                // The loop shrinks copies and rebuilds the list without emptied entries. The
                // component is replaced only when something was removed.
                for (ItemStack bundleItem : bundleContents.itemsCopy()) {
                    if (bundleItem.getItem() == item && remainingCount > 0) {
                        int removeAmount = Math.min(remainingCount, bundleItem.getCount());
                        bundleItem.shrink(removeAmount);
                        remainingCount -= removeAmount;
                        changed = true;
                    }
                    if (!bundleItem.isEmpty()) {
                        remainingItems.add(bundleItem);
                    }
                }
                if (changed) {
                    containerStack.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(remainingItems));
                }
            }
        } else if (checkShulkerBoxes && containerItem instanceof BlockItem && ((BlockItem) containerItem).getBlock() instanceof ShulkerBoxBlock) {
            ItemContainerContents containerComponent = containerStack.get(DataComponents.CONTAINER);
            if (containerComponent != null) {
                // The list is filled to the shulker's fixed slot count so slot positions survive
                // the rewrite.
                NonNullList<ItemStack> shulkerItems = NonNullList.withSize(ShulkerBoxBlockEntity.CONTAINER_SIZE, ItemStack.EMPTY);
                containerComponent.copyInto(shulkerItems);
                boolean changed = false;
                for (int i = 0; i < shulkerItems.size(); ++i) {
                    ItemStack shulkerItem = shulkerItems.get(i);
                    if (!shulkerItem.isEmpty() && shulkerItem.getItem() == item && remainingCount > 0) {
                        int removeAmount = Math.min(remainingCount, shulkerItem.getCount());
                        shulkerItem.shrink(removeAmount);
                        remainingCount -= removeAmount;
                        changed = true;
                        if (shulkerItem.isEmpty()) {
                            // Emptied slots are set to the shared empty stack before the contents
                            // are written back.
                            shulkerItems.set(i, ItemStack.EMPTY);
                        }
                    }
                }
                if (changed) {
                    containerStack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(shulkerItems));
                }
            }
        }

        return remainingCount;
    }
}
