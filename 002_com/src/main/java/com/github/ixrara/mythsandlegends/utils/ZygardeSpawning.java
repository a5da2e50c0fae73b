/*
 * Reads and writes the spawn mode stored in a Zygarde cube's NBT tag, and builds a View of a
 * cube's mode, cell count and core count. view(player) reads the cube directly or falls back to a
 * snapshot from InventoryTracking, which capture refreshes.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.github.ixrara.mythsandlegends.items.ZygardeCubeBundleItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class ZygardeSpawning {
    private static final String MODE = "MythsZygardeSpawnMode";
    /**
     * present is false for the ABSENT view, and spawn then returns NONE whatever the other fields
     * hold.
     */
    public record View(boolean present, ZygardeSpawnPolicy.Mode mode, int cells, int cores) {
        public ZygardeSpawnPolicy.Spawn spawn() {
            return present ? ZygardeSpawnPolicy.spawn(mode, cells, cores) : ZygardeSpawnPolicy.Spawn.NONE;
        }
    }
    private static final View ABSENT = new View(false, ZygardeSpawnPolicy.Mode.OFF, 0, 0);
    private ZygardeSpawning() {}
    public static ZygardeSpawnPolicy.Mode mode(ItemStack cube) {
        return mode(cube.m_41783_());
    }
    static ZygardeSpawnPolicy.Mode mode(CompoundTag data) {
        // Missing data or a missing key defaults to COLLECT. A stored string that names no Mode
        // falls back to OFF.
        if (data == null || !data.m_128441_(MODE)) return ZygardeSpawnPolicy.Mode.COLLECT;
        try {
            return ZygardeSpawnPolicy.Mode.valueOf(data.m_128461_(MODE));
        } catch (IllegalArgumentException invalid) {
            return ZygardeSpawnPolicy.Mode.OFF;
        }
    }
    public static void setMode(ItemStack cube, ZygardeSpawnPolicy.Mode mode) {
        // Stores the enum name so mode can read it back with valueOf.
        cube.m_41784_().m_128359_(MODE, mode.name());
    }
    public static ItemStack cube(ServerPlayer player) {
        return ZygardeUtil.findZygardeCube(player);
    }
    public static View view(ItemStack cube) {
        // An empty stack gives the shared ABSENT view.
        return cube.m_41619_() ? ABSENT : new View(true, mode(cube),
                ZygardeCubeBundleItem.getCellCount(cube), ZygardeCubeBundleItem.getCoreCount(cube));
    }
    public static View view(ServerPlayer player) {
        InventoryTracking.View snapshot = InventoryTracking.snapshot(player.m_20148_());
        // When m_18695_ on the player's server holds, the cube is read directly. Otherwise the
        // tracked snapshot is used, and a missing snapshot gives ABSENT.
        return player.m_20194_().m_18695_()
                ? view(cube(player)) : snapshot == null ? ABSENT : snapshot.cube();
    }

    public static void capture(ServerPlayer player) {
        InventoryTracking.refresh(player);
    }
}
