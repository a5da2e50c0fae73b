// Stand-in for the game's stack holder access (net.minecraft.world.entity.SlotAccess), e.g. the carried stack of a menu.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;

public interface SlotAccess {
    /** Replaces the stack; false when refused. */
    boolean m_142104_(ItemStack stack);
}
