// Stand-in for Minecraft's Camera: at an entity's eye, turned as the entity looks.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private final Vec3 position;
    private final Quaternionf rotation;

    public Camera(Entity entity) {
        // Fixed when made; Minecraft's camera moves each frame, backing off in third person.
        this.position = entity == null ? new Vec3(0, 0, 0) : entity.m_146892_();
        this.rotation = entity == null ? new Quaternionf() : entity.rotation();
    }

    public Vec3 m_90583_() {
        return position;
    }

    public Vector3f m_253058_() {
        return new Vector3f(0.0F, 0.0F, 1.0F).rotate(rotation);
    }

    public Vector3f m_253028_() {
        return new Vector3f(0.0F, 1.0F, 0.0F).rotate(rotation);
    }

    public Vector3f m_252775_() {
        return new Vector3f(1.0F, 0.0F, 0.0F).rotate(rotation);
    }
}
