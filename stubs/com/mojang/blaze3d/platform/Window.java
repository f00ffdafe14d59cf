// Stand-in for Mojang's Window: a fixed size at GUI scale 1.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width;
    private final int height;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int m_85445_() {
        return width;
    }

    public int m_85446_() {
        return height;
    }

    public int m_85441_() {
        return width;
    }

    public int m_85442_() {
        return height;
    }
}
