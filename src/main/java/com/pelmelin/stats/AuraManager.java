/*
 * Drives a player's aura from two separate values: the mana stat level in PlayerStats and the
 * spell mana pool in Iron's Spellbooks MagicData. tick unlocks the aura once the stat reaches 5.
 * While the aura is active, tick drains the pool whenever the player's f_19797_ value is a
 * multiple of 20, and switches the aura off when the pool is empty. activate and deactivate flip
 * the active flag, pass the updated stats to IronSpellbooksIntegration.apply and save. The static
 * bonus getters map the mana stat to fixed percentage tiers.
 */
package com.pelmelin.stats;

import com.pelmelin.integration.IronSpellbooksIntegration;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.minecraft.server.level.ServerPlayer;

public class AuraManager {
    private static final int AURA_UNLOCK_LEVEL = 5;
    private static final int MANA_TICK_INTERVAL = 20; // 1 секунда

    public static void tick(ServerPlayer player) {
        // Unlocking and the cost tiers read the stat level, an int; the emptiness checks read the
        // MagicData pool instead.
        PlayerStats stats = PlayerStatsProvider.get(player);

        // Автоматический unlock при MANA >= 5 (один раз)
        if (!stats.isAuraUnlocked() && stats.getMana() >= AURA_UNLOCK_LEVEL) {
            // Saving only on this transition keeps later ticks from writing data; once the flag is
            // set, this branch is skipped.
            stats.setAuraUnlocked(true);
            PlayerStatsProvider.save(player);
        }

        // Если аура отключена – ничего не делаем
        if (!stats.isAuraActive()) {
            return;
        }

        // --- ПРОВЕРКА: есть ли хоть какая-то мана (>0) ---
        if (getCurrentMana(player) <= 0) {
            // This runs on every call, not only on drain ticks, so an aura whose pool was emptied
            // elsewhere turns off at once.
            deactivate(player);
            return;
        }

        // Списание/отключение каждую секунду
        if (player.f_19797_ % MANA_TICK_INTERVAL == 0) {
            // The cost tier comes from the stat. At stat 30 each drain costs 3.0, so a pool of 2.5
            // is clamped to 0 and the check below deactivates.
            float manaCost = getManaCostPerSecond(stats);
            consumeMana(player, manaCost);

            if (getCurrentMana(player) <= 0) {
                deactivate(player);
                return;
            }
        }

        // Бонусы ауры (заглушки)
        applyAuraBonuses(player, stats);
    }

    // ----------------------------------------------------------
    //            АКТИВАЦИЯ / ДЕАКТИВАЦИЯ / ПЕРЕКЛЮЧЕНИЕ
    // ----------------------------------------------------------
    public static boolean activate(ServerPlayer player) {
        PlayerStats stats = PlayerStatsProvider.get(player);

        if (!stats.isAuraUnlocked()) {
            // The unlock here stands even if a later check refuses activation; in that case no
            // save runs in this call.
            if (stats.getMana() < AURA_UNLOCK_LEVEL) return false;
            stats.setAuraUnlocked(true);
        }

        if (stats.isAuraActive()) return false;
        if (getCurrentMana(player) <= 0) return false; // проверка наличия маны при активации

        // The flag is set before apply so the integration receives the active state.
        stats.setAuraActive(true);
        IronSpellbooksIntegration.apply(player, stats);
        applyAuraBonuses(player, stats);
        PlayerStatsProvider.save(player);

        return true;
    }

    public static void deactivate(ServerPlayer player) {
        PlayerStats stats = PlayerStatsProvider.get(player);

        // Repeat calls from tick or toggle do nothing when the aura is already off: nothing is
        // re-applied or saved.
        if (!stats.isAuraActive()) return;

        stats.setAuraActive(false);
        IronSpellbooksIntegration.apply(player, stats);
        removeAuraBonuses(player);
        PlayerStatsProvider.save(player);
    }

    public static void toggle(ServerPlayer player) {
        PlayerStats stats = PlayerStatsProvider.get(player);

        if (stats.isAuraActive()) {
            deactivate(player);
        } else {
            // activate's boolean is dropped, so a refused activation leaves the aura off without
            // telling the caller.
            activate(player);
        }
    }

    // ----------------------------------------------------------
    //                   БОНУСЫ АУРЫ (ОТКЛЮЧЕНО)
    // ----------------------------------------------------------
    private static void applyAuraBonuses(ServerPlayer player, PlayerStats stats) {
    }

    private static void removeAuraBonuses(ServerPlayer player) {
    }

    // ----------------------------------------------------------
    //              Работа с маной через Iron's Spellbooks
    // ----------------------------------------------------------
    private static double getCurrentMana(ServerPlayer player) {
        MagicData magicData = MagicData.getPlayerMagicData(player);
        return magicData.getMana();
    }

    private static void consumeMana(ServerPlayer player, double amount) {
        MagicData magicData = MagicData.getPlayerMagicData(player);
        float currentMana = magicData.getMana();
        // The clamp keeps the pool from going negative, and the cast narrows the double cost to
        // float for MagicData.
        float newMana = Math.max(0, currentMana - (float) amount);
        magicData.setMana(newMana);
    }

    // ----------------------------------------------------------
    //                     ВСПОМОГАТЕЛЬНЫЙ МЕТОД БОНУСОВ
    // ----------------------------------------------------------
    public static double getDefenseBonus(PlayerStats stats) {
        int mana = stats.getMana();
        // Below the unlock level every bonus getter returns 0. Here stats 5 to 9 give mana/100, so
        // 7 gives 0.07; 10 to 49 give 0.10 and 50 or more give 0.15.
        if (mana < AURA_UNLOCK_LEVEL) return 0.0;
        if (mana >= 50) return 0.15;
        if (mana >= 10) return 0.10;
        return mana / 100.0;
    }

    public static double getStrengthBonus(PlayerStats stats) {
        int mana = stats.getMana();

        if (mana < AURA_UNLOCK_LEVEL) {
            return 0.0;
        }

        // Tiers are tested from the highest down and the first match wins. Stat 20 fails 50 and
        // 22, matches 18, and returns 0.05.
        if (mana >= 50) {
            return 0.20;
        }

        if (mana >= 22) {
            return 0.10; // +10% урона
        }

        if (mana >= 18) {
            return 0.05;
        }

        if (mana >= 14) {
            return 0.04;
        }

        if (mana >= 10) {
            return 0.02;
        }

        return 0.01; // +1%
    }

    public static double getMagicPowerBonus(PlayerStats stats) {
        int mana = stats.getMana();

        if (mana < AURA_UNLOCK_LEVEL) {
            return 0.0;
        }

        if (mana >= 50) {
            return 0.10;
        }

        if (mana >= 22) {
            return 0.05;
        }

        if (mana >= 18) {
            return 0.04;
        }

        if (mana >= 14) {
            return 0.03;
        }

        if (mana >= 10) {
            return 0.02;
        }

        return 0.01;
    }

    public static double getSpeedBonus(PlayerStats stats) {
        int mana = stats.getMana();

        if (mana < AURA_UNLOCK_LEVEL) {
            return 0.0;
        }

        if (mana >= 50) {
            return 0.10;
        }

        if (mana >= 30) {
            return 0.07; // +7% скорости
        }

        if (mana >= 22) {
            return 0.05;
        }

        if (mana >= 18) {
            return 0.04;
        }

        if (mana >= 14) {
            return 0.03;
        }

        if (mana >= 10) {
            return 0.02;
        }

        return 0.01;
    }

    public static float getManaCostPerSecond(PlayerStats stats) {
        int manaLevel = stats.getMana();

        // The cost has no unlock floor: any stat below 22, including 0, costs 2.0.
        if (manaLevel >= 50) {
            return 4.0F;
        }

        if (manaLevel >= 22) {
            return 3.0F;
        }

        return 2.0F;
    }
}
