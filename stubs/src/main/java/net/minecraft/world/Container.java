// Stand-in for the game's slot container (net.minecraft.world.Container).
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int m_6643_();

    ItemStack m_8020_(int slot);

    void m_6836_(int slot, ItemStack stack);

    /** Takes up to the amount out of the slot; an emptied slot is cleared. */
    default ItemStack removeItem(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        if (stack.isEmpty() || amount <= 0) {
            return ItemStack.EMPTY;
        }
        ItemStack taken = stack.split(amount);
        if (stack.isEmpty()) {
            m_6836_(slot, ItemStack.EMPTY);
        }
        m_6596_();
        return taken;
    }

    void m_6596_();

    void m_6211_();

    default int getMaxStackSize() {
        return 64;
    }

    /**
     * Always true here, whereas the game's Container leaves this check for every container to
     * implement.
     */
    default boolean stillValid(Player player) {
        return true;
    }

    default int getContainerSize() {
        return m_6643_();
    }

    default ItemStack getItem(int slot) {
        return m_8020_(slot);
    }

    default void setItem(int slot, ItemStack stack) {
        m_6836_(slot, stack);
    }
}
