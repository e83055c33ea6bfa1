package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's player entity: a name and an id made from it. */
public class Player {
    private final String name;

    public Player(String name) {
        this.name = name;
    }

    public UUID getUUID() {
        // The id is made from the bare name here; Minecraft's comes from the game profile.
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public Component getName() {
        return Component.literal(name);
    }
}
