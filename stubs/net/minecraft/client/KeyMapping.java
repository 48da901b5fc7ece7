// Stand-in of Minecraft's KeyMapping (see README): the host presses and releases it, as the keyboard does.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name;
    private final String category;
    private final InputConstants.Key key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.key = type.getOrCreate(keyCode);
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean m_90857_() { return down; }

    /** No language is loaded here, so the key's name stands untranslated. */
    public Component m_90863_() { return Component.m_237113_(key.name()); }

    public void press() {
        down = true;
        clickCount++;
    }

    public void release() { down = false; }

    public String getName() { return name; }

    public String getCategory() { return category; }

    public InputConstants.Key getKey() { return key; }
}
