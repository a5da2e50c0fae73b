package com.github.ixrara.mythsandlegends.configs;

/**
 * One named flag; ConfigManager, the settings screen and the spawn broadcast find it by settingName.
 */
public class BroadcastConfig {
    public String settingName;
    public boolean settingValue;

    public BroadcastConfig(String settingName, boolean settingValue) {
        this.settingName = settingName;
        this.settingValue = settingValue;
    }
}
