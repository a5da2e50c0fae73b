/*
 * Shows a three-row chest screen, backed by a 27-slot display container, for one player's Zygarde
 * cube stack. refresh rebuilds a status icon and four buttons from the cube's current view, the
 * configured consumption mode and the spawn cost. Clicks on slots 10, 12 and 14 set the cube's
 * mode. Slot 16 summons. In catch mode a summon needs a second click that sees the same cube view
 * and consumption setting that the first click stored. The menu stays valid only for its owner and
 * only while the owner still holds that same stack instance.
 */
package com.github.ixrara.mythsandlegends.gui;

import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.commands.Commands;
import com.github.ixrara.mythsandlegends.items.ZygardeCubeBundleItem;
import com.github.ixrara.mythsandlegends.utils.ForceSpawningUtils;
import com.github.ixrara.mythsandlegends.utils.ItemCooldownStorage;
import com.github.ixrara.mythsandlegends.utils.ZygardeSpawnPolicy;
import com.github.ixrara.mythsandlegends.utils.ZygardeSpawning;

import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ZygardeCubeMenu extends ChestMenu {
    private final ServerPlayer owner;
    private final ItemStack cube;
    private final SimpleContainer display;
    /**
     * Snapshot of the cube view taken at the first catch-mode summon click. Null means no
     * confirmation is pending.
     */
    private ZygardeSpawning.View confirmed;
    /**
     * Consumption mode recorded together with confirmed. A change in the setting between clicks
     * forces a fresh confirmation.
     */
    private int confirmedConsumption = -1;

    private ZygardeCubeMenu(int id, ServerPlayer owner, ItemStack cube, SimpleContainer display) {
        super(MenuType.f_39959_, id, owner.m_150109_(), display, 3);
        // The fields must be set before refresh, because refresh reads cube and display.
        this.owner = owner; this.cube = cube; this.display = display;
        refresh();
    }

    public static void open(ServerPlayer player, ItemStack cube) {
        // Each opening gets a new, empty display container, which the provider's lambda passes to
        // the menu.
        SimpleContainer display = new SimpleContainer(27);
        player.m_5893_(new SimpleMenuProvider((id, inventory, sender) -> new ZygardeCubeMenu(id, player, cube, display), text("title")));
    }

    /**
     * Every key gets the "mythsandlegends.cube." prefix, so "title" becomes
     * "mythsandlegends.cube.title".
     */
    private static Component text(String key, Object... arguments) { return Component.m_237110_("mythsandlegends.cube." + key, arguments); }
    private void button(int slot, Item icon, String name, Component... lore) {
        ItemStack stack = new ItemStack(icon); stack.m_41714_(text(name)); ConfigGui.setLore(stack, List.of(lore));
        display.m_6836_(slot, stack);
    }

    private void refresh() {
        ZygardeSpawning.View view = ZygardeSpawning.view(cube); ZygardeSpawnPolicy.Spawn spawn = view.spawn();
        int required = ZygardeSpawnPolicy.cost(spawn);
        ZygardeSpawnPolicy.Payment payment = ZygardeSpawnPolicy.payment(view.cells(), view.cores(), required);
        // When this is false, or when no payment can be formed, the summon button shows a cost of
        // 0 cells and 0 cores.
        boolean payes = ZygardeSpawnPolicy.consume(MythsAndLegends.getConfigManager().getConfig().item_consumption_mode, true, true);
        button(4, Items.f_42522_, "status", text("fill", String.format(Locale.ROOT, "%.1f", ZygardeSpawnPolicy.percent(view.cells(), view.cores()))),
            text("chambers", view.cells(), ZygardeCubeBundleItem.MAX_CELLS, view.cores(), ZygardeCubeBundleItem.MAX_CORES),
            text("current", text("mode." + view.mode().name().toLowerCase(Locale.ROOT))),
            text("cooldown", Commands.formatTicksToTime(ItemCooldownStorage.calculateRemainingCooldownTicks(MythsAndLegends.getItemCooldownStorage(), owner.m_20148_(), cube.m_41720_(), 0))),
            text("priority"));
        button(10, Items.f_42127_, "mode.off", text("off.desc"));
        button(12, Items.f_42518_, "mode.collect", text("collect.desc"), text("collect.drops"));
        button(14, Items.f_42584_, "mode.catch", text("catch.desc"), text("catch.warning"));
        // The label reads "confirm" while a catch-mode confirmation is pending, and "summon"
        // otherwise.
        button(16, Items.f_42777_, confirmed != null ? "confirm" : "summon", text("next", text("spawn." + spawn.name().toLowerCase(Locale.ROOT))), text("cost", payes && payment != null ? payment.cells() : 0, payes && payment != null ? payment.cores() : 0), text("summon.desc"));
        m_38946_();
    }

    @Override public void m_150399_(int slot, int button, ClickType action, Player clicker) {
        // Only left-button PICKUP actions count, and only while m_6875_ accepts the clicker.
        if (!m_6875_(clicker) || action != ClickType.PICKUP || button != 0) return;
        ZygardeSpawnPolicy.Mode selected = switch (slot) {
            case 10 -> ZygardeSpawnPolicy.Mode.OFF;
            case 12 -> ZygardeSpawnPolicy.Mode.COLLECT;
            case 14 -> ZygardeSpawnPolicy.Mode.CATCH;
            default -> null;
        };
        // Changing the mode drops any pending confirmation. It then marks the owner's inventory
        // changed, calls capture, and redraws.
        if (selected != null) { ZygardeSpawning.setMode(cube, selected); confirmed = null; owner.m_150109_().m_6596_(); ZygardeSpawning.capture(owner); refresh(); return; }
        if (slot != 16) return;
        ZygardeSpawning.View current = ZygardeSpawning.view(cube);
        // If the cube is not ready to spawn, the player gets a message and nothing is spent.
        if (current.spawn() == ZygardeSpawnPolicy.Spawn.NONE) { owner.m_5661_(text("not_ready"), false); return; }
        int consumption = MythsAndLegends.getConfigManager().getConfig().item_consumption_mode;
        // Catch mode needs a second click while the cube state and consumption setting are unchanged
        if (current.mode() == ZygardeSpawnPolicy.Mode.CATCH && (!current.equals(confirmed) || consumption != confirmedConsumption)) { confirmed = current; confirmedConsumption = consumption; refresh(); return; }
        owner.m_6915_();
        // Spawning uses the same held-item path as key items, under the name "zygarde_cube".
        // capture then runs for the owner.
        ForceSpawningUtils.forceSpawnHeldItem(owner, "zygarde_cube", null);
        ZygardeSpawning.capture(owner);
    }

    /**
     * Compares by identity, so the menu stops being valid once the owner's cube lookup returns a
     * different stack, even an equal one.
     */
    @Override public boolean m_6875_(Player player) { return player == owner && owner.m_6084_() && ZygardeSpawning.cube(owner) == cube; }
    /**
     * Returns the empty stack for every slot, so this path moves no items.
     */
    @Override public ItemStack m_7648_(Player player, int slot) { return ItemStack.f_41583_; }
}
