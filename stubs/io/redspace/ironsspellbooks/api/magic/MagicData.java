// Stand-in for Iron's Spellbooks' MagicData: each player's mana pool.
package io.redspace.ironsspellbooks.api.magic;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;

public class MagicData {
    private static final Map<UUID, MagicData> DATA = new HashMap<>();

    private float mana;

    public static MagicData getPlayerMagicData(LivingEntity entity) {
        return DATA.computeIfAbsent(entity.m_20148_(), id -> new MagicData());
    }

    public float getMana() {
        return mana;
    }

    public void setMana(float mana) {
        this.mana = mana;
    }
}
