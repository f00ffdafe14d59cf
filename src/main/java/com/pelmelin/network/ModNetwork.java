/*
 * Sets up the mod's single Forge SimpleChannel and wraps every send to it. register() builds the
 * channel once and binds six packet classes to ids 0 to 5, in the order they are declared. Each
 * send helper logs an error and sends nothing while the channel is still null, so register must
 * run before any of them. Client traffic goes through sendToServer. The server helpers reach
 * either the player alone or the player plus everyone tracking them, and sendStats turns the
 * player's stats into a CompoundTag that StatsSyncPacket carries.
 */
package com.pelmelin.network;

import com.pelmelin.ShinStats;
import com.pelmelin.network.packet.AuraPacket;
import com.pelmelin.network.packet.MeditationFloatingTextPacket;
import com.pelmelin.network.packet.MeditationStatePacket;
import com.pelmelin.network.packet.PowerOutputPacket;
import com.pelmelin.network.packet.StatsSyncPacket;
import com.pelmelin.network.packet.ToggleMeditationPacket;
import com.pelmelin.stats.PlayerStats;
import com.pelmelin.stats.PlayerStatsProvider;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {
    /**
     * Both acceptance predicates test equality with this string, so a peer that reports any other
     * version is refused by this channel.
     */
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Stays null until register() runs, and the send helpers use it as their "registered" check.
     */
    private static SimpleChannel CHANNEL;
    /**
     * Each registration takes the next value, so a packet's id depends only on registration order;
     * both sides run the same register(), which keeps the ids in step.
     */
    private static int packetId = 0;

    /**
     * Registra todos los canales y paquetes de red.
     */
    public static void register() {
        // Makes repeated calls do nothing; without it a second call would build the channel again
        // and packetId would keep counting from 6.
        if (CHANNEL != null) return; // Ya registrado

        // The channel is "shinstats:main"; the supplier gives the version this side announces, and
        // the two predicates judge the client and server versions it sees.
        CHANNEL = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("shinstats", "main"),
                () -> PROTOCOL_VERSION,
                PROTOCOL_VERSION::equals,
                PROTOCOL_VERSION::equals
        );

        // Resulting ids: 0 toggle (to server), 1 meditation state, 2 floating text, 3 power
        // output, 4 aura, 5 stats sync; the direction is the only one the channel accepts each
        // packet in.
        CHANNEL.messageBuilder(ToggleMeditationPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ToggleMeditationPacket::encode)
                .decoder(ToggleMeditationPacket::decode)
                .consumerMainThread(ToggleMeditationPacket::handle)
                .add();

        CHANNEL.messageBuilder(MeditationStatePacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(MeditationStatePacket::encode)
                .decoder(MeditationStatePacket::decode)
                .consumerMainThread(MeditationStatePacket::handle)
                .add();

        CHANNEL.messageBuilder(MeditationFloatingTextPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(MeditationFloatingTextPacket::encode)
                .decoder(MeditationFloatingTextPacket::decode)
                .consumerMainThread(MeditationFloatingTextPacket::handle)
                .add();

        CHANNEL.messageBuilder(PowerOutputPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(PowerOutputPacket::encode)
                .decoder(PowerOutputPacket::decode)
                .consumerMainThread(PowerOutputPacket::handle)
                .add();

        CHANNEL.messageBuilder(AuraPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(AuraPacket::encode)
                .decoder(AuraPacket::decode)
                .consumerMainThread(AuraPacket::handle)
                .add();

        CHANNEL.messageBuilder(StatsSyncPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(StatsSyncPacket::encode)
                .decoder(StatsSyncPacket::decode)
                .consumerMainThread(StatsSyncPacket::handle)
                .add();
    }

    // --- Utilidades para enviar paquetes ---

    /** Cliente -> Servidor */
    public static void sendToServer(Object packet) {
        // Checked on every call rather than once, so a call before register() logs an error
        // instead of throwing.
        if (CHANNEL == null) {
            ShinStats.LOGGER.error("ModNetwork no est\u00e1 registrado todav\u00eda.");
            return;
        }
        CHANNEL.sendToServer(packet);
    }

    /** Servidor -> Todos los clientes que ven al jugador (broadcast meditation) */
    public static void broadcastMeditationState(ServerPlayer player, boolean active) {
        if (CHANNEL == null) {
            ShinStats.LOGGER.error("ModNetwork no est\u00e1 registrado todav\u00eda.");
            return;
        }
        // TRACKING_ENTITY_AND_SELF reaches the player's own client and every client tracking that
        // player, and the packet names the player so each receiver knows who changed.
        CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new MeditationStatePacket(player.m_20148_(), active)
        );
    }

    /** Servidor -> Cliente especifico (floating text) */
    public static void sendFloatingText(ServerPlayer player, String text, int color) {
        if (CHANNEL == null) {
            ShinStats.LOGGER.error("ModNetwork no est\u00e1 registrado todav\u00eda.");
            return;
        }
        // PLAYER sends only to this player's client, so other players never see the text.
        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new MeditationFloatingTextPacket(text, color)
        );
    }
    /** Servidor -> Solo al cliente (sync de stats) */
    public static void sendStats(ServerPlayer player) {
        if (CHANNEL == null) {
            ShinStats.LOGGER.error("ModNetwork no est\u00e1 registrado todav\u00eda.");
            return;
        }
        // The whole stats object is written into a fresh tag each time, so every sync sends the
        // full state and never only a change.
        PlayerStats stats = PlayerStatsProvider.get(player);
        CompoundTag tag = new CompoundTag();
        stats.save(tag);
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new StatsSyncPacket(player.m_20148_(), tag));
    }
}
