// Part of the command library stand-in (com.mojang.brigadier.exceptions): the library's own error kinds used by
// the reader, the argument types and the dispatcher (this stand-in's own class; the texts are plain English).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

public final class BuiltInErrors {
    private BuiltInErrors() {
    }

    private static SimpleCommandExceptionType simple(String text) {
        return new SimpleCommandExceptionType(new LiteralMessage(text));
    }

    private static DynamicCommandExceptionType dynamic(String format) {
        return new DynamicCommandExceptionType(arg -> new LiteralMessage(String.format(format, arg)));
    }

    public static final SimpleCommandExceptionType EXPECTED_START_QUOTE = simple("Expected quote to start a string");
    public static final SimpleCommandExceptionType EXPECTED_END_QUOTE = simple("Unclosed quoted string");
    public static final DynamicCommandExceptionType INVALID_ESCAPE = dynamic("Invalid escape sequence '%s' in quoted string");
    public static final SimpleCommandExceptionType EXPECTED_INT = simple("Expected integer");
    public static final DynamicCommandExceptionType INVALID_INT = dynamic("Invalid integer '%s'");
    public static final SimpleCommandExceptionType EXPECTED_DOUBLE = simple("Expected double");
    public static final DynamicCommandExceptionType INVALID_DOUBLE = dynamic("Invalid double '%s'");
    public static final SimpleCommandExceptionType EXPECTED_BOOL = simple("Expected bool");
    public static final DynamicCommandExceptionType INVALID_BOOL = dynamic("Invalid bool, expected true or false but found '%s'");
    /**
     * One argument, already joined by the caller; the library's kind for this and the too-high
     * error takes the found value and the bound as two arguments.
     */
    public static final DynamicCommandExceptionType INTEGER_TOO_LOW = dynamic("Integer must not be less than %s");
    public static final DynamicCommandExceptionType INTEGER_TOO_HIGH = dynamic("Integer must not be more than %s");
    public static final SimpleCommandExceptionType EXPECTED_SEPARATOR =
            simple("Expected whitespace to end one argument, but found trailing data");
    public static final DynamicCommandExceptionType EXPECTED_LITERAL = dynamic("Expected literal %s");
    /**
     * Reads "Unknown or incomplete command", where the library's text is "Unknown command".
     */
    public static final SimpleCommandExceptionType UNKNOWN_COMMAND = simple("Unknown or incomplete command");
    public static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = simple("Incorrect argument for command");
}
