// Stand-in for playerAnimator's PlayerAnimationAccess: the animation data each player holds.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import dev.kosmx.playerAnim.api.layered.IAnimation;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public class PlayerAnimationAccess {
    private static final Map<AbstractClientPlayer, PlayerAssociatedAnimationData> DATA = new WeakHashMap<>();

    public static PlayerAssociatedAnimationData getPlayerAssociatedData(AbstractClientPlayer player) {
        return DATA.computeIfAbsent(player, PlayerAssociatedAnimationData::new);
    }

    public static class PlayerAssociatedAnimationData {
        private final AbstractClientPlayer player;
        private final Map<ResourceLocation, IAnimation> made = new HashMap<>();

        private PlayerAssociatedAnimationData(AbstractClientPlayer player) {
            this.player = player;
        }

        /** What the factory registered under the id made for this player, made once. */
        public IAnimation get(ResourceLocation id) {
            PlayerAnimationFactory factory = PlayerAnimationFactory.ANIMATION_DATA_FACTORY.factories.get(id);
            // The factory runs on the first get here, whereas playerAnimator runs factories as the
            // player is created.
            return factory == null ? null : made.computeIfAbsent(id, key -> factory.invoke(player));
        }
    }
}
