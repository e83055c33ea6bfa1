package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/** Stand-in for the server's player list. */
public class PlayerList {
    public final List<ServerPlayer> online = new ArrayList<>();

    /** The live list of players online, changed on the game thread as they join and leave. */
    public List<ServerPlayer> getPlayers() {
        return online;
    }
}
