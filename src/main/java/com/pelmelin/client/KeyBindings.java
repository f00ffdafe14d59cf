/*
 * Declares the mod's six static key mappings. Each has a translation-key name, the shared category
 * and a default key code. Other client classes read their state directly, as ItemSenseRenderer
 * does with the concentrate key and MeditationClientEvents with the meditate key.
 */
package com.pelmelin.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyBindings {
    /**
     * All six mappings share this category, so they are grouped together in the controls list.
     */
    public static final String CATEGORY = "ShinStats";

    /**
     * These strings serve as the mappings' names and translation keys, and the name also
     * identifies the binding in saved options.
     */
    public static final String OPEN_STATS = "key.shinstats.open_stats";
    public static final String CONCENTRATE = "key.shinstats.concentrate";
    public static final String MEDITATE = "key.shinstats.meditate";
public static final String INCREASE_POWER_OUTPUT = "key.shinstats.increase_power_output";
public static final String DECREASE_POWER_OUTPUT = "key.shinstats.decrease_power_output";
    public static final String TOGGLE_AURA = "key.shinstats.toggle_aura";

    // K para abrir stats
    public static final KeyMapping OPEN_STATS_KEY = new KeyMapping(
            OPEN_STATS,
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            75,
            CATEGORY
    );

    // V para concentración
    public static final KeyMapping CONCENTRATE_KEY = new KeyMapping(
            CONCENTRATE,
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            86,
            CATEGORY
    );

    // N para meditación
    public static final KeyMapping MEDITATE_KEY = new KeyMapping(
            MEDITATE,
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            78,
            CATEGORY
    );

    // O para aumentar la potencia
    public static final KeyMapping INCREASE_POWER_OUTPUT_KEY = new KeyMapping(
            INCREASE_POWER_OUTPUT,
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            79,
            CATEGORY
    );

    // P para disminuir la potencia
    public static final KeyMapping DECREASE_POWER_OUTPUT_KEY = new KeyMapping(
            DECREASE_POWER_OUTPUT,
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            80,
            CATEGORY
    );

    // B para activar/desactivar el aura
    public static final KeyMapping TOGGLE_AURA_KEY = new KeyMapping(
            TOGGLE_AURA,
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            66,
            CATEGORY
    );
}
