/*
 * Runs player meditation on the server. startMeditation spawns an armor stand 1.8 below the
 * player, tags it shinstats_meditation_seat and mounts the player on it. It then records a session
 * keyed by the player's UUID that holds the seat's UUID and the start position. Each end-phase
 * tick checks that the player still rides that tagged seat, passes the m_6084_/m_21224_ check and
 * stays within 2.0 of the start; otherwise it stops the session with a reason. Counted ticks reach
 * a random target and trigger a weighted stat reward. The static SESSIONS map is the only state,
 * and the static entry points and both instance handlers all read and change it.
 */
package com.pelmelin.client;

import com.pelmelin.network.ModNetwork;
import com.pelmelin.stats.PlayerStats;
import com.pelmelin.stats.PlayerStatsProvider;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MeditationServerEvents {

    /**
     * Selects which floating message stopMeditation sends; each of the three values has its own
     * branch.
     */
    public enum StopReason {
        MANUAL,
        MOVEMENT,
        DAMAGE
    }

    /**
     * Having an entry here is what isMeditating tests. Entries stay until stopMeditation removes
     * them; nothing else clears the map.
     */
    private static final Map<UUID, MeditationSession> SESSIONS = new HashMap<>();

    private static final double SEAT_Y_OFFSET = -1.8;
    /**
     * Bounds for randomRewardDelay. MIN also seeds a new session's nextRewardTicks before
     * startMeditation replaces it with a random value.
     */
    private static final int MIN_REWARD_TICKS = 60;
    private static final int MAX_REWARD_TICKS = 100;

    public static boolean isMeditating(ServerPlayer player) {
        return SESSIONS.containsKey(player.m_20148_());
    }

    public static void toggleMeditation(ServerPlayer player) {
        if (isMeditating(player)) {
            stopMeditation(player, StopReason.MANUAL);
        } else {
            startMeditation(player);
        }
    }

    public static void startMeditation(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        // Without this guard a second call would spawn another seat and overwrite the map entry,
        // leaving the first seat behind.
        if (isMeditating(player)) {
            return;
        }

        // Each rejected precondition sends a message and returns before anything is spawned or
        // recorded.
        if (player.m_20159_()) {
            ModNetwork.sendFloatingText(
                    player,
                    "No puedes meditar montado",
                    0xFF7070
            );
            return;
        }

        if (!player.m_20096_()) {
            ModNetwork.sendFloatingText(
                    player,
                    "Necesitas tocar el suelo",
                    0xFF7070
            );
            return;
        }

        ArmorStand seat = new ArmorStand(
                level,
                player.m_20185_(),
                player.m_20186_() + SEAT_Y_OFFSET,
                player.m_20189_()
        );

        seat.m_146922_(player.m_146908_());
        seat.m_146926_(0.0F);

        seat.m_6842_(true);
        seat.m_20331_(true);
        seat.m_20242_(true);
        seat.m_20225_(true);
        seat.m_20340_(false);
        seat.m_31675_(false);
        seat.m_31678_(true);

        // stopMeditation and onPlayerTick recognise the seat by this exact tag. If it changes here
        // but not in their contains checks, every tick ends the session as MOVEMENT.
        seat.m_20049_("shinstats_meditation_seat");

        level.m_7967_(seat);

        boolean mounted = player.m_7998_(seat, true);

        // If mounting fails, the new seat is discarded and no session is stored, so nothing is
        // left in the world.
        if (!mounted) {
            seat.m_146870_();

            ModNetwork.sendFloatingText(
                    player,
                    "No se pudo meditar",
                    0xFF7070
            );
            return;
        }

        // The session stores the seat's UUID, not the entity, so later code compares it with the
        // current vehicle or looks it up in the level.
        MeditationSession session = new MeditationSession(
                seat.m_20148_(),
                player.m_20182_()
        );

        session.nextRewardTicks = randomRewardDelay(player.m_217043_());

        // The session is registered only after a successful mount, so isMeditating stays false
        // through every early return above.
        SESSIONS.put(player.m_20148_(), session);

        ModNetwork.broadcastMeditationState(player, true);
        ModNetwork.sendFloatingText(player, "Respira...", 0xBFEFFF);
    }

    public static void stopMeditation(ServerPlayer player, StopReason reason) {
        // Removing the entry first means a repeated call, or a call for a player with no session,
        // gets null and returns. Broadcast and message therefore fire once per session.
        MeditationSession session = SESSIONS.remove(player.m_20148_());

        if (session == null) {
            return;
        }

        Entity vehicle = player.m_20202_();

        // While the player still rides the tagged seat, they are dismounted and the seat
        // discarded. Otherwise the seat is looked up by its stored UUID in the player's server
        // level and discarded if found.
        if (vehicle instanceof ArmorStand seat && seat.m_19880_().contains("shinstats_meditation_seat")) {
            player.m_8127_();
            seat.m_146870_();
        } else if (player.m_9236_() instanceof ServerLevel level) {
            Entity seat = level.m_8791_(session.seatId);

            if (seat != null) {
                seat.m_146870_();
            }
        }

        ModNetwork.broadcastMeditationState(player, false);

        if (reason == StopReason.MOVEMENT) {
            ModNetwork.sendFloatingText(player, "Concentración rota", 0xFFAA55);
        } else if (reason == StopReason.DAMAGE) {
            ModNetwork.sendFloatingText(player, "Dolor", 0xFF5555);
        } else if (reason == StopReason.MANUAL) {
            ModNetwork.sendFloatingText(player, "Meditación finalizada", 0xDDDDDD);
        }
    }

    /**
     * The checks are ordered: a wrong or untagged vehicle stops as MOVEMENT, then the
     * m_6084_/m_21224_ check stops as DAMAGE, then drift stops as MOVEMENT. Each stop returns at
     * once, so a removed session's counter never advances.
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        MeditationSession session = SESSIONS.get(player.m_20148_());

        if (session == null) {
            return;
        }

        Entity vehicle = player.m_20202_();

        // Comparing UUIDs catches a player who was moved onto some other armor stand.
        if (!(vehicle instanceof ArmorStand) || !vehicle.m_20148_().equals(session.seatId)) {
            stopMeditation(player, StopReason.MOVEMENT);
            return;
        }

        if (!vehicle.m_19880_().contains("shinstats_meditation_seat")) {
            stopMeditation(player, StopReason.MOVEMENT);
            return;
        }

        if (!player.m_6084_() || player.m_21224_()) {
            stopMeditation(player, StopReason.DAMAGE);
            return;
        }

        Vec3 currentPosition = player.m_20182_();

        // The limit is 2.0 from the position saved at start.
        if (currentPosition.m_82554_(session.startPosition) > 2.0D) {
            stopMeditation(player, StopReason.MOVEMENT);
            return;
        }

        session.ticks++;

        // Example: with nextRewardTicks at 73, the 73rd counted tick grants a reward. It then
        // resets ticks to 0 and draws a fresh delay for the next reward.
        if (session.ticks >= session.nextRewardTicks) {
            grantMeditationReward(player);

            session.ticks = 0;
            session.nextRewardTicks = randomRewardDelay(player.m_217043_());
        }
    }

    /**
     * Any hurt event on a meditating server player ends the session as DAMAGE; the event itself is
     * left unchanged.
     */
    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (isMeditating(player)) {
            stopMeditation(player, StopReason.DAMAGE);
        }
    }

    private static int randomRewardDelay(RandomSource random) {
        // The bound passed is 100 − 60 + 1 = 41, and the result is offset by 60.
        return MIN_REWARD_TICKS + random.m_188503_(MAX_REWARD_TICKS - MIN_REWARD_TICKS + 1);
    }

    private void grantMeditationReward(ServerPlayer player) {
        RandomSource random = player.m_217043_();
        // The roll falls into five bands checked in order. At 20 or below nothing is granted;
        // 21–55 gives mana, 56–80 magic power, 81–95 senses and anything higher control. Example:
        // a roll of 60 passes the 20 and 55 tests and lands in the magic power branch.
        int roll = random.m_188503_(100) + 1;

        PlayerStats stats = PlayerStatsProvider.get(player);

        if (roll <= 20) {
            ModNetwork.sendFloatingText(player, "Nada...", 0xAAAAAA);
            return;
        }

        if (roll <= 55) {
            double amount = randomSmallProgress(random);

            // A zero amount skips the stat change and the save, but the message below still shows
            // it, as "0.0".
            if (amount > 0.0D) {
                stats.gainManaProgress(amount);
                PlayerStatsProvider.save(player);
            }

            ModNetwork.sendFloatingText(player, "Maná +" + format(amount), 0x4AA3FF);
            return;
        }

        if (roll <= 80) {
            double amount = randomSmallProgress(random);

            if (amount > 0.0D) {
                stats.gainMagicPowerProgress(amount);
                PlayerStatsProvider.save(player);
            }

            ModNetwork.sendFloatingText(player, "Poder Mágico +" + format(amount), 0xB35CFF);
            return;
        }

        if (roll <= 95) {
            double amount = randomRangeOneDecimal(random, 0.1D, 0.5D);

            stats.gainSensesProgress(amount);
            PlayerStatsProvider.save(player);

            ModNetwork.sendFloatingText(player, "Sentidos +" + format(amount), 0x5CE1E6);
            return;
        }

        double amount = randomRangeOneDecimal(random, 0.1D, 0.3D);

        stats.gainControlProgress(amount);
        PlayerStatsProvider.save(player);

        ModNetwork.sendFloatingText(player, "Control +" + format(amount), 0xFFD166);
    }

    /**
     * Maps m_188503_(3): 0 gives 0.0, 1 gives 0.1, and any other value gives 0.2.
     */
    private double randomSmallProgress(RandomSource random) {
        int value = random.m_188503_(3);

        if (value == 0) {
            return 0.0D;
        }

        if (value == 1) {
            return 0.1D;
        }

        return 0.2D;
    }

    private double randomRangeOneDecimal(RandomSource random, double min, double max) {
        double value = min + random.m_188500_() * (max - min);
        // Scales by ten, rounds and divides back. Example: 0.2749 becomes 2.749, rounds to 3 and
        // returns 0.3.
        return Math.round(value * 10.0D) / 10.0D;
    }

    private String format(double value) {
        // Locale.US keeps a dot as the decimal separator whatever the default locale is, so 0.3
        // shows as "0.3".
        return String.format(Locale.US, "%.1f", value);
    }

    /**
     * Holds mutable per-player state. ticks counts checked ticks since the last reward, and
     * nextRewardTicks is the current target.
     */
    private static class MeditationSession {
        private final UUID seatId;
        private final Vec3 startPosition;

        private int ticks = 0;
        private int nextRewardTicks = MIN_REWARD_TICKS;

        private MeditationSession(UUID seatId, Vec3 startPosition) {
            this.seatId = seatId;
            this.startPosition = startPosition;
        }
    }
}
