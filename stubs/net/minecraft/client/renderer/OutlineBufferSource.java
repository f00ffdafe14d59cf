// Stand-in for Minecraft's OutlineBufferSource: keeps the outline colour last set.
package net.minecraft.client.renderer;

public class OutlineBufferSource implements MultiBufferSource {
    /** The colour last set, as ARGB. */
    public int color = 0xFFFFFFFF;

    /** setColor */
    public void m_109929_(int red, int green, int blue, int alpha) {
        color = alpha << 24 | red << 16 | green << 8 | blue;
    }
}
