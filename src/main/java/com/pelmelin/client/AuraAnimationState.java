/*
 * Keeps one activation time per player in a static map keyed by UUID. getActivationTime returns -1
 * when no time is stored, and clear removes the entry so later reads return -1 again.
 */
package com.pelmelin.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class AuraAnimationState {
    private static final Map<UUID, Long> ACTIVATION_TIMES = new HashMap<>();

    public static long getActivationTime(Player player) {
        return ACTIVATION_TIMES.getOrDefault(player.m_20148_(), -1L);
    }

    public static void setActivationTime(Player player, long time) {
        ACTIVATION_TIMES.put(player.m_20148_(), time);
    }

    public static void clear(Player player) {
        ACTIVATION_TIMES.remove(player.m_20148_());
    }
}
