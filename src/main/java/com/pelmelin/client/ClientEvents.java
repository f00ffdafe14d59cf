/*
 * Sets up the client side once. init adds key-mapping registration and animation setup to the mod
 * bus, and puts this handler plus the overlay and renderer classes on the Forge bus. At the end of
 * each client tick, onClientTick turns key input into actions: opening StatsScreen, sending
 * PowerOutputPacket start, stop or reset actions, and sending an AuraPacket with the flipped aura
 * flag. The increase key is edge-detected through the increasingPower field, while the other keys
 * are polled in loops.
 */
package com.pelmelin.client;

import com.pelmelin.client.animation.ShinPlayerAnimations;
import com.pelmelin.network.ModNetwork;
import com.pelmelin.network.packet.AuraPacket;
import com.pelmelin.network.packet.PowerOutputPacket;
import com.pelmelin.screen.StatsScreen;
import com.pelmelin.stats.PlayerStatsProvider;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ClientEvents {

    /**
     * Static guard, so a repeated init call never registers the listeners or handlers a second
     * time.
     */
    private static boolean initialized = false;

    /**
     * Per instance, so only the instance registered in init tracks the last increase state that
     * was sent.
     */
    private boolean increasingPower = false;

    public static void init(FMLJavaModLoadingContext context) {
        if (initialized) {
            return;
        }

        initialized = true;

        context.getModEventBus().addListener(ClientEvents::registerKeys);
        context.getModEventBus().addListener(ShinPlayerAnimations::onClientSetup);

        MinecraftForge.EVENT_BUS.register(new ClientEvents());
        MinecraftForge.EVENT_BUS.register(new AuraRenderer());
        MinecraftForge.EVENT_BUS.register(new ConcentrationOverlay());
        MinecraftForge.EVENT_BUS.register(new MeditationClientEvents());
        MinecraftForge.EVENT_BUS.register(new MeditationBodyBreathingRenderer());
        MinecraftForge.EVENT_BUS.register(new MeditationFloatingTextOverlay());
        MinecraftForge.EVENT_BUS.register(new SensoryVisionOverlay());
        MinecraftForge.EVENT_BUS.register(new SensoryVisionWorldRenderer());
        MinecraftForge.EVENT_BUS.register(new SensoryVisionEyeOverlay());
        MinecraftForge.EVENT_BUS.register(new PerceptionLayerOverlay());
        MinecraftForge.EVENT_BUS.register(new ItemSenseRenderer());
    }

    private static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(KeyBindings.OPEN_STATS_KEY);
        event.register(KeyBindings.CONCENTRATE_KEY);
        event.register(KeyBindings.MEDITATE_KEY);

        event.register(KeyBindings.INCREASE_POWER_OUTPUT_KEY);
        event.register(KeyBindings.DECREASE_POWER_OUTPUT_KEY);
        event.register(KeyBindings.TOGGLE_AURA_KEY);
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Acts only in the END phase, so each tick handles the keys once rather than in both
        // phases.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // The loop repeats for as long as m_90859_ returns true, so one tick can open the screen
        // more than once.
        while (KeyBindings.OPEN_STATS_KEY.m_90859_()) {
            Minecraft.m_91087_().m_91152_(new StatsScreen());
        }

        // Packets go out only on transitions: START_INCREASE once when m_90857_ turns true, and
        // STOP_INCREASE once when it turns false. Holding the key sends nothing further.
        if (KeyBindings.INCREASE_POWER_OUTPUT_KEY.m_90857_()) {
            if (!increasingPower) {
                increasingPower = true;
                ModNetwork.sendToServer(
                        new PowerOutputPacket(PowerOutputPacket.Action.START_INCREASE)
                );
            }
        } else if (increasingPower) {
            increasingPower = false;
            ModNetwork.sendToServer(
                    new PowerOutputPacket(PowerOutputPacket.Action.STOP_INCREASE)
            );
        }

        while (KeyBindings.DECREASE_POWER_OUTPUT_KEY.m_90859_()) {
            ModNetwork.sendToServer(
                    new PowerOutputPacket(PowerOutputPacket.Action.RESET)
            );
        }

        while (KeyBindings.TOGGLE_AURA_KEY.m_90859_()) {
            Minecraft minecraft = Minecraft.m_91087_();

            // This return leaves the whole tick handler; it skips nothing only because the aura
            // block comes last.
            if (minecraft.f_91074_ == null) {
                return;
            }

            // The requested state is the opposite of the aura flag in the client's own copy of the
            // stats, and the server receives it as an explicit value rather than as a toggle.
            boolean newState = !PlayerStatsProvider.get(minecraft.f_91074_).isAuraActive();

            ModNetwork.sendToServer(
                    new AuraPacket(newState)
            );
        }
    }
}
