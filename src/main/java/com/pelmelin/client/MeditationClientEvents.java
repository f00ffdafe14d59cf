/*
 * Keeps the client's view of which players are meditating and turns key presses and movement into
 * toggle requests to the server. The server's reply arrives through setMeditatingFromServer, which
 * updates the shared UUID set, starts or stops the animation and notifies the local player. The
 * breathing renderer reads that set through isMeditating. onClientTick sends a
 * ToggleMeditationPacket on the meditate key, or once when the local player moves while
 * meditating. The movement request is guarded by cancelRequestedByMovement until the server
 * answers.
 */
package com.pelmelin.client;

import com.pelmelin.client.animation.ShinPlayerAnimations;
import com.pelmelin.network.ModNetwork;
import com.pelmelin.network.packet.ToggleMeditationPacket;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MeditationClientEvents {
    private static final Set<UUID> MEDITATING_PLAYERS = new HashSet<>();
    /**
     * Set once a movement cancel has been sent. It is cleared by the server's reply, a key press
     * or leaving the world, so held movement keys send only one packet.
     */
    private static boolean cancelRequestedByMovement = false;

    public static boolean isMeditating(UUID playerId) {
        return MEDITATING_PLAYERS.contains(playerId);
    }

    public static boolean isLocalPlayerMeditating() {
        Minecraft minecraft = Minecraft.m_91087_();

        if (minecraft.f_91074_ == null) {
            return false;
        }

        return MEDITATING_PLAYERS.contains(minecraft.f_91074_.m_20148_());
    }

    public static void setMeditatingFromServer(UUID playerId, boolean meditating) {
        Minecraft minecraft = Minecraft.m_91087_();

        if (meditating) {
            MEDITATING_PLAYERS.add(playerId);
        } else {
            MEDITATING_PLAYERS.remove(playerId);
        }

        if (minecraft.f_91073_ != null) {
            Player player = minecraft.f_91073_.m_46003_(playerId);

            // The animation is changed only when the player is loaded as a client player, but the
            // set is updated regardless.
            if (player instanceof AbstractClientPlayer clientPlayer) {
                if (meditating) {
                    ShinPlayerAnimations.playMeditationAnimation(clientPlayer);
                } else {
                    ShinPlayerAnimations.stopMeditationAnimation(clientPlayer);
                }
            }
        }

        if (minecraft.f_91074_ != null && minecraft.f_91074_.m_20148_().equals(playerId)) {
            cancelRequestedByMovement = false;

            minecraft.f_91074_.m_5661_(
                    Component.m_237113_(meditating ? "Meditación activada" : "Meditación cancelada"),
                    true
            );
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();

        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            // Without a player or level the set is emptied, so stale entries do not carry into the
            // next world.
            MEDITATING_PLAYERS.clear();
            cancelRequestedByMovement = false;
            return;
        }

        if (minecraft.f_91080_ != null) {
            return;
        }

        // Returning after the key toggle stops the movement check from sending a second toggle in
        // the same tick, which would undo the first.
        if (KeyBindings.MEDITATE_KEY.m_90859_()) {
            cancelRequestedByMovement = false;
            ModNetwork.sendToServer(new ToggleMeditationPacket());
            return;
        }

        // Moving while meditating asks the server once to cancel
        if (isLocalPlayerMeditating() && !cancelRequestedByMovement && isTryingToMove(minecraft)) {
            cancelRequestedByMovement = true;
            ModNetwork.sendToServer(new ToggleMeditationPacket());
        }
    }

    private boolean isTryingToMove(Minecraft minecraft) {
        return minecraft.f_91066_.f_92085_.m_90857_()
                || minecraft.f_91066_.f_92087_.m_90857_()
                || minecraft.f_91066_.f_92086_.m_90857_()
                || minecraft.f_91066_.f_92088_.m_90857_()
                || minecraft.f_91066_.f_92089_.m_90857_()
                || minecraft.f_91066_.f_92090_.m_90857_();
    }
}
