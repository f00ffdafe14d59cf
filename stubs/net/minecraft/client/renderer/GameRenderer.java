// Stand-in for Minecraft's GameRenderer: its camera follows the local player.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

public class GameRenderer {
    /** getMainCamera */
    public Camera m_109153_() {
        return new Camera(Minecraft.m_91087_().f_91074_);
    }

    /** getPositionColorShader: no renderer here, so no shader. */
    public static ShaderInstance m_172811_() {
        return null;
    }
}
