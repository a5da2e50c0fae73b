// Stand-in for the game's block list (net.minecraft.world.level.block.Blocks): a few vanilla blocks (those of the
// vanilla items here, plus stone and dirt for placing), registered under minecraft ids when the class loads.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Blocks {
    public static final Block AIR = register("air", new Block());
    public static final Block STONE = register("stone", new Block());
    public static final Block DIRT = register("dirt", new Block());
    public static final Block LIME_WOOL = register("lime_wool", new Block());
    public static final Block RED_WOOL = register("red_wool", new Block());
    public static final Block PURPLE_WOOL = register("purple_wool", new Block());
    public static final Block BARRIER = register("barrier", new Block());
    public static final Block BELL = register("bell", new Block());
    public static final Block IRON_BLOCK = register("iron_block", new Block());
    public static final Block RAW_IRON_BLOCK = register("raw_iron_block", new Block());
    public static final Block SHULKER_BOX = register("shulker_box", new ShulkerBoxBlock());

    private Blocks() {
    }

    /** Loads this class, which registers the blocks (the registries call it when they load). */
    public static void bootstrap() {
    }

    private static Block register(String name, Block block) {
        return BuiltInRegistries.f_256975_.registerValue(new ResourceLocation(name), block);
    }
}
