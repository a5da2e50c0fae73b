// Stand-in for the game's 1.21 data component keys (net.minecraft.core.component.DataComponents) used by InventoryUtils.
package net.minecraft.core.component;

import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * Only two of the game's many component keys are defined here.
 */
public final class DataComponents {
    public static final DataComponentType<BundleContents> BUNDLE_CONTENTS = new DataComponentType<>("minecraft:bundle_contents");
    public static final DataComponentType<ItemContainerContents> CONTAINER = new DataComponentType<>("minecraft:container");

    private DataComponents() {
    }
}
