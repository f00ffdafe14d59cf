/*
 * Asks the server to flip the sender's meditation state with an empty payload. encode writes
 * nothing and decode builds a fresh instance, so the packet's arrival is the whole request. handle
 * queues the toggle for the server thread.
 */
package com.pelmelin.network.packet;

import com.pelmelin.client.MeditationServerEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

// Cliente -> Servidor: empieza o termina la meditacion. No lleva datos.
public class ToggleMeditationPacket {

    public static void encode(ToggleMeditationPacket pkt, FriendlyByteBuf buf) {
    }

    public static ToggleMeditationPacket decode(FriendlyByteBuf buf) {
        return new ToggleMeditationPacket();
    }

    public static void handle(ToggleMeditationPacket pkt, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            // Without a sending player nothing is toggled.
            if (sender == null) return;

            MeditationServerEvents.toggleMeditation(sender);
        });
        ctx.setPacketHandled(true);
    }
}
