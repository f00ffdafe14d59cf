// Stand-in for Minecraft's RenderBuffers.
package net.minecraft.client.renderer;

/**
 * Only two buffer sources here, while the game's RenderBuffers holds more.
 */
public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();
    private final OutlineBufferSource outlineBufferSource = new OutlineBufferSource();

    public MultiBufferSource.BufferSource m_110104_() {
        return bufferSource;
    }

    public OutlineBufferSource m_110109_() {
        return outlineBufferSource;
    }
}
