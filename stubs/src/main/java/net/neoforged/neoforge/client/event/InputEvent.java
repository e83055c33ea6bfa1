package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Stand-in for NeoForge's input events: only a key press. */
public abstract class InputEvent extends Event {
    /**
     * This event carries no key or action, unlike NeoForge's.
     */
    public static class Key extends InputEvent {}
}
