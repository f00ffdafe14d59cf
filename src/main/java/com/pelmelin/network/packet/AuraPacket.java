/*
 * Carries one boolean from client to server asking to turn the aura on or off. encode and decode
 * write and read that single boolean in the same order. handle runs the change on the server's
 * work queue, then sends the player's stats back so the client's copy shows whether the request
 * took effect.
 */
package com.pelmelin.network.packet;

import com.pelmelin.network.ModNetwork;
import com.pelmelin.stats.AuraManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

// Cliente -> Servidor: pide encender o apagar el aura.
public class AuraPacket {
    private final boolean active;

    public AuraPacket(boolean active) {
        this.active = active;
    }

    public static void encode(AuraPacket pkt, FriendlyByteBuf buf) {
        buf.writeBoolean(pkt.active);
    }

    public static AuraPacket decode(FriendlyByteBuf buf) {
        return new AuraPacket(buf.readBoolean());
    }

    public static void handle(AuraPacket pkt, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // enqueueWork runs the change on the server's main thread, while the packet is marked
        // handled at once, before that queued task runs.
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            // With no sending player there is nothing to change and no one to reply to, so the
            // request is dropped.
            if (sender == null) return;

            if (pkt.active) {
                AuraManager.activate(sender);
            } else {
                AuraManager.deactivate(sender);
            }
            // The client computes its next toggle from its copy, so it is sent the outcome.
            ModNetwork.sendStats(sender);
        });
        ctx.setPacketHandled(true);
    }
}
