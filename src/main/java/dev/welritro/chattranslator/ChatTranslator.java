package dev.welritro.chattranslator;

import com.mojang.logging.LogUtils;

import dev.welritro.chattranslator.command.TranslateCommand;
import dev.welritro.chattranslator.config.TranslatorConfig;
import dev.welritro.chattranslator.server.ChatEventHandler;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.slf4j.Logger;

/**
 * Mod entry point for ChatTranslator.
 *
 * Responsibilities:
 *  - Register the server-side config (TranslatorConfig)
 *  - Register the /chattranslate command
 *  - Register the ServerChatEvent handler
 *
 * Client-side concerns (keybinds, GUI) are handled by
 * @EventBusSubscriber(value = Dist.CLIENT) classes and do not live here.
 */
@Mod(ChatTranslator.MOD_ID)
public class ChatTranslator {

    public static final String MOD_ID = "chattranslator";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Runs once at mod construction; config is registered first so later listeners and setup code
     * can read its values.
     */
    public ChatTranslator(IEventBus modEventBus, ModContainer modContainer) {
        // Config must be registered before anything else touches it
        TranslatorConfig.init(modContainer);

        // Mod-bus listener; fires during common setup, after construction, on both client and
        // dedicated server.
        modEventBus.addListener(this::commonSetup);

        // Register /chattranslate command
        NeoForge.EVENT_BUS.addListener(this::onRegisterCommands);

        // Register chat intercept
        NeoForge.EVENT_BUS.register(new ChatEventHandler());
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("[ChatTranslator] Common setup complete.");
    }

    /**
     * Runs on the game bus each time commands are (re)registered, so the command tree is rebuilt
     * with every dispatcher.
     */
    private void onRegisterCommands(RegisterCommandsEvent event) {
        TranslateCommand.register(event.getDispatcher());
    }
}
