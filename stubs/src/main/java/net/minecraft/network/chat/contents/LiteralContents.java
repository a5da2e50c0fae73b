// Stand-in for the game's plain text contents (net.minecraft.network.chat.contents.LiteralContents).
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record LiteralContents(String text) implements ComponentContents {
}
