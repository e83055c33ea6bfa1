package net.minecraft.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

/**
 * Stand-in for the game client, one per joined player: its language, its chat printed as
 * "[NAME] TEXT" and its open screen printed as frames. Its code runs on the server's game thread.
 */
public class Minecraft {
    private static volatile Minecraft instance;

    private final String name;
    private final String language;
    private final MinecraftServer server;
    /** Whether this client runs the mod. */
    public final boolean modded;
    public final Gui gui = new Gui();
    public Player player;
    public Screen screen;

    public Minecraft(String name, String language, boolean modded, MinecraftServer server) {
        this.name = name;
        this.language = language;
        this.modded = modded;
        this.server = server;
    }

    /** The client whose code runs now, or ran last. */
    public static Minecraft getInstance() {
        return instance;
    }

    public LanguageManager getLanguageManager() {
        return () -> language;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        // Always 427 by 240 here; the game passes the window's scaled size.
        if (screen != null) screen.init(this, 427, 240);
    }

    public void execute(Runnable task) {
        server.execute(() -> run(task));
    }

    /** Runs client code as this client on the calling thread, then draws a frame of the open screen. */
    public void run(Runnable task) {
        instance = this;
        task.run();
        if (screen != null) screen.render(new GuiGraphics(name), 0, 0, 0);
    }

    public interface LanguageManager {
        String getSelected();
    }

    public interface ChatComponent {
        void addMessage(Component message);
    }

    public class Gui {
        public ChatComponent getChat() {
            return message -> {
                for (String line : message.getString().split("\n")) {
                    System.out.println("[" + name + "] " + line.replaceAll("§.", ""));
                }
            };
        }
    }
}
