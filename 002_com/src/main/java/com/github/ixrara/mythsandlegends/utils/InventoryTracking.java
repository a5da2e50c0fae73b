/*
 * Counts the items a player carries, keyed by item and optional custom model data. When the config
 * allows, it also counts the items packed one level deep inside bundles and shulker boxes. Live
 * counts are built only on the server thread, and other threads get the last stored snapshot. tick
 * attaches a Watch listener to the player's menu. Slot changes or changed() mark it dirty, and the
 * next tick rebuilds the snapshot.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.github.ixrara.mythsandlegends.MythsAndLegends;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerListener;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BundleItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ShulkerBoxBlock;

public final class InventoryTracking {
    /**
     * Stacks with different CustomModelData values, or with none (null), are counted under
     * separate keys.
     */
    record Key(Item item, Integer model) {}

    public record View(Map<Key, Integer> counts, ZygardeSpawning.View cube) {
        public View { counts = Map.copyOf(counts); }

        /**
         * A null model sums every variant of the item: with (A, null)=5 and (A, 3)=2, count(A,
         * null) is 7 while count(A, 3) is 2.
         */
        public int count(Item item, Integer model) {
            return model == null
                    ? counts.entrySet().stream().filter(e -> e.getKey().item() == item)
                    .mapToInt(Map.Entry::getValue).sum()
                    : counts.getOrDefault(new Key(item, model), 0);
        }

        public Map<Item, Integer> totals() {
            var result = new HashMap<Item, Integer>();
            counts.forEach((k, n) -> result.merge(k.item(), n, Integer::sum));
            return Map.copyOf(result);
        }
    }

    private static final Map<UUID, View> snapshots = new ConcurrentHashMap<>();
    private static final Map<UUID, Watch> watches = new HashMap<>();

    private InventoryTracking() {}

    // Items stored inside a bundle or shulker box, or null when the stack holds none.
    static ListTag contents(ItemStack outer,
                            boolean bundles, boolean boxes) {
        // Null covers a missing tag, a disabled flag or any other item; shulker boxes keep their
        // list under BlockEntityTag.
        var nbt = outer.m_41783_();
        if (nbt == null) return null;
        if (bundles && outer.m_41720_() instanceof BundleItem) {
            return nbt.m_128437_("Items", 10);
        }
        if (boxes && outer.m_41720_() instanceof BlockItem block
                && block.m_40614_() instanceof ShulkerBoxBlock) {
            return nbt.m_128469_("BlockEntityTag").m_128437_("Items", 10);
        }
        return null;
    }

    public static View view(ServerPlayer player) {
        // Off the server thread this returns null until refresh has stored a snapshot for this
        // player.
        if (!player.m_20194_().m_18695_()) return snapshots.get(player.m_20148_());
        var cfg = MythsAndLegends.getConfigManager().getConfig();
        var result = new HashMap<Key, Integer>();
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            add(result, stack);
            ListTag nested = contents(stack, cfg.inventory_check_bundles, cfg.inventory_check_shulker_boxes);
            // Nested stacks are counted but not expanded again, so a bundle inside a shulker box
            // adds only itself.
            if (nested != null) for (int j=0; j<nested.size(); j++)
                add(result, ItemStack.m_41712_(nested.m_128728_(j)));
        }
        return new View(result, ZygardeSpawning.view(ZygardeSpawning.cube(player)));
    }

    private static void add(Map<Key, Integer> counts, ItemStack stack) {
        if (stack.m_41619_()) return;
        var nbt = stack.m_41783_();
        Integer model = nbt != null && nbt.m_128425_("CustomModelData", 99)
                ? Integer.valueOf(nbt.m_128451_("CustomModelData")) : null;
        // Equal keys add their stack sizes, so stacks of 16 and 64 give 80.
        counts.merge(new Key(stack.m_41720_(), model), stack.m_41613_(), Integer::sum);
    }

    public static void changed(ServerPlayer player) {
        // This only raises the flag, and players without a Watch are ignored until their first
        // tick.
        if (!player.m_20194_().m_18695_()) return;
        var w = watches.get(player.m_20148_());
        if (w != null) w.dirty = true;
    }

    public static View snapshot(UUID id) {
        return snapshots.get(id);
    }

    public static int count(ServerPlayer player, Item item, Integer model) {
        View view = view(player);
        return view == null ? 0 : view.count(item, model);
    }

    public static void refresh(ServerPlayer player) {
        if (!player.m_20194_().m_18695_()) throw new IllegalStateException("Inventory capture requires the server thread");
        snapshots.put(player.m_20148_(), view(player));
    }

    public static void tick(ServerPlayer player) {
        Watch current = watches.get(player.m_20148_());
        // A new ServerPlayer object for the same UUID, or a different open menu, replaces the
        // watch; the old listener is detached from its old menu first.
        if (current == null || current.player != player
                || current.menu != player.f_36096_) {
            if (current != null) current.menu.m_38943_(current);
            current = new Watch(player); watches.put(player.m_20148_(), current);
            current.menu.m_38893_(current);
        }
        // A new Watch starts dirty, so the first tick after attaching always captures a snapshot.
        if (current.dirty) { current.dirty = false; refresh(player); }
    }

    /**
     * Afterwards, off-thread view returns null and count returns 0 for this player.
     */
    public static void forget(UUID id) {
        Watch watch = watches.remove(id);
        if (watch != null) watch.menu.m_38943_(watch);
        snapshots.remove(id);
    }

    public static void clear() {
        watches.values().forEach(w -> w.menu.m_38943_(w));
        watches.clear(); snapshots.clear();
    }

    public static void refreshAll() {
        watches.values().forEach(w -> refresh(w.player));
    }

    /**
     * Bound to the menu current at creation; only slot changes set dirty, and property updates are
     * ignored.
     */
    private static final class Watch implements ContainerListener {
        final ServerPlayer player;
        final AbstractContainerMenu menu;
        boolean dirty = true;
        Watch(ServerPlayer player) { this.player = player; this.menu = player.f_36096_; }
        @Override public void m_7934_(AbstractContainerMenu menu, int slot, ItemStack stack) { dirty = true; }
        @Override public void m_142153_(AbstractContainerMenu menu, int property, int value) {}
    }
}
