// Stand-in for the command library's plain-text message (com.mojang.brigadier.LiteralMessage); used for the
// library's own error texts.
package com.mojang.brigadier;

public class LiteralMessage implements Message {
    private final String string;

    public LiteralMessage(String string) {
        this.string = string;
    }

    @Override
    public String getString() {
        return string;
    }

    @Override
    public String toString() {
        return string;
    }
}
