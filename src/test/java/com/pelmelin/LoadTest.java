package com.pelmelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.pelmelin.client.KeyBindings;
import com.pelmelin.network.ModNetwork;
import com.pelmelin.stats.PlayerStats;
import com.pelmelin.stats.PlayerStatsProvider;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.Host;

/** Job 1: the host loads the mod and every part is joined. */
class LoadTest extends ModTest {

    @Test
    void loadRegistersKeysCommandsAndPacketsBothWays() {
        assertEquals(List.of(KeyBindings.OPEN_STATS_KEY, KeyBindings.CONCENTRATE_KEY, KeyBindings.MEDITATE_KEY,
                KeyBindings.INCREASE_POWER_OUTPUT_KEY, KeyBindings.DECREASE_POWER_OUTPUT_KEY,
                KeyBindings.TOGGLE_AURA_KEY), Host.keyMappings.registered);

        assertEquals(List.of("SHIN Stats: Control de " + name + " seteado en nivel 3"),
                command("sstats " + name + " control set 3"));

        // Client to server: P resets the power output.
        click(KeyBindings.DECREASE_POWER_OUTPUT_KEY);
        assertEquals(1, stats().getGeneralPowerOutputPercent());

        // Server to client: a stats sync replaces the client's copy.
        PlayerStats before = PlayerStatsProvider.getClientStats(player.m_20148_());
        ModNetwork.sendStats(player);
        assertNotSame(before, PlayerStatsProvider.getClientStats(player.m_20148_()));
    }
}
