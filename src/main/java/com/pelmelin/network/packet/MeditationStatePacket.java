/*
 * Sends one player's meditation flag from the server to the clients around that player. A client
 * passes the UUID and the flag to ClientMeditationPacketHandler on its main thread.
 */
package com.pelmelin.network.packet;

import com.pelmelin.client.ClientMeditationPacketHandler;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

// Enviado por el servidor a los clientes cercanos para sincronizar el estado de meditacion.
// playerId: el jugador que cambio de estado. meditating: si esta meditando.
public class MeditationStatePacket {
    private final UUID playerId;
    private final boolean meditating;

    public MeditationStatePacket(UUID playerId, boolean meditating) {
        this.playerId = playerId;
        this.meditating = meditating;
    }

    public static void encode(MeditationStatePacket pkt, FriendlyByteBuf buf) {
        // Writes the UUID first and then the boolean; decode must read them in this order.
        buf.m_130077_(pkt.playerId);
        buf.writeBoolean(pkt.meditating);
    }

    public static MeditationStatePacket decode(FriendlyByteBuf buf) {
        return new MeditationStatePacket(buf.m_130259_(), buf.readBoolean());
    }

    public static void handle(MeditationStatePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        // The UUID travels with the flag because observers receive it too, and each must apply it
        // to the right player rather than to itself.
        c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientMeditationPacketHandler.handleMeditationState(pkt.playerId, pkt.meditating)));
        c.setPacketHandled(true);
    }
}
