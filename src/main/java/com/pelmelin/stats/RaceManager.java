package com.pelmelin.stats;

import java.util.Random;

public class RaceManager {

    private static final Random RANDOM = new Random();

    // РАНДОМ ТОЛЬКО ИЗ СТАРТОВЫХ РАС
    private static final Race[] STARTER_RACES = {
            Race.HUMAN,
            Race.ELF,
            Race.MONSTER
    };

    /**
     * Возвращает случайную стартовую расу
     */
    public static Race getRandomRace() {
        // Each of the three starter races has equal chance. Other races are never returned here.
        return STARTER_RACES[RANDOM.nextInt(STARTER_RACES.length)];
    }
}
