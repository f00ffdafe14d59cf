/*
 * Sends a full PlayerStats snapshot from the server to a client as a UUID plus a CompoundTag. On
 * the client, handle builds a new PlayerStats from the tag on the main thread and stores it with
 * PlayerStatsProvider.setClientStats under that UUID. ModNetwork.sendStats fills the tag with
 * PlayerStats.save, and load here reads it back.
 */
package com.pelmelin.network.packet;

import com.pelmelin.stats.PlayerStats;
import com.pelmelin.stats.PlayerStatsProvider;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

// Servidor -> Cliente: sincroniza los PlayerStats completos.
// El cliente aplica los datos con PlayerStatsProvider.setClientStats().
public class StatsSyncPacket {
    private final UUID playerUUID;
    private final CompoundTag statsTag;

    public StatsSyncPacket(UUID playerUUID, CompoundTag statsTag) {
        this.playerUUID = playerUUID;
        this.statsTag = statsTag;
    }

    public static void encode(StatsSyncPacket pkt, FriendlyByteBuf buf) {
        buf.m_130077_(pkt.playerUUID);
        // The tag is written after the UUID; decode reads the same two values in the same order.
        buf.m_130079_(pkt.statsTag);
    }

    public static StatsSyncPacket decode(FriendlyByteBuf buf) {
        UUID uuid = buf.m_130259_();
        CompoundTag tag = buf.m_130260_();
        // A null tag read from the buffer becomes an empty tag, so stats.load in handle is never
        // given null.
        if (tag == null) tag = new CompoundTag();
        return new StatsSyncPacket(uuid, tag);
    }

    public static void handle(StatsSyncPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                // A new object is loaded each time, so nothing from an earlier sync is reused
                // here; the client copy under this UUID comes only from this tag.
                PlayerStats stats = new PlayerStats();
                stats.load(pkt.statsTag);
                PlayerStatsProvider.setClientStats(pkt.playerUUID, stats);
            });
        });
        context.setPacketHandled(true);
    }
}
