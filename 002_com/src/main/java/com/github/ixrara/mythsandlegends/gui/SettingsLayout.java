/*
 * Index arithmetic for the paged settings menu, shared by ConfigGui and ConfigGuiHandler: page
 * count, page clamping, slot-to-setting mapping and option cycling, all based on 45 settings per
 * page.
 */
package com.github.ixrara.mythsandlegends.gui;

import java.util.List;

public final class SettingsLayout {
    private SettingsLayout() {}

    public static int pages(int count) {
        return Math.max(1, (count + ConfigGui.MAX_SETTINGS_PER_PAGE - 1) / ConfigGui.MAX_SETTINGS_PER_PAGE);
    }

    public static int clamp(int page, int count) {
        return Math.max(0, Math.min(page, pages(count) - 1));
    }

    public static int settingIndex(int page, int slot, int count) {
        if (page < 0 || slot < 0 || slot >= ConfigGui.MAX_SETTINGS_PER_PAGE) return -1;
        int index = page * ConfigGui.MAX_SETTINGS_PER_PAGE + slot;
        return index < count ? index : -1;
    }

    /**
     * Wraps at both ends: in 1,2,3,4,5,8,16,32, forward from 32 gives 1 and backwards from 1 gives
     * 32, while a value not in the list jumps to the first option going forward or the last going
     * backwards.
     */
    public static String cycle(List<String> values, String current, boolean backwards) {
        int index = values.indexOf(current);
        if (index < 0) return values.get(backwards ? values.size() - 1 : 0);
        return values.get(Math.floorMod(index + (backwards ? -1 : 1), values.size()));
    }
}
