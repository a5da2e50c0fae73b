// Stand-in for the game's mouse button of a pickup click (net.minecraft.world.inventory.ClickAction).
package net.minecraft.world.inventory;

public enum ClickAction {
    PRIMARY, SECONDARY
}
