/*
 * Lists every race with its fixed Rarity. PlayerStats saves a race by its constant name and
 * restores it with valueOf, so renaming a constant makes saved players load with no race. HUMAN,
 * ELF and MONSTER are the COMMON starter races.
 */
package com.pelmelin.stats;

public enum Race {

    HUMAN(Rarity.COMMON),
    ELF(Rarity.COMMON),
    MONSTER(Rarity.COMMON),

    VAMPIRE(Rarity.RARE),
    DWARF(Rarity.RARE),
    SEMI_HUMAN(Rarity.RARE),

    DEMON(Rarity.EPIC),
    GIANT(Rarity.EPIC),
    REAPER(Rarity.EPIC),

    DRAGON(Rarity.LEGENDARY),
    PHOENIX(Rarity.LEGENDARY),
    ANCIENT_DEMON(Rarity.LEGENDARY),

    ELEMENTAL(Rarity.MYTHIC),
    ADEPTUS(Rarity.MYTHIC),

    DEITY(Rarity.DIVINE),
    SHADOW(Rarity.DIVINE),

    PURE_DRAGON(Rarity.UNIQUE),
    ANCIENT_GOD(Rarity.UNIQUE),
    GOD_OF_DEATH(Rarity.UNIQUE),
    CHOSEN(Rarity.UNIQUE);

    private final Rarity rarity;

    Race(Rarity rarity) {
        this.rarity = rarity;
    }

    public Rarity getRarity() {
        return rarity;
    }
}
