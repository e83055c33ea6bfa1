package net.neoforged.fml.config;

/** Stand-in for FML's config kinds: only the server config the mod registers. */
public final class ModConfig {
    private ModConfig() {}

    public enum Type { SERVER }
}
