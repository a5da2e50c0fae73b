/*
 * Declares the mod's creative tab on a deferred register under the "mythsandlegends" mod id, with
 * the title key category.myths_and_legends and a jade_orb icon.
 */
package com.github.ixrara.mythsandlegends.items;

import dev.architectury.registry.CreativeTabRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class CreativeTab {
    public static final DeferredRegister<class_1761> TABS = DeferredRegister
            .create("mythsandlegends", class_7924.field_44688);

    /**
     * The icon lambda looks up myths_and_legends:jade_orb in class_7923.field_41178 whenever it
     * runs, so it depends on Items having registered that ID.
     */
    public static final RegistrySupplier<class_1761> MYTHS_AND_LEGENDS_TAB = TABS.register("mythsandlegends", () -> CreativeTabRegistry.create(class_2561.method_43471("category.myths_and_legends"), () -> new class_1799(class_7923.field_41178.method_10223(new class_2960("myths_and_legends", "jade_orb")))));
}
