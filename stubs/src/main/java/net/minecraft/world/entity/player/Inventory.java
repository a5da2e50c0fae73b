// Stand-in for the game's player inventory (net.minecraft.world.entity.player.Inventory): 36 items (0-8 hotbar,
// 9-35 main), then 4 armor (36-39) and the offhand (40), as the game lays them out.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public final Player f_35978_;
    /** The selected hotbar slot (0-8), the main hand. */
    public int selected;
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, armor, offhand);

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public ItemStack getSelected() {
        return f_35974_.get(selected);
    }

    @Override
    public int m_6643_() {
        return f_35974_.size() + armor.size() + offhand.size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        for (NonNullList<ItemStack> compartment : compartments) {
            if (slot < compartment.size()) {
                return compartment.get(slot);
            }
            slot -= compartment.size();
        }
        return ItemStack.EMPTY;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> compartment : compartments) {
            if (slot < compartment.size()) {
                compartment.set(slot, stack);
                return;
            }
            slot -= compartment.size();
        }
    }

    /** Nothing to do here: changes reach listeners through the menus' broadcastChanges. */
    @Override
    public void m_6596_() {
    }

    @Override
    public void m_6211_() {
        compartments.forEach(NonNullList::clear);
    }

    /**
     * Puts the stack into the 36 item slots: first onto matching stacks, then into empty slots. The given stack
     * shrinks by what went in; true when all of it went in.
     */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < f_35974_.size() && !stack.isEmpty(); i++) {
            ItemStack existing = f_35974_.get(i);
            if (!existing.isEmpty() && ItemStack.isSameItemSameTags(existing, stack)) {
                int moved = Math.min(stack.getCount(), Math.min(existing.getMaxStackSize(), getMaxStackSize()) - existing.getCount());
                if (moved > 0) {
                    existing.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.isEmpty(); i++) {
            if (f_35974_.get(i).isEmpty()) {
                f_35974_.set(i, stack.split(Math.min(stack.getMaxStackSize(), getMaxStackSize())));
            }
        }
        m_6596_();
        return stack.isEmpty();
    }

    /** Adds the stack to the inventory and drops what does not fit at the player's feet. */
    public void m_150079_(ItemStack stack) {
        if (!add(stack)) {
            f_35978_.drop(stack.m_41777_());
            stack.setCount(0);
        }
    }
}
