/*
 * Forge event handlers that grow a player's strength, vitality and agility progress from hitting,
 * taking damage, jumping and running, and write the derived bonuses into the max-health and speed
 * attributes. Each handler reads the player's PlayerStats through PlayerStatsProvider.get and
 * changes it. It then saves through PlayerStatsProvider.save and, for a ServerPlayer, pushes the
 * stats with ModNetwork.sendStats. The three maps keep per-player state between ticks: the last
 * horizontal position and the sprint distance run so far. While the stats report the aura active,
 * AuraManager bonuses scale speed, outgoing damage and incoming damage.
 */
package com.pelmelin.stats;

import com.pelmelin.ShinStats;
import com.pelmelin.network.ModNetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class StatsEvents {

    /**
     * Distance run while both movement checks in the tick handler hold, carried across ticks until
     * it reaches one block; per instance of this handler, keyed by player UUID.
     */
    private final Map<UUID, Double> sprintDistance = new HashMap<>();
    /**
     * Last X and Z seen per player; both maps are written together and cleared together on logout,
     * so a missing key means no baseline yet.
     */
    private final Map<UUID, Double> lastX = new HashMap<>();
    private final Map<UUID, Double> lastZ = new HashMap<>();

    // ==================== APLICACIÓN AUTOMÁTICA DE SPEED ====================
    private void applyAgilitySpeed(Player player, PlayerStats stats) {
        AttributeInstance speedAttribute = player.m_21051_(Attributes.f_22279_);
        if (speedAttribute == null) return;

        // The base value is overwritten on each call rather than added to, so repeated calls never
        // compound; e.g. bonus 0.05 and aura 0.2 give (0.1 + 0.05) * 1.2 = 0.18.
        double newSpeed = 0.1 + stats.getEffectiveAgilitySpeedBonus();
        
        // Aplicar bonus de aura si está activa
        if (stats.isAuraActive()) {
            double auraSpeed = AuraManager.getSpeedBonus(stats);
            newSpeed *= (1.0 + auraSpeed);
        }
        
        speedAttribute.m_22100_(newSpeed);
    }

    // ==================== APLICACIÓN AUTOMÁTICA DE VITALIDAD (vida máxima) ====================
    private void applyVitalityHealth(Player player, PlayerStats stats) {
        AttributeInstance maxHealthAttribute = player.m_21051_(Attributes.f_22276_);
        if (maxHealthAttribute != null) {
            // E.g. a vitality bonus of 10 gives a max of 30; if the bonus drops, current health is
            // pulled down to the new max.
            double newMaxHealth = 20.0 + stats.getVitalityHealthBonus();
            maxHealthAttribute.m_22100_(newMaxHealth);
            if (player.m_21223_() > newMaxHealth) {
                player.m_21153_((float) newMaxHealth);
            }
        }
    }

    // ==================== APLICAR TODO BONUS EXTERNO ====================
    private void applyAllExternalStats(Player player, PlayerStats stats) {
        applyVitalityHealth(player, stats);
        applyAgilitySpeed(player, stats);
    }

    // ==================== FUERZA: daño infligido ====================
    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        // Solo en servidor
        if (event.getEntity().m_9236_().f_46443_) return;
        
        // Fuerza ganada al golpear
        if (event.getSource().m_7639_() instanceof Player attacker) {
            PlayerStats stats = PlayerStatsProvider.get(attacker);
            
            // Progreso aleatorio de fuerza
            double gained = 0.4 + (Math.random() * 0.8);
            
            // Bonus de daño por fuerza
            float bonusDamage = (float) stats.getEffectiveStrengthDamageBonus(); 
            // The flat strength bonus is added before the aura multiplier, so the aura also scales
            // it: 5 damage, bonus 2, aura 0.5 gives (5 + 2) * 1.5 = 10.5.
            event.setAmount(event.getAmount() + bonusDamage);
            
            // Aplicar bonus de aura si está activa
            if (stats.isAuraActive()) {
                double auraStrength = AuraManager.getStrengthBonus(stats);
                event.setAmount(event.getAmount() * (float)(1.0 + auraStrength));
            }
            
            stats.gainStrengthProgress(gained);
            PlayerStatsProvider.save(attacker);
            if (attacker instanceof ServerPlayer serverAttacker) {
                ModNetwork.sendStats(serverAttacker);
            }
        }
        
        // DEFENSA: Reducir daño recibido si el jugador tiene aura activa
        if (event.getEntity() instanceof Player target) {
            // Runs after the attacker branch, so when one player hits another the defense cut
            // applies to the already boosted amount: 10.5 with defense 0.3 becomes 7.35.
            PlayerStats stats = PlayerStatsProvider.get(target);
            
            if (stats.isAuraActive()) {
                double defenseBonus = AuraManager.getDefenseBonus(stats);
                float originalDamage = event.getAmount();
                float reducedDamage = (float)(originalDamage * (1.0 - defenseBonus));
                event.setAmount(reducedDamage);
            }
            
            // VITALIDAD: progreso según el daño recibido
            double damageTaken = event.getAmount();
            double maxHealth = target.m_21233_();
            // Uses the damage left after the aura cut, capped at the target's max health so one
            // huge hit gives no more than a full bar's worth.
            double damageUsed = Math.min(damageTaken, maxHealth);
            double baseProgress = damageUsed * 0.4;
            
            // Reducción aleatoria del 10-50%
            double reduction = 0.1 + (Math.random() * 0.4);
            // The factor stays in (0.5, 0.9]: 10 damage on 20 max health gives a base of 4.0 and a
            // final progress between 2.0 and 3.6.
            double finalProgress = baseProgress * (1.0 - reduction);
            
            stats.gainVitalityProgress(finalProgress);
            // Max health is reapplied at once, so vitality gained from this hit raises the cap
            // before the damage lands.
            applyVitalityHealth(target, stats);
            PlayerStatsProvider.save(target);
            if (target instanceof ServerPlayer serverTarget) {
                ModNetwork.sendStats(serverTarget);
            }
        }
    }

    // ==================== AGILIDAD: saltar ====================
    @SubscribeEvent
    public void onPlayerJump(LivingEvent.LivingJumpEvent event) {
        // Solo en servidor
        if (event.getEntity().m_9236_().f_46443_) return;
        
        if (event.getEntity() instanceof Player player) {
            PlayerStats stats = PlayerStatsProvider.get(player);
            // Agility progress per jump falls in [0.2, 0.75).
            double gained = 0.2 + (Math.random() * 0.55);
            stats.gainAgilityProgress(gained);
            applyAgilitySpeed(player, stats);
            PlayerStatsProvider.save(player);
            if (player instanceof ServerPlayer serverPlayer) {
                ModNetwork.sendStats(serverPlayer);
            }
        }
    }

    // ==================== AGILIDAD: correr ====================
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handles only the END phase so the work runs once per tick, not twice.
        if (event.phase != TickEvent.Phase.END) return;
        // Comprobación: SOLO procesar en servidor
        if (event.player.m_9236_().f_46443_) return;
        
        Player player = event.player;
        PlayerStats stats = PlayerStatsProvider.get(player);
        
        // Tick de aura
        if (player instanceof ServerPlayer serverPlayer) {
            // The aura and power-output ticks run before speed is applied, so any aura change made
            // this tick shows up in the speed value below.
            AuraManager.tick(serverPlayer);
            PowerOutputManager.tick(serverPlayer);
        }
        
        // Aplicar siempre la velocidad actual
        applyAgilitySpeed(player, stats);
        
        UUID uuid = player.m_20148_();
        double currentX = player.m_20185_();
        double currentZ = player.m_20189_();

        // On a player's first tick, or the first after logout, only the baseline is stored;
        // measuring then would count the whole distance from nothing.
        if (!lastX.containsKey(uuid) || !lastZ.containsKey(uuid)) {
            lastX.put(uuid, currentX);
            lastZ.put(uuid, currentZ);
            return;
        }

        double previousX = lastX.get(uuid);
        double previousZ = lastZ.get(uuid);
        
        double dx = currentX - previousX;
        double dz = currentZ - previousZ;
        // Horizontal distance only; vertical movement never counts.
        double distance = Math.sqrt(dx * dx + dz * dz);
        
        // The position is updated every tick, even when not sprinting, so movement outside the
        // checks below is dropped rather than counted later.
        lastX.put(uuid, currentX);
        lastZ.put(uuid, currentZ);

        // Distance builds up only while both player conditions hold; the running total is kept,
        // not reset, when they stop holding.
        if (player.m_20142_() && player.m_20096_()) {
            double totalDistance = sprintDistance.getOrDefault(uuid, 0.0);
            totalDistance += distance;
            
            // Progreso de agilidad por cada bloque recorrido corriendo
            if (totalDistance >= 1.0) { 
                double gained = 0.005 + (Math.random() * 0.01);
                stats.gainAgilityProgress(gained);
                applyAgilitySpeed(player, stats);
                PlayerStatsProvider.save(player);
                if (player instanceof ServerPlayer serverPlayer) {
                    ModNetwork.sendStats(serverPlayer);
                }
                totalDistance = 0.0;
            }
            
            sprintDistance.put(uuid, totalDistance);
        }
    }

    // ==================== EVENTOS DE JUGADOR ====================
    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        PlayerStats stats = PlayerStatsProvider.get(player);

        // Log solo si el contador de ticks es múltiplo de 100
        if (player.f_19797_ % 100 == 0) {
            ShinStats.LOGGER.info("[SHIN Stats] Tick servidor de {} | Fuerza: {} | Agilidad: {}",
                    player.m_7755_().getString(),
                    stats.getStrengthLevel(),
                    stats.getAgilityLevel());
        }

        // RAZA ALEATORIA AL ENTRAR POR PRIMERA VEZ
        if (stats.getRace() == null) {
            Race randomRace = RaceManager.getRandomRace();
            stats.setRace(randomRace);
            player.m_213846_(Component.m_237113_("§6✨ Tu raza es: §e" + randomRace.name()));
        }

        // Aplicar todo al entrar
        applyAllExternalStats(player, stats);
        PlayerStatsProvider.save(player);
        if (player instanceof ServerPlayer serverPlayer) {
            ModNetwork.sendStats(serverPlayer);
        }
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        UUID uuid = player.m_20148_();
        // Dropping all three entries means the next login starts a fresh baseline instead of
        // measuring from the old position.
        sprintDistance.remove(uuid);
        lastX.remove(uuid);
        lastZ.remove(uuid);
        PlayerStatsProvider.save(player);
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        Player player = event.getEntity();
        PlayerStats stats = PlayerStatsProvider.get(player);
        // Reapplies max health and speed so they match the stored stats after a respawn; the
        // dimension handler below does the same after a dimension change.
        applyAllExternalStats(player, stats);
        PlayerStatsProvider.save(player);
        if (player instanceof ServerPlayer serverPlayer) {
            ModNetwork.sendStats(serverPlayer);
        }
    }

    @SubscribeEvent
    public void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        Player player = event.getEntity();
        PlayerStats stats = PlayerStatsProvider.get(player);
        applyAllExternalStats(player, stats);
        PlayerStatsProvider.save(player);
        if (player instanceof ServerPlayer serverPlayer) {
            ModNetwork.sendStats(serverPlayer);
        }
    }
}
