// Stand-in for Minecraft's ShaderInstance: no renderer here, so it holds nothing.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
