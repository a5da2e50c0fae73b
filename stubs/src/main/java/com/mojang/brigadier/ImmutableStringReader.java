// Stand-in for the command library's read-only view of a reader (com.mojang.brigadier.ImmutableStringReader):
// the input and the cursor, used to give errors their position.
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();

    int getCursor();

    boolean canRead();
}
