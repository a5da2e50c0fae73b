// Stand-in for the game's tooltip detail flag (net.minecraft.world.item.TooltipFlag).
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {
    };
}
