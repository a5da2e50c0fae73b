// Stand-in for the command library's checked command error (com.mojang.brigadier.exceptions.CommandSyntaxException):
// a message, and optionally the input and cursor where it happened.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private static final int CONTEXT_CHARS = 10;

    private final CommandExceptionType type;
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        this(type, message, null, -1);
    }

    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        super();
        this.type = type;
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message text; with a position it reads "text at position N: ...input<--[HERE]". */
    @Override
    public String getMessage() {
        String text = message.getString();
        if (input == null || cursor < 0) {
            return text;
        }
        int shown = Math.min(input.length(), cursor);
        String before = shown > CONTEXT_CHARS ? "..." + input.substring(shown - CONTEXT_CHARS, shown) : input.substring(0, shown);
        return text + " at position " + cursor + ": " + before + "<--[HERE]";
    }

    public Message getRawMessage() {
        return message;
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }
}
