// Stand-in for the game's chest menu (net.minecraft.world.inventory.ChestMenu): rows x 9 container slots, then the
// player's 27 main slots and 9 hotbar slots.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int containerRows;

    public ChestMenu(MenuType<?> menuType, int containerId, Inventory playerInventory, Container container, int rows) {
        super(menuType, containerId);
        this.container = container;
        this.containerRows = rows;
        for (int i = 0; i < rows * 9; i++) {
            addSlot(new Slot(container, i));
        }
        for (int i = 9; i < 36; i++) {
            addSlot(new Slot(playerInventory, i));
        }
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(playerInventory, i));
        }
    }

    public Container m_39261_() {
        return container;
    }

    @Override
    public boolean m_6875_(Player player) {
        return container.stillValid(player);
    }

    /** Shift-click: container slots go to the player's inventory (from the end), player slots into the container. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        int containerSlots = containerRows * 9;
        return quickMove(index, stack -> index < containerSlots
            ? moveItemStackTo(stack, containerSlots, slots.size(), true)
            : moveItemStackTo(stack, 0, containerSlots, false));
    }
}
