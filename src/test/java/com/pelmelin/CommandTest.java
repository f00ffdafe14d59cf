/*
 * Runs the sstats command as the console would and checks its printed reply, the values saved in
 * the ShinStats tag, the attributes applied again and the stats object. The helpers read an
 * attribute's value either by a vanilla constant or by an irons_spellbooks registry path.
 */
package com.pelmelin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelmelin.stats.Race;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import standin.Host;

/** Jobs 7 and 8: the /sstats command. */
class CommandTest extends ModTest {

    private double attribute(Attribute attribute) {
        return player.m_21051_(attribute).m_22135_();
    }

    private double spellbook(String path) {
        return attribute(ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("irons_spellbooks", path)));
    }

    @Test
    void job7SetsEachStatReappliesItsAttributesAndSaves() {
        // Each row holds the stat word the command takes, the name its reply uses and the key the
        // value is saved under.
        String[][] stats = {{"strength", "Fuerza", "strengthLevel"}, {"vitality", "Vitalidad", "vitalityLevel"},
                {"agility", "Velocidad", "agilityLevel"}, {"magic_power", "Poder Magico", "magicPower"},
                {"mana", "Mana", "mana"}, {"control", "Control", "control"}, {"senses", "Sentidos", "senses"}};
        for (String[] stat : stats) {
            assertEquals(List.of("SHIN Stats: " + stat[1] + " de " + name + " seteado en nivel 10"),
                    command("sstats " + name + " " + stat[0] + " set 10"));
            assertEquals(10, player.getPersistentData().m_128469_("ShinStats").m_128451_(stat[2]), stat[0]);
        }
        // With every stat at 10 the attributes read 22, 0.13, 30 max mana and 1.2 spell power. The
        // overall level is 1 plus a tenth of the summed levels: 1 + 70 / 10 = 8.
        assertEquals(22.0, attribute(Attributes.f_22276_), 1e-9);
        assertEquals(0.13, attribute(Attributes.f_22279_), 1e-9);
        assertEquals(30.0, spellbook("max_mana"), 1e-9);
        assertEquals(1.2, spellbook("spell_power"), 1e-9);
        assertEquals(8, stats().getLevel());
    }

    @Test
    void job7RefusesANegativeLevelAndASourceWithoutPermission() {
        // The integer argument's lower bound rejects -1 before any stat is touched.
        assertEquals(List.of("Integer must not be less than 0, found -1"), command("sstats " + name + " mana set -1"));

        List<String> answers = new ArrayList<>();
        // At permission level 1 the command is not offered, so the host reports it as unknown and
        // mana stays 0.
        Host.runCommand("sstats " + name + " mana set 3", 1, answers::add);
        assertEquals(List.of("Unknown or incomplete command: sstats"), answers);
        assertEquals(0, stats().getMana());
    }

    @Test
    void job8SetsARaceInAnyCaseAndRefusesAnUnknownOne() {
        // The race name matches in any letter case. An unknown name is refused, and the race set
        // before stays.
        assertEquals(List.of("§aLa raza de " + name + " ahora es DRAGON"), command("sstats " + name + " race dRaGoN"));
        assertEquals(Race.DRAGON, stats().getRace());

        assertEquals(List.of("§cEsa raza no existe."), command("sstats " + name + " race nada"));
        assertEquals(Race.DRAGON, stats().getRace());
    }
}
