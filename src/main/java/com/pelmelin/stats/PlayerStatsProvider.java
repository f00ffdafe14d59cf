package com.pelmelin.stats;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;

/**
 * One static map keyed by UUID holds the cached stats. Persistent data is read only when the cache
 * has no entry. The client thread and an integrated server's thread both use the map, so it is a
 * concurrent one.
 */
public class PlayerStatsProvider {

    private static final Map<UUID, PlayerStats> STATS = new ConcurrentHashMap<>();

    public static PlayerStats get(Player player) {
        UUID uuid = player.m_20148_();
        // The load happens only on the first access for a UUID. Later calls return the cached
        // object.
        return STATS.computeIfAbsent(uuid, id -> {
            PlayerStats stats = new PlayerStats();
            stats.load(player.getPersistentData());
            return stats;
        });
    }

    /**
     * Only for CLIENT side. Returns the cached stats object,
     * or a new default one if none is cached yet.
     */
    public static PlayerStats getClientStats(UUID uuid) {
        return STATS.computeIfAbsent(uuid, id -> new PlayerStats());
    }

    public static void setClientStats(UUID uuid, PlayerStats stats) {
        STATS.put(uuid, stats);
    }

    /**
     * Writes the cached object into persistent data, replacing the earlier "ShinStats" entry.
     */
    public static void save(Player player) {
        PlayerStats stats = get(player);
        stats.save(player.getPersistentData());
    }
}
