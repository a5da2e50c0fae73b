/*
 * Defines one creative-mode tab through an Architectury deferred register, titled by a translation
 * key and using an item looked up by id from the item registry as its icon.
 */
package com.github.ixrara.mythsandlegends.items;

import dev.architectury.registry.CreativeTabRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class CreativeTab {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create("mythsandlegends", Registries.CREATIVE_MODE_TAB);

    public static final RegistrySupplier<CreativeModeTab> MYTHS_AND_LEGENDS_TAB = TABS.register("mythsandlegends",
            () -> CreativeTabRegistry.create(
                    Component.translatable("category.myths_and_legends"),
                    () -> new ItemStack((ItemLike) BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("myths_and_legends", "jade_orb"))
                    )));
}
