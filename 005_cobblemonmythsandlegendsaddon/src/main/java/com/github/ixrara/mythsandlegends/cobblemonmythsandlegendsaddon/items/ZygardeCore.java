/*
 * An item whose use is handed whole to ForceSpawningUtils.forceSpawnv1 with the key
 * "zygarde_core", returning that call's result unchanged; the constructor first passes the given
 * settings through method_7889 with 64.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.items;

import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.utils.ForceSpawningUtils;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

public class ZygardeCore extends class_1792 {
    public ZygardeCore(class_1792.class_1793 settings) {
        super(settings.method_7889(64));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 playerEntity, class_1268 hand) {
        return ForceSpawningUtils.forceSpawnv1(world, playerEntity, hand, "zygarde_core");
    }
}
