// Stand-in for the game's bundle item type (net.minecraft.world.item.BundleItem): the base of the mod's Zygarde cube,
// which overrides every bundle behaviour itself.
package net.minecraft.world.item;

public class BundleItem extends Item {
    public BundleItem(Properties properties) {
        super(properties);
    }
}
