/*
 * Shows short coloured texts at random screen spots, each fading and drifting down over 2.5
 * seconds. addText queues an entry with its start time in a shared static list. The handler runs
 * after the hotbar overlay, draws entries still within their time and removes expired ones.
 */
package com.pelmelin.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MeditationFloatingTextOverlay {
    private static final List<FloatingText> TEXTS = new ArrayList<>();
    private static final Random RANDOM = new Random();

    private static final long DURATION_MS = 2500L;

    public static void addText(String text, int color) {
        Minecraft minecraft = Minecraft.m_91087_();

        int width = minecraft.m_91268_().m_85445_();
        int height = minecraft.m_91268_().m_85446_();

        // nextInt needs a positive bound, hence Math.max(1, ...). Example: a width of 400 gives x
        // from 40 to 299, and a height of 240 gives y from 35 to 154.
        int safeWidth = Math.max(1, width - 140);
        int x = 40 + RANDOM.nextInt(safeWidth);

        int maxY = Math.max(1, height / 2);
        int y = 35 + RANDOM.nextInt(maxY);

        TEXTS.add(new FloatingText(text, color, x, y, System.currentTimeMillis()));
    }

    @SubscribeEvent
    public void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Reacting only to the hotbar overlay makes the texts draw once per frame rather than once
        // per overlay.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();

        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            TEXTS.clear();
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        long now = System.currentTimeMillis();

        Iterator<FloatingText> iterator = TEXTS.iterator();

        while (iterator.hasNext()) {
            FloatingText text = iterator.next();
            long elapsed = now - text.startTime;

            if (elapsed >= DURATION_MS) {
                iterator.remove();
                continue;
            }

            // Text fades out while drifting downwards
            float progress = (float) elapsed / DURATION_MS;
            // Example: 1250 ms elapsed gives a progress of 0.5, an alpha of 127 and a 15-pixel
            // downward shift.
            int alpha = (int) (255.0F * (1.0F - progress));
            int yOffset = (int) (progress * 30.0F);

            // The font draws an alpha below 4 as opaque, so the last faint moments are not drawn.
            if (alpha < 4) {
                continue;
            }

            int colorWithAlpha = applyAlpha(text.color, alpha);

            graphics.m_280056_(
                    minecraft.f_91062_,
                    text.text,
                    text.x,
                    text.y + yOffset,
                    colorWithAlpha,
                    true
            );
        }
    }

    /**
     * Clamps alpha to 0..255, puts it in the top byte and keeps the low 24 RGB bits. For example,
     * 0xFFAA00 with alpha 127 gives 0x7FFFAA00.
     */
    private static int applyAlpha(int rgb, int alpha) {
        alpha = Math.max(0, Math.min(255, alpha));
        return (alpha << 24) | (rgb & 0x00FFFFFF);
    }

    /**
     * Immutable entry holding the text, its colour, its base position and its start time in
     * milliseconds.
     */
    private static class FloatingText {
        private final String text;
        private final int color;
        private final int x;
        private final int y;
        private final long startTime;

        private FloatingText(String text, int color, int x, int y, long startTime) {
            this.text = text;
            this.color = color;
            this.x = x;
            this.y = y;
            this.startTime = startTime;
        }
    }
}
