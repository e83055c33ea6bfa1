/*
 * Client-to-server payload that carries the client's locale as a single UTF-8 string. The handler
 * runs on the server's main thread. It accepts only strings of 2 to 16 characters and stores them
 * in PlayerLocaleCache, which also records that the sender runs the client mod.
 */
package dev.welritro.chattranslator.network;

import dev.welritro.chattranslator.ChatTranslator;
import dev.welritro.chattranslator.server.PlayerLocaleCache;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record C2SPlayerLocalePacket(String locale) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<C2SPlayerLocalePacket> TYPE =
        new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(ChatTranslator.MOD_ID, "player_locale"));

    /**
     * The string codec is mapped onto the record: decoding builds the record through its
     * constructor, and encoding reads locale().
     */
    public static final StreamCodec<ByteBuf, C2SPlayerLocalePacket> STREAM_CODEC =
        ByteBufCodecs.STRING_UTF8.map(C2SPlayerLocalePacket::new, C2SPlayerLocalePacket::locale);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2SPlayerLocalePacket packet, IPayloadContext ctx) {
        // enqueueWork defers the body to the main thread instead of running it on the network
        // thread.
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer sp) {
                String locale = packet.locale();
                // Values outside 2–16 characters are dropped without a reply. A player who has
                // sent no accepted packet stays unmarked as a modded client.
                if (locale != null
                        && locale.length() >= 2
                        && locale.length() <= 16) {
                    // The cache trims and lower-cases the value, so "en_US" is stored as "en_us".
                    PlayerLocaleCache.set(sp.getUUID(), locale);
                    ChatTranslator.LOGGER.debug("[ChatTranslator] {} locale: {}", sp.getName().getString(), locale);
                }
            }
        });
    }
}
