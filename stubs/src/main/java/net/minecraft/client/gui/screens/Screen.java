// Stand-in for the game's client screen (net.minecraft.client.gui.screens.Screen): a type only.
package net.minecraft.client.gui.screens;

public class Screen {
}
