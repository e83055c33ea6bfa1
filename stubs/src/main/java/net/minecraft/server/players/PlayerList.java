package net.minecraft.server.players;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.level.ServerPlayer;

/** Stand-in for the server's player list. */
public class PlayerList {
    public final List<ServerPlayer> online = new CopyOnWriteArrayList<>();

    /** The players online now, as a copy. */
    public List<ServerPlayer> getPlayers() {
        return List.copyOf(online);
    }
}
