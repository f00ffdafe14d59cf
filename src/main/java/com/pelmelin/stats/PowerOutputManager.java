/*
 * Raises a player's power output in 0.05 steps while they are charging, then re-applies speed and
 * Iron's Spellbooks values and saves. A UUID-keyed map holds each charging player's tick count.
 * startIncreasing adds the player, and stopIncreasing or reset remove them.
 */
package com.pelmelin.stats;

import com.pelmelin.integration.IronSpellbooksIntegration;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class PowerOutputManager {

    private static final Map<UUID, Integer> chargingPlayers = new HashMap<>();
    private static final int TICKS_PER_PERCENT = 20; // 1 секунда на 5% = 20 тиков

    public static void startIncreasing(ServerPlayer player) {
        chargingPlayers.put(player.m_20148_(), 0);
    }

    public static void stopIncreasing(ServerPlayer player) {
        chargingPlayers.remove(player.m_20148_());
    }

    public static void reset(ServerPlayer player) {
        PlayerStats stats = PlayerStatsProvider.get(player);
        // Drops to 0.01, not the 0.005 floor.
        stats.setGeneralPowerOutput(0.01); // сброс до 1%
        applyStats(player, stats);
        PlayerStatsProvider.save(player);
        chargingPlayers.remove(player.m_20148_());
    }

    public static void tick(ServerPlayer player) {
        UUID uuid = player.m_20148_();

        if (!chargingPlayers.containsKey(uuid)) return;

        // Starting from 0.01, one step every 20 calls needs 20 steps to pass 1.0, where the value
        // is capped.
        int ticks = chargingPlayers.get(uuid) + 1;

        if (ticks >= TICKS_PER_PERCENT) {
            PlayerStats stats = PlayerStatsProvider.get(player);
            double output = stats.getGeneralPowerOutput();
            if (output < 1.0) {
                output += 0.05;
                if (output > 1.0) output = 1.0;
                stats.setGeneralPowerOutput(output);
                applyStats(player, stats);
                PlayerStatsProvider.save(player);
            }
            ticks = 0;
        }

        chargingPlayers.put(uuid, ticks);
    }

    private static void applyStats(ServerPlayer player, PlayerStats stats) {
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        if (speed != null) {
            // The value is rebuilt from 0.1 each time, so repeated applies do not stack.
            speed.m_22100_(0.1 + stats.getEffectiveAgilitySpeedBonus());
        }
        IronSpellbooksIntegration.apply(player, stats);
    }
}
