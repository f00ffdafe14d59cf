// Stand-in for Forge's RenderPlayerEvent, posted before and after a player is drawn.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class RenderPlayerEvent extends Event {
    private final Player player;
    private final PlayerRenderer renderer;
    private final float partialTick;

    public RenderPlayerEvent(Player player, PlayerRenderer renderer, float partialTick) {
        this.player = player;
        this.renderer = renderer;
        this.partialTick = partialTick;
    }

    public Player getEntity() {
        return player;
    }

    public PlayerRenderer getRenderer() {
        return renderer;
    }

    public float getPartialTick() {
        return partialTick;
    }

    public static class Pre extends RenderPlayerEvent {
        public Pre(Player player, PlayerRenderer renderer, float partialTick) {
            super(player, renderer, partialTick);
        }
    }

    /**
     * Cancelable here, though Forge throws when Post is canceled.
     */
    public static class Post extends RenderPlayerEvent {
        public Post(Player player, PlayerRenderer renderer, float partialTick) {
            super(player, renderer, partialTick);
        }
    }
}
