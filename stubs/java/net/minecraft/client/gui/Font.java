// Stand-in for Minecraft 1.20.1's Font: 6 px a character (a section-sign code counts none) and the world text it drew.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;

public class Font {
    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }

    public final List<String> drawn = new ArrayList<>();

    public int m_92895_(String text) { return 6 * text.replaceAll("§.", "").length(); }

    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f pose, MultiBufferSource buffers,
                         DisplayMode mode, int background, int light) {
        drawn.add(text);
        return (int) x + m_92895_(text);
    }
}
