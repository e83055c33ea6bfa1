package dev.welritro.chattranslator;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.Host;
import standin.LibreTranslate;

/** The host, booted once for every test (the game bus is static), a translation server beside it, and what they print. */
public final class TestHost {
    /**
     * Output is never cleared, so a line printed by any earlier test still counts for await and
     * printed.
     */
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
    private static final Host HOST;
    public static final String TRANSLATOR_URL;

    static {
        // Swapped in before the host boots so everything it prints lands in OUTPUT; autoflush is
        // on.
        System.setOut(new PrintStream(OUTPUT, true, StandardCharsets.UTF_8));
        try {
            // Deleted before boot so settings saved by an earlier run are not read back.
            Files.deleteIfExists(Path.of("serverconfig/chattranslator-server.toml"));
            HOST = new Host();
            // Port 0 lets the system pick a free port; the URL uses the one actually bound.
            TRANSLATOR_URL = "http://localhost:" + LibreTranslate.start(0, null).getAddress().getPort();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestHost() {}

    /** Runs console lines as the README's console does; a blank line waits for the game thread's queued work. */
    public static void run(String... lines) throws InterruptedException {
        for (String line : lines) HOST.run(line);
    }

    /** Waits up to five seconds for each line to be printed. */
    public static void await(String... lines) throws InterruptedException {
        for (String line : lines) {
            // 100 tries of 50 ms each gives the five seconds.
            for (int tries = 0; tries < 100 && !printed(line); tries++) Thread.sleep(50);
            assertTrue(printed(line), () -> "not printed: " + line + "\n" + OUTPUT.toString(StandardCharsets.UTF_8));
        }
    }

    public static boolean printed(String line) {
        // Whole lines must be equal, so a line that only starts with the text does not match.
        return OUTPUT.toString(StandardCharsets.UTF_8).lines().anyMatch(line::equals);
    }
}
