/*
 * Lets a client ask the server to start raising its power, stop raising it, or reset it. The
 * packet holds only an Action, and on the server's main thread handle turns it into the matching
 * PowerOutputManager call for the player who sent it.
 */
package com.pelmelin.network.packet;

import com.pelmelin.stats.PowerOutputManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

// Cliente -> Servidor: gestiona la subida y el reinicio del poder.
public class PowerOutputPacket {
    public enum Action {
        START_INCREASE,
        STOP_INCREASE,
        RESET
    }

    private final Action action;

    public PowerOutputPacket(Action action) {
        this.action = action;
    }

    public static void encode(PowerOutputPacket pkt, FriendlyByteBuf buf) {
        // The whole payload is the enum constant, read back by decode as an Action.
        buf.m_130068_(pkt.action);
    }

    public static PowerOutputPacket decode(FriendlyByteBuf buf) {
        return new PowerOutputPacket(buf.m_130066_(Action.class));
    }

    public static void handle(PowerOutputPacket pkt, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            // getSender() gives the player whose connection sent the packet; when it is null the
            // request is dropped and nothing changes.
            ServerPlayer sender = ctx.getSender();
            if (sender == null) return;

            // Each action acts on the sender only, so a client can never change another player's
            // power.
            switch (pkt.action) {
                case START_INCREASE -> PowerOutputManager.startIncreasing(sender);
                case STOP_INCREASE -> PowerOutputManager.stopIncreasing(sender);
                case RESET -> PowerOutputManager.reset(sender);
            }
        });
        ctx.setPacketHandled(true);
    }
}
