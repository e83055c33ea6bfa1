package standin;

import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * The start: boots the mod as NeoForge would on the stand-in game (one server, a client per joined
 * player, all in this process), then runs console lines from standard input until "stop" or its end.
 */
public class Host {
    private final MinecraftServer server = new MinecraftServer();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Map<String, ServerPlayer> players = new HashMap<>();
    private final List<KeyMapping> keys = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        // Maven's -q turns slf4j-simple down to errors; the game logs at info, beside its output.
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        Host host = new Host();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) host.run(line);
        // Lets answers still under way arrive before the process ends.
        host.run("wait 1500");
        host.run("");
    }

    /** Finds the mod's classes beside its neoforge.mods.toml, registers its subscribers, constructs it and posts the setup events. */
    public Host() throws Exception {
        IEventBus modBus = BusBuilder.builder().build();
        ClassLoader loader = Host.class.getClassLoader();
        List<Class<?>> mods = new ArrayList<>();
        for (URL manifest : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            Path root = Path.of(manifest.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                    Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
                    EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                    // Ignores the annotation's Dist list and modid, which FML uses to filter
                    // subscribers.
                    if (subscriber != null) (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
                    if (type.isAnnotationPresent(Mod.class)) mods.add(type);
                }
            }
        }
        for (Class<?> mod : mods) {
            // Works only with a constructor taking exactly (IEventBus, ModContainer); FML also
            // accepts other sets and orders of these and Dist.
            mod.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(mod.getAnnotation(Mod.class).value()));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        // Posted on every run, where NeoForge posts this event only on the physical client.
        modBus.post(new RegisterKeyMappingsEvent(keys));
        modBus.post(new FMLCommonSetupEvent());
        // Posted once at boot, while NeoForge posts it again whenever the server reloads its
        // commands.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /** Runs one console line on the game thread and waits for it; "wait MS" pauses the console instead. */
    public void run(String line) throws InterruptedException {
        if (line.startsWith("wait ")) {
            Thread.sleep(Long.parseLong(line.substring(5).trim()));
            return;
        }
        CompletableFuture.runAsync(() -> handle(line.trim()), server::execute).exceptionally(e -> {
            System.out.println("[Host] " + line + ": " + e.getCause());
            return null;
        }).join();
    }

    private void handle(String line) {
        String[] word = line.split(" ", 4);
        switch (word[0]) {
            case "" -> { }
            case "join" -> join(word[1], word[2], word.length > 3 && word[3].equals("vanilla"));
            case "op" -> player(word[1]).permissionLevel = 4;
            case "leave" -> {
                ServerPlayer player = players.remove(word[1]);
                server.getPlayerList().online.remove(player);
                NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
                player.client.player = null;
            }
            case "key" -> player(word[1]).client.run(() -> {
                keys.forEach(KeyMapping::click);
                NeoForge.EVENT_BUS.post(new InputEvent.Key());
            });
            case "type" -> {
                Minecraft client = player(word[1]).client;
                client.run(() -> ((EditBox) widget(client, word[2], true)).setValue(word.length > 3 ? word[3] : ""));
            }
            case "click" -> {
                Minecraft client = player(word[1]).client;
                client.run(() -> widget(client, word[2], false).onPress());
            }
            default -> {
                if (line.startsWith("/")) command(new CommandSourceStack(server, null), line.substring(1));
                else if (word[0].endsWith(":")) chat(player(word[0].substring(0, word[0].length() - 1)), line.substring(word[0].length()).trim());
                else throw new IllegalArgumentException("unknown console line");
            }
        }
    }

    private void join(String name, String locale, boolean vanilla) {
        Minecraft client = new Minecraft(name, locale, !vanilla, server);
        ServerPlayer player = new ServerPlayer(server, name, client);
        client.player = player;
        players.put(name, player);
        server.getPlayerList().online.add(player);
        if (!vanilla) client.run(() -> NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn()));
    }

    private void chat(ServerPlayer sender, String text) {
        if (text.startsWith("/")) {
            command(new CommandSourceStack(server, sender), text.substring(1));
            return;
        }
        if (NeoForge.EVENT_BUS.post(new ServerChatEvent(sender, Component.literal(text))).isCanceled()) return;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            player.sendSystemMessage(Component.literal("<" + sender.getName().getString() + "> " + text));
        }
    }

    private void command(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (IllegalArgumentException e) {
            source.sendFailure(Component.literal("§c" + e.getMessage()));
        }
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = players.get(name);
        if (player == null) throw new IllegalArgumentException("no player " + name);
        return player;
    }

    /** The open screen's first text field (or widget) whose label holds the word. */
    private static AbstractWidget widget(Minecraft client, String word, boolean textField) {
        if (client.screen == null) throw new IllegalStateException("no screen is open");
        return client.screen.children().stream()
                .filter(widget -> widget instanceof EditBox == textField && widget.getMessage().getString().contains(word))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("no widget labelled " + word));
    }
}
