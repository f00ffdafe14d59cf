// Stand-in for Minecraft's ModelPart: its scale along each axis.
package net.minecraft.client.model.geom;

public class ModelPart {
    public float f_233553_ = 1.0F;
    public float f_233554_ = 1.0F;
    public float f_233555_ = 1.0F;
}
