/*
 * Acts as the server-side menu for the settings chest that ConfigGui builds, turning clicks on its
 * control items into changes to a shared ModConfigs object. A click is dispatched first by the
 * control item's type (toggle, cycle or chat) and then by its slot number. Those slot numbers must
 * match ConfigGui's layout, where each control sits at its label slot plus nine. After each change
 * the control item is replaced so the screen shows the new value, and the config manager saves.
 * Closing the menu saves once more, and a reopened screen reads the edited fields back.
 */
package com.github.ixrara.mythsandlegends.gui;

import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.configs.ModConfigs;

import java.util.Arrays;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * As a ChestMenu, the container's 54 slots come first in slot numbering. Slot ids here are
 * therefore equal to the container indices that ConfigGui writes to.
 */
public class ConfigGuiHandler extends ChestMenu {
    /**
     * The same instance ConfigGui read from. Fields are changed in place, and writing them out is
     * left to the config manager.
     */
    private final ModConfigs config;

    public ConfigGuiHandler(int syncId, Player player, SimpleContainer inventory, ModConfigs config) {
        // The row count 6 must agree with INVENTORY_SIZE in ConfigGui, since this menu lays out
        // exactly that many container rows.
        super(MenuType.f_39962_, syncId, player.m_150109_(), inventory, 6);
        this.config = config;
    }

    /**
     * Handles every click without calling the base implementation, so the base class's own click
     * handling never runs and only the reactions below happen. Clicks from anything other than a
     * ServerPlayer are ignored, as are slot ids outside the menu's slot list, including negative
     * ones.
     */
    @Override
    public void m_150399_(int slotId, int button, ClickType actionType, Player player) {
        if (!(player instanceof ServerPlayer) || slotId < 0 || slotId >= this.f_38839_.size()) {
            return;
        }

        // Player inventory slots (ids 54 and up) pass the range check, but no slot case in the
        // methods below matches them.
        ItemStack clickedItem = this.m_38853_(slotId).m_7993_();

        // Only PICKUP clicks react. Every other click type is ignored.
        if (actionType == ClickType.PICKUP) {
            // Both the enabled and the disabled item type lead to a toggle. The slot then decides
            // which setting flips.
            if (clickedItem.m_41720_() == Items.f_41875_ || clickedItem.m_41720_() == Items.f_41937_) {
                // Toggle setting for wools
                toggleBooleanSetting(slotId);
            } else if (clickedItem.m_41720_() == Items.f_41933_) {
                // Cycle setting
                cycleSetting(slotId);
            } else if (clickedItem.m_41720_() == Items.f_41871_) {
                // Handle inventory check item list addition
                promptChatInput(player, slotId);
            }
        }
    }

    /**
     * Maps each control slot (label slot + 9) to its boolean, flips it and redraws the control, so
     * slot 9 pairs with label slot 0. A slot with no case, for example a toggle-type item in the
     * player's own inventory, changes nothing but still triggers the save.
     */
    private void toggleBooleanSetting(int slot) {
        switch (slot) {
            case 9: // consume_items_on_successful_spawn
                config.consume_items_on_successful_spawn = !config.consume_items_on_successful_spawn;
                updateWoolColor(slot, config.consume_items_on_successful_spawn);
                break;
            case 10: // ignore_key_items
                config.ignore_key_items = !config.ignore_key_items;
                updateWoolColor(slot, config.ignore_key_items);
                break;
            case 11: // inventory_check_shulker_boxes
                config.inventory_check_shulker_boxes = !config.inventory_check_shulker_boxes;
                updateWoolColor(slot, config.inventory_check_shulker_boxes);
                break;
            case 12: // inventory_check_bundles
                config.inventory_check_bundles = !config.inventory_check_bundles;
                updateWoolColor(slot, config.inventory_check_bundles);
                break;
            case 13: // enable_force_spawning
                config.enable_force_spawning = !config.enable_force_spawning;
                updateWoolColor(slot, config.enable_force_spawning);
                break;
            case 14: // server_only_mode
                config.server_only_mode = !config.server_only_mode;
                updateWoolColor(slot, config.server_only_mode);
                break;
            case 30: // Broadcast
                config.broadcast_settings.get(0).settingValue = !config.broadcast_settings.get(0).settingValue;
                updateWoolColor(slot, config.broadcast_settings.get(0).settingValue);
                break;
            case 31: // DisplayName
                config.broadcast_settings.get(1).settingValue = !config.broadcast_settings.get(1).settingValue;
                updateWoolColor(slot, config.broadcast_settings.get(1).settingValue);
                break;
            case 32: // Legendarys
                config.broadcast_settings.get(2).settingValue = !config.broadcast_settings.get(2).settingValue;
                updateWoolColor(slot, config.broadcast_settings.get(2).settingValue);
                break;
            case 33: // Mythicals
                config.broadcast_settings.get(3).settingValue = !config.broadcast_settings.get(3).settingValue;
                updateWoolColor(slot, config.broadcast_settings.get(3).settingValue);
                break;
            case 34: // UltraBeasts
                config.broadcast_settings.get(4).settingValue = !config.broadcast_settings.get(4).settingValue;
                updateWoolColor(slot, config.broadcast_settings.get(4).settingValue);
                break;
            case 35: // Location
                config.broadcast_settings.get(5).settingValue = !config.broadcast_settings.get(5).settingValue;
                updateWoolColor(slot, config.broadcast_settings.get(5).settingValue);
                break;
            case 45: // Shiny
                config.broadcast_settings.get(6).settingValue = !config.broadcast_settings.get(6).settingValue;
                updateWoolColor(slot, config.broadcast_settings.get(6).settingValue);
                break;
            case 46: // Level
                config.broadcast_settings.get(7).settingValue = !config.broadcast_settings.get(7).settingValue;
                updateWoolColor(slot, config.broadcast_settings.get(7).settingValue);
                break;
            case 47: // form_changes
                config.form_changes = !config.form_changes; // Toggle the setting
                updateWoolColor(slot, config.form_changes); // Update the wool color based on the new setting value
                break;
        }
        MythsAndLegends.getConfigManager().saveConfig(); // Save configuration after toggle
    }

    /**
     * Steps to the next entry in the setting's list, wrapping at the end. Interval 3600 is at
     * index 3 of six, so it becomes 7200, while 14400 at index 5 gives (5 + 1) % 6 = 0, which is
     * 600. A value not in the list makes indexOf return -1, so (-1 + 1) % n = 0 picks the first
     * entry. Slots with no case change nothing but still save.
     */
    private void cycleSetting(int slot) {
        switch (slot) {
            case 15: // force_spawning_spawn_pool
                // These lists repeat the ones ConfigGui passes to setupCycleSetting, and the
                // values a click steps through come from here, so keep both in step. Example:
                // "ultra-rare" at index 3 gives 4 % 4 = 0, which is "common".
                List<String> spawnPoolValues = Arrays.asList("common", "uncommon", "rare", "ultra-rare");
                int currentSpawnPoolIndex = spawnPoolValues.indexOf(config.force_spawning_spawn_pool);
                config.force_spawning_spawn_pool = spawnPoolValues.get((currentSpawnPoolIndex + 1) % spawnPoolValues.size());
                updateCycleWool(slot, config.force_spawning_spawn_pool);
                break;
            case 16: // inventory_check_interval
                List<String> intervalValues = Arrays.asList("600", "1200", "1800", "3600", "7200", "14400");
                int currentIntervalIndex = intervalValues.indexOf(String.valueOf(config.inventory_check_interval));
                config.inventory_check_interval = Integer.parseInt(intervalValues.get((currentIntervalIndex + 1) % intervalValues.size()));
                updateCycleWool(slot, String.valueOf(config.inventory_check_interval));
                break;
            case 17: // force_spawn_item_cooldown
                List<String> cooldownValues = Arrays.asList("10", "20", "30", "60");
                int currentCooldownIndex = cooldownValues.indexOf(String.valueOf(config.force_spawn_item_cooldown));
                config.force_spawn_item_cooldown = Integer.parseInt(cooldownValues.get((currentCooldownIndex + 1) % cooldownValues.size()));
                updateCycleWool(slot, String.valueOf(config.force_spawn_item_cooldown));
                break;
            case 27: // force_spawn_check_width
                List<String> widthValues = Arrays.asList("50", "75", "100", "125", "150");
                int currentWidthIndex = widthValues.indexOf(String.valueOf(config.force_spawn_check_width));
                config.force_spawn_check_width = Integer.parseInt(widthValues.get((currentWidthIndex + 1) % widthValues.size()));
                updateCycleWool(slot, String.valueOf(config.force_spawn_check_width));
                break;
            case 28: // force_spawn_check_height
                List<String> heightValues = Arrays.asList("25", "50", "75", "100");
                int currentHeightIndex = heightValues.indexOf(String.valueOf(config.force_spawn_check_height));
                config.force_spawn_check_height = Integer.parseInt(heightValues.get((currentHeightIndex + 1) % heightValues.size()));
                updateCycleWool(slot, String.valueOf(config.force_spawn_check_height));
                break;
            case 48: // join_form_aspect_delay
                List<String> joinDelayValues = Arrays.asList("60", "80", "100", "120", "140");
                int currentJoinDelayIndex = joinDelayValues.indexOf(String.valueOf(config.join_form_aspect_delay));
                config.join_form_aspect_delay = Integer.parseInt(joinDelayValues.get((currentJoinDelayIndex + 1) % joinDelayValues.size()));
                updateCycleWool(slot, String.valueOf(config.join_form_aspect_delay));
                break;
        }
        MythsAndLegends.getConfigManager().saveConfig(); // Save configuration after cycle
    }

    /**
     * Sends the prompt only for slot 29, the chat control ConfigGui places under the item-list
     * label. The save below runs whichever slot was clicked.
     */
    private void promptChatInput(Player player, int slot) {
        // Handle chat action for inventory_check_item_list addition
        if (slot == 29) { // Slot of the inventory check list wool
            player.m_5661_(Component.m_130674_("Please type the item name in the chat to add to the inventory check list."), false);
        }
        MythsAndLegends.getConfigManager().saveConfig(); // Save configuration after chat input
    }

    /**
     * Builds a new stack instead of renaming the old one, because the item type itself shows the
     * value. The new stack then replaces whatever was in the slot. The names match
     * ConfigGui.setupToggleSetting.
     */
    private void updateWoolColor(int slot, boolean enabled) {
        ItemStack wool = new ItemStack(enabled ? Items.f_41875_ : Items.f_41937_);
        CompoundTag nbt = wool.m_41784_();
        CompoundTag display = nbt.m_128469_("display");
        display.m_128359_("Name", Component.Serializer.m_130703_(Component.m_130674_(enabled ? "Enabled" : "Disabled")));
        nbt.m_128365_("display", display);
        wool.m_41751_(nbt);
        this.m_38853_(slot).m_269060_(wool);
    }

    /**
     * Replaces the cycle control with a fresh item of the cycle type, named with the new value,
     * for example "7200" after stepping from 3600.
     */
    private void updateCycleWool(int slot, String currentValue) {
        ItemStack wool = new ItemStack(Items.f_41933_); // Wool for cycling settings
        CompoundTag nbt = wool.m_41784_();
        CompoundTag display = nbt.m_128469_("display");
        display.m_128359_("Name", Component.Serializer.m_130703_(Component.m_130674_(currentValue)));
        nbt.m_128365_("display", display);
        wool.m_41751_(nbt);
        this.m_38853_(slot).m_269060_(wool);
    }

    /**
     * Returns true for every player, so this check never ends the menu for any player.
     */
    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    /**
     * Runs the base close handling before saving. Together with the save after each click, the
     * config is written even when nothing changed.
     */
    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);

        // Save configuration changes when the player closes the inventory
        MythsAndLegends.getConfigManager().saveConfig();
    }
}
