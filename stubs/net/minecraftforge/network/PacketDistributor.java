// Stand-in for Forge's PacketDistributor: which clients a server packet goes to.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T extends Entity> {
    /** To that player's client only. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    /** To every client that sees the entity, and the entity's own. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> entity) {
        return new PacketTarget(this, entity.get());
    }

    public record PacketTarget(PacketDistributor<?> distributor, Entity entity) {
    }
}
