/*
 * Tests the server event handlers that set up, save and train a player's stats: login and logout,
 * respawn and dimension change, hits dealt and taken, jumps and sprint ticks. hurt posts a damage
 * event and returns the amount after the handlers have adjusted it. auraAtMana50 sets the mana
 * stat, fills the spellbook pool and turns the aura on so that its bonuses apply.
 */
package com.pelmelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmelin.stats.PlayerStats;
import com.pelmelin.stats.PlayerStatsProvider;
import com.pelmelin.stats.Race;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;

import org.junit.jupiter.api.Test;

import standin.Host;

/** Jobs 2 to 6: login, saved stats, and the stats that grow by play. */
class StatsEventsTest extends ModTest {

    private double speed() {
        return player.m_21051_(Attributes.f_22279_).m_22135_();
    }

    private float hurt(LivingEntity target, Entity attacker, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(target, new DamageSource(attacker), amount);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getAmount();
    }

    /** An active aura at mana stat 50, with spellbook mana to keep it on. */
    private void auraAtMana50() {
        command("sstats " + name + " mana set 50");
        MagicData.getPlayerMagicData(player).setMana(1000);
        stats().setAuraActive(true);
    }

    @Test
    void job2FirstLoginGivesAStarterRaceAppliesAndSyncs() {
        // A first login with no saved section draws one of human, elf or monster. It announces the
        // race once in chat, saves its name and syncs it to the client's copy.
        Race race = stats().getRace();
        assertTrue(race == Race.HUMAN || race == Race.ELF || race == Race.MONSTER);
        assertEquals(List.of("§6✨ Tu raza es: §e" + race.name()), player.chat);
        assertEquals(20.0F, player.m_21233_());
        assertEquals(0.1, speed(), 1e-9);
        assertEquals(race.name(), player.getPersistentData().m_128469_("ShinStats").m_128461_("race"));
        assertEquals(race, PlayerStatsProvider.getClientStats(player.m_20148_()).getRace());
    }

    @Test
    void job3SavedStatsAreLoadedReappliedAndSavedOnLogout() {
        // Logging back in with a tag saved from stats that already hold a race must not draw a new
        // race or post a chat line.
        Host.logout(player);
        PlayerStats saved = new PlayerStats();
        saved.setVitalityLevel(10);
        saved.setAgilityLevel(9);
        saved.setRace(Race.DRAGON);
        CompoundTag data = new CompoundTag();
        saved.save(data);
        player = Host.login(name, data);

        assertTrue(player.chat.isEmpty(), "no new race");
        PlayerStats synced = PlayerStatsProvider.getClientStats(player.m_20148_());
        assertEquals(Race.DRAGON, synced.getRace());
        assertEquals(10, synced.getVitalityLevel());
        assertEquals(22.0F, player.m_21233_());
        assertEquals(0.13, speed(), 1e-9);

        // Before each event the two attributes are reset to 20 and 0.1. Passing needs the handler
        // to apply the stats again, giving 22 and 0.13 as at login.
        for (Event event : new Event[]{new PlayerEvent.PlayerRespawnEvent(player), new PlayerEvent.PlayerChangedDimensionEvent(player)}) {
            player.m_21051_(Attributes.f_22276_).m_22100_(20.0);
            player.m_21051_(Attributes.f_22279_).m_22100_(0.1);
            MinecraftForge.EVENT_BUS.post(event);
            assertEquals(22.0F, player.m_21233_());
            assertEquals(0.13, speed(), 1e-9);
        }

        // Logout writes the current stats into the player's persistent data, so a change made
        // after login shows under strengthLevel.
        stats().setStrengthLevel(7);
        Host.logout(player);
        assertEquals(7, player.getPersistentData().m_128469_("ShinStats").m_128451_("strengthLevel"));
    }

    @Test
    void job4HittingTrainsStrengthAndAddsDamage() {
        ArmorStand target = new ArmorStand(Host.serverLevel, 0, 64, 0);
        // At strength 0 a hit passes unchanged and gives 0.4 to 1.2 progress. At strength 4 a hit
        // of 5 becomes 6, and the aura at mana stat 50 multiplies that by 1.2.
        assertEquals(5.0F, hurt(target, player, 5.0F));
        double gained = stats().getStrengthProgress();
        assertTrue(gained >= 0.4 && gained < 1.2, "progress " + gained);

        command("sstats " + name + " strength set 4");
        assertEquals(6.0F, hurt(target, player, 5.0F), 1e-5);

        auraAtMana50();
        assertEquals(6.0F * 1.2F, hurt(target, player, 5.0F), 1e-5);
    }

    @Test
    void job5BeingHurtTrainsVitalityAndRaisesMaxHealth() {
        // Ten damage with no attacker passes unchanged and gives vitality progress between 2.0 and
        // 3.6.
        assertEquals(10.0F, hurt(player, null, 10.0F));
        double gained = stats().getVitalityProgress();
        assertTrue(gained >= 2.0 && gained <= 3.6, "progress " + gained);

        // A hit over max health counts as max health.
        stats().setVitalityProgress(0);
        hurt(player, null, 100.0F);
        assertTrue(stats().getVitalityProgress() <= 8.0 * 0.9);

        command("sstats " + name + " vitality set 4");
        // Level 5 costs 30, so 29.99 plus any gain from the hit levels vitality to 5, and the
        // asserted health value becomes 21.
        stats().setVitalityProgress(29.99);
        hurt(player, null, 10.0F);
        assertEquals(5, stats().getVitalityLevel());
        assertEquals(21.0F, player.m_21233_());

        auraAtMana50();
        // The aura at mana stat 50 lowers a 10-point hit to 8.5, in line with its 0.15 defense
        // bonus.
        assertEquals(8.5F, hurt(player, null, 10.0F), 1e-5);
    }

    @Test
    void job6JumpingAndSprintingTrainAgilityWhichSetsSpeed() {
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(player));
        double jumped = stats().getAgilityProgress();
        // A jump gives 0.2 to 0.75 progress. A sprinting tick after moving 1.5 along x gives 0.005
        // to 0.015.
        assertTrue(jumped >= 0.2 && jumped < 0.75, "progress " + jumped);

        player.sprinting = true;
        Host.serverTick();
        player.x += 1.5;
        Host.serverTick();
        double sprinted = stats().getAgilityProgress() - jumped;
        assertTrue(sprinted >= 0.005 && sprinted < 0.015, "progress " + sprinted);

        // Off the ground, sprinting gives nothing.
        player.onGround = false;
        player.x += 1.5;
        Host.serverTick();
        assertEquals(jumped + sprinted, stats().getAgilityProgress(), 1e-12);

        command("sstats " + name + " agility set 9");
        auraAtMana50();
        Host.serverTick();
        // Agility 9 gives speed 0.13, and the aura's 0.10 speed bonus at mana 50 multiplies it to
        // 0.143.
        assertEquals(0.13 * 1.1, speed(), 1e-9);
    }
}
