/*
 * Tests the aura from key press to effect. One test drives the toggle key through client and
 * server ticks and checks the stats flag, the outline colour drawn and the drain on spellbook
 * mana. Another test checks each bonus and the per-second cost just below and at the mana-stat
 * level where each tier changes.
 */
package com.pelmelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmelin.client.KeyBindings;
import com.pelmelin.stats.AuraManager;
import com.pelmelin.stats.PlayerStats;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import org.junit.jupiter.api.Test;

import standin.Host;

/** Job 11: B turns the aura on and off; it drains spellbook mana. */
class AuraTest extends ModTest {

    /** The outline colour the player is drawn with. */
    private int outlineColor() {
        // A frame is drawn first so that outlineDrawn holds the colour for the current aura state
        // rather than a stale one.
        Host.frame();
        return Host.outlineDrawn.get(local.m_20148_());
    }

    @Test
    void job11BTogglesTheAuraWhichDrainsManaUntilEmpty() {
        MagicData pool = MagicData.getPlayerMagicData(player);
        pool.setMana(50);
        command("sstats " + name + " mana set 4");
        click(KeyBindings.TOGGLE_AURA_KEY);
        assertFalse(stats().isAuraActive(), "locked below mana stat 5");

        command("sstats " + name + " mana set 5");
        click(KeyBindings.TOGGLE_AURA_KEY);
        assertTrue(stats().isAuraActive());
        assertEquals(0xFF46DCFF, outlineColor());

        click(KeyBindings.TOGGLE_AURA_KEY);
        assertFalse(stats().isAuraActive());
        assertEquals(0xFFFFFFFF, outlineColor());

        // With 3 spellbook mana and a cost of 2 a second at mana stat 5, 20 ticks leave 1 and the
        // aura stays on. The next 20 ticks empty the pool, and the aura turns itself off.
        pool.setMana(3);
        click(KeyBindings.TOGGLE_AURA_KEY);
        serverTicks(20);
        assertEquals(1.0F, pool.getMana());
        assertTrue(stats().isAuraActive());
        serverTicks(20);
        assertEquals(0.0F, pool.getMana());
        assertFalse(stats().isAuraActive());

        click(KeyBindings.TOGGLE_AURA_KEY);
        assertFalse(stats().isAuraActive(), "an empty pool refuses the aura");
    }

    private static PlayerStats mana(int level) {
        PlayerStats stats = new PlayerStats();
        stats.setMana(level);
        return stats;
    }

    @Test
    void bonusTiersChangeAtTheirEdges() {
        // Each pair of levels sits either side of a tier edge. At 4 every bonus is zero, in line
        // with the lock below mana stat 5, and cost rises from 2 to 3 at 22 and to 4 at 50.
        int[] levels = {4, 5, 9, 10, 13, 14, 17, 18, 21, 22, 29, 30, 49, 50};
        double[] defense = {0, .05, .09, .10, .10, .10, .10, .10, .10, .10, .10, .10, .10, .15};
        double[] strength = {0, .01, .01, .02, .02, .04, .04, .05, .05, .10, .10, .10, .10, .20};
        double[] magic = {0, .01, .01, .02, .02, .03, .03, .04, .04, .05, .05, .05, .05, .10};
        double[] speed = {0, .01, .01, .02, .02, .03, .03, .04, .04, .05, .05, .07, .07, .10};
        float[] cost = {2, 2, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 4};
        for (int i = 0; i < levels.length; i++) {
            PlayerStats stats = mana(levels[i]);
            String at = "mana " + levels[i];
            assertEquals(defense[i], AuraManager.getDefenseBonus(stats), 1e-9, at);
            assertEquals(strength[i], AuraManager.getStrengthBonus(stats), 1e-9, at);
            assertEquals(magic[i], AuraManager.getMagicPowerBonus(stats), 1e-9, at);
            assertEquals(speed[i], AuraManager.getSpeedBonus(stats), 1e-9, at);
            assertEquals(cost[i], AuraManager.getManaCostPerSecond(stats), at);
        }
    }
}
