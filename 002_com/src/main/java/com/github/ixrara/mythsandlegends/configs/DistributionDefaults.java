package com.github.ixrara.mythsandlegends.configs;

/**
 * Whether this build ships its default loot rules. Without them, loot is only injected from an
 * override file.
 */
public final class DistributionDefaults {
    private DistributionDefaults() {
    }

    public static boolean bundled() {
        return DistributionDefaults.class.getResource("/data/mythsandlegends/loot_defaults.json") != null;
    }
}
