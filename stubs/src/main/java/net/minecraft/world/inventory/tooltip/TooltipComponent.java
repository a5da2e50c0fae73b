// Stand-in for the game's tooltip image data (net.minecraft.world.inventory.tooltip.TooltipComponent).
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
