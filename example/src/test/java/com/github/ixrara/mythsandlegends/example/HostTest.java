package com.github.ixrara.mythsandlegends.example;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/** One host per test class (each class runs in its own JVM): the example datapack, an operator player. */
abstract class HostTest {
    @TempDir
    static Path gameDir;
    static Host host;
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    @BeforeAll
    static void startHost() throws Exception {
        host = new Host(Path.of("datapack"), gameDir, new PrintStream(OUT, true, StandardCharsets.UTF_8));
        host.run("op 2");
    }

    @AfterAll
    static void stopHost() {
        host.stop();
    }

    /** Runs one line as the player and returns what it printed. */
    static String say(String line) {
        OUT.reset();
        host.run(line);
        return OUT.toString(StandardCharsets.UTF_8);
    }
}
