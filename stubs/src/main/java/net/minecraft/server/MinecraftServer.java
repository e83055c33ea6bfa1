package net.minecraft.server;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.server.players.PlayerList;

/** Stand-in for the game server: a player list and one game thread, which here also serves every joined client. */
public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final ExecutorService gameThread = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Game thread");
        thread.setDaemon(true);
        return thread;
    });

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void execute(Runnable task) {
        gameThread.execute(task);
    }
}
