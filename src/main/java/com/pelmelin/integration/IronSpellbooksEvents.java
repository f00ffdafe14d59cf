/*
 * Turns Iron's Spellbooks events into stat progress on the logical server. Each spell cast adds a
 * random amount from 0.3 up to 0.5 to magic power progress, and each drop in mana adds 5% of the
 * amount spent to mana progress. Both handlers return when the entity's level reports f_46443_,
 * then reapply the integration attributes before saving. The handlers are instance methods, so an
 * instance of this class must be registered on the event bus.
 */
package com.pelmelin.integration;

import com.pelmelin.stats.PlayerStats;
import com.pelmelin.stats.PlayerStatsProvider;

import io.redspace.ironsspellbooks.api.events.ChangeManaEvent;
import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class IronSpellbooksEvents {

    @SubscribeEvent
    public void onSpellCast(SpellOnCastEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;

        Player player = event.getEntity();
        PlayerStats stats = PlayerStatsProvider.get(player);

        double gained = 0.3D + Math.random() * 0.2D;
        stats.gainMagicPowerProgress(gained);

        IronSpellbooksIntegration.apply(player, stats);
        PlayerStatsProvider.save(player);
    }

    @SubscribeEvent
    public void onManaChanged(ChangeManaEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;

        float oldMana = event.getOldMana();
        float newMana = event.getNewMana();

        // Equal or rising mana is ignored. For example, going from 50 to 38 spends 12 and adds 0.6
        // progress.
        if (newMana >= oldMana) return;

        float manaSpent = oldMana - newMana;

        Player player = event.getEntity();
        PlayerStats stats = PlayerStatsProvider.get(player);

        double gained = manaSpent * 0.05D;
        stats.gainManaProgress(gained);

        IronSpellbooksIntegration.apply(player, stats);
        PlayerStatsProvider.save(player);
    }
}
