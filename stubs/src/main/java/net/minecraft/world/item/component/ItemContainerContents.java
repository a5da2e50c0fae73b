// Stand-in for the game's 1.21 container contents component (net.minecraft.world.item.component.ItemContainerContents).
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) {
        this.items = items;
    }

    public static ItemContainerContents fromItems(List<ItemStack> items) {
        return new ItemContainerContents(items.stream().map(ItemStack::m_41777_).toList());
    }

    /** Copies the stored stacks into the list, slot by slot. */
    public void copyInto(NonNullList<ItemStack> target) {
        for (int i = 0; i < target.size(); i++) {
            target.set(i, i < items.size() ? items.get(i).m_41777_() : ItemStack.EMPTY);
        }
    }
}
