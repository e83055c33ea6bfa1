package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.concurrent.Executor;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Stand-in for NeoForge's packet sending: a payload is encoded with its registered codec, decoded
 * again and handed to the handler registered for its direction, on the calling thread.
 */
public final class PacketDistributor {
    private PacketDistributor() {}

    /** From the client whose code runs now to its player on the server. */
    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer player = (ServerPlayer) Minecraft.getInstance().player;
        deliver(payload, false, new Context(player, player.getServer()::execute));
    }

    /** Throws when the player's client does not run the mod. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        if (!player.client.modded) {
            throw new IllegalStateException(player.getName().getString() + "'s client has no channel for " + payload.type().id());
        }
        deliver(payload, true, new Context(player.client.player, player.client::execute));
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, boolean toClient, IPayloadContext context) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.REGISTERED.get(payload.type());
        if (registration == null || registration.toClient() != toClient) {
            throw new IllegalStateException("No handler for " + payload.type().id() + (toClient ? " on the client" : " on the server"));
        }
        ByteBuf buffer = Unpooled.buffer();
        registration.codec().encode(buffer, payload);
        // The handler runs at once here; NeoForge instead runs it later, by default on the
        // receiving side's main thread.
        registration.handler().handle(registration.codec().decode(buffer), context);
    }

    private record Context(Player player, Executor thread) implements IPayloadContext {
        public void enqueueWork(Runnable task) {
            thread.execute(task);
        }
    }
}
