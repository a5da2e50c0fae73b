// Stand-in for the command library's integer argument (com.mojang.brigadier.arguments.IntegerArgumentType):
// reads an int and checks it against inclusive bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.BuiltInErrors;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int value = reader.readInt();
        if (value < minimum) {
            reader.setCursor(start);
            throw BuiltInErrors.INTEGER_TOO_LOW.createWithContext(reader, minimum + ", found " + value);
        }
        if (value > maximum) {
            reader.setCursor(start);
            throw BuiltInErrors.INTEGER_TOO_HIGH.createWithContext(reader, maximum + ", found " + value);
        }
        return value;
    }
}
