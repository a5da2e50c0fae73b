// Stand-in for the game's named menu factory (net.minecraft.world.MenuProvider), what Player.openMenu takes.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}
