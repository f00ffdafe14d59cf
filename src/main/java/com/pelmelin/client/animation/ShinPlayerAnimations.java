/*
 * Attaches an empty modifier layer to each client player during client setup, then plays or clears
 * the meditation keyframe animation on that layer. onClientSetup must run before any play or stop
 * call, because getAnimationLayer only finds a layer the factory registered under
 * ANIMATION_LAYER_ID; without one, play prints a message and stop does nothing. The no-argument
 * overloads read minecraft.f_91074_, return early when it is null, and otherwise delegate to the
 * player overloads. Play fetches the animation by MEDITATE_ANIMATION_ID from the animation
 * registry, and stop sets the layer's animation to null.
 */
package com.pelmelin.client.animation;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public class ShinPlayerAnimations {

    /**
     * Key under which onClientSetup registers the layer and getAnimationLayer reads it back, so
     * both uses must keep the same value.
     */
    private static final ResourceLocation ANIMATION_LAYER_ID =
            new ResourceLocation("shinstats", "animation");

    private static final ResourceLocation MEDITATE_ANIMATION_ID =
            new ResourceLocation("shinstats", "meditate");

    public static void onClientSetup(FMLClientSetupEvent event) {
        // Priority 42 orders this layer among other registered layers; the library calls
        // registerPlayerAnimation for each player to create its layer.
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                ANIMATION_LAYER_ID,
                42,
                ShinPlayerAnimations::registerPlayerAnimation
        );
    }

    private static IAnimation registerPlayerAnimation(AbstractClientPlayer player) {
        return new ModifierLayer<>();
    }

    public static void playMeditationAnimation() {
        Minecraft minecraft = Minecraft.m_91087_();

        if (minecraft.f_91074_ == null) {
            return;
        }

        playMeditationAnimation(minecraft.f_91074_);
    }

    public static void stopMeditationAnimation() {
        Minecraft minecraft = Minecraft.m_91087_();

        if (minecraft.f_91074_ == null) {
            return;
        }

        stopMeditationAnimation(minecraft.f_91074_);
    }

    public static void playMeditationAnimation(AbstractClientPlayer player) {
        ModifierLayer<IAnimation> animationLayer = getAnimationLayer(player);

        if (animationLayer == null) {
            System.out.println("[SHIN Stats] No existe AnimationLayer para el jugador.");
            return;
        }

        KeyframeAnimation animation =
                PlayerAnimationRegistry.getAnimation(MEDITATE_ANIMATION_ID);

        if (animation == null) {
            System.out.println("[SHIN Stats] No se encontró la animación: " + MEDITATE_ANIMATION_ID);
            return;
        }

        // A new KeyframeAnimationPlayer is built on every call, replacing whatever animation the
        // layer already held.
        animationLayer.setAnimation(new KeyframeAnimationPlayer(animation));
    }

    public static void stopMeditationAnimation(AbstractClientPlayer player) {
        ModifierLayer<IAnimation> animationLayer = getAnimationLayer(player);

        if (animationLayer == null) {
            return;
        }

        animationLayer.setAnimation(null);
    }

    @SuppressWarnings("unchecked")
    private static ModifierLayer<IAnimation> getAnimationLayer(AbstractClientPlayer player) {
        // Returns null rather than throwing when nothing, or something other than a ModifierLayer,
        // is stored under the key. The unchecked cast relies on registerPlayerAnimation having
        // created the layer as a ModifierLayer.
        Object rawObject = PlayerAnimationAccess.getPlayerAssociatedData(player).get(ANIMATION_LAYER_ID);

        if (rawObject instanceof ModifierLayer<?> modifierLayer) {
            return (ModifierLayer<IAnimation>) modifierLayer;
        }

        return null;
    }
}
