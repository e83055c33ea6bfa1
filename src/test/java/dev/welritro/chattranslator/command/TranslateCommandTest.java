/*
 * Checks /chattranslate through the console. A non-operator's command is not found and changes
 * nothing. An operator's seturl is trimmed, reported and written to the server config file.
 * showoriginal turns down "maybe" but accepts false and true. Each test puts back what it changed,
 * since all tests share one host.
 */
package dev.welritro.chattranslator.command;

import static dev.welritro.chattranslator.TestHost.await;
import static dev.welritro.chattranslator.TestHost.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.welritro.chattranslator.config.TranslatorConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class TranslateCommandTest {

    @Test
    void onlyOperatorsChangeSettingsAndSettersSaveTheFile() throws Exception {
        // Kept so the last step can restore it for the other tests.
        String url = TranslatorConfig.LIBRETRANSLATE_URL.get();
        run("join Olga en_us", "Olga: /chattranslate disable");
        // Olga's command is reported as unknown rather than refused, because the dispatcher here
        // skips a node whose requirement the source fails.
        await("[Olga] Unknown command: chattranslate disable");
        assertTrue(TranslatorConfig.SERVER_ENABLED.get());

        // The trailing space in the URL is expected to be gone from both the reply and the saved
        // file.
        run("op Olga", "Olga: /chattranslate seturl http://localhost:9 ");
        await("[Olga] [ChatTranslator] LibreTranslate URL set to: http://localhost:9");
        assertTrue(Files.readString(Path.of("serverconfig/chattranslator-server.toml"))
                .contains("libretranslate_url = \"http://localhost:9\""));
        run("/chattranslate seturl " + url, "leave Olga");
    }

    @Test
    void showOriginalTakesOnlyTrueOrFalse() throws Exception {
        run("/chattranslate showoriginal maybe");
        // The dispatcher reports "Incorrect argument" when no child of showoriginal matches
        // "maybe", and the setting stays true.
        await("[Server] Incorrect argument for command: chattranslate showoriginal maybe");
        assertTrue(TranslatorConfig.SHOW_ORIGINAL.get());
        run("/chattranslate showoriginal false");
        assertEquals(false, TranslatorConfig.SHOW_ORIGINAL.get());
        // Puts back the true value the test started from.
        run("/chattranslate showoriginal true");
    }
}
