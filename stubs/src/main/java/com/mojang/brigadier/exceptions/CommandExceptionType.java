// Stand-in for the command library's exception kind (com.mojang.brigadier.exceptions.CommandExceptionType):
// marks what created a CommandSyntaxException.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
