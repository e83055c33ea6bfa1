/*
 * When translation is enabled, cancels vanilla chat and delivers each message separately to every
 * player online at that moment. It first resolves a source language, either from the sender's
 * locale or from a LibreTranslate detection, then handles each recipient in turn. A recipient
 * without the mod gets a plain text line, a recipient whose language matches the source gets an
 * untranslated packet, and every other recipient gets a packet after an asynchronous translation.
 * On logout the player's locale data is cleared.
 */
package dev.welritro.chattranslator.server;

import dev.welritro.chattranslator.ChatTranslator;
import dev.welritro.chattranslator.config.TranslatorConfig;
import dev.welritro.chattranslator.network.PacketHandler;
import dev.welritro.chattranslator.network.S2CTranslatedMessagePacket;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ChatEventHandler {

    /**
     * HIGH priority lets this handler cancel the event before normal-priority listeners handle the
     * vanilla broadcast.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onServerChat(ServerChatEvent event) {
        if (!TranslatorConfig.SERVER_ENABLED.get()) return;

        // Vanilla broadcast is replaced by a per-recipient delivery below
        event.setCanceled(true);

        final String rawText = event.getMessage().getString();
        final ServerPlayer sender = event.getPlayer();
        final String senderName = sender.getName().getString();
        // An immutable snapshot of the online players, taken now because delivery finishes later
        // inside future callbacks.
        final List<ServerPlayer> recipients = List.copyOf(sender.getServer().getPlayerList().getPlayers());

        // exceptionally turns any failure into a null language. broadcast then passes that null to
        // toLanguage, which turns it into "en".
        resolveSourceLanguage(sender, rawText)
            .exceptionally(ex -> {
                ChatTranslator.LOGGER.warn("[ChatTranslator] Source language detection failed, using sender locale", ex);
                return null;
            })
            .thenAccept(sourceLang -> broadcast(recipients, senderName, rawText, sourceLang));
    }

    private CompletableFuture<String> resolveSourceLanguage(ServerPlayer sender, String rawText) {
        // Worked out before detection so it is ready both when detection is disabled and when it
        // fails.
        String fallback = PlayerLocaleCache.getLanguage(sender);

        if (!TranslatorConfig.AUTODETECT_LANGUAGE.get()) {
            return CompletableFuture.completedFuture(fallback);
        }

        // handle covers both a failed request and a blank result, for example detect returns ""
        // and the sender's "de" is used.
        return TranslationService.detect(rawText).handle((detected, ex) ->
            (detected != null && !detected.isBlank()) ? detected : fallback
        );
    }

    private void broadcast(List<ServerPlayer> recipients, String senderName, String rawText, String sourceLang) {
        // Reduces the code to its language part, for example "pt_br" becomes "pt".
        String src = PlayerLocaleCache.toLanguage(sourceLang);

        for (ServerPlayer recipient : recipients) {
            // Players without the client mod get the raw text in vanilla "<name> text" form.
            if (!PlayerLocaleCache.hasClientMod(recipient.getUUID())) {
                recipient.sendSystemMessage(Component.literal("<" + senderName + "> " + rawText));
                continue;
            }

            String targetLang = PlayerLocaleCache.getLanguage(recipient);

            // Languages match, so the text goes out without a translation call and with no
            // original attached.
            if (targetLang.equals(src)) {
                sendTranslated(recipient, senderName, rawText, null);
                continue;
            }

            TranslationService.translate(rawText, src, targetLang)
                .thenAccept(translated -> {
                    // SHOW_ORIGINAL is read when the translation finishes, not when the chat
                    // message arrived.
                    String original = TranslatorConfig.SHOW_ORIGINAL.get() ? rawText : null;
                    sendTranslated(recipient, senderName, translated, original);
                })
                .exceptionally(ex -> {
                    ChatTranslator.LOGGER.error("[ChatTranslator] Async translation error", ex);
                    sendTranslated(recipient, senderName, rawText, null);
                    return null;
                });
        }
    }

    private void sendTranslated(ServerPlayer player, String senderName, String text, String original) {
        // If sending the packet throws, the player gets the plain "<name> text" line instead.
        try {
            PacketHandler.sendToPlayer(player, new S2CTranslatedMessagePacket(senderName, text, original));
        } catch (Exception e) {
            player.sendSystemMessage(Component.literal("<" + senderName + "> " + text));
        }
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removing both entries means a returning player is treated as unmodded until their client
        // sends its locale again.
        if (event.getEntity() instanceof ServerPlayer sp) {
            PlayerLocaleCache.remove(sp.getUUID());
        }
    }
}
