// Stand-in for the game's item rarity (net.minecraft.world.item.Rarity).
package net.minecraft.world.item;

public enum Rarity {
    COMMON, UNCOMMON, RARE, EPIC
}
