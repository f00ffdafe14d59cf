/*
 * Mod entry point. The constructor first registers the network channel, then puts the stats and
 * meditation server handlers on the Forge bus. It adds the Iron's Spellbooks handler only when a
 * mod with id irons_spellbooks is loaded, and it starts client setup only on the client side.
 */
package com.pelmelin;

import com.mojang.logging.LogUtils;
import com.pelmelin.client.ClientEvents;
import com.pelmelin.client.MeditationServerEvents;
import com.pelmelin.integration.IronSpellbooksEvents;
import com.pelmelin.network.ModNetwork;
import com.pelmelin.stats.StatsEvents;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(ShinStats.MODID)
public class ShinStats {
    public static final String MODID = "shinstats";
    public static final Logger LOGGER = LogUtils.getLogger();

    @SuppressWarnings("removal")
    public ShinStats(FMLJavaModLoadingContext context) {
        ModNetwork.register();

        MinecraftForge.EVENT_BUS.register(new StatsEvents());

        MinecraftForge.EVENT_BUS.register(new MeditationServerEvents());

        if (ModList.get().isLoaded("irons_spellbooks")) {
            MinecraftForge.EVENT_BUS.register(new IronSpellbooksEvents());
            LOGGER.info("Integración con Iron's Spellbooks cargada.");
        }

        // The nested supplier keeps the ClientEvents class from being loaded at all on a dedicated
        // server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientEvents.init(context));

        LOGGER.info("SHIN Stats cargado correctamente.");
    }
}
