// Stand-in for Iron's Spellbooks' ChangeManaEvent: a player's mana goes from one value to another.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ChangeManaEvent extends PlayerEvent {
    private final float oldMana;
    private final float newMana;

    public ChangeManaEvent(Player player, MagicData magicData, float oldMana, float newMana) {
        super(player);
        this.oldMana = oldMana;
        this.newMana = newMana;
    }

    public float getOldMana() {
        return oldMana;
    }

    public float getNewMana() {
        return newMana;
    }
}
