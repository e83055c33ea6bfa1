package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Stand-in for the game's drawing surface: no renderer, each text drawn is a line "[NAME screen] TEXT". */
public class GuiGraphics {
    private final String client;

    public GuiGraphics(String client) {
        this.client = client;
    }

    /**
     * Draws nothing here; the game fills the rectangle.
     */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {}

    public void renderOutline(int x, int y, int width, int height, int color) {}

    public void drawString(Font font, Component text, int x, int y, int color) {
        System.out.println("[" + client + " screen] " + text.getString());
    }

    /**
     * No centring here, unlike the game.
     */
    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x, y, color);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, Component.literal(text), x, y, color);
    }
}
