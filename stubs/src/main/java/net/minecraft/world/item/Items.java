// Stand-in for the game's item list (net.minecraft.world.item.Items): the vanilla items the mod names or looks up
// (its GUI icons, the Meltan iron foods, a few block items), registered under minecraft ids when the class loads.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item f_41852_ = block("air", Blocks.AIR, 64);
    public static final Item STONE = block("stone", Blocks.STONE, 64);
    public static final Item DIRT = block("dirt", Blocks.DIRT, 64);
    public static final Item f_41875_ = block("lime_wool", Blocks.LIME_WOOL, 64);
    public static final Item f_41937_ = block("red_wool", Blocks.RED_WOOL, 64);
    public static final Item f_41933_ = block("purple_wool", Blocks.PURPLE_WOOL, 64);
    public static final Item f_42127_ = block("barrier", Blocks.BARRIER, 64);
    public static final Item f_42777_ = block("bell", Blocks.BELL, 64);
    public static final Item IRON_BLOCK = block("iron_block", Blocks.IRON_BLOCK, 64);
    public static final Item RAW_IRON_BLOCK = block("raw_iron_block", Blocks.RAW_IRON_BLOCK, 64);
    public static final Item SHULKER_BOX = block("shulker_box", Blocks.SHULKER_BOX, 1);
    public static final Item f_42412_ = item("arrow", 64);
    public static final Item f_42518_ = item("slime_ball", 64);
    public static final Item f_42522_ = item("compass", 64);
    public static final Item f_42584_ = item("ender_pearl", 16);
    public static final Item IRON_NUGGET = item("iron_nugget", 64);
    public static final Item IRON_INGOT = item("iron_ingot", 64);

    private Items() {
    }

    /** Loads this class, which registers the items (the registries call it when they load). */
    public static void bootstrap() {
    }

    private static Item item(String name, int maxStackSize) {
        return register(name, new Item(new Item.Properties().m_41487_(maxStackSize)));
    }

    private static Item block(String name, Block block, int maxStackSize) {
        return register(name, new BlockItem(block, new Item.Properties().m_41487_(maxStackSize)));
    }

    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.registerValue(new ResourceLocation(name), item);
    }
}
