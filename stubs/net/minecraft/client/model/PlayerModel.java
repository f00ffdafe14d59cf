// Stand-in for Minecraft's PlayerModel: the body and jacket parts.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> {
    public final ModelPart f_102810_ = new ModelPart();
    public final ModelPart f_103378_ = new ModelPart();
}
