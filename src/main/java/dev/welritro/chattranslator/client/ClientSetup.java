/*
 * Creates the key mapping that opens the translator settings screen and registers it through the
 * client mod-bus key registration event. ClientGameEvents polls this same static field on every
 * key input, so the field stays null until this handler has run.
 */
package dev.welritro.chattranslator.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.welritro.chattranslator.ChatTranslator;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Client-side MOD-bus events.
 *
 * Registers keybindings.
 * This class is only loaded on the client side.
 */
@EventBusSubscriber(modid = ChatTranslator.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    /** Unbound by default. */
    public static KeyMapping OPEN_GUI_KEY;

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // GLFW_KEY_UNKNOWN leaves the action unbound until the player assigns a key in the
        // controls menu.
        OPEN_GUI_KEY = new KeyMapping(
                "chattranslator.keybind.open_gui",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_UNKNOWN,
                "key.categories.chattranslator"
        );
        event.register(OPEN_GUI_KEY);
    }
}
