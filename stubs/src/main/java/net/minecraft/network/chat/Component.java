package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Stand-in for Minecraft's chat component: a plain text; a translatable key resolves through the mod's en_us.json. */
public final class Component {
    private static final Map<String, String> EN_US = load("/assets/chattranslator/lang/en_us.json");

    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    /**
     * Always English here; the game resolves the key in the player's chosen language.
     */
    public static Component translatable(String key) {
        return new Component(EN_US.getOrDefault(key, key));
    }

    public String getString() {
        return text;
    }

    private static Map<String, String> load(String resource) {
        try (InputStream in = Component.class.getResourceAsStream(resource)) {
            if (in == null) return Map.of();
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
