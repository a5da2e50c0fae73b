/*
 * Checks a settings value before it is stored, given its path and the known spawn pool names. A
 * spawn pool path needs a listed name. Every other path needs an integer, which by default must
 * lie in 0..86,400, with tighter ranges for some paths. A bad value throws
 * IllegalArgumentException.
 */
package com.github.ixrara.mythsandlegends.gui;

import java.util.List;

public final class SettingsValues {
    private SettingsValues() {}

    public static void validate(String path, String value, List<String> spawnPools) {
        if (path.equals("force_spawning_spawn_pool")) {
            if (!spawnPools.contains(value)) throw new IllegalArgumentException("Unknown spawn pool");
            return;
        }
        // A non-numeric value fails here with NumberFormatException, which is a subclass of
        // IllegalArgumentException.
        int number = Integer.parseInt(value);
        int minimum = 0, maximum = 86_400;
        if (path.equals("item_consumption_mode")) maximum = 4;
        else if (path.equals("force_spawn_check_width") || path.equals("force_spawn_check_height")) {
            // -1 is accepted for the width and height checks, before their 1..256 range applies.
            if (number == -1) return;
            minimum = 1; maximum = 256;
        }
        else if (path.startsWith("zygarde_")) maximum = 64;
        else if (path.equals("force_spawning_vouchers")) { minimum = 1; maximum = 100_000; }
        // For example, path "zygarde_x" with value "70" gets a maximum of 64 and throws "Allowed:
        // 0..64".
        if (number < minimum || number > maximum) throw new IllegalArgumentException("Allowed: " + minimum + ".." + maximum);
    }
}
