package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Stand-in for a screen widget: a position and a label, drawn as its text. */
public abstract class AbstractWidget {
    private final int x;
    private final int y;
    protected final Component message;

    protected AbstractWidget(int x, int y, Component message) {
        this.x = x;
        this.y = y;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public Component getMessage() {
        return message;
    }

    public void onPress() {}

    /**
     * Draws only the label here, without the game's widget background.
     */
    public void render(GuiGraphics graphics) {
        graphics.drawString(null, getMessage(), x, y, 0xFFFFFF);
    }
}
