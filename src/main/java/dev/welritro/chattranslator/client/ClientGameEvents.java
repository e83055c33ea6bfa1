package dev.welritro.chattranslator.client;

import dev.welritro.chattranslator.ChatTranslator;
import dev.welritro.chattranslator.client.gui.TranslatorScreen;
import dev.welritro.chattranslator.network.C2SPlayerLocalePacket;
import dev.welritro.chattranslator.network.PacketHandler;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.InputEvent;

/**
 * Client-side GAME-bus events:
 *  - Sends C2SPlayerLocalePacket when the player joins a server.
 *  - Opens TranslatorScreen when the open-GUI keybind is pressed.
 *
 * MOD-bus events (keybind registration) live in ClientSetup.
 */
@EventBusSubscriber(modid = ChatTranslator.MOD_ID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
class ClientGameEvents {

    /**
     * Announce this client's locale to the server on every login/join.
     * Uses LoggingIn, which fires once per server join.
     */
    @SubscribeEvent
    public static void onPlayerJoin(ClientPlayerNetworkEvent.LoggingIn event) {
        // Sends the client's full language code as selected in the game, not the two-letter code
        // the settings screen sends on save.
        Minecraft mc = Minecraft.getInstance();
        String locale = mc.getLanguageManager().getSelected();
        PacketHandler.sendToServer(new C2SPlayerLocalePacket(locale));
    }

    /**
     * Open the translator settings screen when the bound key is pressed during gameplay.
     */
    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.getInstance();
        // consumeClick is checked first so a queued press is drained even while a screen is open;
        // the GUI only opens from gameplay with no screen shown.
        if (ClientSetup.OPEN_GUI_KEY.consumeClick() && mc.screen == null) {
            mc.setScreen(new TranslatorScreen());
        }
    }
}
