/*
 * Defines the editable settings shown in the chest-style settings menu, along with the shared
 * helpers that read, write and render them. A static list of SettingInfo entries binds each
 * setting key to a getter and setter on ConfigVariables, and the list's order fixes each entry's
 * page and slot through SettingsLayout. openConfigGui checks permission, clamps the page, fills a
 * 54-slot SimpleContainer through populateInventoryForPage and opens a ConfigGuiHandler on it.
 * That handler later calls back into populateInventoryForPage and normalizeRange after each click.
 * setValue is the text path: it validates a key and value, writes through the same setter, then
 * applies the same min/max normalisation.
 */
package com.github.ixrara.mythsandlegends.gui;

import com.github.ixrara.mythsandlegends.commands.Commands;
import com.github.ixrara.mythsandlegends.configs.BroadcastConfig;
import com.github.ixrara.mythsandlegends.configs.ConfigVariables;
import com.github.ixrara.mythsandlegends.permissions.MythsAndLegendsPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ConfigGui {

    /**
     * One editable setting: translation keys for its label and description, plus a getter and
     * setter bound to a ConfigVariables value. T is Boolean for toggles and String for cycles.
     */
    public static class SettingInfo<T> {
        /**
         * Identifier used by setValue lookups, by normalizeRange and by the item_consumption_mode
         * special case in rendering; settingKeys returns these.
         */
        final String key;
        final String displayNameKey;
        final String descriptionKey;
        final SettingType type;
        /**
         * For integer cycles this getter yields the String form of the stored number, so the rest
         * of the code only ever sees Strings for cycles.
         */
        final Function<ConfigVariables, T> getter;
        final BiConsumer<ConfigVariables, T> setter;
        /**
         * Null for toggles; for cycles it holds the ordered values that SettingsLayout.cycle steps
         * through and that setValue passes to SettingsValues.validate.
         */
        final List<String> cycleOptions;

        /**
         * Toggle constructor: the Boolean getter and setter are stored under an unchecked cast to
         * T, so it is meant to be used with T as Boolean, which is what ConfigGuiHandler.change
         * and setValue cast back to.
         */
        SettingInfo(String key, String displayNameKey, String descriptionKey, Function<ConfigVariables, Boolean> getter, BiConsumer<ConfigVariables, Boolean> setter) {
            this.key = key;
            this.displayNameKey = displayNameKey;
            this.descriptionKey = descriptionKey;
            this.type = SettingType.TOGGLE;
            this.getter = (Function<ConfigVariables, T>) getter;
            this.setter = (BiConsumer<ConfigVariables, T>) setter;
            this.cycleOptions = null;
        }

        /**
         * Cycle constructor: with isInteger false the getter and setter are stored as given and
         * must already work on Strings, and with isInteger true they are wrapped to convert
         * between String and Integer.
         */
        SettingInfo(String key, String displayNameKey, String descriptionKey, Function<ConfigVariables, ?> getter, BiConsumer<ConfigVariables, ?> setter, List<String> cycleOptions, boolean isInteger) {
            this.key = key;
            this.displayNameKey = displayNameKey;
            this.descriptionKey = descriptionKey;
            this.type = SettingType.CYCLE;
            if (isInteger) {
                // Integer settings are exposed as strings so they can cycle through the option list
                this.getter = (config) -> (T) String.valueOf(getter.apply(config));
                BiConsumer<ConfigVariables, Integer> originalIntSetter = (BiConsumer<ConfigVariables, Integer>) setter;
                // Parses the chosen string back to an int before calling the original setter, so
                // "120" stores 120; a non-numeric value is only logged to stderr and the config
                // field keeps its old value.
                this.setter = (config, stringValue) -> {
                    try {
                        Integer intValue = Integer.parseInt((String)stringValue);
                        originalIntSetter.accept(config, intValue);
                    } catch (NumberFormatException e) {
                        System.err.println("Error parsing integer setting '" + key + "' from value: " + stringValue);
                    }
                };
            } else {
                this.getter = (Function<ConfigVariables, T>) getter;
                this.setter = (BiConsumer<ConfigVariables, T>) setter;
            }
            this.cycleOptions = cycleOptions;
        }
    }

    /**
     * TOGGLE settings render as one of two items and flip on click, while CYCLE settings step
     * through cycleOptions.
     */
    public enum SettingType { TOGGLE, CYCLE }


    /**
     * Registration order is display order: SettingsLayout.settingIndex maps page*45+slot straight
     * to a list index, so inserting an entry moves every later one to a new slot.
     */
    public static final List<SettingInfo<?>> ALL_SETTINGS = new ArrayList<>();
    /**
     * 54 slots matches the six-row chest that ConfigGuiHandler builds.
     */
    public static final int INVENTORY_SIZE = 54;
    /**
     * Slots 45 and 53 are the first and last slots of the bottom row (45..53), which
     * MAX_SETTINGS_PER_PAGE keeps free of settings.
     */
    public static final int PREVIOUS_BUTTON_SLOT = 45;
    public static final int NEXT_BUTTON_SLOT = 53;
    /**
     * Settings fill slots 0..44, and keeping this equal to PREVIOUS_BUTTON_SLOT is what stops a
     * setting from landing on a navigation button.
     */
    public static final int MAX_SETTINGS_PER_PAGE = 45;

    static {
        // The value is shown through a consumption.<n> translation key rather than as the raw
        // number; a stored value outside 0..4 still renders, but the next click moves it to "0",
        // or to "4" when going backwards.
        ALL_SETTINGS.add(new SettingInfo<>("item_consumption_mode", "config.mythsandlegends.item_consumption_mode", "config.mythsandlegends.item_consumption_mode.desc", cfg -> cfg.item_consumption_mode, (cfg, val) -> cfg.item_consumption_mode = (Integer)val, Arrays.asList("0", "1", "2", "3", "4"), true));
        ALL_SETTINGS.add(new SettingInfo<>("inventory_check_shulker_boxes", "config.mythsandlegends.inventory_check_shulker_boxes", "config.mythsandlegends.inventory_check_shulker_boxes.desc", cfg -> cfg.inventory_check_shulker_boxes, (cfg, val) -> cfg.inventory_check_shulker_boxes = val));
        ALL_SETTINGS.add(new SettingInfo<>("inventory_check_bundles", "config.mythsandlegends.inventory_check_bundles", "config.mythsandlegends.inventory_check_bundles.desc", cfg -> cfg.inventory_check_bundles, (cfg, val) -> cfg.inventory_check_bundles = val));
        ALL_SETTINGS.add(new SettingInfo<>("form_changes", "config.mythsandlegends.form_changes", "config.mythsandlegends.form_changes.desc", cfg -> cfg.form_changes, (cfg, val) -> cfg.form_changes = val));
        ALL_SETTINGS.add(new SettingInfo<>("enable_force_spawning", "config.mythsandlegends.enable_force_spawning", "config.mythsandlegends.enable_force_spawning.desc", cfg -> cfg.enable_force_spawning, (cfg, val) -> cfg.enable_force_spawning = val));
        // A plain String cycle (isInteger false), so the chosen string is stored without parsing.
        ALL_SETTINGS.add(new SettingInfo<>("force_spawning_spawn_pool", "config.mythsandlegends.force_spawning_spawn_pool", "config.mythsandlegends.force_spawning_spawn_pool.desc", cfg -> cfg.force_spawning_spawn_pool, (cfg, val) -> cfg.force_spawning_spawn_pool = (String)val, Arrays.asList("common", "uncommon", "rare", "ultra-rare"), false));
        ALL_SETTINGS.add(new SettingInfo<>("force_spawn_check_width", "config.mythsandlegends.force_spawn_check_width", "config.mythsandlegends.force_spawn_check_width.desc", cfg -> cfg.force_spawn_check_width, (cfg, val) -> cfg.force_spawn_check_width = (Integer)val, Arrays.asList("-1", "50", "75", "100", "125", "150"), true));
        ALL_SETTINGS.add(new SettingInfo<>("force_spawn_check_height", "config.mythsandlegends.force_spawn_check_height", "config.mythsandlegends.force_spawn_check_height.desc", cfg -> cfg.force_spawn_check_height, (cfg, val) -> cfg.force_spawn_check_height = (Integer)val, Arrays.asList("-1", "25", "50", "75", "100"), true));
        ALL_SETTINGS.add(new SettingInfo<>("enable_vouchers", "config.mythsandlegends.enable_vouchers", "config.mythsandlegends.enable_vouchers.desc", cfg -> cfg.enable_vouchers, (cfg, val) -> cfg.enable_vouchers = val));
        ALL_SETTINGS.add(new SettingInfo<>("force_spawn_item_cooldown", "config.mythsandlegends.force_spawn_item_cooldown", "config.mythsandlegends.force_spawn_item_cooldown.desc", cfg -> cfg.force_spawn_item_cooldown, (cfg, val) -> cfg.force_spawn_item_cooldown = (Integer)val, Arrays.asList("0", "10", "20", "30", "60", "120", "300"), true));
        ALL_SETTINGS.add(new SettingInfo<>("global_item_cooldown", "config.mythsandlegends.global_item_cooldown", "config.mythsandlegends.global_item_cooldown.desc", cfg -> cfg.global_item_cooldown, (cfg, val) -> cfg.global_item_cooldown = val));
        ALL_SETTINGS.add(new SettingInfo<>("force_spawning_vouchers", "config.mythsandlegends.force_spawning_vouchers", "config.mythsandlegends.force_spawning_vouchers.desc", cfg -> cfg.force_spawning_vouchers, (cfg, val) -> cfg.force_spawning_vouchers = (Integer)val, Arrays.asList("1", "2", "3", "5", "10"), true));
        ALL_SETTINGS.add(new SettingInfo<>("global_item_vouchers", "config.mythsandlegends.global_item_vouchers", "config.mythsandlegends.global_item_vouchers.desc", cfg -> cfg.global_item_vouchers, (cfg, val) -> cfg.global_item_vouchers = val));
        ALL_SETTINGS.add(new SettingInfo<>("isBroadcastEnabled", "config.mythsandlegends.isBroadcastEnabled", "config.mythsandlegends.isBroadcastEnabled.desc", cfg -> cfg.isBroadcastEnabled, (cfg, val) -> cfg.isBroadcastEnabled = val));

        // Broadcast flags live in the broadcast_settings list rather than in named fields, so each
        // getter and setter looks its entry up by name on every call, and even reading a missing
        // one appends a new disabled entry to the config.
        ALL_SETTINGS.add(new SettingInfo<>("BroadcastToAll", "config.mythsandlegends.BroadcastToAll", "config.mythsandlegends.BroadcastToAll.desc", cfg -> findBroadcastSetting(cfg, "BroadcastToAll").settingValue, (cfg, val) -> findBroadcastSetting(cfg, "BroadcastToAll").settingValue = val));
        ALL_SETTINGS.add(new SettingInfo<>("DisplayName", "config.mythsandlegends.DisplayName", "config.mythsandlegends.DisplayName.desc", cfg -> findBroadcastSetting(cfg, "DisplayName").settingValue, (cfg, val) -> findBroadcastSetting(cfg, "DisplayName").settingValue = val));
        ALL_SETTINGS.add(new SettingInfo<>("Legendarys", "config.mythsandlegends.Legendarys", "config.mythsandlegends.Legendarys.desc", cfg -> findBroadcastSetting(cfg, "Legendarys").settingValue, (cfg, val) -> findBroadcastSetting(cfg, "Legendarys").settingValue = val));
        ALL_SETTINGS.add(new SettingInfo<>("Mythicals", "config.mythsandlegends.Mythicals", "config.mythsandlegends.Mythicals.desc", cfg -> findBroadcastSetting(cfg, "Mythicals").settingValue, (cfg, val) -> findBroadcastSetting(cfg, "Mythicals").settingValue = val));
        ALL_SETTINGS.add(new SettingInfo<>("UltraBeasts", "config.mythsandlegends.UltraBeasts", "config.mythsandlegends.UltraBeasts.desc", cfg -> findBroadcastSetting(cfg, "UltraBeasts").settingValue, (cfg, val) -> findBroadcastSetting(cfg, "UltraBeasts").settingValue = val));
        ALL_SETTINGS.add(new SettingInfo<>("Location", "config.mythsandlegends.Location", "config.mythsandlegends.Location.desc", cfg -> findBroadcastSetting(cfg, "Location").settingValue, (cfg, val) -> findBroadcastSetting(cfg, "Location").settingValue = val));
        ALL_SETTINGS.add(new SettingInfo<>("Shiny", "config.mythsandlegends.Shiny", "config.mythsandlegends.Shiny.desc", cfg -> findBroadcastSetting(cfg, "Shiny").settingValue, (cfg, val) -> findBroadcastSetting(cfg, "Shiny").settingValue = val));
        ALL_SETTINGS.add(new SettingInfo<>("Level", "config.mythsandlegends.Level", "config.mythsandlegends.Level.desc", cfg -> findBroadcastSetting(cfg, "Level").settingValue, (cfg, val) -> findBroadcastSetting(cfg, "Level").settingValue = val));
        ALL_SETTINGS.add(new SettingInfo<>("XaerosMinimapSupport", "config.mythsandlegends.XaerosMinimapSupport", "config.mythsandlegends.XaerosMinimapSupport.desc", cfg -> findBroadcastSetting(cfg, "XaerosMinimapSupport").settingValue, (cfg, val) -> findBroadcastSetting(cfg, "XaerosMinimapSupport").settingValue = val));

        ALL_SETTINGS.add(new SettingInfo<>("debug_mode", "config.mythsandlegends.debug_mode", "config.mythsandlegends.debug_mode.desc", cfg -> cfg.debug_mode, (cfg, val) -> cfg.debug_mode = val));
        ALL_SETTINGS.add(new SettingInfo<>("regenerate_loot_config", "config.mythsandlegends.regenerate_loot_config", "config.mythsandlegends.regenerate_loot_config.desc", cfg -> cfg.regenerate_loot_config, (cfg, val) -> cfg.regenerate_loot_config = val));

        // A single option list shared by the four Zygarde bounds; normalizeRange keeps each min at
        // or below its max after either one changes.
        List<String> countOptions = Arrays.asList("1", "2", "3", "4", "5", "8", "16", "32");
        ALL_SETTINGS.add(new SettingInfo<>("zygarde_cell_min_count", "config.mythsandlegends.zygarde_cell_min_count", "config.mythsandlegends.zygarde_cell_min_count.desc", cfg -> cfg.zygarde_cell_min_count, (cfg, val) -> cfg.zygarde_cell_min_count = (Integer)val, countOptions, true));
        ALL_SETTINGS.add(new SettingInfo<>("zygarde_cell_max_count", "config.mythsandlegends.zygarde_cell_max_count", "config.mythsandlegends.zygarde_cell_max_count.desc", cfg -> cfg.zygarde_cell_max_count, (cfg, val) -> cfg.zygarde_cell_max_count = (Integer)val, countOptions, true));
        ALL_SETTINGS.add(new SettingInfo<>("zygarde_core_min_count", "config.mythsandlegends.zygarde_core_min_count", "config.mythsandlegends.zygarde_core_min_count.desc", cfg -> cfg.zygarde_core_min_count, (cfg, val) -> cfg.zygarde_core_min_count = (Integer)val, countOptions, true));
        ALL_SETTINGS.add(new SettingInfo<>("zygarde_core_max_count", "config.mythsandlegends.zygarde_core_max_count", "config.mythsandlegends.zygarde_core_max_count.desc", cfg -> cfg.zygarde_core_max_count, (cfg, val) -> cfg.zygarde_core_max_count = (Integer)val, countOptions, true));
    }

    /**
     * Returns the first entry whose settingName matches; if none matches it creates one with value
     * false and appends it, so a plain read (for example while rendering the menu) grows the list,
     * and later lookups find that same object.
     */
    private static BroadcastConfig findBroadcastSetting(ConfigVariables config, String settingName) {
        return config.broadcast_settings.stream()
                .filter(bs -> bs.settingName.equals(settingName))
                .findFirst()
                .orElseGet(() -> {
                    BroadcastConfig newSetting = new BroadcastConfig(settingName, false);
                    config.broadcast_settings.add(newSetting);
                    return newSetting;
                });
    }

    /**
     * Keys come back in the same order as ALL_SETTINGS, beginning with item_consumption_mode.
     */
    public static List<String> settingKeys() {
        return ALL_SETTINGS.stream().map(setting -> setting.key).toList();
    }

    /**
     * With the 29 entries registered above this is (29 + 44) / 45 = 1 page; a 46th entry would
     * make it 2.
     */
    public static int getTotalPages() {
        return SettingsLayout.pages(ALL_SETTINGS.size());
    }

    /**
     * An unknown key throws IllegalArgumentException before anything is written. Toggles accept
     * exactly "true" or "false", and since the check is case-sensitive, "True" is rejected. Cycles
     * are checked by SettingsValues.validate against their option list, then written through the
     * same string setter the GUI uses, so integer settings are parsed there.
     */
    public static void setValue(ConfigVariables config, String key, String value) {
        SettingInfo<?> setting = ALL_SETTINGS.stream().filter(same -> same.key.equals(key)).findFirst().orElseThrow(() -> new IllegalArgumentException("Unknown setting"));
        if (setting.type == SettingType.TOGGLE) {
            if (!value.equals("true") && !value.equals("false")) throw new IllegalArgumentException("Use true or false");
            ((BiConsumer<ConfigVariables, Boolean>) setting.setter).accept(config, Boolean.parseBoolean(value));
        } else {
            SettingInfo<String> cycle = (SettingInfo<String>) setting;
            SettingsValues.validate(key, value, cycle.cycleOptions);
            cycle.setter.accept(config, value);
        }
        // Runs after every successful write, whichever path made it, so a new bound can push its
        // partner.
        normalizeRange(config, key);
    }

    /**
     * Only the partner of the changed bound moves. Raising a min above its max lifts the max to
     * match (min 16, max 8 gives max 16), and lowering a max below its min drops the min to match
     * (max 2, min 5 gives min 2). Any other key does nothing.
     */
    static void normalizeRange(ConfigVariables config, String key) {
        if (key.equals("zygarde_cell_min_count")) config.zygarde_cell_max_count = Math.max(config.zygarde_cell_min_count, config.zygarde_cell_max_count);
        if (key.equals("zygarde_cell_max_count")) config.zygarde_cell_min_count = Math.min(config.zygarde_cell_min_count, config.zygarde_cell_max_count);
        if (key.equals("zygarde_core_min_count")) config.zygarde_core_max_count = Math.max(config.zygarde_core_min_count, config.zygarde_core_max_count);
        if (key.equals("zygarde_core_max_count")) config.zygarde_core_min_count = Math.min(config.zygarde_core_min_count, config.zygarde_core_max_count);
    }

    /**
     * Shared by openConfigGui and by ConfigGuiHandler's validity check, so clicks are also refused
     * if the permission is lost while the menu is open.
     */
    public static boolean canEdit(ServerPlayer player) {
        return Commands.hasPermission(player.m_20203_(), new MythsAndLegendsPermissions().OPEN_SETTINGS_PERMISSION);
    }

    /**
     * Without permission it passes the settings_permission error component to the player and opens
     * nothing.
     */
    public void openConfigGui(ServerPlayer player, ConfigVariables config, int currentPage) {
        if (!canEdit(player)) {
            player.m_5661_(Component.m_237115_("commands.mythsandlegends.error.settings_permission"), false);
            return;
        }

        // Out-of-range pages are clamped rather than rejected; for example, page 5 or -1 becomes 0
        // while only one page exists.
        int page = SettingsLayout.clamp(currentPage, ALL_SETTINGS.size());
        // The provider lambda below hands this same filled instance to ConfigGuiHandler as its
        // container.
        SimpleContainer inv = new SimpleContainer(INVENTORY_SIZE);
        populateInventoryForPage(inv, config, page, getTotalPages());

        // The title shows the page counted from 1, so page index 0 of 1 is passed as 1 and 1.
        player.m_5893_(new SimpleMenuProvider((id, inventory, p) -> new ConfigGuiHandler(id, p, inv, config, page),
                Component.m_237110_("gui.mythsandlegends.settings.title", page + 1, getTotalPages())));
    }

    /**
     * Slot s shows ALL_SETTINGS[page*45 + s] when that index exists, and slots past the end of the
     * list are skipped (on page 0 with 29 settings, slots 29..44).
     */
    public static void populateInventoryForPage(SimpleContainer inv, ConfigVariables config, int page, int totalPages) {
        inv.m_6211_();

        for (int slot = 0; slot < MAX_SETTINGS_PER_PAGE; slot++) {
            int index = SettingsLayout.settingIndex(page, slot, ALL_SETTINGS.size());
            if (index < 0) continue;

            SettingInfo<?> info = ALL_SETTINGS.get(index);
            // The getter can have side effects: for broadcast settings it creates a missing entry.
            Object current = info.getter.apply(config);

            // Boolean.TRUE.equals treats anything other than TRUE, including null, as off, so in
            // that case a toggle gets its second item.
            ItemStack item = new ItemStack(info.type == SettingType.TOGGLE
                    ? (Boolean.TRUE.equals(current) ? Items.f_41875_ : Items.f_41937_)
                    : Items.f_41933_);

            item.m_41714_(Component.m_237115_(info.displayNameKey).m_130940_(ChatFormatting.AQUA));

            // Toggles show an enabled/disabled key. item_consumption_mode shows
            // gui.mythsandlegends.consumption.<value>, for example consumption.2 for mode 2. Other
            // cycles show their string value as literal text.
            Component currentText = info.type == SettingType.TOGGLE ?
                    Component.m_237115_(Boolean.TRUE.equals(current) ? "gui.mythsandlegends.enabled" : "gui.mythsandlegends.disabled") :
                    (info.key.equals("item_consumption_mode") ? Component.m_237115_("gui.mythsandlegends.consumption." + current) : Component.m_237113_(String.valueOf(current)));


            // The lore lines are, in order: the description, the current value and a click hint.
            setLore(item, List.of(
                    Component.m_237115_(info.descriptionKey).m_130940_(ChatFormatting.GRAY),
                    Component.m_237110_("gui.mythsandlegends.current", currentText).m_130940_(ChatFormatting.YELLOW),
                    Component.m_237115_("gui.mythsandlegends.click_hint").m_130940_(ChatFormatting.GREEN)
            ));
            inv.m_6836_(slot, item);
        }

        // Navigation items are placed only where there is a page to move to, so with a single page
        // neither button appears, and clicks on slots 45 and 53 fall through to settingIndex,
        // which returns -1.
        if (page > 0) navigation(inv, PREVIOUS_BUTTON_SLOT, "gui.mythsandlegends.previous");
        if (page + 1 < totalPages) navigation(inv, NEXT_BUTTON_SLOT, "gui.mythsandlegends.next");
    }

    /**
     * Each line is serialized with Component.Serializer into a StringTag, and the list is stored
     * under the "Lore" key of the item's "display" tag.
     */
    public static void setLore(ItemStack item, List<Component> lines) {
        ListTag lore = new ListTag();
        lines.forEach((line) -> lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(line))));
        item.m_41698_("display").m_128365_("Lore", lore);
    }

    /**
     * Both navigation buttons use the same item and carry only a name, no lore; ConfigGuiHandler
     * recognises them by slot number, not by item.
     */
    private static void navigation(SimpleContainer inv, int slot, String key) {
        ItemStack item = new ItemStack(Items.f_42412_);
        item.m_41714_(Component.m_237115_(key).m_130940_(ChatFormatting.YELLOW));
        inv.m_6836_(slot, item);
    }
}
