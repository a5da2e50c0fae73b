// Stand-in for the game's text colours and formats (net.minecraft.ChatFormatting).
package net.minecraft;

import java.util.Locale;

public enum ChatFormatting {
    BLACK(true), DARK_BLUE(true), DARK_GREEN(true), DARK_AQUA(true), DARK_RED(true), DARK_PURPLE(true), GOLD(true),
    GRAY(true), DARK_GRAY(true), BLUE(true), GREEN(true), AQUA(true), RED(true), LIGHT_PURPLE(true), YELLOW(true),
    WHITE(true), OBFUSCATED(false), BOLD(false), STRIKETHROUGH(false), UNDERLINE(false), ITALIC(false), RESET(false);

    private final boolean color;

    ChatFormatting(boolean color) {
        this.color = color;
    }

    public boolean isColor() {
        return color;
    }

    /** The lower-case name used in JSON text ("dark_purple"). */
    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Needs the exact lower-case name, while the game ignores case and non-letters and so also
     * accepts "DARK_PURPLE".
     */
    public static ChatFormatting getByName(String name) {
        for (ChatFormatting format : values()) {
            if (format.getName().equals(name)) {
                return format;
            }
        }
        return null;
    }
}
