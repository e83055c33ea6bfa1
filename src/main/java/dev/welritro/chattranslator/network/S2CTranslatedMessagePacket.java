/*
 * Server-to-client payload holding the sender name, the translated text and the original text. The
 * codec writes the three fields as UTF-8 strings in that order. Both the constructor and the
 * encoder turn a null original into "", so a missing original is decoded as an empty string rather
 * than null.
 */
package dev.welritro.chattranslator.network;

import dev.welritro.chattranslator.ChatTranslator;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2CTranslatedMessagePacket(
        String senderName,
        String translatedText,
        String originalText
) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<S2CTranslatedMessagePacket> TYPE =
        new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(ChatTranslator.MOD_ID, "translated_msg"));

    public static final StreamCodec<ByteBuf, S2CTranslatedMessagePacket> STREAM_CODEC =
        StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, S2CTranslatedMessagePacket::senderName,
            ByteBufCodecs.STRING_UTF8, S2CTranslatedMessagePacket::translatedText,
            ByteBufCodecs.STRING_UTF8, pkt -> pkt.originalText() != null ? pkt.originalText() : "",
            S2CTranslatedMessagePacket::new
        );

    /**
     * Explicit canonical constructor. new S2CTranslatedMessagePacket("Bob", "Hola", null) stores
     * originalText as "", which the codec then writes as an empty string.
     */
    public S2CTranslatedMessagePacket(String senderName, String translatedText, String originalText) {
        this.senderName     = senderName;
        this.translatedText = translatedText;
        this.originalText   = originalText != null ? originalText : "";
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
