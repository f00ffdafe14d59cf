// Stand-in for Minecraft's ArmorStand.
package net.minecraft.world.entity.decoration;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    public ArmorStand(Level level, double x, double y, double z) {
        super(level, UUID.randomUUID(), "Armor Stand", 0.5F, 1.975F);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * This and next ignore flags; Minecraft stores them.
     */
    public void m_31675_(boolean showArms) {
    }

    public void m_31678_(boolean noBasePlate) {
    }
}
