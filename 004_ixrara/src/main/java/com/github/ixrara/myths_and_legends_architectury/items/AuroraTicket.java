/*
 * Item subclass with no state of its own; every call to method_7836 is forwarded to
 * ForceSpawningUtils.forceSpawnv2 with the world, player, hand and the fixed key "aurora_ticket".
 */
package com.github.ixrara.myths_and_legends_architectury.items;

import com.github.ixrara.myths_and_legends_architectury.utils.ForceSpawningUtils;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

public class AuroraTicket extends class_1792 {

    public AuroraTicket(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * Uses forceSpawnv2, unlike the forceSpawnv1 called by the other items here; the helper's
     * result is returned as is.
     */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 playerEntity, class_1268 hand) {
        return ForceSpawningUtils.forceSpawnv2(world, playerEntity, hand, "aurora_ticket");
    }
}
