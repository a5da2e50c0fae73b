/*
 * Key item type that adds no logic beyond a stack limit of one.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.items;

import net.minecraft.class_1792;

public class ClearBell extends class_1792 {

    public ClearBell(class_1792.class_1793 settings) {
        super(settings.method_7889(1));
    }
}
