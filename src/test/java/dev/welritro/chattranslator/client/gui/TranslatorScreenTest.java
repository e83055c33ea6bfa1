/*
 * Drives the mod's settings screen through the test host's console. A player presses the key,
 * types the translation server's URL, tests it, steps the language once and saves. The test then
 * checks the stored URL and the player's cached language.
 */
package dev.welritro.chattranslator.client.gui;

import static dev.welritro.chattranslator.TestHost.TRANSLATOR_URL;
import static dev.welritro.chattranslator.TestHost.await;
import static dev.welritro.chattranslator.TestHost.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.welritro.chattranslator.config.TranslatorConfig;
import dev.welritro.chattranslator.server.PlayerLocaleCache;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class TranslatorScreenTest {

    @Test
    void keyOpensTheScreenAndSaveStoresTheUrlAndTheChosenLanguage() throws Exception {
        run("join Kai ka_ge", "key Kai");
        await("[Kai screen] Language: KA");
        run("type Kai URL " + TRANSLATOR_URL, "click Kai Test");
        await("[Kai screen] ✔ Connection OK");
        // The trailing blank line waits for the game thread's queued work, so the save has landed
        // before the asserts read the config and the cache.
        run("click Kai Language", "click Kai Save", "");

        assertEquals(TRANSLATOR_URL, TranslatorConfig.LIBRETRANSLATE_URL.get());
        // One press of Language from KA is expected to leave German, "de", cached for Kai.
        assertEquals("de", PlayerLocaleCache.getLanguage(new ServerPlayer(null, "Kai", null)));
        // Leaving keeps Kai out of later tests, which all share the one host.
        run("leave Kai");
    }
}
