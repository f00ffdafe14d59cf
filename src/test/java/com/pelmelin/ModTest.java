package com.pelmelin;

import com.pelmelin.client.KeyBindings;
import com.pelmelin.stats.PlayerStats;
import com.pelmelin.stats.PlayerStatsProvider;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.Host;

/**
 * The mod is loaded once per test JVM, as the host does; each test logs in a player of its own.
 */
public abstract class ModTest {
    private static int players = 0;

    protected ServerPlayer player;
    protected LocalPlayer local;
    protected String name;

    @BeforeEach
    void logIn() {
        Host.load();
        name = "Tester" + (++players);
        player = Host.login(name);
        local = Minecraft.m_91087_().f_91074_;
    }

    @AfterEach
    void logOut() {
        for (KeyMapping key : allKeys()) {
            key.down = false;
            key.clickCount = 0;
        }
        Host.clientTick();
        Host.logout(player);
        // A frame with no player lets every overlay drop its state.
        Host.frame();
    }

    private static List<KeyMapping> allKeys() {
        List<KeyMapping> keys = new ArrayList<>(Host.keyMappings.registered);
        var options = Minecraft.m_91087_().f_91066_;
        keys.addAll(List.of(options.f_92085_, options.f_92086_, options.f_92087_, options.f_92088_,
                options.f_92089_, options.f_92090_));
        return keys;
    }

    protected PlayerStats stats() {
        return PlayerStatsProvider.get(player);
    }

    /** Runs a console command as an operator and answers what it printed. */
    protected List<String> command(String line) {
        List<String> answers = new ArrayList<>();
        Host.runCommand(line, 4, answers::add);
        return answers;
    }

    protected static void click(KeyMapping key) {
        key.clickCount++;
        Host.clientTick();
    }

    protected static void serverTicks(int count) {
        for (int i = 0; i < count; i++) {
            Host.serverTick();
        }
    }

    /**
     * Frames with V held, 20 ms apart so that the overlays' timed scans run; answers each frame's
     * pixels in the area.
     */
    protected static int[][] concentrate(int frames, Rectangle area) throws InterruptedException {
        KeyBindings.CONCENTRATE_KEY.down = true;
        int[][] pixels = new int[frames][];
        for (int i = 0; i < frames; i++) {
            Thread.sleep(20);
            pixels[i] = Host.frame().getRGB(area.x, area.y, area.width, area.height, null, 0, area.width);
        }
        return pixels;
    }

    /** Frames with V released until the eyes are open again. */
    protected static void openEyes() {
        KeyBindings.CONCENTRATE_KEY.down = false;
        for (int i = 0; i < 30; i++) {
            Host.frame();
        }
    }

    /** The brightest grey pixel: what the senses draw is grey, the world behind is not. */
    protected static int brightestGrey(int[] pixels) {
        int brightest = 0;
        for (int pixel : pixels) {
            int rgb = pixel & 0xFFFFFF;
            if (rgb == (rgb & 0xFF) * 0x010101) {
                brightest = Math.max(brightest, rgb & 0xFF);
            }
        }
        return brightest;
    }
}
