/*
 * Makes a custom item with a 64 stack limit whose use is delegated in full to the shared spawning
 * helper.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.items;

import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.utils.ForceSpawningUtils;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

public class RustedShield extends class_1792 {
    public RustedShield(class_1792.class_1793 settings) {
        super(settings.method_7889(64));
    }

    /**
     * Runs on every use without checking side or held stack, passing this item's key to
     * forceSpawnv1 and returning the helper's result directly.
     */
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 playerEntity, class_1268 hand) {
        return ForceSpawningUtils.forceSpawnv1(world, playerEntity, hand, "rusted_shield");
    }
}
