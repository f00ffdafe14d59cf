// Stand-in for Minecraft's Entity: identity, position, rotation, level, riding and saved data.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final int id = NEXT_ID.incrementAndGet();
    private final UUID uuid;
    private final String name;
    private final float width;
    private final float height;
    private final CompoundTag persistentData = new CompoundTag();
    private final Set<String> tags = new HashSet<>();
    private final List<Entity> passengers = new ArrayList<>();
    private final RandomSource random = new RandomSource();
    private Level level;
    private Entity vehicle;
    private boolean removed;

    /** Position, rotation and movement flags, set by the host. */
    public double x;
    public double y;
    public double z;
    public double f_19790_;
    public double f_19791_;
    public double f_19792_;
    public float yRot;
    public float xRot;
    public boolean onGround = true;
    public boolean sprinting;
    public int f_19797_;

    public Entity(Level level, UUID uuid, String name, float width, float height) {
        this.level = level;
        this.uuid = uuid;
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public int m_19879_() {
        return id;
    }

    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    protected float eyeHeight() {
        return height * 0.85F;
    }

    public Vec3 m_146892_() {
        return new Vec3(x, y + eyeHeight(), z);
    }

    /** The unit vector that yaw and pitch point along. */
    public Vec3 m_20154_() {
        Vector3f look = new Vector3f(0.0F, 0.0F, 1.0F).rotate(rotation());
        return new Vec3(look.x(), look.y(), look.z());
    }

    /** Yaw turns about Y, pitch about X, as the camera does. */
    public Quaternionf rotation() {
        return new Quaternionf().rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0.0F);
    }

    public float m_146908_() {
        return yRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    public AABB m_20191_() {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public double m_20280_(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public Level m_9236_() {
        return level;
    }

    public boolean m_20096_() {
        return onGround;
    }

    public boolean m_20142_() {
        return sprinting;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public Set<String> m_19880_() {
        return tags;
    }

    public boolean m_20049_(String tag) {
        // There is no cap here, while the game refuses new tags once an entity has 1024.
        return tags.add(tag);
    }

    public RandomSource m_217043_() {
        return random;
    }

    public boolean m_20159_() {
        return vehicle != null;
    }

    public Entity m_20202_() {
        return vehicle;
    }

    public boolean m_7998_(Entity vehicle, boolean force) {
        // This refuses while already riding and ignores force, while the game's startRiding
        // dismounts first and, without force, also asks whether the ride is allowed.
        if (vehicle == this || vehicle.removed || this.vehicle != null) {
            return false;
        }
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void m_8127_() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void m_146870_() {
        // The entity keeps its own vehicle here, while the game's discard also makes it stop
        // riding.
        removed = true;
        new ArrayList<>(passengers).forEach(Entity::m_8127_);
        if (level != null) {
            level.entities.remove(this);
        }
    }

    public boolean m_6084_() {
        return !removed;
    }

    /**
     * This and the next four setters store nothing, while in the game each one sets its flag on
     * the entity.
     */
    public void m_6842_(boolean invisible) {
    }

    public void m_20331_(boolean invulnerable) {
    }

    public void m_20242_(boolean noGravity) {
    }

    public void m_20225_(boolean silent) {
    }

    public void m_20340_(boolean customNameVisible) {
    }
}
