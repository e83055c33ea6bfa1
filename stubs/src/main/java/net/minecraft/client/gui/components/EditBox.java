package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Stand-in for a text field, drawn as "LABEL: VALUE"; a value longer than the limit is cut. */
public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, message);
    }

    /**
     * Unlike the game, a value already longer than the new limit is not cut.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void render(GuiGraphics graphics) {
        graphics.drawString(null, Component.literal(message.getString() + ": " + value), getX(), getY(), 0xFFFFFF);
    }
}
