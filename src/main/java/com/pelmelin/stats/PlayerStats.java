/*
 * Holds one player's progression: eight stats, seven of them with a fractional progress value that
 * rolls over into levels, plus race, aura flags, a power output factor and lists of passives and
 * skills. Each gain method adds progress, then keeps subtracting the current requirement and
 * raising the level until progress falls below the next requirement. That requirement starts at 10
 * and grows by 5 per level. The output factor is clamped to 0.005–1.0 and scales the effective
 * strength, agility and magic power values, but not mana. save and load copy every field except
 * the two lists to and from a child tag under the key ShinStats.
 */
package com.pelmelin.stats;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;

public class PlayerStats {
    /**
     * Bounds for generalPowerOutput, applied through clampOutput by the setter and on load. The
     * lower bound is above zero, so an effective bonus stays positive while its base stat is
     * positive.
     */
    private static final double MIN_OUTPUT = 0.005;
    private static final double MAX_OUTPUT = 1.0;

    // ===============================
    // ===== БАЗОВЫЕ СТАТЫ
    // ===============================

    // Strength
    private int strengthLevel = 0;
    /**
     * Progress toward the next strength level; after each gain it is left below
     * getStrengthRequirement.
     */
    private double strengthProgress = 0;

    // Vitality
    private int vitalityLevel = 0;
    private double vitalityProgress = 0;

    // Defense
    private int defense = 0;

    // Agility
    private int agilityLevel = 0;
    private double agilityProgress = 0;

    // Magic Power
    private int magicPower = 0;
    private double magicPowerProgress = 0;

    // Mana
    private int mana = 0;
    private double manaProgress = 0;

    // Control
    private int control = 0;
    private double controlProgress = 0;

    // Senses
    private int senses = 0;
    private double sensesProgress = 0;

    // ===============================
    // ===== ПРОЧЕЕ
    // ===============================

    private Race race = null;

    /**
     * auraUnlocked gates auraActive in AuraManager.activate; both flags are saved and restored
     * with the stats.
     */
    private boolean auraActive = false;
    private boolean auraUnlocked = false;

    /**
     * Fraction of stat power in use, where 1.0 is full; kept within 0.005 to 1.0.
     */
    private double generalPowerOutput = 1.0;

    /**
     * The getters hand out these lists themselves, so callers add and remove entries directly;
     * save does not write them.
     */
    private final List<String> passives = new ArrayList<>();
    private final List<String> skills = new ArrayList<>();

    // ==================================================
    // ===== УРОВЕНЬ ИГРОКА (НЕ ПРИВЯЗАН К ОПЫТУ)
    // ==================================================

    public int getLevel() {
        // Integer division: 25 total points give 1 + 2 = level 3, and a player with no stats is
        // level 1.
        return 1 + getTotalStats() / 10;
    }

    public int getTotalStats() {
        return strengthLevel
                + vitalityLevel
                + defense
                + agilityLevel
                + magicPower
                + mana
                + control
                + senses;
    }

    public int getGeneralPowerOutputPercent() {
        // Rounds to the nearest whole percent, so the 0.005 floor shows as 1.
        return (int) Math.round(generalPowerOutput * 100.0);
    }

    public double getGeneralPowerOutput() {
        return generalPowerOutput;
    }

    public void increaseGeneralPowerOutput() {
        // Each 0.05 step is clamped, so 0.98 rises to 1.0, not 1.03.
        setGeneralPowerOutput(generalPowerOutput + 0.05);
    }

    public void decreaseGeneralPowerOutput() {
        setGeneralPowerOutput(generalPowerOutput - 0.05);
    }

    public void setGeneralPowerOutput(double value) {
        generalPowerOutput = clampOutput(value);
    }

    private double clampOutput(double value) {
        return Math.max(MIN_OUTPUT, Math.min(MAX_OUTPUT, value));
    }

    // ==================================================
    // ===== STRENGTH
    // ==================================================

    public int getStrengthLevel() {
        return strengthLevel;
    }

    public double getStrengthProgress() {
        return strengthProgress;
    }

    public double getStrengthRequirement() {
        // Each level costs 5 more than the last: level 0 needs 10 and level 3 needs 25. Every stat
        // with progress uses this same formula.
        return 10 + strengthLevel * 5.0;
    }

    public double getStrengthDamageBonus() {
        return strengthLevel * 0.25;
    }

    public double getEffectiveStrengthDamageBonus() {
        // 0.25 per level, scaled by output: level 4 at output 0.5 gives 1.0 × 0.5 = 0.5.
        return getStrengthDamageBonus() * generalPowerOutput;
    }

    public void gainStrengthProgress(double amount) {
        strengthProgress += amount;

        // The requirement is recomputed after each level-up. Gaining 27 from level 0 goes 27 → 17
        // (level 1, needs 15) → 2 (level 2, needs 20), ending at level 2 with progress 2. The
        // amount is not clamped here, so a negative gain lowers progress without lowering the
        // level.
        while (strengthProgress >= getStrengthRequirement()) {
            strengthProgress -= getStrengthRequirement();
            strengthLevel++;
        }
    }

    public void setStrengthLevel(int level) {
        // Setting a level discards partial progress, and a negative level becomes 0.
        strengthLevel = Math.max(0, level);
        strengthProgress = 0;
    }

    public void setStrengthProgress(double progress) {
        strengthProgress = Math.max(0, progress);
    }

    // ==================================================
    // ===== VITALITY
    // ==================================================

    public int getVitalityLevel() {
        return vitalityLevel;
    }

    public double getVitalityProgress() {
        return vitalityProgress;
    }

    public double getVitalityRequirement() {
        return 10 + vitalityLevel * 5.0;
    }

    public double getVitalityHealthBonus() {
        // Integer division gives one whole step every 5 levels, so level 7 gives 7/5 = 1, which is
        // 1.0. Output does not scale this value.
        return (vitalityLevel / 5) * 1.0;
    }

    public void gainVitalityProgress(double amount) {
        vitalityProgress += amount;

        while (vitalityProgress >= getVitalityRequirement()) {
            vitalityProgress -= getVitalityRequirement();
            vitalityLevel++;
        }
    }

    public void setVitalityLevel(int level) {
        vitalityLevel = Math.max(0, level);
        vitalityProgress = 0;
    }

    public void setVitalityProgress(double progress) {
        vitalityProgress = Math.max(0, progress);
    }

    // ==================================================
    // ===== AGILITY (МОБИЛЬНОСТЬ)
    // ==================================================

    public int getAgilityLevel() {
        return agilityLevel;
    }

    public double getAgilityProgress() {
        return agilityProgress;
    }

    public double getAgilityRequirement() {
        return 10 + agilityLevel * 5.0;
    }

    public double getAgilitySpeedBonus() {
        // The bonus rises 0.01 every 3 levels, so level 7 gives 7/3 = 2, which is 0.02.
        return (agilityLevel / 3) * 0.01;
    }

    public double getEffectiveAgilitySpeedBonus() {
        return getAgilitySpeedBonus() * generalPowerOutput;
    }

    public void gainAgilityProgress(double amount) {
        agilityProgress += amount;

        while (agilityProgress >= getAgilityRequirement()) {
            agilityProgress -= getAgilityRequirement();
            agilityLevel++;
        }
    }

    public void setAgilityLevel(int level) {
        agilityLevel = Math.max(0, level);
        agilityProgress = 0;
    }

    public void setAgilityProgress(double progress) {
        agilityProgress = Math.max(0, progress);
    }

    // ==================================================
    // ===== DEFENSE
    // ==================================================

    public int getDefense() {
        return defense;
    }

    // ==================================================
    // ===== MAGIC POWER (МОЩНОСТЬ ЗАКЛИНАНИЙ)
    // ==================================================

    public int getMagicPower() {
        return magicPower;
    }

    public double getMagicPowerProgress() {
        return magicPowerProgress;
    }

    public double getMagicPowerRequirement() {
        return 10 + magicPower * 5.0;
    }

    // Умножается на generalPowerOutput
    public double getEffectiveMagicPower() {
        // For example, magic power 10 at output 0.3 gives 3.0.
        return magicPower * generalPowerOutput;
    }

    // ==================================================
    // ===== MANA
    // ==================================================

    public int getMana() {
        return mana;
    }

    public double getManaProgress() {
        return manaProgress;
    }

    public double getManaRequirement() {
        return 10 + mana * 5.0;
    }

    // Не зависит от generalPowerOutput
    public double getEffectiveMana() {
        return mana;
    }

    // ==================================================
    // ===== CONTROL
    // ==================================================

    public int getControl() {
        return control;
    }

    public double getControlProgress() {
        return controlProgress;
    }

    public double getControlRequirement() {
        return 10 + control * 5.0;
    }

    // ==================================================
    // ===== SENSES
    // ==================================================

    public int getSenses() {
        return senses;
    }

    public double getSensesProgress() {
        return sensesProgress;
    }

    public double getSensesRequirement() {
        return 10 + senses * 5.0;
    }

    // ==================================================
    // ===== РАСА
    // ==================================================

    public Race getRace() {
        return race;
    }

    public boolean isAuraActive() {
        return auraActive;
    }

    public void setAuraActive(boolean active) {
        this.auraActive = active;
    }

    public boolean isAuraUnlocked() {
        return auraUnlocked;
    }

    public void setAuraUnlocked(boolean unlocked) {
        this.auraUnlocked = unlocked;
    }

    public void assignRandomRace() {
        // An existing race is kept, so only a player without one gets a roll.
        if (this.race != null) {
            return;
        }
        Race[] starterRaces = {Race.HUMAN, Race.ELF, Race.MONSTER};
        // Math.random() is in [0, 1), so the index is 0, 1 or 2, one per starter race.
        this.race = starterRaces[(int)(Math.random() * starterRaces.length)];
    }

    // ==================================================
    // ===== PASSIVES / SKILLS
    // ==================================================

    public List<String> getPassives() {
        return passives;
    }

    public List<String> getSkills() {
        return skills;
    }

    // ==================================================
    // ===== ПРОГРЕСС-МЕТОДЫ
    // ==================================================

    public void gainMagicPowerProgress(double amount) {
        // Negative amounts count as 0 here and in the mana, control and senses gains, so these
        // methods never lower progress or level.
        magicPowerProgress += Math.max(0, amount);
        while (magicPowerProgress >= getMagicPowerRequirement()) {
            magicPowerProgress -= getMagicPowerRequirement();
            magicPower++;
        }
    }

    public void gainManaProgress(double amount) {
        manaProgress += Math.max(0, amount);
        while (manaProgress >= getManaRequirement()) {
            manaProgress -= getManaRequirement();
            mana++;
        }
    }

    public void gainControlProgress(double amount) {
        controlProgress += Math.max(0, amount);
        while (controlProgress >= getControlRequirement()) {
            controlProgress -= getControlRequirement();
            control++;
        }
    }

    public void gainSensesProgress(double amount) {
        sensesProgress += Math.max(0, amount);
        while (sensesProgress >= getSensesRequirement()) {
            sensesProgress -= getSensesRequirement();
            senses++;
        }
    }

    // ==================================================
    // ===== SETTERS
    // ==================================================

    public void addMagicPower(int amount) { magicPower = Math.max(0, magicPower + amount); }
    /**
     * These add whole levels directly, flooring at 0 and leaving progress as it is. After a
     * decrease, progress can exceed the smaller requirement until the next gain rolls it over.
     */
    public void addMana(int amount) { mana = Math.max(0, mana + amount); }
    public void addControl(int amount) { control = Math.max(0, control + amount); }
    public void addSenses(int amount) { senses = Math.max(0, senses + amount); }

    /**
     * Defense has only this setter and no progress track, yet it still counts toward
     * getTotalStats.
     */
    public void setDefense(int defense) { this.defense = Math.max(0, defense); }
    public void setMagicPower(int level) { magicPower = Math.max(0, level); magicPowerProgress = 0; }
    public void setMana(int level) { mana = Math.max(0, level); manaProgress = 0; }
    public void setControl(int level) { control = Math.max(0, level); controlProgress = 0; }
    public void setSenses(int level) { senses = Math.max(0, level); sensesProgress = 0; }

    public void setRace(Race race) {
        this.race = race;
    }

    // ==================================================
    // ===== NBT SAVE / LOAD
    // ==================================================

    public void save(CompoundTag tag) {

        // All values go into a child tag so they sit under the single ShinStats key in the given
        // tag.
        CompoundTag statsTag = new CompoundTag();

        // Strength
        statsTag.m_128405_("strengthLevel", strengthLevel);
        statsTag.m_128347_("strengthProgress", strengthProgress);

        // Vitality
        statsTag.m_128405_("vitalityLevel", vitalityLevel);
        statsTag.m_128347_("vitalityProgress", vitalityProgress);

        // Defense
        statsTag.m_128405_("defense", defense);

        // Agility
        statsTag.m_128405_("agilityLevel", agilityLevel);
        statsTag.m_128347_("agilityProgress", agilityProgress);

        // Magic Power
        statsTag.m_128405_("magicPower", magicPower);
        statsTag.m_128347_("magicPowerProgress", magicPowerProgress);

        // Mana
        statsTag.m_128405_("mana", mana);
        statsTag.m_128347_("manaProgress", manaProgress);

        // Control
        statsTag.m_128405_("control", control);
        statsTag.m_128347_("controlProgress", controlProgress);

        // Senses
        statsTag.m_128405_("senses", senses);
        statsTag.m_128347_("sensesProgress", sensesProgress);

        // Прочее
        statsTag.m_128359_("race", race == null ? "" : race.name());
        // A null race is written as an empty string, which load reads back as no race.
        statsTag.m_128379_("auraUnlocked", auraUnlocked);
        statsTag.m_128379_("auraActive", auraActive);
        statsTag.m_128347_("generalPowerOutput", generalPowerOutput);

        tag.m_128365_("ShinStats", statsTag);
    }

    public void load(CompoundTag tag) {

        // Without a ShinStats entry the object keeps its current values, which are the defaults
        // for a freshly built instance.
        if (!tag.m_128441_("ShinStats")) return;

        CompoundTag statsTag = tag.m_128469_("ShinStats");

        // Strength
        strengthLevel = statsTag.m_128451_("strengthLevel");
        strengthProgress = statsTag.m_128459_("strengthProgress");

        // Vitality
        vitalityLevel = statsTag.m_128451_("vitalityLevel");
        vitalityProgress = statsTag.m_128459_("vitalityProgress");

        // Defense
        defense = statsTag.m_128451_("defense");

        // Agility
        agilityLevel = statsTag.m_128451_("agilityLevel");
        agilityProgress = statsTag.m_128459_("agilityProgress");

        // Magic Power
        magicPower = statsTag.m_128451_("magicPower");
        magicPowerProgress = statsTag.m_128459_("magicPowerProgress");

        // Mana
        mana = statsTag.m_128451_("mana");
        manaProgress = statsTag.m_128459_("manaProgress");

        // Control
        control = statsTag.m_128451_("control");
        controlProgress = statsTag.m_128459_("controlProgress");

        // Senses
        senses = statsTag.m_128451_("senses");
        sensesProgress = statsTag.m_128459_("sensesProgress");

        // Прочее
        String raceName = statsTag.m_128461_("race");
        auraUnlocked = statsTag.m_128471_("auraUnlocked");

        // An empty name leaves race unchanged. A name that matches no Race constant makes valueOf
        // throw, and the catch sets race to null instead of aborting the load.
        if (!raceName.isEmpty()) {
            try {
                race = Race.valueOf(raceName);
            } catch (Exception e) {
                race = null;
            }
        }

        auraActive = statsTag.m_128471_("auraActive");
        // Clamped again on load so a stored out-of-range value cannot escape 0.005 to 1.0.
        generalPowerOutput = clampOutput(statsTag.m_128459_("generalPowerOutput"));
    }
}
