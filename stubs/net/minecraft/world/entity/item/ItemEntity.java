// Stand-in for Minecraft's ItemEntity: a dropped stack.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;
    public final float f_31983_ = (float) (Math.random() * Math.PI * 2.0D);

    /**
     * No starting motion; Minecraft gives a small random velocity.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level, UUID.randomUUID(), item.m_41786_().getString(), 0.25F, 0.25F);
        this.item = item;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public ItemStack m_32055_() {
        return item;
    }
}
