// Stand-in for the game's client screen (net.minecraft.client.gui.screens.Screen): just a title.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;

    protected Screen(Component title) {
        this.title = title;
    }
}
