/*
 * Before each player is rendered, sets the outline colour to RGB 70, 220, 255 at full alpha, but
 * only when that player's stats have the aura on and at least 5 mana.
 */
package com.pelmelin.client;

import com.pelmelin.stats.PlayerStats;
import com.pelmelin.stats.PlayerStatsProvider;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.OutlineBufferSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class AuraRenderer {

    private static final int AURA_RED = 70;
    private static final int AURA_GREEN = 220;
    private static final int AURA_BLUE = 255;

    // Pre: the colour is set before the player is drawn, so the player's outline takes it.
    @SubscribeEvent
    public void onRenderPlayer(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();
        Minecraft minecraft = Minecraft.m_91087_();

        if (minecraft.f_91073_ == null) {
            return;
        }

        PlayerStats stats = PlayerStatsProvider.get(player);

        if (!stats.isAuraActive()) {
            return;
        }

        // Mana 4 leaves the colour unchanged; mana 5 applies it.
        if (stats.getMana() < 5) {
            return;
        }

        OutlineBufferSource outlineBuffer = minecraft.m_91269_().m_110109_();

        outlineBuffer.m_109929_(AURA_RED, AURA_GREEN, AURA_BLUE, 255);
    }
}
