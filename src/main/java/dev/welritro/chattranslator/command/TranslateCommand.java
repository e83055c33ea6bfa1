/*
 * Registers the operator-only "/chattranslate" command tree. Every subcommand reads or changes a
 * value in TranslatorConfig, and each change is saved through SERVER_SPEC so it is written to the
 * config file. The "seturl" and "clearcache" subcommands also empty the TranslationService cache.
 * The permission check sits on the root literal, so it gates every subcommand under it.
 */
package dev.welritro.chattranslator.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import dev.welritro.chattranslator.config.TranslatorConfig;
import dev.welritro.chattranslator.server.TranslationService;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class TranslateCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Level 2 is the usual operator level. Because the requirement is on the root node, a
        // player below it cannot run or tab-complete any subcommand.
        LiteralArgumentBuilder<CommandSourceStack> root =
            Commands.literal("chattranslate")
                .requires(src -> src.hasPermission(2));

        root.then(Commands.literal("status").executes(ctx -> {
            boolean enabled = TranslatorConfig.SERVER_ENABLED.get();
            // The final false keeps this reply to the caller only; the state-changing subcommands
            // pass true so other operators also see the change.
            ctx.getSource().sendSuccess(() -> Component.literal(
                "[ChatTranslator] Status: " + (enabled ? "§aENABLED" : "§cDISABLED") +
                " | URL: " + TranslatorConfig.LIBRETRANSLATE_URL.get()), false);
            return 1;
        }));

        root.then(Commands.literal("enable").executes(ctx -> {
            // Setting the value only changes it in memory; the save that follows writes it to the
            // config file.
            TranslatorConfig.SERVER_ENABLED.set(true);
            TranslatorConfig.SERVER_SPEC.save();
            ctx.getSource().sendSuccess(() -> Component.literal("[ChatTranslator] §aEnabled."), true);
            return 1;
        }));

        root.then(Commands.literal("disable").executes(ctx -> {
            TranslatorConfig.SERVER_ENABLED.set(false);
            TranslatorConfig.SERVER_SPEC.save();
            ctx.getSource().sendSuccess(() -> Component.literal("[ChatTranslator] §cDisabled."), true);
            return 1;
        }));

        root.then(Commands.literal("seturl")
            .then(Commands.argument("url", StringArgumentType.greedyString())
            .executes(ctx -> {
                String url = StringArgumentType.getString(ctx, "url").trim();
                TranslatorConfig.LIBRETRANSLATE_URL.set(url);
                TranslatorConfig.SERVER_SPEC.save();
                // Emptied after the URL changes, so results cached from the old instance are not
                // reused for the new one.
                TranslationService.invalidateCache();
                ctx.getSource().sendSuccess(() -> Component.literal(
                    "[ChatTranslator] LibreTranslate URL set to: §e" + url), true);
                return 1;
            })));

        root.then(Commands.literal("setkey")
            .then(Commands.argument("key", StringArgumentType.greedyString())
            .executes(ctx -> {
                String key = StringArgumentType.getString(ctx, "key").trim();
                TranslatorConfig.API_KEY.set(key);
                TranslatorConfig.SERVER_SPEC.save();
                // Neither the reply nor a broadcast includes the key, so the secret is not echoed
                // into chat or to other operators.
                ctx.getSource().sendSuccess(() -> Component.literal(
                    "[ChatTranslator] API key updated."), false);
                return 1;
            })));

        // Only empties the TranslationService cache; no config value changes, so nothing is saved.
        root.then(Commands.literal("clearcache").executes(ctx -> {
            TranslationService.invalidateCache();
            ctx.getSource().sendSuccess(() -> Component.literal(
                "[ChatTranslator] Cache cleared."), false);
            return 1;
        }));

        // Only the "true" and "false" children execute, so a bare "showoriginal" without a value
        // does not run.
        root.then(Commands.literal("showoriginal")
            .then(Commands.literal("true").executes(ctx -> {
                TranslatorConfig.SHOW_ORIGINAL.set(true);
                TranslatorConfig.SERVER_SPEC.save();
                ctx.getSource().sendSuccess(() -> Component.literal(
                    "[ChatTranslator] Show original: §atrue"), true);
                return 1;
            }))
            .then(Commands.literal("false").executes(ctx -> {
                TranslatorConfig.SHOW_ORIGINAL.set(false);
                TranslatorConfig.SERVER_SPEC.save();
                ctx.getSource().sendSuccess(() -> Component.literal(
                    "[ChatTranslator] Show original: §cfalse"), true);
                return 1;
            })));

        // Nothing is live until the finished tree is registered here.
        dispatcher.register(root);
    }
}
