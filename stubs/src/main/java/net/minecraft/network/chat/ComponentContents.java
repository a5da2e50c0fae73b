// Stand-in for the game's component contents (net.minecraft.network.chat.ComponentContents): the own text of a component.
package net.minecraft.network.chat;

public interface ComponentContents {
    /** The text this content shows, without siblings. */
    String text();
}
