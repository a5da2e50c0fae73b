/*
 * Item subclass with no state of its own; every call to method_7836 is forwarded to
 * ForceSpawningUtils.forceSpawnv1 with the world, player, hand and the fixed key "griseous_orb".
 */
package com.github.ixrara.myths_and_legends_architectury.items;

import com.github.ixrara.myths_and_legends_architectury.utils.ForceSpawningUtils;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

public class GriseousOrb extends class_1792 {
    
    public GriseousOrb(class_1792.class_1793 properties) {
        super(properties);
    }

    /**
     * Returns the helper's result unchanged, so what happens to the held stack is decided there.
     */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 playerEntity, class_1268 hand) {
        return ForceSpawningUtils.forceSpawnv1(world, playerEntity, hand, "griseous_orb");
    }
}
