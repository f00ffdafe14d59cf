// Stand-in for Iron's Spellbooks' SpellOnCastEvent: a player cast a spell.
package io.redspace.ironsspellbooks.api.events;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class SpellOnCastEvent extends PlayerEvent {
    public SpellOnCastEvent(Player player) {
        super(player);
    }
}
