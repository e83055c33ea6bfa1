/*
 * Checks how TranslationService normalizes the base URL. It also checks that a failed translation
 * hands back the input text without caching it, so a retry against a working server translates.
 */
package dev.welritro.chattranslator.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.welritro.chattranslator.TestHost;
import dev.welritro.chattranslator.config.TranslatorConfig;

import org.junit.jupiter.api.Test;

class TranslationServiceTest {

    @Test
    void baseUrlIsTrimmedGivenASchemeAndLocalhostIsLoopback() {
        // Surrounding spaces and trailing slashes are removed, and the https scheme is kept.
        assertEquals("https://lt.example:5000", TranslationService.normalizeBaseUrl("  https://lt.example:5000//  "));
        assertEquals("http://lt.example:5000", TranslationService.normalizeBaseUrl("lt.example:5000"));
        assertEquals("http://127.0.0.1:5000", TranslationService.normalizeBaseUrl("http://localhost:5000/"));
        assertNull(TranslationService.normalizeBaseUrl("   "));
    }

    @Test
    void aFailedTranslationAnswersTheOriginalAndIsNotCached() {
        // Emptied first so that no earlier test's cached result can answer these calls.
        TranslationService.invalidateCache();
        TranslatorConfig.LIBRETRANSLATE_URL.set("http://localhost:9");
        assertEquals("hola gato", TranslationService.translate("hola gato", "es", "en").join());
        TranslatorConfig.LIBRETRANSLATE_URL.set(TestHost.TRANSLATOR_URL);
        // Same text and languages again: a cached failure would return "hola gato" here.
        assertEquals("hello cat", TranslationService.translate("hola gato", "es", "en").join());
    }
}
