// Stand-in for playerAnimator's PlayerAnimationFactory: makes a player's animation data once.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.HashMap;
import java.util.Map;

import dev.kosmx.playerAnim.api.layered.IAnimation;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface PlayerAnimationFactory {
    FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

    IAnimation invoke(AbstractClientPlayer player);

    class FactoryHolder {
        final Map<ResourceLocation, PlayerAnimationFactory> factories = new HashMap<>();

        public void registerFactory(ResourceLocation id, int priority, PlayerAnimationFactory factory) {
            // Priority is ignored here; playerAnimator orders animation layers by it.
            factories.put(id, factory);
        }
    }
}
