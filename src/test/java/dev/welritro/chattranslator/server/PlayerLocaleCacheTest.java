/*
 * Pins how toLanguage reduces a locale to the part before its underscore, with blank, one-letter
 * and nine-letter inputs all becoming en.
 */
package dev.welritro.chattranslator.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PlayerLocaleCacheTest {

    @Test
    void localeIsCutToItsLanguageAndOddOnesBecomeEnglish() {
        assertEquals("pt", PlayerLocaleCache.toLanguage("pt_BR"));
        assertEquals("en", PlayerLocaleCache.toLanguage(" "));
        assertEquals("en", PlayerLocaleCache.toLanguage("x"));
        assertEquals("en", PlayerLocaleCache.toLanguage("abcdefghi"));
        // A leading underscore leaves the input whole, as the expected "_us" shows.
        assertEquals("_us", PlayerLocaleCache.toLanguage("_us"));
    }
}
