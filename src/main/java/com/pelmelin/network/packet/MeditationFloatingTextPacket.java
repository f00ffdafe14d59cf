/*
 * Carries a string and an int color from the server to one client, where handle passes them to
 * MeditationFloatingTextOverlay.addText on the client thread.
 */
package com.pelmelin.network.packet;

import com.pelmelin.client.MeditationFloatingTextOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

// Enviado por el servidor al cliente para mostrar texto flotante
public class MeditationFloatingTextPacket {
    private final String text;
    private final int color;

    public MeditationFloatingTextPacket(String text, int color) {
        this.text = text;
        this.color = color;
    }

    /**
     * Writes the text and then the int; decode reads them back in the same order, so the two
     * methods must change together.
     */
    public static void encode(MeditationFloatingTextPacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.text);
        buf.writeInt(pkt.color);
    }

    public static MeditationFloatingTextPacket decode(FriendlyByteBuf buf) {
        return new MeditationFloatingTextPacket(buf.m_130277_(), buf.readInt());
    }

    public static void handle(MeditationFloatingTextPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        // enqueueWork runs the overlay call on the main thread, and DistExecutor makes sure the
        // client-only overlay class is only reached on a client.
        c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> MeditationFloatingTextOverlay.addText(pkt.text, pkt.color)));
        c.setPacketHandled(true);
    }
}
