// Stand-in for the command library's message (com.mojang.brigadier.Message): text carried by command errors.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
