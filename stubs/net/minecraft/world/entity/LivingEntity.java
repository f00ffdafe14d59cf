// Stand-in for Minecraft's LivingEntity: health and attributes.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * m_6084_ is not overridden, so it stays true at zero health, while the game's LivingEntity also
 * needs health above zero.
 */
public class LivingEntity extends Entity {
    protected final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private float health = 20.0F;

    public LivingEntity(Level level, UUID uuid, String name, float width, float height) {
        super(level, uuid, name, width, height);
        attributes.put(Attributes.f_22276_, new AttributeInstance(Attributes.f_22276_));
        attributes.put(Attributes.f_22279_, new AttributeInstance(Attributes.f_22279_));
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(m_21233_(), health));
    }

    public float m_21233_() {
        return (float) m_21051_(Attributes.f_22276_).m_22135_();
    }

    public boolean m_21224_() {
        return health <= 0.0F;
    }
}
