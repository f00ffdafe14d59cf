// Stand-in for Minecraft's Font: every character is 6 pixels wide, drawn as a 5 by 7 block.
package net.minecraft.client.gui;

public class Font {
    public static final int CHAR_WIDTH = 6;

    public int m_92895_(String text) {
        return text.length() * CHAR_WIDTH;
    }
}
