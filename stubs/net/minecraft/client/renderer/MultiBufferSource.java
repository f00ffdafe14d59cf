// Stand-in for Minecraft's MultiBufferSource: no renderer here, so its buffers keep nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    default VertexConsumer m_6299_(RenderType type) {
        return new VertexConsumer() {
        };
    }

    class BufferSource implements MultiBufferSource {
        public void m_109911_() {
        }

        public void m_109912_(RenderType type) {
        }
    }
}
