// Stand-in for the cross-loader layer's platform info (dev.architectury.platform.Platform): the game and config folders.
package dev.architectury.platform;

import java.nio.file.Path;
import java.nio.file.Paths;

public final class Platform {
    private Platform() {
    }

    /** The system property {@code architectury.gameDir} when set, else the working directory. Creates nothing. */
    public static Path getGameFolder() {
        String dir = System.getProperty("architectury.gameDir");
        return (dir != null && !dir.isEmpty() ? Paths.get(dir) : Paths.get("")).toAbsolutePath().normalize();
    }

    /** {@code <game folder>/config}. Creates nothing. */
    public static Path getConfigFolder() {
        return getGameFolder().resolve("config");
    }
}
