package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** Stand-in for a key binding: counts presses until they are consumed. */
public class KeyMapping {
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {}

    /** A press of the bound key. */
    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
