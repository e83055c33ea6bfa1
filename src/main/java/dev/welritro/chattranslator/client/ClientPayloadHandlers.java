package dev.welritro.chattranslator.client;

import dev.welritro.chattranslator.network.S2CTranslatedMessagePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Client-side handlers for incoming network packets.
 */
@OnlyIn(Dist.CLIENT)
public final class ClientPayloadHandlers {

    private ClientPayloadHandlers() {}

    /**
     * Received from the server after a player's message has been translated.
     * Injects the translated text into the chat UI, optionally showing the original.
     */
    public static void handleTranslatedMessage(S2CTranslatedMessagePacket pkt) {
        Minecraft mc = Minecraft.getInstance();
        // Packets can arrive before the HUD or player exist, or after leaving a world; such
        // messages are dropped, not queued.
        if (mc.gui == null || mc.player == null) return;   // not in world, discard

        String header = "§7<§r" + pkt.senderName() + "§7>§r ";

        Component msg;
        // An empty original or one equal to the translation shows one line, so untranslated text
        // is never echoed twice.
        if (pkt.originalText().isEmpty() || pkt.originalText().equals(pkt.translatedText())) {
            msg = Component.literal(header + pkt.translatedText());
        } else {
            // Show translated first, original below in grey italic
            String line1 = header + pkt.translatedText();
            // Formatting codes are reset with §r so the grey italic style does not spill into
            // later chat lines.
            String line2 = "§8§o  [" + pkt.originalText() + "]§r";
            msg = Component.literal(line1 + "\n" + line2);
        }

        mc.gui.getChat().addMessage(msg);
    }
}
