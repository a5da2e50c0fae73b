// Stand-in for the game's 1.21 bundle contents component (net.minecraft.world.item.component.BundleContents).
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class BundleContents {
    private final List<ItemStack> items;

    public BundleContents(List<ItemStack> items) {
        this.items = items.stream().map(ItemStack::m_41777_).toList();
    }

    /** Fresh copies of the stored stacks. */
    public Iterable<ItemStack> itemsCopy() {
        return items.stream().map(ItemStack::m_41777_).toList();
    }
}
