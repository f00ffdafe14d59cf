/*
 * Tests meditation through the key, the server state, the seat entity, and the client's animation,
 * message and render hooks. It also checks floating text by comparing whole frames' pixels over
 * time. meditate presses N, checks the server state and returns what the player now rides. pixels
 * flattens a frame so that two frames compare as arrays.
 */
package com.pelmelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmelin.client.KeyBindings;
import com.pelmelin.client.MeditationClientEvents;
import com.pelmelin.client.MeditationServerEvents;
import com.pelmelin.network.ModNetwork;

import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.junit.jupiter.api.Test;

import standin.Host;

/** Jobs 12 and 13: meditation, and the floating texts it shows. */
class MeditationTest extends ModTest {

    private ModifierLayer<?> animationLayer() {
        return (ModifierLayer<?>) PlayerAnimationAccess.getPlayerAssociatedData(local)
                .get(new ResourceLocation("shinstats", "animation"));
    }

    private static int[] pixels(BufferedImage image) {
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    /** Starts meditating with N and answers the seat. */
    private Entity meditate() {
        click(KeyBindings.MEDITATE_KEY);
        assertTrue(MeditationServerEvents.isMeditating(player));
        return player.m_20202_();
    }

    @Test
    void job12MeditationSeatsAnimatesRewardsAndEndsOnAMovementKey() throws InterruptedException {
        // The player starts at y 70 so that the seat's asserted height, 1.8 lower, comes to 68.2.
        player.y = 70;
        Entity seat = meditate();
        assertTrue(seat instanceof ArmorStand && seat.m_19880_().contains("shinstats_meditation_seat"));
        assertEquals(70 - 1.8, seat.m_20186_(), 1e-9);
        assertTrue(MeditationClientEvents.isLocalPlayerMeditating());
        assertEquals("Meditación activada", local.actionBar.get(local.actionBar.size() - 1));
        assertTrue(animationLayer().getAnimation() instanceof KeyframeAnimationPlayer);

        PlayerRenderer renderer = new PlayerRenderer();
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(local, renderer, 15.0F));
        // Posting a render Pre event with partial tick 15 lets the mod pose the renderer's model.
        // The asserted 1.1 is the value the message calls breathing.
        assertEquals(1.1F, renderer.m_7200_().f_102810_.f_233555_, 1e-5, "the chest breathes");

        // Once "Respira..." has faded, 100 ticks bring a reward text.
        Thread.sleep(2600);
        // The sleep lets the opening text fade first, so any pixel change after the 100 ticks
        // comes from a reward text.
        int[] before = pixels(Host.frame());
        serverTicks(100);
        assertFalse(Arrays.equals(before, pixels(Host.frame())), "a reward is shown");

        // The key stays down across two client ticks, and meditation must end from it. Ending
        // removes the seat, dismounts the player, shows the cancel message and clears the
        // animation.
        Minecraft.m_91087_().f_91066_.f_92085_.down = true;
        Host.clientTick();
        Host.clientTick();
        assertFalse(MeditationServerEvents.isMeditating(player), "the movement key asked once");
        assertFalse(seat.m_6084_());
        assertNull(player.m_20202_());
        assertEquals("Meditación cancelada", local.actionBar.get(local.actionBar.size() - 1));
        assertNull(animationLayer().getAnimation());
    }

    @Test
    void meditationIsRefusedWhileRidingOrAirborne() {
        // Riding another entity, and then being off the ground, each make the toggle refuse. No
        // seat entity is left in the level.
        ArmorStand horse = new ArmorStand(Host.serverLevel, 0, 64, 0);
        player.m_7998_(horse, true);
        MeditationServerEvents.toggleMeditation(player);
        assertFalse(MeditationServerEvents.isMeditating(player));
        player.m_8127_();

        player.onGround = false;
        MeditationServerEvents.toggleMeditation(player);
        assertFalse(MeditationServerEvents.isMeditating(player));
        assertTrue(Host.serverLevel.entities.stream().noneMatch(e -> e.m_19880_().contains("shinstats_meditation_seat")));
    }

    @Test
    void meditationEndsOnLeavingTheSeatDriftingOrHarm() {
        // Each case ends meditation a different way: leaving the seat, moving 2.5 along x, or
        // taking damage. One server tick must then end it on both sides and discard the seat.
        Runnable[] breaks = {
                () -> player.m_8127_(),
                () -> player.x += 2.5,
                () -> MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(player, new DamageSource(null), 1.0F)),
        };
        for (Runnable breaking : breaks) {
            // Resetting x keeps the earlier case's movement from carrying into the next seat.
            player.x = 0;
            Entity seat = meditate();
            breaking.run();
            Host.serverTick();
            assertFalse(MeditationServerEvents.isMeditating(player));
            assertFalse(seat.m_6084_(), "the seat is discarded");
            assertFalse(MeditationClientEvents.isLocalPlayerMeditating());
        }
    }

    @Test
    void job13FloatingTextSinksAndIsDroppedAfterTwoAndAHalfSeconds() throws InterruptedException {
        int[] empty = pixels(Host.frame());
        ModNetwork.sendFloatingText(player, "Hola", 0xFFFFFF);
        int[] shown = pixels(Host.frame());
        assertFalse(Arrays.equals(empty, shown), "the text is drawn");
        // The two 1.3 second waits straddle the text's lifetime. After the first it has moved or
        // faded, and after 2.6 in all the frame matches the empty one again.
        Thread.sleep(1300);
        assertFalse(Arrays.equals(shown, pixels(Host.frame())), "it sinks and fades");
        Thread.sleep(1300);
        assertTrue(Arrays.equals(empty, pixels(Host.frame())), "it is dropped");
    }
}
