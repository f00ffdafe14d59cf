/*
 * Posts spellbook cast and mana-change events on the Forge bus. It checks the magic power and mana
 * progress they give and the spellbook attributes that follow. manaChange posts a change between
 * two amounts against the player's own magic data.
 */
package com.pelmelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.events.ChangeManaEvent;
import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Job 14: casting and spending spellbook mana train magic power and mana. */
class SpellbookTest extends ModTest {

    private double spellbook(String path) {
        return player.m_21051_(ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("irons_spellbooks", path))).m_22135_();
    }

    private void manaChange(float from, float to) {
        MinecraftForge.EVENT_BUS.post(new ChangeManaEvent(player, MagicData.getPlayerMagicData(player), from, to));
    }

    @Test
    void job14CastsAndSpentManaTrainAndSetTheSpellbookAttributes() {
        MinecraftForge.EVENT_BUS.post(new SpellOnCastEvent(player));
        double cast = stats().getMagicPowerProgress();
        // One cast gives magic power progress of at least 0.3 and under 0.5.
        assertTrue(cast >= 0.3 && cast < 0.5, "progress " + cast);

        // Spending 40 mana gives 2.0 mana progress, while the rise from 60 back to 100 adds none.
        manaChange(100, 60);
        assertEquals(2.0, stats().getManaProgress(), 1e-9);
        manaChange(60, 100);
        assertEquals(2.0, stats().getManaProgress(), 1e-9, "a refill gives nothing");

        command("sstats " + name + " magic_power set 25");
        command("sstats " + name + " mana set 22");
        stats().setGeneralPowerOutput(0.5);
        stats().setAuraActive(true);
        manaChange(10, 9);
        // Max mana is 10 plus 2 per mana level: 10 + 44 = 54 at 22. Spell power is 1 + 0.02 * 25 *
        // 0.5 = 1.25 at half output, then times 1.05 from the aura's magic bonus at mana stat 22.
        assertEquals(10 + 2 * 22, spellbook("max_mana"), 1e-9);
        assertEquals((1 + 0.02 * 25 * 0.5) * 1.05, spellbook("spell_power"), 1e-9);
    }
}
