// Stand-in for the game's shulker box block (net.minecraft.world.level.block.ShulkerBoxBlock); its item keeps contents
// under BlockEntityTag.Items, which the mod's inventory scan reads.
package net.minecraft.world.level.block;

public class ShulkerBoxBlock extends Block {
}
