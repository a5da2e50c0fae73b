// Stand-in for the game's data fixer setup (net.minecraft.util.datafix.DataFixers): only the addFixers hook that the
// mod's DataFixersMixin targets; the game's own schemas and fixes are not stood in for.
package net.minecraft.util.datafix;

import com.mojang.datafixers.DataFixerBuilder;

public final class DataFixers {
    private DataFixers() {
    }

    private static void addFixers(DataFixerBuilder builder) {
    }
}
