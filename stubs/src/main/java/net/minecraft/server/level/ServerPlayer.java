package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

/** Stand-in for the server's view of a joined player, wired straight to that player's client. */
public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public final Minecraft client;
    public int permissionLevel;

    public ServerPlayer(MinecraftServer server, String name, Minecraft client) {
        super(name);
        this.server = server;
        this.client = client;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** The game language the client reported. */
    public String getLanguage() {
        return client.getLanguageManager().getSelected();
    }

    public void sendSystemMessage(Component message) {
        // The message goes straight to the client's chat, with no packet between.
        client.execute(() -> client.gui.getChat().addMessage(message));
    }
}
