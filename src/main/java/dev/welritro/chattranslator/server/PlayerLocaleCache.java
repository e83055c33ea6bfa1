/*
 * Keeps two concurrent, UUID-keyed static collections: the locale each modded client reported, and
 * the set of players known to run the client mod. set fills both, and remove and clear empty both.
 * getLanguage picks the reported locale, then the vanilla client language, then "en_us", and
 * reduces the choice to a short language code with toLanguage.
 */
package dev.welritro.chattranslator.server;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public class PlayerLocaleCache {

    private static final Map<UUID, String> OVERRIDES = new ConcurrentHashMap<>();
    private static final Set<UUID> MODDED_CLIENTS = ConcurrentHashMap.newKeySet();

    public static void set(UUID playerId, String locale) {
        // A null or blank locale changes nothing, so the player is not marked as a modded client
        // either.
        if (locale == null || locale.isBlank()) return;
        OVERRIDES.put(playerId, locale.trim().toLowerCase(Locale.ROOT));
        MODDED_CLIENTS.add(playerId);
    }

    public static boolean hasClientMod(UUID playerId) {
        return MODDED_CLIENTS.contains(playerId);
    }

    public static String getLanguage(ServerPlayer player) {
        String override = OVERRIDES.get(player.getUUID());
        // A reported override wins; otherwise the vanilla setting is used. For example, an
        // override of "fr_fr" gives "fr".
        String locale = (override != null) ? override : safeVanillaLocale(player);
        return toLanguage(locale);
    }

    private static String safeVanillaLocale(ServerPlayer player) {
        try {
            String vanilla = player.getLanguage();
            // Both a blank vanilla value and an exception fall back to "en_us", which toLanguage
            // turns into "en".
            return (vanilla != null && !vanilla.isBlank()) ? vanilla : "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    public static String toLanguage(String locale) {
        if (locale == null || locale.isBlank()) return "en";
        String l = locale.trim().toLowerCase(Locale.ROOT);
        int sep = l.indexOf('_');
        // Cuts at the first underscore only when it is not the first character, so "zh_cn" becomes
        // "zh" while a string that starts with "_" stays whole.
        if (sep > 0) l = l.substring(0, sep);
        // Results shorter than 2 or longer than 8 characters become "en"; for example "x" becomes
        // "en".
        if (l.length() < 2 || l.length() > 8) return "en";
        return l;
    }

    public static void remove(UUID playerId) {
        OVERRIDES.remove(playerId);
        MODDED_CLIENTS.remove(playerId);
    }

    public static void clear() {
        OVERRIDES.clear();
        MODDED_CLIENTS.clear();
    }
}
