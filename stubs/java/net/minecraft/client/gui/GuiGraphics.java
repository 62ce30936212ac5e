// Stand-in for Minecraft 1.20.1's GuiGraphics: keeps every string and fill drawn on the screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    public record Text(String text, int x, int y, int color) {}

    public final List<Text> strings = new ArrayList<>();
    public final List<int[]> fills = new ArrayList<>();

    public int m_280488_(Font font, String text, int x, int y, int color) {
        strings.add(new Text(text, x, y, color));
        return x + font.m_92895_(text);
    }

    public void m_280509_(int minX, int minY, int maxX, int maxY, int color) { fills.add(new int[] { minX, minY, maxX, maxY, color }); }
}
