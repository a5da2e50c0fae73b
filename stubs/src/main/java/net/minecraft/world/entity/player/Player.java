// Stand-in for the game's player (net.minecraft.world.entity.player.Player): inventory-backed hands, abilities,
// cooldowns, and the open menu (f_36096_, the inventory menu when none is open).
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final InventoryMenu inventoryMenu;
    /** The open menu; the inventory menu when no other menu is open. */
    public AbstractContainerMenu f_36096_;
    private int containerCounter;

    public Player(Level level, UUID uuid, String name) {
        super(level, uuid);
        this.name = name;
        this.inventoryMenu = new InventoryMenu(inventory);
        this.f_36096_ = inventoryMenu;
    }

    @Override
    public Component m_7755_() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Inventory m_150109_() {
        return getInventory();
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    public boolean m_7500_() {
        return abilities.f_35937_;
    }

    /** The game's base player shows nothing; the server player records it. */
    public void m_5661_(Component message, boolean actionBar) {
    }

    @Override
    public ItemStack m_21205_() {
        return inventory.getSelected();
    }

    @Override
    public ItemStack m_21206_() {
        return inventory.offhand.get(0);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.f_35974_.set(inventory.selected, stack);
        } else {
            inventory.offhand.set(0, stack);
        }
    }

    /** Closes any open menu, creates the provider's menu with a new container id and makes it the open menu. */
    public OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        if (f_36096_ != inventoryMenu) {
            m_6915_();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        f_36096_ = menu;
        return OptionalInt.of(containerCounter);
    }

    /** Closes the open menu (its carried stack goes back to the inventory) and returns to the inventory menu. */
    public void m_6915_() {
        f_36096_.removed(this);
        inventoryMenu.removed(this);
        f_36096_ = inventoryMenu;
    }

    /** Drops the stack at the player's feet as an item entity. */
    public ItemEntity drop(ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }
        ItemEntity entity = new ItemEntity(level(), m_20185_(), m_20186_(), m_20189_(), stack);
        if (level() instanceof ServerLevel serverLevel) {
            serverLevel.addFreshEntity(entity);
        }
        return entity;
    }

    /** One game tick: cooldowns advance, an invalid menu closes, and the open menu reports its changed slots. */
    public void tick() {
        cooldowns.tick();
        if (!f_36096_.m_6875_(this)) {
            m_6915_();
        }
        f_36096_.m_38946_();
    }
}
