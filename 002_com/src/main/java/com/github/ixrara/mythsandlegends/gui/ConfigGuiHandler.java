/*
 * Server-side menu behind the settings page: a six-row chest view over the container ConfigGui
 * filled. A left or right click on slot 45 or 53 reopens the neighbouring page through ConfigGui.
 * A click on a setting slot changes that setting, normalises the Zygarde bounds, saves the config
 * and repaints the same page. Clicks only work while the player may edit and the config object is
 * the one the config manager currently holds.
 */
package com.github.ixrara.mythsandlegends.gui;

import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.configs.ConfigVariables;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public class ConfigGuiHandler extends ChestMenu {
    /**
     * This must be the same object the config manager returns, or m_6875_ fails and every click is
     * ignored.
     */
    private final ConfigVariables config;
    private final int page;

    public ConfigGuiHandler(int id, Player player, Container inventory, ConfigVariables config, int page) {
        super(MenuType.f_39962_, id, player.m_150109_(), inventory, 6);
        this.config = config;
        this.page = page;
    }

    @Override
    public void m_150399_(int slot, int button, ClickType type, Player player) {
        // Only a pickup with button 0 or 1 does anything, and button 1 cycles backwards; the
        // superclass is never called, so no item is picked up or moved.
        if (!(player instanceof ServerPlayer sp) || !m_6875_(sp) || type != ClickType.PICKUP || (button != 0 && button != 1)) return;

        if (slot == ConfigGui.PREVIOUS_BUTTON_SLOT && page > 0) {
            new ConfigGui().openConfigGui(sp, config, page - 1);
            return;
        }
        if (slot == ConfigGui.NEXT_BUTTON_SLOT && page + 1 < ConfigGui.getTotalPages()) {
            new ConfigGui().openConfigGui(sp, config, page + 1);
            return;
        }

        // Navigation slots without a button reach this point and map to -1, because slot >= 45.
        int index = SettingsLayout.settingIndex(page, slot, ConfigGui.ALL_SETTINGS.size());
        if (index < 0) return;
        change(ConfigGui.ALL_SETTINGS.get(index), button == 1);
        // The whole config is saved after every single change, before the page is redrawn.
        MythsAndLegends.getConfigManager().saveConfig();
        ConfigGui.populateInventoryForPage((SimpleContainer) this.m_39261_(), config, page, ConfigGui.getTotalPages());
        this.m_38946_();
    }

    private void change(ConfigGui.SettingInfo<?> setting, boolean backwards) {
        if (setting.type == ConfigGui.SettingType.TOGGLE) {
            ConfigGui.SettingInfo<Boolean> toggle = (ConfigGui.SettingInfo<Boolean>) setting;
            toggle.setter.accept(config, !toggle.getter.apply(config));
        } else {
            ConfigGui.SettingInfo<String> cycle = (ConfigGui.SettingInfo<String>) setting;
            cycle.setter.accept(config, SettingsLayout.cycle(cycle.cycleOptions, cycle.getter.apply(config), backwards));
        }
        ConfigGui.normalizeRange(config, setting.key);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Comparing by identity means that once the config manager holds a different config
        // object, this menu ignores clicks until it is reopened.
        return player instanceof ServerPlayer sp && ConfigGui.canEdit(sp) && config == MythsAndLegends.getConfigManager().getConfig();
    }

    @Override
    public ItemStack m_7648_(Player player, int slot) {
        return ItemStack.f_41583_;
    }
}
