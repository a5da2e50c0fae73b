// Stand-in for the game's text style (net.minecraft.network.chat.Style): an immutable colour plus format flags.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;

/**
 * Only the colour and five format flags are kept; the game's Style also holds click and hover
 * events, insertion and font, and its getColor returns a TextColor that can be a hex colour, not a
 * ChatFormatting.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null, null, null);

    private final ChatFormatting color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;

    private Style(ChatFormatting color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    public ChatFormatting getColor() {
        return color;
    }

    public Style withColor(ChatFormatting format) {
        return new Style(format != null && format.isColor() ? format : null, bold, italic, underlined, strikethrough, obfuscated);
    }

    /** A colour replaces the colour, a format sets its flag, RESET clears everything. */
    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case BOLD -> new Style(color, true, italic, underlined, strikethrough, obfuscated);
            case ITALIC -> new Style(color, bold, true, underlined, strikethrough, obfuscated);
            case UNDERLINE -> new Style(color, bold, italic, true, strikethrough, obfuscated);
            case STRIKETHROUGH -> new Style(color, bold, italic, underlined, true, obfuscated);
            case OBFUSCATED -> new Style(color, bold, italic, underlined, strikethrough, true);
            case RESET -> EMPTY;
            default -> withColor(format);
        };
    }

    Boolean flag(String name) {
        return switch (name) {
            case "bold" -> bold;
            case "italic" -> italic;
            case "underlined" -> underlined;
            case "strikethrough" -> strikethrough;
            case "obfuscated" -> obfuscated;
            default -> null;
        };
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof Style style && color == style.color && Objects.equals(bold, style.bold)
                && Objects.equals(italic, style.italic) && Objects.equals(underlined, style.underlined)
                && Objects.equals(strikethrough, style.strikethrough) && Objects.equals(obfuscated, style.obfuscated);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated);
    }
}
