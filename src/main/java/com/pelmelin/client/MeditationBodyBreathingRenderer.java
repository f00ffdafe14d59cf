/*
 * Makes meditating players appear to breathe by stretching two parts of the renderer's player
 * model along Z before each render. The Post handler resets all three scale fields of both parts
 * to 1, so the stretch does not carry over into later players drawn with the same model.
 */
package com.pelmelin.client;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MeditationBodyBreathingRenderer {
    private static final float BREATH_CYCLE_TICKS = 60.0F;
    private static final float MAX_CHEST_SCALE_Z = 1.20F;

    @SubscribeEvent
    public void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();

        if (!MeditationClientEvents.isMeditating(player.m_20148_())) {
            return;
        }

        PlayerModel<AbstractClientPlayer> model = event.getRenderer().m_7200_();

        float partialTick = event.getPartialTick();
        float animationTick = player.f_19797_ + partialTick;

        float cycle = animationTick % BREATH_CYCLE_TICKS;

        float factor;

        // The factor rises from 0 to 1 over the first 30 ticks of the 60-tick cycle, then falls
        // back. For example, cycle 45 gives a factor of 0.5 and a scaleZ of 1.10.
        if (cycle <= 30.0F) {
            factor = cycle / 30.0F;
        } else {
            factor = 1.0F - ((cycle - 30.0F) / 30.0F);
        }

        float scaleZ = 1.0F + ((MAX_CHEST_SCALE_Z - 1.0F) * factor);

        model.f_102810_.f_233555_ = scaleZ;
        model.f_103378_.f_233555_ = scaleZ;
    }

    @SubscribeEvent
    public void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        PlayerModel<AbstractClientPlayer> model = event.getRenderer().m_7200_();

        model.f_102810_.f_233553_ = 1.0F;
        model.f_102810_.f_233554_ = 1.0F;
        model.f_102810_.f_233555_ = 1.0F;

        model.f_103378_.f_233553_ = 1.0F;
        model.f_103378_.f_233554_ = 1.0F;
        model.f_103378_.f_233555_ = 1.0F;
    }
}
