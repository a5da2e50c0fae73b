// Stand-in for the game's menu slot (net.minecraft.world.inventory.Slot): a view of one container index.
package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    private final int slot;
    /** This slot's index in its menu. */
    public int index;

    public Slot(Container container, int slot) {
        this.container = container;
        this.slot = slot;
    }

    public ItemStack m_7993_() {
        return container.m_8020_(slot);
    }

    public boolean hasItem() {
        return !m_7993_().isEmpty();
    }

    public void set(ItemStack stack) {
        container.m_6836_(slot, stack);
        m_6654_();
    }

    public void m_6654_() {
        container.m_6596_();
    }

    public boolean m_8010_(Player player) {
        return true;
    }

    public boolean mayPlace(ItemStack stack) {
        return true;
    }

    public int getMaxStackSize(ItemStack stack) {
        return Math.min(container.getMaxStackSize(), stack.getMaxStackSize());
    }

    public ItemStack remove(int amount) {
        return container.removeItem(slot, amount);
    }

    public void onTake(Player player, ItemStack stack) {
        m_6654_();
    }

    /** Takes up to min(count, limit) when the player may pick up; empty when nothing came out. */
    public Optional<ItemStack> tryRemove(int count, int limit, Player player) {
        if (!m_8010_(player)) {
            return Optional.empty();
        }
        ItemStack removed = remove(Math.min(count, limit));
        if (removed.isEmpty()) {
            return Optional.empty();
        }
        if (m_7993_().isEmpty()) {
            set(ItemStack.EMPTY);
        }
        return Optional.of(removed);
    }

    /** Puts up to the amount of the stack in (room and mayPlace allowing); returns the stack with what is left. */
    public ItemStack safeInsert(ItemStack stack, int amount) {
        if (stack.isEmpty() || !mayPlace(stack)) {
            return stack;
        }
        ItemStack existing = m_7993_();
        int moved = Math.min(Math.min(amount, stack.getCount()), getMaxStackSize(stack) - existing.getCount());
        if (moved <= 0) {
            return stack;
        }
        if (existing.isEmpty()) {
            set(stack.split(moved));
        } else if (ItemStack.isSameItemSameTags(existing, stack)) {
            stack.shrink(moved);
            existing.grow(moved);
            set(existing);
        }
        return stack;
    }

    public ItemStack m_150659_(ItemStack stack) {
        return safeInsert(stack, stack.getCount());
    }
}
