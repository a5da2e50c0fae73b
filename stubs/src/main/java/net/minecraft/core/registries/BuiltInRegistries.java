// Stand-in for the game's built-in registries (net.minecraft.core.registries.BuiltInRegistries): real maps for items,
// blocks and creative tabs, plus REGISTRY (registry id -> registry) for the cross-loader layer; loading it registers the
// game's own blocks and items.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(new ResourceLocation("root")), null);
    public static final Registry<Item> ITEM = add(new MappedRegistry<>(Registries.ITEM, new ResourceLocation("air")));
    public static final Registry<Item> f_257033_ = ITEM;
    public static final Registry<Block> f_256975_ = add(new MappedRegistry<>(Registries.BLOCK, new ResourceLocation("air")));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = add(new MappedRegistry<>(Registries.CREATIVE_MODE_TAB, null));

    static {
        Blocks.bootstrap();
        Items.bootstrap();
    }

    private BuiltInRegistries() {
    }

    private static <T> Registry<T> add(Registry<T> registry) {
        REGISTRY.registerValue(registry.key().m_135782_(), registry);
        return registry;
    }
}
