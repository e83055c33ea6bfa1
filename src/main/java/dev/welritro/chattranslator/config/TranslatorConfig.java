/*
 * Builds the mod's server-side NeoForge config spec in a static initializer, with every key in a
 * "server" section, and exposes each value as a static field that the command, chat and network
 * code read directly. init registers the spec with the mod container as a SERVER config, so the
 * values come from that config file once it is loaded.
 */
package dev.welritro.chattranslator.config;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class TranslatorConfig {
    /**
     * Final and assigned only once; the value fields are assigned in the same static block and not
     * reassigned in this class.
     */
    public static final ModConfigSpec SERVER_SPEC;

    public static ModConfigSpec.BooleanValue SERVER_ENABLED;
    public static ModConfigSpec.ConfigValue<String> LIBRETRANSLATE_URL;
    public static ModConfigSpec.ConfigValue<String> API_KEY;
    public static ModConfigSpec.BooleanValue SHOW_ORIGINAL;
    public static ModConfigSpec.BooleanValue AUTODETECT_LANGUAGE;
    public static ModConfigSpec.IntValue CACHE_MINUTES;
    public static ModConfigSpec.IntValue REQUEST_TIMEOUT_MS;

    static {
        ModConfigSpec.Builder serverBuilder = new ModConfigSpec.Builder();

        // Keys defined between push and pop sit under the "server" table in the file, for example
        // server.enabled.
        serverBuilder.comment("Chat Translator — Server Settings").push("server");

        SERVER_ENABLED = serverBuilder
            .comment("Enable chat translation globally")
            .define("enabled", true);

        LIBRETRANSLATE_URL = serverBuilder
            .comment("LibreTranslate instance URL")
            .define("libretranslate_url", "https://translate.argosopentech.com");

        API_KEY = serverBuilder
            .comment("API key for LibreTranslate (leave empty if not required)")
            .define("api_key", "");

        SHOW_ORIGINAL = serverBuilder
            .comment("Append original message below the translation")
            .define("show_original", true);

        AUTODETECT_LANGUAGE = serverBuilder
            .comment("Detect each message's language via LibreTranslate /detect instead of trusting the sender's client language")
            .define("autodetect_language", false);

        // Clamped to 1–1440 minutes, so cached entries last from one minute to one day.
        CACHE_MINUTES = serverBuilder
            .comment("How long to cache translations and detections (minutes)")
            .defineInRange("cache_minutes", 30, 1, 1440);

        // Clamped to 500–30000 ms, which limits a single HTTP call to between half a second and
        // thirty seconds.
        REQUEST_TIMEOUT_MS = serverBuilder
            .comment("HTTP request timeout in milliseconds")
            .defineInRange("request_timeout_ms", 5000, 500, 30000);

        serverBuilder.pop();

        // Built only after pop, so the "server" section is closed.
        SERVER_SPEC = serverBuilder.build();
    }

    public static void init(ModContainer container) {
        container.registerConfig(ModConfig.Type.SERVER, SERVER_SPEC);
    }
}
