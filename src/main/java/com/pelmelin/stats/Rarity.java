/*
 * Seven rarity tiers, declared from COMMON up to UNIQUE, carried by each Race.
 */
package com.pelmelin.stats;

public enum Rarity {

    COMMON,
    RARE,
    EPIC,
    LEGENDARY,
    MYTHIC,
    DIVINE,
    UNIQUE

}
