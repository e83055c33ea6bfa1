package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Minecraft's command source: the server console (level 4) or a player at their permission level. */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;

    /** A null player is the server console. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public boolean hasPermission(int level) {
        return (player == null ? 4 : player.permissionLevel) >= level;
    }

    /** Answers the source; with allowLogging the other operators online are told as well. */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        Component text = message.get();
        tell(text);
        if (!allowLogging) return;
        String name = player == null ? "Server" : player.getName().getString();
        for (ServerPlayer operator : server.getPlayerList().getPlayers()) {
            if (operator != player && operator.permissionLevel >= 2) {
                operator.sendSystemMessage(Component.literal("§7§o[" + name + ": " + text.getString() + "]"));
            }
        }
    }

    public void sendFailure(Component message) {
        tell(message);
    }

    private void tell(Component message) {
        if (player != null) player.sendSystemMessage(message);
        else System.out.println("[Server] " + message.getString().replaceAll("§.", ""));
    }
}
