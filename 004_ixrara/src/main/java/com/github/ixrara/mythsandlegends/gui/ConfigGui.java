/*
 * Builds a six-row chest screen that shows the mod's settings to a server player, then opens it
 * with a ConfigGuiHandler menu. Each setting takes two slots: a paper label with the setting name
 * and a one-line lore description, and a control item exactly nine slots below it. The control's
 * item type marks it as a toggle, a cycle or a chat action, and its custom name shows the current
 * value. Labels sit in rows 0, 2 and 4, so the controls land in rows 1, 3 and 5, which are the
 * slot numbers ConfigGuiHandler switches on. The container and the ModConfigs object are handed to
 * the menu, which edits that same config in place.
 */
package com.github.ixrara.mythsandlegends.gui;

import com.github.ixrara.mythsandlegends.configs.ModConfigs;

import java.util.Arrays;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Holds no state. Each openConfigGui call builds a fresh container from the config's values at
 * that moment.
 */
public class ConfigGui {
    /**
     * Must match the 6 rows that ConfigGuiHandler passes to ChestMenu over this container. The
     * highest control slot written below is 39 + 9 = 48, so five rows would not be enough.
     */
    private static final int INVENTORY_SIZE = 54; // 6 rows * 9 columns

    /**
     * Current values are read only here, when the screen is built. After that, clicks change the
     * control items directly in the open menu without coming back through this method.
     */
    public void openConfigGui(ServerPlayer player, ModConfigs config) {
        SimpleContainer inventory = new SimpleContainer(INVENTORY_SIZE);

        int slotIndex = 0;

        // Setting for consume_items_on_successful_spawn
        setupToggleSetting(inventory, 0, "consume_items_on_successful_spawn", config.consume_items_on_successful_spawn, "Determines if items are consumed on successful spawns. Default: true.");
        slotIndex = adjustSlotIndex(slotIndex + 1);

        // Setting for ignore_key_items
        setupToggleSetting(inventory, 1, "ignore_key_items", config.ignore_key_items, "If true, only items are consumed. Default: true.");
        slotIndex = adjustSlotIndex(slotIndex + 1);

        // Setting for inventory_check_shulker_boxes
        setupToggleSetting(inventory, 2, "inventory_check_shulker_boxes", config.inventory_check_shulker_boxes, "Scans Shulker Boxes for items. Default: true.");
        slotIndex = adjustSlotIndex(slotIndex + 1);

        // Setting for inventory_check_bundles
        setupToggleSetting(inventory, 3, "inventory_check_bundles", config.inventory_check_bundles, "Scans Bundles for items. Default: true.");
        slotIndex = adjustSlotIndex(slotIndex + 1);

        // Setting for enable_force_spawning
        setupToggleSetting(inventory, 4, "enable_force_spawning", config.enable_force_spawning, "Force spawns Pokemon. Default: false.");
        slotIndex = adjustSlotIndex(slotIndex + 1);

        // Setting for server_only_mode
        setupToggleSetting(inventory, 5, "server_only_mode", config.server_only_mode, "Server-only mode. Default: false.");
        slotIndex = adjustSlotIndex(slotIndex + 1);

        // Additional settings
        setupCycleSetting(inventory, 6, "force_spawning_spawn_pool", config.force_spawning_spawn_pool, "Spawn pool for force spawning. Default: ultra-rare.", Arrays.asList("common", "uncommon", "rare", "ultra-rare"));
        slotIndex = adjustSlotIndex(slotIndex + 1);

        // Integer settings are shown as decimal text, so 3600 becomes the name "3600".
        // ConfigGuiHandler finds the current entry by comparing String.valueOf of the field
        // against its own list. Cycling follows the lists inside ConfigGuiHandler.cycleSetting,
        // not the list passed here, so a changed list must be changed in both places.
        setupCycleSetting(inventory, 7, "inventory_check_interval", Integer.toString(config.inventory_check_interval), "Interval in Minecraft ticks for checking player inventories. Default: 3600.", Arrays.asList("600", "1200", "1800", "3600", "7200", "14400"));
        slotIndex = adjustSlotIndex(slotIndex + 1);

        setupCycleSetting(inventory, 8, "force_spawn_item_cooldown", Integer.toString(config.force_spawn_item_cooldown), "Cooldown period (in seconds) after a key item is used for force spawning. Default: 20.", Arrays.asList("10", "20", "30", "60"));
        slotIndex = adjustSlotIndex(slotIndex + 1);

        // Skipping to next row
        setupCycleSetting(inventory, 18, "force_spawn_check_width", Integer.toString(config.force_spawn_check_width), "The width range for force spawning check. Default: 100.", Arrays.asList("50", "75", "100", "125", "150"));
        slotIndex = adjustSlotIndex(slotIndex + 1);

        setupCycleSetting(inventory, 19, "force_spawn_check_height", Integer.toString(config.force_spawn_check_height), "The height range for force spawning check. Default: 50.", Arrays.asList("25", "50", "75", "100"));
        slotIndex = adjustSlotIndex(slotIndex + 1);

        // Its control lands in slot 29, the only slot for which ConfigGuiHandler.promptChatInput
        // sends its chat prompt. The control carries a fixed label instead of a current value,
        // because the item list itself is not read here.
        setupChatSetting(inventory, 20, "inventory_check_item_list", "List of items for inventory check. Click to add item.");
        slotIndex = adjustSlotIndex(slotIndex + 1);

        // broadcast_settings is read by position, 0 through 7, and the handler toggles the same
        // indices at control slots 30 to 35, 45 and 46. The list must therefore keep this order
        // and hold at least eight entries, or get throws IndexOutOfBoundsException.
        setupToggleSetting(inventory, 21, "Broadcast", config.broadcast_settings.get(0).settingValue, "Toggles broadcasting on and off. Default: true.");
        slotIndex = adjustSlotIndex(slotIndex + 1);

        setupToggleSetting(inventory, 22, "DisplayName", config.broadcast_settings.get(1).settingValue, "Displays the name of the Pokemon in the broadcast message. Default: true.");
        slotIndex = adjustSlotIndex(slotIndex + 1);

        setupToggleSetting(inventory, 23, "Legendarys", config.broadcast_settings.get(2).settingValue, "Broadcasts a message when a legendary Pokemon spawns. Default: true.");
        slotIndex = adjustSlotIndex(slotIndex + 1);

        setupToggleSetting(inventory, 24, "Mythicals", config.broadcast_settings.get(3).settingValue, "Broadcasts a message when a mythical Pokemon spawns. Default: true.");
        slotIndex = adjustSlotIndex(slotIndex + 1);

        setupToggleSetting(inventory, 25, "UltraBeasts", config.broadcast_settings.get(4).settingValue, "Broadcasts a message when an Ultra Beast spawns. Default: false.");
        slotIndex = adjustSlotIndex(slotIndex + 1);

        setupToggleSetting(inventory, 26, "Location", config.broadcast_settings.get(5).settingValue, "Includes the location in broadcast messages. Default: true.");
        slotIndex = adjustSlotIndex(slotIndex + 1);

        // Row 3 (slots 27 to 35) is filled by the controls for row 2, so the next label row starts
        // at 36 and its controls start at 45.
        setupToggleSetting(inventory, 36, "Shiny", config.broadcast_settings.get(6).settingValue, "Enables broadcasts about Shiny Status of the Pokemon. Default: false.");
        slotIndex = adjustSlotIndex(slotIndex + 1);

        setupToggleSetting(inventory, 37, "Level", config.broadcast_settings.get(7).settingValue, "Includes the level of Pokemon in the broadcast. Default: true.");
        slotIndex = adjustSlotIndex(slotIndex + 1);

        setupToggleSetting(inventory, 38, "form_changes", config.form_changes, "Enables/Disables Form Changes. Default: true.");
        // This control lands in slot 48, the last one written. Slots 40 to 44 and 49 to 53 stay
        // empty.
        setupCycleSetting(inventory, 39, "join_form_aspect_delay", Integer.toString(config.join_form_aspect_delay), "The delay after a player joins the world till forms&apsects get applied. Default: 100.", Arrays.asList("60", "80", "100", "120", "140"));

        // The menu factory captures this container and the same config instance. ConfigGuiHandler
        // therefore shows the items placed above, and its clicks change config fields directly.
        // The title is a literal text component.
        player.m_5893_(new SimpleMenuProvider((syncId, playerInventory, playerEntity) ->
                new ConfigGuiHandler(syncId, playerEntity, inventory, config), Component.m_130674_("MythsAndLegends Settings")));
    }

    /**
     * Pushes a multiple of 9 one row further: 9 becomes 18 and 18 becomes 27, while 10 stays 10.
     * Zero also counts as a multiple, so 0 would become 9.
     */
    private int adjustSlotIndex(int slotIndex) {
        if (slotIndex % 9 == 0) {
            slotIndex += 9;
        }
        return slotIndex;
    }

    /**
     * The value is encoded in the control's item type, one type for true and another for false.
     * ConfigGuiHandler.m_150399_ recognises a toggle by either of these two types. slot must leave
     * room for slot + 9 inside the 54-slot container, so it can be at most 44.
     */
    private void setupToggleSetting(SimpleContainer inventory, int slot, String settingName, boolean value, String description) {
        ItemStack paper = new ItemStack(Items.f_42516_);
        setCustomName(paper, settingName);
        setLore(paper, description);

        // Create the wool item for toggling, positioned directly below the paper
        ItemStack wool = new ItemStack(value ? Items.f_41875_ : Items.f_41937_);
        // The names match the ones ConfigGuiHandler.updateWoolColor writes, so a freshly opened
        // screen and a just-toggled control look alike.
        setCustomName(wool, value ? "Enabled" : "Disabled");

        inventory.m_6836_(slot, paper);
        inventory.m_6836_(slot + 9, wool);
    }

    /**
     * Every cycle control uses the same item type whatever its value, and the current value is
     * carried only in its name. ConfigGuiHandler recognises cycle controls by that single type.
     */
    public void setupCycleSetting(SimpleContainer inventory, int slot, String settingName, String currentValue, String description, List<String> possibleValues) {
        ItemStack paper = new ItemStack(Items.f_42516_);
        setCustomName(paper, settingName);
        setLore(paper, description);

        // Create the wool item for cycling, positioned directly below the paper
        ItemStack wool = new ItemStack(Items.f_41933_);
        setCustomName(wool, currentValue);

        inventory.m_6836_(slot, paper);
        inventory.m_6836_(slot + 9, wool);
    }

    /**
     * Uses a third item type that ConfigGuiHandler maps to promptChatInput instead of to a value
     * change.
     */
    public void setupChatSetting(SimpleContainer inventory, int slot, String settingName, String description) {
        ItemStack paper = new ItemStack(Items.f_42516_);
        setCustomName(paper, settingName);
        setLore(paper, description);

        // Create the wool item for chat action, positioned directly below the paper
        ItemStack wool = new ItemStack(Items.f_41871_);
        setCustomName(wool, "Click to Add Item");

        inventory.m_6836_(slot, paper);
        inventory.m_6836_(slot + 9, wool);
    }

    /**
     * Writes the name as a JSON text component under Name in the item's display compound, leaving
     * other entries such as Lore in place. Putting display back under the same key keeps the write
     * whether or not the fetched compound was already attached to the item's tag.
     */
    private void setCustomName(ItemStack itemStack, String name) {
        CompoundTag nbt = itemStack.m_41784_();
        CompoundTag display = nbt.m_128469_("display");
        display.m_128359_("Name", Component.Serializer.m_130703_(Component.m_130674_(name)));
        nbt.m_128365_("display", display);
    }

    /**
     * Replaces any existing Lore with a one-entry list holding the description as a JSON string,
     * so each description shows as a single lore line. A Name already stored in the same display
     * compound is kept.
     */
    private void setLore(ItemStack itemStack, String description) {
        CompoundTag nbt = itemStack.m_41784_();
        CompoundTag display = nbt.m_128469_("display");
        ListTag lore = new ListTag();
        lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_130674_(description))));
        display.m_128365_("Lore", lore);
        nbt.m_128365_("display", display);
    }
}
