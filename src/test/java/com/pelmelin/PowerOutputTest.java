package com.pelmelin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelmelin.client.KeyBindings;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

import standin.Host;

/** Job 9: O held raises the power output, P resets it. */
class PowerOutputTest extends ModTest {

    @Test
    void job9HoldingORaisesTheOutputAndPResetsIt() {
        command("sstats " + name + " agility set 9");
        click(KeyBindings.DECREASE_POWER_OUTPUT_KEY);
        assertEquals(1, stats().getGeneralPowerOutputPercent());

        // The client ticks while O is held; only the press may start the charge.
        KeyMapping increase = KeyBindings.INCREASE_POWER_OUTPUT_KEY;
        increase.down = true;
        for (int i = 0; i < 100; i++) {
            Host.clientTick();
            Host.serverTick();
        }
        assertEquals(26, stats().getGeneralPowerOutputPercent());
        assertEquals(0.1 + 0.03 * 0.26, player.m_21051_(Attributes.f_22279_).m_22135_(), 1e-9);

        increase.down = false;
        Host.clientTick();
        serverTicks(40);
        assertEquals(26, stats().getGeneralPowerOutputPercent());
    }
}
