/*
 * Checks PlayerStats on its own, without the host. It covers the levelling arithmetic that all
 * seven stat tracks share, and saving to and loading from a tag, including a missing section and
 * out-of-range values. Each Track bundles one stat's gain, level and progress accessors, so a
 * single loop drives every stat the same way.
 */
package com.pelmelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pelmelin.stats.PlayerStats;
import com.pelmelin.stats.Race;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.ToDoubleFunction;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

/** The levelling and saving rules that every stat rests on. */
class PlayerStatsTest {

    private record Track(String name, BiConsumer<PlayerStats, Double> gain, ToDoubleFunction<PlayerStats> level,
                         ToDoubleFunction<PlayerStats> progress) {
    }

    private static final List<Track> TRACKS = List.of(
            new Track("strength", PlayerStats::gainStrengthProgress, PlayerStats::getStrengthLevel, PlayerStats::getStrengthProgress),
            new Track("vitality", PlayerStats::gainVitalityProgress, PlayerStats::getVitalityLevel, PlayerStats::getVitalityProgress),
            new Track("agility", PlayerStats::gainAgilityProgress, PlayerStats::getAgilityLevel, PlayerStats::getAgilityProgress),
            new Track("magic power", PlayerStats::gainMagicPowerProgress, PlayerStats::getMagicPower, PlayerStats::getMagicPowerProgress),
            new Track("mana", PlayerStats::gainManaProgress, PlayerStats::getMana, PlayerStats::getManaProgress),
            new Track("control", PlayerStats::gainControlProgress, PlayerStats::getControl, PlayerStats::getControlProgress),
            new Track("senses", PlayerStats::gainSensesProgress, PlayerStats::getSenses, PlayerStats::getSensesProgress));

    @Test
    void eachLevelCostsFiveMoreAndTheRestCarriesOver() {
        PlayerStats stats = new PlayerStats();
        for (Track track : TRACKS) {
            // 27 pays for level 1 (10) and level 2 (15), leaving 2.
            track.gain().accept(stats, 27.0);
            assertEquals(2, track.level().applyAsDouble(stats), track.name());
            assertEquals(2.0, track.progress().applyAsDouble(stats), 1e-9, track.name());
            // Level 3 costs 20, and 2 + 17.99 = 19.99 falls just short, so the level stays 2.
            track.gain().accept(stats, 17.99);
            assertEquals(2, track.level().applyAsDouble(stats), track.name());
        }
        // Seven stats at level 2 sum to 14. The overall level is 1 plus a tenth of that, cut down
        // by integer division: 1 + 1 = 2.
        assertEquals(1 + 14 / 10, stats.getLevel());
    }

    @Test
    void savedStatsLoadBackAndBadValuesAreMended() {
        PlayerStats stats = new PlayerStats();
        stats.setStrengthLevel(3);
        stats.setVitalityProgress(4.5);
        stats.setAgilityLevel(6);
        stats.setMagicPower(7);
        stats.setMana(8);
        stats.setControl(9);
        stats.setSenses(10);
        stats.setDefense(2);
        stats.setRace(Race.PHOENIX);
        stats.setAuraUnlocked(true);
        stats.setAuraActive(true);
        // An output of 0.42 loads back as 42 percent.
        stats.setGeneralPowerOutput(0.42);
        CompoundTag tag = new CompoundTag();
        stats.save(tag);

        PlayerStats loaded = new PlayerStats();
        loaded.load(tag);
        // The integer levels load exactly as set, and vitality's fractional progress of 4.5 is
        // kept as it was.
        assertEquals(List.of(3, 6, 7, 8, 9, 10, 2), List.of(loaded.getStrengthLevel(), loaded.getAgilityLevel(),
                loaded.getMagicPower(), loaded.getMana(), loaded.getControl(), loaded.getSenses(), loaded.getDefense()));
        assertEquals(4.5, loaded.getVitalityProgress());
        assertEquals(Race.PHOENIX, loaded.getRace());
        assertEquals(42, loaded.getGeneralPowerOutputPercent());

        // No "ShinStats" key keeps every value.
        loaded.load(new CompoundTag());
        assertEquals(Race.PHOENIX, loaded.getRace());
        assertEquals(8, loaded.getMana());

        // An unknown race name loads as null rather than failing. An output of 5.0 is clamped to
        // 1.0, and 0 is raised to 0.005, so the output stays between 0.005 and 1.
        tag.m_128469_("ShinStats").m_128359_("race", "NOPE");
        tag.m_128469_("ShinStats").m_128347_("generalPowerOutput", 5.0);
        loaded.load(tag);
        assertNull(loaded.getRace());
        assertEquals(1.0, loaded.getGeneralPowerOutput());
        tag.m_128469_("ShinStats").m_128347_("generalPowerOutput", 0.0);
        loaded.load(tag);
        assertEquals(0.005, loaded.getGeneralPowerOutput());
    }
}
