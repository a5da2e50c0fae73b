package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.config;

/**
 * One named flag; ConfigManager reads these by list position, not by settingName.
 */
public class broadcastSettings {
    public String settingName;
    public boolean settingValue;

    public broadcastSettings(String settingName, boolean settingValue) {
        this.settingName = settingName;
        this.settingValue = settingValue;
    }
}
