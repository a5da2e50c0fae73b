// Stand-in for the cross-loader layer's creative tab helper (dev.architectury.registry.CreativeTabRegistry): builds a tab.
package dev.architectury.registry;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public final class CreativeTabRegistry {
    private CreativeTabRegistry() {
    }

    /** A tab with the title and an icon the supplier makes when asked (not now). */
    public static CreativeModeTab create(Component title, Supplier<ItemStack> icon) {
        return CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0).title(title).icon(icon).build();
    }
}
