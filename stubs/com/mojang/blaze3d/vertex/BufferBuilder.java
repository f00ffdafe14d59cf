// Stand-in for Mojang's BufferBuilder: no renderer here, so it keeps nothing.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    public static class RenderedBuffer {
    }

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
    }

    public RenderedBuffer m_231175_() {
        return new RenderedBuffer();
    }
}
