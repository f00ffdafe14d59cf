/*
 * Registers the sstats admin command tree, where each stat branch sets one stat of a target
 * player, saves it and reports to the command source. Each stat branch follows the same order:
 * read the player and the integer level (the argument accepts 0 and above), fetch PlayerStats from
 * PlayerStatsProvider, call the setter, push derived values onto the player where the stat has
 * any, then save. Vitality and agility rewrite attributes through the local helpers, while magic
 * power and mana go through IronSpellbooksIntegration.apply. Strength, control and senses only
 * store the value. The race branch parses one word into a Race constant and answers unknown names
 * with an error.
 */
package com.pelmelin.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.pelmelin.integration.IronSpellbooksIntegration;
import com.pelmelin.stats.PlayerStats;
import com.pelmelin.stats.PlayerStatsProvider;
import com.pelmelin.stats.Race;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Subscribing on the FORGE bus lets onRegisterCommands receive RegisterCommandsEvent, which
 * supplies the dispatcher that register fills.
 */
@Mod.EventBusSubscriber(modid = "shinstats", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ShinStatsCommands {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Tree shape: sstats <player> <stat> set <level>, plus sstats <player> race <race>. The
        // requires predicate sits on the root, so it gates every subcommand below it.
        dispatcher.register(
                Commands.m_82127_("sstats")
                        .requires(source -> source.m_6761_(2))

                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())

                                .then(Commands.m_82127_("strength")
                                        .then(Commands.m_82127_("set")
                                                .then(Commands.m_82129_("level", IntegerArgumentType.integer(0))
                                                        .executes(context -> {
                                                            ServerPlayer target = EntityArgument.m_91474_(context, "player");
                                                            int level = IntegerArgumentType.getInteger(context, "level");

                                                            PlayerStats stats = PlayerStatsProvider.get(target);
                                                            stats.setStrengthLevel(level);
                                                            // Save comes after the setter so the stored data
                                                            // already contains the new level.
                                                            PlayerStatsProvider.save(target);

                                                            sendMessage(context.getSource(), target, "Fuerza", level);
                                                            // Returning 1 reports a single successful execution
                                                            // to Brigadier.
                                                            return 1;
                                                        })
                                                )
                                        )
                                )

                                .then(Commands.m_82127_("vitality")
                                        .then(Commands.m_82127_("set")
                                                .then(Commands.m_82129_("level", IntegerArgumentType.integer(0))
                                                        .executes(context -> {
                                                            ServerPlayer target = EntityArgument.m_91474_(context, "player");
                                                            int level = IntegerArgumentType.getInteger(context, "level");

                                                            PlayerStats stats = PlayerStatsProvider.get(target);
                                                            stats.setVitalityLevel(level);

                                                            // Must follow setVitalityLevel, because
                                                            // applyVitalityHealth reads getVitalityHealthBonus
                                                            // from this same stats object.
                                                            applyVitalityHealth(target, stats);
                                                            PlayerStatsProvider.save(target);

                                                            sendMessage(context.getSource(), target, "Vitalidad", level);
                                                            return 1;
                                                        })
                                                )
                                        )
                                )

                                .then(Commands.m_82127_("agility")
                                        .then(Commands.m_82127_("set")
                                                .then(Commands.m_82129_("level", IntegerArgumentType.integer(0))
                                                        .executes(context -> {
                                                            ServerPlayer target = EntityArgument.m_91474_(context, "player");
                                                            int level = IntegerArgumentType.getInteger(context, "level");

                                                            PlayerStats stats = PlayerStatsProvider.get(target);
                                                            stats.setAgilityLevel(level);
                                                            // Runs after setAgilityLevel, because
                                                            // applyAgilitySpeed reads
                                                            // getEffectiveAgilitySpeedBonus from the updated
                                                            // stats.
                                                            applyAgilitySpeed(target, stats);
                                                            PlayerStatsProvider.save(target);

                                                            sendMessage(context.getSource(), target, "Velocidad", level);
                                                            return 1;
                                                        })
                                                )
                                        )
                                )

                                .then(Commands.m_82127_("magic_power")
                                        .then(Commands.m_82127_("set")
                                                .then(Commands.m_82129_("level", IntegerArgumentType.integer(0))
                                                        .executes(context -> {
                                                            ServerPlayer target = EntityArgument.m_91474_(context, "player");
                                                            int level = IntegerArgumentType.getInteger(context, "level");

                                                            PlayerStats stats = PlayerStatsProvider.get(target);
                                                            stats.setMagicPower(level);

                                                            // apply recomputes both max mana and spell power
                                                            // from the stats and returns early when Iron's
                                                            // Spellbooks is not loaded, so the level is still
                                                            // stored and saved without that mod.
                                                            IronSpellbooksIntegration.apply(target, stats);
                                                            PlayerStatsProvider.save(target);

                                                            sendMessage(context.getSource(), target, "Poder Magico", level);
                                                            return 1;
                                                        })
                                                )
                                        )
                                )

                                .then(Commands.m_82127_("mana")
                                        .then(Commands.m_82127_("set")
                                                .then(Commands.m_82129_("level", IntegerArgumentType.integer(0))
                                                        .executes(context -> {
                                                            ServerPlayer target = EntityArgument.m_91474_(context, "player");
                                                            int level = IntegerArgumentType.getInteger(context, "level");

                                                            PlayerStats stats = PlayerStatsProvider.get(target);
                                                            stats.setMana(level);

                                                            // The mana level feeds the max mana value in apply;
                                                            // spell power is recomputed in the same call.
                                                            IronSpellbooksIntegration.apply(target, stats);
                                                            PlayerStatsProvider.save(target);

                                                            sendMessage(context.getSource(), target, "Mana", level);
                                                            return 1;
                                                        })
                                                )
                                        )
                                )

                                .then(Commands.m_82127_("control")
                                        .then(Commands.m_82127_("set")
                                                .then(Commands.m_82129_("level", IntegerArgumentType.integer(0))
                                                        .executes(context -> {
                                                            ServerPlayer target = EntityArgument.m_91474_(context, "player");
                                                            int level = IntegerArgumentType.getInteger(context, "level");

                                                            PlayerStats stats = PlayerStatsProvider.get(target);
                                                            // Control has no attribute side effect here; only
                                                            // the stored value changes before saving.
                                                            stats.setControl(level);
                                                            PlayerStatsProvider.save(target);

                                                            sendMessage(context.getSource(), target, "Control", level);
                                                            return 1;
                                                        })
                                                )
                                        )
                                )

                                .then(Commands.m_82127_("senses")
                                        .then(Commands.m_82127_("set")
                                                .then(Commands.m_82129_("level", IntegerArgumentType.integer(0))
                                                        .executes(context -> {
                                                            ServerPlayer target = EntityArgument.m_91474_(context, "player");
                                                            int level = IntegerArgumentType.getInteger(context, "level");

                                                            PlayerStats stats = PlayerStatsProvider.get(target);
                                                            // Senses, like control, is stored and saved with no
                                                            // attribute update.
                                                            stats.setSenses(level);
                                                            PlayerStatsProvider.save(target);

                                                            sendMessage(context.getSource(), target, "Sentidos", level);
                                                            return 1;
                                                        })
                                                )
                                        )
                                )

                                .then(Commands.m_82127_("race")
                                        .then(Commands.m_82129_("race", StringArgumentType.word())
                                                .executes(context -> {
                                                    ServerPlayer target = EntityArgument.m_91474_(context, "player");
                                                    // word() accepts only a single unquoted word;
                                                    // uppercasing it lets input such as abc match a
                                                    // constant named ABC.
                                                    String raceName = StringArgumentType.getString(context, "race").toUpperCase();

                                                    try {
                                                        // valueOf throws IllegalArgumentException when no
                                                        // constant matches, and the catch turns that into an
                                                        // error message instead of letting the command fail.
                                                        Race race = Race.valueOf(raceName);

                                                        PlayerStats stats = PlayerStatsProvider.get(target);
                                                        stats.setRace(race);
                                                        PlayerStatsProvider.save(target);

                                                        context.getSource().m_288197_(
                                                                () -> Component.m_237113_("§aLa raza de " + target.m_7755_().getString() + " ahora es " + race.name()),
                                                                true
                                                        );
                                                    } catch (IllegalArgumentException e) {
                                                        context.getSource().m_81352_(
                                                                Component.m_237113_("§cEsa raza no existe.")
                                                        );
                                                    }

                                                    // Returns 1 even after an unknown race, so the error
                                                    // path still counts as an execution.
                                                    return 1;
                                                })
                                        )
                                )
                        )
        );
    }

    /**
     * The text is built inside the supplier, so it is only assembled when m_288197_ asks for it.
     * For example, statName Fuerza and level 5 give "SHIN Stats: Fuerza de <name> seteado en nivel
     * 5".
     */
    private static void sendMessage(CommandSourceStack source, ServerPlayer target, String statName, int level) {
        source.m_288197_(
                () -> Component.m_237113_(
                        "SHIN Stats: " + statName + " de " + target.m_7755_().getString()
                                + " seteado en nivel " + level
                ),
                true
        );
    }

    /**
     * Returns early when the player has no instance of the f_22276_ attribute; otherwise the value
     * is derived from scratch on each call, so repeated calls with the same level give the same
     * result.
     */
    private static void applyVitalityHealth(ServerPlayer player, PlayerStats stats) {
        AttributeInstance maxHealthAttribute = player.m_21051_(Attributes.f_22276_);

        if (maxHealthAttribute == null) {
            return;
        }

        // A fixed base of 20 plus the bonus; for example, a bonus of 6 gives 26.0.
        double newMaxHealth = 20.0 + stats.getVitalityHealthBonus();

        maxHealthAttribute.m_22100_(newMaxHealth);

        // Without this step, a lowered level could leave the value from m_21223_ above the new
        // cap, for example 30 against 26, so m_21153_ receives the cap instead.
        if (player.m_21223_() > newMaxHealth) {
            player.m_21153_((float) newMaxHealth);
        }
    }

    /**
     * Returns early without an f_22279_ instance, and otherwise computes the value from the
     * constant 0.1 rather than from the attribute's current value.
     */
    private static void applyAgilitySpeed(ServerPlayer player, PlayerStats stats) {
        AttributeInstance speedAttribute = player.m_21051_(Attributes.f_22279_);

        if (speedAttribute == null) {
            return;
        }

        // For example, a bonus of 0.02 gives 0.12.
        double newSpeed = 0.1D + stats.getEffectiveAgilitySpeedBonus();
        speedAttribute.m_22100_(newSpeed);
    }
}
