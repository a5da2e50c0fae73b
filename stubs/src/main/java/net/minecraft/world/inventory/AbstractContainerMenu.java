// Stand-in for the game's menu (net.minecraft.world.inventory.AbstractContainerMenu): slots, the carried stack,
// clicks that move stacks as the game does (pickup with the items' stacked-on overrides first, quick move, hotbar
// swap, clone, throw) and slot listeners told about changed slots by broadcastChanges.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    /** The slot id of a click outside the menu. */
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    private final MenuType<?> menuType;
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private final List<ContainerListener> listeners = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        lastSlots.add(ItemStack.EMPTY);
        return slot;
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int index);

    /** Adds the listener and reports the current slots to it. */
    public void m_38893_(ContainerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            m_38946_();
        }
    }

    public void m_38943_(ContainerListener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener about each slot whose stack differs from the last report. */
    public void m_38946_() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack current = slots.get(i).m_7993_();
            if (!ItemStack.m_41728_(lastSlots.get(i), current)) {
                ItemStack copy = current.m_41777_();
                lastSlots.set(i, copy);
                for (ContainerListener listener : List.copyOf(listeners)) {
                    listener.m_7934_(this, i, copy);
                }
            }
        }
    }

    /** Closing: the carried stack goes back into the player's inventory (or drops). */
    public void removed(Player player) {
        // The stack always goes back to the inventory here, even for a dead or disconnected
        // player, where the game drops it instead.
        if (!carried.isEmpty()) {
            player.getInventory().m_150079_(carried);
            setCarried(ItemStack.EMPTY);
        }
    }

    /**
     * A click on a slot (or SLOT_CLICKED_OUTSIDE). PICKUP: button 0 = whole stack, 1 = half / one. QUICK_MOVE: shift
     * click through quickMoveStack. SWAP: button = hotbar slot 0-8 or 40 (offhand). CLONE: creative copy. THROW:
     * button 0 = one item, 1 = the stack.
     */
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        // Drag (quick craft) and double-click (pickup all) clicks fall through and do nothing
        // here, unlike in the game.
        if ((type == ClickType.PICKUP || type == ClickType.QUICK_MOVE) && (button == 0 || button == 1)) {
            ClickAction action = button == 0 ? ClickAction.PRIMARY : ClickAction.SECONDARY;
            if (slotId == SLOT_CLICKED_OUTSIDE) {
                if (!carried.isEmpty()) {
                    player.drop(action == ClickAction.PRIMARY ? carried : carried.split(1));
                    if (action == ClickAction.PRIMARY) {
                        setCarried(ItemStack.EMPTY);
                    }
                }
            } else if (type == ClickType.QUICK_MOVE) {
                quickMove(slotId, player);
            } else if (slotId >= 0 && slotId < slots.size()) {
                pickup(slots.get(slotId), action, player);
            }
        } else if (type == ClickType.SWAP && slotId >= 0 && slotId < slots.size()) {
            swap(slots.get(slotId), button, player);
        } else if (type == ClickType.CLONE && player.m_7500_() && carried.isEmpty() && slotId >= 0 && slotId < slots.size()) {
            Slot slot = slots.get(slotId);
            if (slot.hasItem()) {
                setCarried(slot.m_7993_().m_255036_(slot.m_7993_().getMaxStackSize()));
            }
        } else if (type == ClickType.THROW && carried.isEmpty() && slotId >= 0 && slotId < slots.size()) {
            Slot slot = slots.get(slotId);
            int amount = button == 0 ? 1 : slot.m_7993_().getCount();
            slot.tryRemove(amount, Integer.MAX_VALUE, player).ifPresent(player::drop);
        }
    }

    private void quickMove(int slotId, Player player) {
        if (slotId < 0 || slotId >= slots.size()) {
            return;
        }
        Slot slot = slots.get(slotId);
        if (!slot.m_8010_(player)) {
            return;
        }
        ItemStack moved = m_7648_(player, slotId);
        while (!moved.isEmpty() && moved.getItem() == slot.m_7993_().getItem()) {
            moved = m_7648_(player, slotId);
        }
    }

    private void pickup(Slot slot, ClickAction action, Player player) {
        ItemStack slotStack = slot.m_7993_();
        ItemStack held = carried;
        SlotAccess carriedAccess = new SlotAccess() {
            @Override
            public boolean m_142104_(ItemStack stack) {
                setCarried(stack);
                return true;
            }
        };
        if (held.getItem().m_142207_(held, slot, action, player)
                || slotStack.getItem().m_142305_(slotStack, held, slot, action, player, carriedAccess)) {
            return;
        }
        if (slotStack.isEmpty()) {
            if (!held.isEmpty()) {
                setCarried(slot.safeInsert(held, action == ClickAction.PRIMARY ? held.getCount() : 1));
            }
        } else if (slot.m_8010_(player)) {
            if (held.isEmpty()) {
                int amount = action == ClickAction.PRIMARY ? slotStack.getCount() : (slotStack.getCount() + 1) / 2;
                slot.tryRemove(amount, Integer.MAX_VALUE, player).ifPresent(taken -> {
                    setCarried(taken);
                    slot.onTake(player, taken);
                });
            } else if (slot.mayPlace(held)) {
                if (ItemStack.isSameItemSameTags(slotStack, held)) {
                    setCarried(slot.safeInsert(held, action == ClickAction.PRIMARY ? held.getCount() : 1));
                } else if (held.getCount() <= slot.getMaxStackSize(held)) {
                    setCarried(slotStack);
                    slot.set(held);
                }
            } else if (ItemStack.isSameItemSameTags(slotStack, held)) {
                Optional<ItemStack> taken = slot.tryRemove(slotStack.getCount(), held.getMaxStackSize() - held.getCount(), player);
                taken.ifPresent(stack -> {
                    held.grow(stack.getCount());
                    slot.onTake(player, stack);
                });
            }
        }
        slot.m_6654_();
    }

    private void swap(Slot slot, int button, Player player) {
        Inventory inventory = player.getInventory();
        if (button != 40 && (button < 0 || button > 8)) {
            return;
        }
        ItemStack hotbar = inventory.m_8020_(button);
        ItemStack slotStack = slot.m_7993_();
        if (hotbar.isEmpty() && slotStack.isEmpty()) {
            return;
        }
        if (!slotStack.isEmpty() && !slot.m_8010_(player) || !hotbar.isEmpty() && !slot.mayPlace(hotbar)) {
            return;
        }
        // A hotbar stack larger than the slot allows cancels the swap here, while the game puts in
        // what fits and leaves the rest in the inventory.
        if (hotbar.getCount() > slot.getMaxStackSize(hotbar)) {
            return;
        }
        inventory.m_6836_(button, slotStack);
        slot.set(hotbar);
        slot.onTake(player, slotStack);
    }

    /** Moves the stack into slots [start, end), first onto matching stacks, then into empty slots; true if any moved. */
    /**
     * A shift-click on the slot: the move function puts its stack elsewhere. EMPTY when nothing moved; else the slot
     * is emptied or marked changed and the stack as it was is returned.
     */
    protected ItemStack quickMove(int index, Predicate<ItemStack> move) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack before = stack.m_41777_();
        if (!move.test(stack)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.m_6654_();
        }
        return before;
    }

    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack existing = slot.m_7993_();
                if (pass == 0 && !existing.isEmpty() && ItemStack.isSameItemSameTags(existing, stack)) {
                    int room = slot.getMaxStackSize(existing) - existing.getCount();
                    if (room > 0) {
                        int amount = Math.min(room, stack.getCount());
                        existing.grow(amount);
                        stack.shrink(amount);
                        slot.m_6654_();
                        moved = true;
                    }
                } else if (pass == 1 && existing.isEmpty() && slot.mayPlace(stack)) {
                    slot.set(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
