// Stand-in for the game's living entity (net.minecraft.world.entity.LivingEntity): two hands and a plain line of
// sight (same level, within 128 blocks).
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;

    public LivingEntity(Level level) {
        super(level);
    }

    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_();
    }

    public ItemStack m_21205_() {
        return mainHand;
    }

    public ItemStack m_21206_() {
        return offHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }

    public boolean m_142582_(Entity other) {
        // Only the level and the 128-block distance are checked, while the game's check also casts
        // a ray and fails when blocks stand between.
        return other.level() == level() && m_20280_(other) <= 128.0 * 128.0;
    }
}
