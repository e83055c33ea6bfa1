/*
 * Declares both payload types on the mod event bus under protocol version "1". The locale packet
 * is registered server-bound and the translated-message packet client-bound. Two static helpers
 * wrap PacketDistributor so other code can send either packet without touching the network API.
 */
package dev.welritro.chattranslator.network;

import dev.welritro.chattranslator.ChatTranslator;
import dev.welritro.chattranslator.client.ClientPayloadHandlers;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = ChatTranslator.MOD_ID, bus = EventBusSubscriber.Bus.MOD)
public class PacketHandler {

    @SubscribeEvent
    public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // optional() lets a connection go ahead when the other side lacks these payloads. This is
        // why ChatEventHandler checks hasClientMod before sending a packet.
        PayloadRegistrar registrar = event.registrar(ChatTranslator.MOD_ID)
            .versioned("1")
            .optional();

        registrar.playToServer(
            C2SPlayerLocalePacket.TYPE,
            C2SPlayerLocalePacket.STREAM_CODEC,
            (packet, ctx) -> C2SPlayerLocalePacket.handle(packet, ctx)
        );

        // The client handler is queued onto the client main thread rather than run on the network
        // thread.
        registrar.playToClient(
            S2CTranslatedMessagePacket.TYPE,
            S2CTranslatedMessagePacket.STREAM_CODEC,
            (packet, ctx) -> ctx.enqueueWork(
                () -> ClientPayloadHandlers.handleTranslatedMessage(packet)
            )
        );
    }

    public static void sendToPlayer(ServerPlayer player, S2CTranslatedMessagePacket packet) {
        PacketDistributor.sendToPlayer(player, packet);
    }

    public static void sendToServer(C2SPlayerLocalePacket packet) {
        PacketDistributor.sendToServer(packet);
    }
}
