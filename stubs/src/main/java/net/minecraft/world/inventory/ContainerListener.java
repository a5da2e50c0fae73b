// Stand-in for the game's menu change listener (net.minecraft.world.inventory.ContainerListener).
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public interface ContainerListener {
    void m_7934_(AbstractContainerMenu menu, int slot, ItemStack stack);

    void m_142153_(AbstractContainerMenu menu, int property, int value);
}
