// Stand-in for Minecraft 1.20.1's Window: the GUI-scaled size the host sets.
package com.mojang.blaze3d.platform;

public class Window {
    private int guiScaledWidth = 480, guiScaledHeight = 270;

    public void setGuiScaledSize(int width, int height) {
        guiScaledWidth = width;
        guiScaledHeight = height;
    }

    public int m_85445_() { return guiScaledWidth; }
    public int m_85446_() { return guiScaledHeight; }
}
