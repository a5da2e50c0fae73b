// Stand-in for the game's plain container (net.minecraft.world.SimpleContainer): a fixed list of stacks.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) {
        this.items = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        if (!stack.isEmpty() && stack.getCount() > getMaxStackSize()) {
            stack.setCount(getMaxStackSize());
        }
        m_6596_();
    }

    /**
     * Does nothing here, while the game's SimpleContainer tells each listener added to it about
     * every change.
     */
    @Override
    public void m_6596_() {
    }

    @Override
    public void m_6211_() {
        items.clear();
        m_6596_();
    }
}
