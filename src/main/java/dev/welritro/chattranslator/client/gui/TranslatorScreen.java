/*
 * Lets the player pick a target language, edit the translation server URL, API key and
 * show-original flag, test the connection and save. init builds every widget from the screen
 * centre, and renderBackground draws the panel and labels from those widgets' positions, so
 * drawing depends on init having run. doTest writes the shared status text from an asynchronous
 * result on the client thread. doSave writes the config, sends the chosen locale to the server,
 * calls TranslationService.invalidateCache and then closes; Cancel only closes, so unsaved edits
 * are dropped.
 */
package dev.welritro.chattranslator.client.gui;

import dev.welritro.chattranslator.config.TranslatorConfig;
import dev.welritro.chattranslator.network.C2SPlayerLocalePacket;
import dev.welritro.chattranslator.network.PacketHandler;
import dev.welritro.chattranslator.server.TranslationService;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Translation settings screen.
 *
 * Opened via the open-GUI keybind.
 *
 * Layout: centered panel, 320×230, with language, URL, API key and
 * show-original rows, a test button, and Save / Cancel at the bottom.
 */
@OnlyIn(Dist.CLIENT)
public class TranslatorScreen extends Screen {

    // ── Layout constants ──────────────────────────────────────────────────────
    private static final int PANEL_W   = 320;
    private static final int PANEL_H   = 230;
    /**
     * init adds 4 more to this, so each row starts 28 pixels below the one before.
     */
    private static final int ROW_H     = 24;
    private static final int FIELD_W   = 200;

    // ── State ─────────────────────────────────────────────────────────────────
    private String selectedLocale;
    /**
     * While empty, no status line is drawn; doTest fills it in.
     */
    private String statusMessage = "";
    /**
     * Grey until a test runs, yellow while it is pending, then green on success or red on failure.
     */
    private int    statusColor   = 0xAAAAAA;

    // ── Widgets ───────────────────────────────────────────────────────────────
    private CycleButton<String>  languageButton;
    private EditBox              urlField;
    private EditBox              apiKeyField;
    private CycleButton<Boolean> showOriginalButton;
    private Button               testButton;
    private Button               saveButton;
    private Button               cancelButton;

    // ── Language list (ISO 639-1 codes) ───────────────────────────────────────
    private static final List<String> LOCALES = List.of(
        "af", "sq", "am", "ar", "az", "be", "bn", "bg", "ca", "zh",
        "hr", "cs", "da", "nl", "en", "eo", "et", "fi", "fr", "gl",
        "ka", "de", "el", "gu", "he", "hi", "hu", "is", "id", "ga",
        "it", "ja", "kn", "kk", "ko", "ky", "lv", "lt", "mk", "ms",
        "ml", "mr", "mn", "ne", "nb", "fa", "pl", "pt", "ro", "ru",
        "sr", "sk", "sl", "es", "sw", "sv", "tl", "ta", "te", "th",
        "tr", "uk", "ur", "uz", "vi", "cy"
    );

    public TranslatorScreen() {
        super(Component.translatable("chattranslator.gui.title"));
        // Derive initial locale code from client language (e.g. "en_us" → "en")
        String full = Minecraft.getInstance().getLanguageManager().getSelected();
        // An empty or one-character code falls back to "en". A two-letter prefix that is not in
        // LOCALES is replaced by "en" when init builds the language button.
        selectedLocale = full.length() >= 2 ? full.substring(0, 2) : "en";
    }

    @Override
    protected void init() {
        super.init();

        // Worked example on an 854×480 screen: cx=427, cy=240, left=427-160+10=277 and
        // top=240-115+30=155.
        int cx = width  / 2;
        int cy = height / 2;
        int left = cx - PANEL_W / 2 + 10;
        int top  = cy - PANEL_H / 2 + 30;   // starting Y inside panel

        // ── Language dropdown ─────────────────────────────────────────────────
        languageButton = CycleButton.<String>builder(lang -> Component.literal(lang.toUpperCase()))
                .withValues(LOCALES)
                .withInitialValue(LOCALES.contains(selectedLocale) ? selectedLocale : "en")
                .create(left, top, FIELD_W, 20,
                        Component.translatable("chattranslator.gui.language"),
                        (btn, val) -> selectedLocale = val);
        addRenderableWidget(languageButton);
        // With top=155, the rows land at 155, 183, 211 and 239, and the test button lands at 267.
        top += ROW_H + 4;

        // ── LibreTranslate URL ────────────────────────────────────────────────
        urlField = new EditBox(font, left, top, FIELD_W, 20,
                Component.translatable("chattranslator.gui.libretranslate_url"));
        // Caps what the player can type into the URL box at 256 characters.
        urlField.setMaxLength(256);
        urlField.setValue(TranslatorConfig.LIBRETRANSLATE_URL.get());
        addRenderableWidget(urlField);
        top += ROW_H + 4;

        // ── API key ───────────────────────────────────────────────────────────
        apiKeyField = new EditBox(font, left, top, FIELD_W, 20,
                Component.translatable("chattranslator.gui.api_key"));
        apiKeyField.setMaxLength(128);
        apiKeyField.setValue(TranslatorConfig.API_KEY.get());
        addRenderableWidget(apiKeyField);
        top += ROW_H + 4;

        // ── Show original toggle ──────────────────────────────────────────────
        showOriginalButton = CycleButton.onOffBuilder(TranslatorConfig.SHOW_ORIGINAL.get())
                .create(left, top, FIELD_W, 20,
                        Component.translatable("chattranslator.gui.show_original"),
                        (btn, val) -> { /* value read on save */ });
        // The toggle's callback does nothing because doSave reads its current value directly.
        addRenderableWidget(showOriginalButton);
        top += ROW_H + 4;

        // ── Test button ───────────────────────────────────────────────────────
        testButton = Button.builder(
                Component.translatable("chattranslator.gui.test"),
                btn -> doTest())
                .bounds(left, top, 90, 20)
                .build();
        addRenderableWidget(testButton);

        // ── Save / Cancel ─────────────────────────────────────────────────────
        int btnY = cy + PANEL_H / 2 - 30;
        // Save and Cancel sit 5 pixels either side of the centre and are 100 wide each, so
        // together they span cx-105 to cx+105. In the example btnY is 355-30=325.
        saveButton = Button.builder(
                Component.translatable("chattranslator.gui.save"),
                btn -> doSave())
                .bounds(cx - 105, btnY, 100, 20)
                .build();
        addRenderableWidget(saveButton);

        cancelButton = Button.builder(
                Component.translatable("chattranslator.gui.cancel"),
                btn -> onClose())
                .bounds(cx + 5, btnY, 100, 20)
                .build();
        addRenderableWidget(cancelButton);
    }

    // ── Actions ───────────────────────────────────────────────────────────────

    private void doTest() {
        // Set before the request starts, so the pending text shows until the future completes.
        statusMessage = "Testing...";
        statusColor   = 0xFFFFAA;
        TranslationService.testConnection(urlField.getValue(), apiKeyField.getValue())
                .thenAccept(result -> Minecraft.getInstance().execute(() -> {
                    // Wrapped in Minecraft.execute so these fields, which the renderer reads, are
                    // only written on the client thread, whichever thread completes the future.
                    if (result.ok()) {
                        statusMessage = "✔ Connection OK";
                        statusColor   = 0x55FF55;
                    } else {
                        statusMessage = "✘ " + result.detail();
                        statusColor   = 0xFF5555;
                    }
                }));
    }

    /**
     * Trims the URL and key before storing them. All three values are set before save is called on
     * the spec, and only then are the locale packet and cache invalidation sent.
     */
    private void doSave() {
        // Persist to config
        TranslatorConfig.LIBRETRANSLATE_URL.set(urlField.getValue().trim());
        TranslatorConfig.API_KEY.set(apiKeyField.getValue().trim());
        TranslatorConfig.SHOW_ORIGINAL.set(showOriginalButton.getValue());
        TranslatorConfig.SERVER_SPEC.save();

        // Notify server of new locale
        PacketHandler.sendToServer(new C2SPlayerLocalePacket(selectedLocale));

        // Invalidate cache so next messages use new settings
        TranslationService.invalidateCache();

        // Cancel makes this same call without writing anything, so only Save keeps the edits.
        onClose();
    }

    // ── Rendering ─────────────────────────────────────────────────────────────

    @Override
    public void render(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        // The panel, title and labels come from renderBackground and sit beneath the widgets.
        super.render(gfx, mouseX, mouseY, partialTick);
    }

    @Override
    public void renderBackground(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(gfx, mouseX, mouseY, partialTick);

        // Same centre arithmetic as init, so the panel lines up with the widgets. In the example
        // the panel's top-left is at (267, 125).
        int cx = width  / 2;
        int cy = height / 2;
        int px = cx - PANEL_W / 2;
        int py = cy - PANEL_H / 2;

        // Panel background
        gfx.fill(px, py, px + PANEL_W, py + PANEL_H, 0xE0101010);
        // Outlines the panel on top of the translucent dark fill.
        gfx.renderOutline(px, py, PANEL_W, PANEL_H, 0xFF444466);

        // Title
        gfx.drawCenteredString(font, Component.translatable("chattranslator.gui.title"),
                cx, py + 8, 0xFFFFFF);

        // Field labels
        gfx.drawString(font, Component.translatable("chattranslator.gui.language"),
                languageButton.getX(), languageButton.getY() - 11, 0xAAAAAA);
        // Each label sits 11 pixels above its field's top edge, read from the live widget
        // positions.
        gfx.drawString(font, Component.translatable("chattranslator.gui.libretranslate_url"),
                urlField.getX(), urlField.getY() - 11, 0xAAAAAA);
        gfx.drawString(font, Component.translatable("chattranslator.gui.api_key"),
                apiKeyField.getX(), apiKeyField.getY() - 11, 0xAAAAAA);

        // Status line (centered, below test button)
        if (!statusMessage.isEmpty()) {
            // Drawn 26 pixels below the test button's top, which clears its 20-pixel height. In
            // the example that puts it at y=293.
            gfx.drawCenteredString(font, statusMessage, cx, testButton.getY() + 26, statusColor);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false means the game does not pause while the screen is open.
        return false;
    }
}
