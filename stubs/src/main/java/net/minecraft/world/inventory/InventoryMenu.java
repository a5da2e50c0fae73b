// Stand-in for the game's own inventory menu (net.minecraft.world.inventory.InventoryMenu), without the crafting grid:
// slot i is inventory index i (0-8 hotbar, 9-35 main, 36-39 armor, 40 offhand).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        super(null, 0);
        for (int i = 0; i < inventory.m_6643_(); i++) {
            addSlot(new Slot(inventory, i));
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    /** Shift-click between the hotbar and the main slots (armor and offhand go to the main slots). */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        return quickMove(index, stack -> index < 9 ? moveItemStackTo(stack, 9, 36, false) : index < 36
            ? moveItemStackTo(stack, 0, 9, false) : moveItemStackTo(stack, 9, 36, false));
    }
}
