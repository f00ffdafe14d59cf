/*
 * Writes stats onto the Iron's Spellbooks attributes max_mana and spell_power, which it looks up
 * by id in the Forge attribute registry rather than referencing directly. apply returns without
 * change on null arguments or when the mod is not loaded, then sets max mana before spell power.
 * Each attribute step quietly returns when either the registry entry or the player's attribute
 * instance is missing. Both values are recomputed from constants and the stats on every call, so
 * calling apply again with unchanged stats gives the same values.
 */
package com.pelmelin.integration;

import com.pelmelin.stats.AuraManager;
import com.pelmelin.stats.PlayerStats;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public class IronSpellbooksIntegration {

    private static final String IRONS_SPELLBOOKS_MOD_ID = "irons_spellbooks";

    private static final ResourceLocation IRON_MAX_MANA =
            ResourceLocation.m_214293_(IRONS_SPELLBOOKS_MOD_ID, "max_mana");

    private static final ResourceLocation IRON_SPELL_POWER =
            ResourceLocation.m_214293_(IRONS_SPELLBOOKS_MOD_ID, "spell_power");

    private static final double BASE_MANA = 10.0D;
    private static final double MANA_PER_LEVEL = 2.0D;

    private static final double BASE_SPELL_POWER = 1.0D;
    private static final double SPELL_POWER_PER_LEVEL = 0.02D;

    private IronSpellbooksIntegration() {
    }

    public static void apply(Player player, PlayerStats stats) {
        if (player == null || stats == null) return;

        if (!isIronSpellbooksLoaded()) return;

        applyMaxMana(player, stats);
        applySpellPower(player, stats);
    }

    public static boolean isIronSpellbooksLoaded() {
        return ModList.get().isLoaded(IRONS_SPELLBOOKS_MOD_ID);
    }

    private static void applyMaxMana(Player player, PlayerStats stats) {
        AttributeInstance maxManaAttribute = getAttributeInstance(player, IRON_MAX_MANA);

        if (maxManaAttribute == null) return;

        // For example, mana 5 gives 10 + 5 * 2 = 20.
        double newMaxMana = BASE_MANA + stats.getMana() * MANA_PER_LEVEL;
        maxManaAttribute.m_22100_(newMaxMana);
    }

    private static void applySpellPower(Player player, PlayerStats stats) {
        AttributeInstance spellPowerAttribute = getAttributeInstance(player, IRON_SPELL_POWER);

        if (spellPowerAttribute == null) return;

        double baseSpellPower = BASE_SPELL_POWER + stats.getEffectiveMagicPower() * SPELL_POWER_PER_LEVEL;

        double auraBonus = 0.0D;

        if (stats.isAuraActive()) {
            auraBonus = AuraManager.getMagicPowerBonus(stats);
        }

        // The aura scales the whole value. Effective magic power 50 gives 1 + 50 * 0.02 = 2.0, and
        // an aura bonus of 0.25 makes that 2.0 * 1.25 = 2.5. With the aura inactive the bonus
        // stays 0, so the multiplier is 1.
        double newSpellPower = baseSpellPower * (1.0D + auraBonus);

        spellPowerAttribute.m_22100_(newSpellPower);
    }

    private static AttributeInstance getAttributeInstance(Player player, ResourceLocation attributeId) {
        if (player == null || attributeId == null) return null;

        Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(attributeId);

        // A null here makes both callers leave the player unchanged.
        if (attribute == null) return null;

        return player.m_21051_(attribute);
    }
}
