/*
 * Draws an eye-closing effect over the screen during the hotbar overlay's pre-render event, driven
 * by a closure value read from SensoryVisionWorldRenderer. onRenderOverlay filters the event and
 * passes closure to drawEyeClosingAnimation. Below 0.96 that method grows black bands from the top
 * and bottom edges and adds side shading and lid-edge lines; from 0.96 up it hands off to
 * drawClosedEyeVignette. argb packs clamped channels into the colour used by each draw.
 */
package com.pelmelin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class SensoryVisionEyeOverlay {

    /**
     * LOWEST priority makes this handler run after any handlers registered at higher priorities
     * for the same event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onRenderOverlay(RenderGuiOverlayEvent.Pre event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }

        if (minecraft.f_91080_ != null) {
            return;
        }

        // Only the hotbar overlay passes, so the effect is drawn once per GUI pass rather than
        // once per overlay.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) {
            return;
        }

        if (!SensoryVisionWorldRenderer.isActive()) {
            return;
        }

        float closure = SensoryVisionWorldRenderer.getSmoothProgress();
        // At a closure of 0.01 or below nothing is drawn, so a nearly open eye leaves the view
        // untouched.
        if (closure <= 0.01f) {
            return;
        }

        GuiGraphics guiGraphics = event.getGuiGraphics();
        int screenWidth = minecraft.m_91268_().m_85445_();
        int screenHeight = minecraft.m_91268_().m_85446_();

        drawEyeClosingAnimation(guiGraphics, screenWidth, screenHeight, closure);
    }

    private void drawEyeClosingAnimation(GuiGraphics guiGraphics, int screenWidth, int screenHeight, float closure) {
        // Once the eyes are almost shut, only a soft vignette remains
        if (closure >= 0.96f) {
            drawClosedEyeVignette(guiGraphics, screenWidth, screenHeight);
            return;
        }

        int black = argb(255, 0, 0, 0);
        int eyelidHeight = screenHeight / 2;
        // With a screen height of 480, eyelidHeight is 240 and edgeOverlap is max(8, 13) = 13. At
        // closure 0.5, each band covers (int)(253 * 0.5) = 126 pixels.
        int edgeOverlap = Math.max(8, screenHeight / 35);
        int topCover = (int) ((eyelidHeight + edgeOverlap) * closure);
        int bottomCover = (int) ((eyelidHeight + edgeOverlap) * closure);
        guiGraphics.m_280509_(0, 0, screenWidth, topCover, black);
        guiGraphics.m_280509_(0, screenHeight - bottomCover, screenWidth, screenHeight, black);

        // At closure 0.5 the side shading alpha is 85.
        int cornerAlpha = clampColor((int) (170 * closure));
        int cornerColor = argb(cornerAlpha, 0, 0, 0);
        int verticalCorner = Math.max(18, screenWidth / 16);
        guiGraphics.m_280509_(0, 0, verticalCorner, screenHeight, cornerColor);
        guiGraphics.m_280509_(screenWidth - verticalCorner, 0, screenWidth, screenHeight, cornerColor);

        // Lid edge lines are strongest halfway through the closing animation
        float animationBand = 1.0f - Math.abs(0.5f - closure) * 2.0f;
        int lashAlpha = clampColor((int) (95 * animationBand));
        if (lashAlpha > 0) {
            int lashColor = argb(lashAlpha, 28, 28, 28);
            int lashThickness = 2;
            // The lines sit just inside the open gap, against the inner edge of each band.
            guiGraphics.m_280509_(0, topCover, screenWidth, topCover + lashThickness, lashColor);
            guiGraphics.m_280509_(0, screenHeight - bottomCover - lashThickness, screenWidth, screenHeight - bottomCover, lashColor);
        }
    }

    private void drawClosedEyeVignette(GuiGraphics guiGraphics, int screenWidth, int screenHeight) {
        int sideColor = argb(150, 0, 0, 0);
        int topColor = argb(90, 0, 0, 0);
        // At a width of 854, each side strip is 71 pixels wide.
        int sideWidth = Math.max(24, screenWidth / 12);
        int topHeight = Math.max(18, screenHeight / 18);
        guiGraphics.m_280509_(0, 0, sideWidth, screenHeight, sideColor);
        guiGraphics.m_280509_(screenWidth - sideWidth, 0, screenWidth, screenHeight, sideColor);
        guiGraphics.m_280509_(0, 0, screenWidth, topHeight, topColor);
        guiGraphics.m_280509_(0, screenHeight - topHeight, screenWidth, screenHeight, topColor);
    }

    private int argb(int alpha, int red, int green, int blue) {
        alpha = clampColor(alpha);
        red = clampColor(red);
        green = clampColor(green);
        blue = clampColor(blue);
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    private int clampColor(int value) {
        if (value < 0) {
            return 0;
        }
        if (value > 255) {
            return 255;
        }
        return value;
    }
}
