/*
 * A bundle item that stores Zygarde cells and cores as a list of item compounds under the "Items"
 * tag. contents reads that list and write stores it again, dropping empty stacks. adjust caps each
 * kind at its own limit, and the add and remove helpers and click insertion all go through it.
 * Secondary clicks with a single cube either feed a cell or core stack in, or take the last stored
 * stack out. Using the cube opens the menu, but only when it is the stack the spawning code tracks
 * for the player.
 */
package com.github.ixrara.mythsandlegends.items;

import com.github.ixrara.mythsandlegends.gui.ZygardeCubeMenu;
import com.github.ixrara.mythsandlegends.utils.ZygardeSpawnPolicy;
import com.github.ixrara.mythsandlegends.utils.ZygardeSpawning;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.BundleItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class ZygardeCubeBundleItem extends BundleItem {
    public static final int MAX_CELLS = 95;
    public static final int MAX_CORES = 5;
    /**
     * Equals MAX_CELLS plus MAX_CORES. Since adjust caps each kind, getRemainingSpace reaches 0
     * only when both kinds are full.
     */
    public static final int TOTAL_CAPACITY = 100;

    public ZygardeCubeBundleItem(Properties settings) {
        super(settings);
    }

    public static Item getZygardeCubeItem() { return Items.ZYGARDE_CUBE.get(); }
    public static Item getCellItem() { return Items.ZYGARDE_CELL.get(); }
    public static Item getCoreItem() { return Items.ZYGARDE_CORE.get(); }

    /**
     * A cube with no tag gives an empty list. Each compound in "Items" becomes a new stack, so
     * changing the result does not change the cube until write runs.
     */
    private static List<ItemStack> contents(ItemStack cube) {
        List<ItemStack> out = new ArrayList<>();
        var nbt = cube.m_41783_();
        if (nbt == null) return out;
        // 10 is the compound tag type
        ListTag list = nbt.m_128437_("Items", 10);
        for (int i = 0; i < list.size(); i++) out.add(ItemStack.m_41712_(list.m_128728_(i)));
        return out;
    }

    private static void write(ItemStack cube, List<ItemStack> contents) {
        ListTag list = new ListTag();
        // Stacks shrunk to empty by a removal are dropped here, so they leave the saved list.
        contents.stream().filter(stack -> !stack.m_41619_()).forEach(stack -> list.add(stack.m_41739_(new CompoundTag())));
        cube.m_41784_().m_128365_("Items", list);
    }

    /**
     * Reads the tag again on every call, and sums the counts of all stacks of the given item.
     */
    private static int count(ItemStack cube, Item item) {
        return contents(cube).stream().filter(stack -> stack.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }

    public static int getCellCount(ItemStack cube) { return count(cube, getCellItem()); }
    public static int getCoreCount(ItemStack cube) { return count(cube, getCoreItem()); }
    public static int getRemainingSpace(ItemStack cube) { return TOTAL_CAPACITY - getCellCount(cube) - getCoreCount(cube); }

    /**
     * Adding 10 to a cube holding 90 cells gives min(10, 95 - 90) = 5, stored as new stacks.
     * Removing 7 from stacks of 3 and 10 takes 3, then 4. Any item other than the cell item gets
     * the core limit.
     */
    private static int adjust(ItemStack cube, Item item, int amount, boolean add) {
        if (amount <= 0) return 0;
        List<ItemStack> contents = contents(cube);
        int limit = item == getCellItem() ? MAX_CELLS : MAX_CORES;
        int current = contents.stream().filter(stack -> stack.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
        amount = add ? Math.min(amount, Math.max(0, limit - current)) : Math.min(amount, current);
        int remaining = amount;
        if (add) while (remaining > 0) {
            // Each new stack is capped by the item's m_41459_, so a large amount is split across
            // several stacks.
            int size = Math.min(remaining, item.m_41459_());
            contents.add(new ItemStack(item, size));
            remaining -= size;
        } else for (ItemStack stack : contents) {
            if (!stack.m_150930_(item) || remaining <= 0) continue;
            int removed = Math.min(remaining, stack.m_41613_());
            stack.m_41774_(removed);
            remaining -= removed;
        }
        // The tag is written only when something changed, so a call that is fully blocked leaves
        // the cube as it was.
        if (amount > 0) write(cube, contents);
        return amount;
    }

    public static int addCells(ItemStack cube, int amount) { return adjust(cube, getCellItem(), amount, true); }
    public static int addCores(ItemStack cube, int amount) { return adjust(cube, getCoreItem(), amount, true); }
    public static int removeCells(ItemStack cube, int amount) { return adjust(cube, getCellItem(), amount, false); }
    public static int removeCores(ItemStack cube, int amount) { return adjust(cube, getCoreItem(), amount, false); }

    /**
     * The cursor shrinks by exactly the amount accepted. Items that are neither cells nor cores
     * add 0.
     */
    private static int insert(ItemStack cube, ItemStack cursor) {
        int added = cursor.m_150930_(getCellItem())
            ? addCells(cube, cursor.m_41613_())
            : cursor.m_150930_(getCoreItem()) ? addCores(cube, cursor.m_41613_()) : 0;
        cursor.m_41774_(added);
        return added;
    }

    @Override
    public boolean m_142207_(ItemStack cube, Slot slot, ClickAction action, Player player) {
        // Only a secondary action counts, and only on a single cube in a slot that passes m_8010_
        // for the player.
        if (action != ClickAction.SECONDARY || cube.m_41613_() != 1 || !slot.m_8010_(player)) return false;
        if (!slot.m_7993_().m_41619_()) {
            boolean added = insert(cube, slot.m_7993_()) > 0;
            // m_6654_ runs only when the slot's stack was actually reduced.
            if (added) slot.m_6654_();
            return added;
        }
        List<ItemStack> contents = contents(cube);
        if (contents.isEmpty()) return false;
        ItemStack removed = contents.remove(contents.size() - 1);
        // The last stored stack is offered to the slot. Whatever the slot rejects goes back to the
        // end of the list before saving.
        ItemStack rejected = slot.m_150659_(removed);
        if (!rejected.m_41619_()) contents.add(rejected);
        write(cube, contents);
        return true;
    }

    @Override
    public boolean m_142305_(ItemStack cube, ItemStack cursor, Slot slot, ClickAction action, Player player, SlotAccess access) {
        if (action != ClickAction.SECONDARY || cube.m_41613_() != 1 || !slot.m_8010_(player)) return false;
        // A non-empty cursor only ever feeds the cube. Nothing is taken out in that case.
        if (!cursor.m_41619_()) return insert(cube, cursor) > 0;
        List<ItemStack> contents = contents(cube);
        if (contents.isEmpty()) return false;
        ItemStack removed = contents.remove(contents.size() - 1);
        // If access refuses the stack, the method returns before write, so the cube keeps it.
        if (!access.m_142104_(removed)) return false;
        write(cube, contents);
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        ItemStack cube = player.m_21120_(hand);
        if (!world.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            // The stack in hand must be the exact instance that ZygardeSpawning.cube returns, or
            // use fails and no menu opens.
            if (ZygardeSpawning.cube(serverPlayer) != cube) return InteractionResultHolder.m_19100_(cube);
            ZygardeCubeMenu.open(serverPlayer, cube);
        }
        // On the client this returns m_19092_ with true. On the server it returns m_19092_ with
        // false after the menu opens.
        return InteractionResultHolder.m_19092_(cube, world.f_46443_);
    }

    @Override public boolean m_142522_(ItemStack cube) { return getCellCount(cube) + getCoreCount(cube) > 0; }
    /**
     * The bar grows with the fill percent: 0% gives 1, 50% gives 1 + 6 = 7, and 100% gives 13,
     * which is also the cap.
     */
    @Override public int m_142158_(ItemStack cube) { return Math.min(13, 1 + (int) (ZygardeSpawnPolicy.percent(getCellCount(cube), getCoreCount(cube)) * 12.0 / 100.0)); }
    /**
     * A fixed value that does not depend on the cube's contents.
     */
    @Override public int m_142159_(ItemStack cube) { return 0x33E64D; }
    /**
     * No tooltip component is supplied, so the contents show only as text lines.
     */
    @Override public Optional<TooltipComponent> m_142422_(ItemStack cube) { return Optional.empty(); }

    @Override
    public void m_7373_(ItemStack cube, Level world, List<Component> tooltip, TooltipFlag context) {
        // Shows the current mode, fill percent and chamber counts. Each count call reads the tag
        // again.
        tooltip.add(Component.m_237110_("mythsandlegends.cube.current", Component.m_237115_("mythsandlegends.cube.mode." + ZygardeSpawning.mode(cube).name().toLowerCase(Locale.ROOT))));
        tooltip.add(Component.m_237110_("mythsandlegends.cube.fill", String.format(Locale.ROOT, "%.1f", ZygardeSpawnPolicy.percent(getCellCount(cube), getCoreCount(cube)))));
        tooltip.add(Component.m_237110_("mythsandlegends.cube.chambers", getCellCount(cube), MAX_CELLS, getCoreCount(cube), MAX_CORES));
        tooltip.add(Component.m_237115_("mythsandlegends.cube.open"));
    }
}
