/*
 * Tests the stats book: openBook clicks the stats key before each test and keeps the screen the
 * client then shows, and edit clicks that screen's percent, replays keys and reads the general
 * power output back. The expectations fix the typing rules: the percent is divided by 100, five
 * characters and one separator are kept, and the result stays within 0.005 to 1.0.
 */
package com.pelmelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmelin.client.KeyBindings;
import com.pelmelin.screen.StatsScreen;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;

/** Job 10: K opens the stats book, whose power output can be typed in. */
class StatsScreenTest extends ModTest {
    private Screen screen;

    @BeforeEach
    void openBook() {
        click(KeyBindings.OPEN_STATS_KEY);
        screen = Minecraft.m_91087_().f_91080_;
    }

    /**
     * Clicks the percent (at 609, 393 on the 854 x 480 window), empties the field and types: '\b' is
     * Backspace, '\n' Enter, '\u001b' Escape.
     */
    private double edit(String keys) {
        Host.frame();
        assertTrue(screen.m_6375_(609, 393, 0), "the percent starts editing");
        // The Backspaces run before the caller's keys on every call, so a bare "\n" submits
        // whatever they leave.
        keys = "\b\b\b" + keys;
        for (char key : keys.toCharArray()) {
            switch (key) {
                case '\b' -> screen.m_7933_(259, 0, 0);
                case '\n' -> screen.m_7933_(257, 0, 0);
                case '\u001b' -> screen.m_7933_(256, 0, 0);
                default -> screen.m_5534_(key, 0);
            }
        }
        return stats().getGeneralPowerOutput();
    }

    @Test
    void job10KOpensTheBookAndEnterAppliesTheTypedOutput() throws IOException {
        assertTrue(screen instanceof StatsScreen);
        BufferedImage frame = Host.frame();
        assertEquals(0xFFF2E3C4, frame.getRGB(70, 20), "the book texture is drawn");
        File png = File.createTempFile("stats-book", ".png");
        png.deleteOnExit();
        assertTrue(ImageIO.write(frame, "png", png));

        command("sstats " + name + " agility set 9");
        assertEquals(0.375, edit("37.5\n"), 1e-12);
        // At output 0.375 this is 0.1 + 0.03 × 0.375 = 0.11125: a base of 0.1 plus 0.03 per unit.
        assertEquals(0.1 + 0.03 * 0.375, local.m_21051_(Attributes.f_22279_).m_22135_(), 1e-12);
        assertEquals(0.375, local.getPersistentData().m_128469_("ShinStats").m_128459_("generalPowerOutput"), 1e-12);

        screen.m_7933_(256, 0, 0);
        assertNull(Minecraft.m_91087_().f_91080_, "Escape closes the book");
    }

    @Test
    void typedOutputKeepsFiveCharactersOneSeparatorAndItsBounds() {
        // "1.2345" keeps "1.234", giving 1.234% = 0.01234; in "3,.5" the comma is the separator
        // and the dot is dropped, giving 3.5%; 0 rises to 0.005 and 250 is capped at 1.0.
        assertEquals(0.01234, edit("1.2345\n"), 1e-12);
        assertEquals(0.035, edit("3,.5\n"), 1e-12);
        assertEquals(0.04, edit("45\b\n"), 1e-12);
        assertEquals(0.005, edit("0\n"), 1e-12);
        assertEquals(1.0, edit("250\n"), 1e-12);
    }

    @Test
    void escapeEmptyOrLoneSeparatorLeaveTheOutput() {
        edit("50\n");
        // Escape while editing throws away "20", so the 0.5 set just before stays.
        assertEquals(0.5, edit("20\u001b\n"), 1e-12);
        assertEquals(screen, Minecraft.m_91087_().f_91080_, "Escape while editing keeps the book open");
        assertEquals(0.5, edit("\n"), 1e-12);
        assertEquals(0.5, edit(".\n"), 1e-12);
    }
}
