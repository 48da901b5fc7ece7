// Stand-in of Minecraft's GuiGraphics (see README): records what is drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    public record Text(String text, int x, int y, int colour) {
    }

    public record Fill(int x1, int y1, int x2, int y2, int colour) {
    }

    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();

    /**
     * Only records the text and ignores the shadow flag, where the game draws it.
     */
    public int m_280056_(Font font, String text, int x, int y, int colour, boolean shadow) {
        texts.add(new Text(text, x, y, colour));
        return x + font.m_92895_(text);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int colour) { fills.add(new Fill(x1, y1, x2, y2, colour)); }
}
