/*
 * Draws a client HUD overlay of nearby walls and drops, built from block ray casts through
 * ClipContext, while KeyBindings.CONCENTRATE_KEY passes its m_90857_ check. On each pre-render
 * overlay event it gates on the client state and the player's senses stat, and every gate except
 * the overlay-id check clears the shared static snapshot. On the hotbar event it rescans into that
 * snapshot at most every 100 ms and draws line marks from it on every call. Senses of 15 enable a
 * front ray and floor probes, 25 adds side and diagonal rays, and 35 adds side floor probes. The
 * pulsing alpha comes from the system clock.
 */
package com.pelmelin.client;

import com.pelmelin.stats.PlayerStats;
import com.pelmelin.stats.PlayerStatsProvider;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class PerceptionLayerOverlay {

    /**
     * Below 15 senses the radius is 0, which turns the overlay off; see getEnvironmentRadius.
     */
    private static final int MIN_SENSES_TO_DETECT_ENVIRONMENT = 15;
    private static final int MAX_ENVIRONMENT_RADIUS = 3;
    /**
     * Drawing still happens on every hotbar event and reads whatever the last scan stored.
     * lastScanTime is static, so all instances share one throttle.
     */
    private static final long SCAN_INTERVAL_MS = 100L;

    private static long lastScanTime = 0L;
    /**
     * One static snapshot is written by updateSnapshot and read by drawPerception.
     */
    private static final EnvironmentSnapshot snapshot = new EnvironmentSnapshot();

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onRenderOverlay(RenderGuiOverlayEvent.Pre event) {
        Minecraft minecraft = Minecraft.m_91087_();

        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            snapshot.clear();
            return;
        }

        if (minecraft.f_91080_ != null) {
            snapshot.clear();
            return;
        }

        // The null and screen checks above run for every overlay event, so either one clears the
        // snapshot at once. Scanning and drawing happen only for the hotbar overlay, and other
        // overlays return here without clearing.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) {
            return;
        }

        if (!KeyBindings.CONCENTRATE_KEY.m_90857_()) {
            snapshot.clear();
            return;
        }

        Player player = minecraft.f_91074_;
        PlayerStats stats = PlayerStatsProvider.get(player);

        int senses = stats.getSenses();
        int radius = getEnvironmentRadius(senses);

        if (radius <= 0) {
            snapshot.clear();
            return;
        }

        long now = System.currentTimeMillis();

        // Example: after a scan at 1000 ms, a call at 1050 draws the old data and the first call
        // at 1100 or later rescans.
        if (now - lastScanTime >= SCAN_INTERVAL_MS) {
            lastScanTime = now;
            updateSnapshot(player, radius, senses);
        }

        GuiGraphics graphics = event.getGuiGraphics();

        int width = minecraft.m_91268_().m_85445_();
        int height = minecraft.m_91268_().m_85446_();

        drawPerception(graphics, width, height, radius, senses);
    }

    private void updateSnapshot(Player player, int radius, int senses) {
        // Starting from cleared defaults means an early return leaves no hits and the floors ahead
        // and to the sides set to true.
        snapshot.clear();

        Vec3 look = player.m_20154_();
        Vec3 forward = new Vec3(look.f_82479_, 0.0D, look.f_82481_);

        // The look vector is flattened onto the horizontal plane. When almost nothing is left, for
        // example when looking straight up or down, no direction can be normalised, so scanning
        // stops.
        if (forward.m_82556_() < 0.0001D) {
            return;
        }

        forward = forward.m_82541_();

        // (−z, 0, x) is perpendicular to forward in the horizontal plane, and left is simply its
        // negation.
        Vec3 right = new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_).m_82541_();
        Vec3 left = right.m_82490_(-1.0D);

        // Example: radius 2 gives rays of length 2.65. distanceStrength divides by the same value,
        // so strength reaches zero at a ray's end.
        double range = radius + 0.65D;

        snapshot.frontDistance = rayDistance(player, forward, range);
        snapshot.floorHere = hasFloorBelow(player, player.m_20182_(), 1.75D);

        // The probe point sits min(radius, 1.75) ahead: 1.0 for radius 1 and 1.75 for radius 2 or
        // 3. From there it probes 2.25 downward.
        Vec3 frontStep = player.m_20182_().m_82549_(forward.m_82490_(Math.min(radius, 1.75D)));
        snapshot.floorAhead = hasFloorBelow(player, frontStep, 2.25D);

        if (senses >= 25) {
            snapshot.leftDistance = rayDistance(player, left, range);
            snapshot.rightDistance = rayDistance(player, right, range);

            // Each diagonal is forward plus 0.55 of a side vector, renormalised so the rays keep
            // the full range.
            Vec3 frontLeft = forward.m_82549_(left.m_82490_(0.55D)).m_82541_();
            Vec3 frontRight = forward.m_82549_(right.m_82490_(0.55D)).m_82541_();

            snapshot.frontLeftDistance = rayDistance(player, frontLeft, range);
            snapshot.frontRightDistance = rayDistance(player, frontRight, range);
        }

        if (senses >= 35) {
            Vec3 leftStep = player.m_20182_().m_82549_(left.m_82490_(1.0D));
            Vec3 rightStep = player.m_20182_().m_82549_(right.m_82490_(1.0D));

            snapshot.floorLeft = hasFloorBelow(player, leftStep, 2.25D);
            snapshot.floorRight = hasFloorBelow(player, rightStep, 2.25D);
        } else {
            // Below 35 the side floors are forced true, so no side drop can come from stale data.
            snapshot.floorLeft = true;
            snapshot.floorRight = true;
        }
    }

    /**
     * Returns the distance from the m_146892_ start point to the block hit, or -1 when nothing is
     * hit. Fluids are ignored, and callers treat values at or below zero as no wall.
     */
    private double rayDistance(Player player, Vec3 direction, double range) {
        Vec3 start = player.m_146892_();
        Vec3 end = start.m_82549_(direction.m_82490_(range));

        ClipContext context = new ClipContext(
                start,
                end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player
        );

        BlockHitResult hit = player.m_9236_().m_45547_(context);

        if (hit.m_6662_() != HitResult.Type.BLOCK) {
            return -1.0D;
        }

        return hit.m_82450_().m_82554_(start);
    }

    private boolean hasFloorBelow(Player player, Vec3 position, double downDistance) {
        // The cast starts 0.25 above the point, so a floor whose top is level with the point is
        // still hit. It reports true for any block collision down to downDistance below.
        Vec3 start = position.m_82520_(0.0D, 0.25D, 0.0D);
        Vec3 end = position.m_82520_(0.0D, -downDistance, 0.0D);

        ClipContext context = new ClipContext(
                start,
                end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player
        );

        BlockHitResult hit = player.m_9236_().m_45547_(context);

        return hit.m_6662_() == HitResult.Type.BLOCK;
    }

    private void drawPerception(GuiGraphics graphics, int width, int height, int radius, int senses) {
        long time = System.currentTimeMillis();

        // Both pulses are sine waves mapped into 0–1; the second one cycles about twice as slowly.
        float pulse = (float) ((Math.sin(time / 420.0D) + 1.0D) * 0.5D);
        float slowPulse = (float) ((Math.sin(time / 850.0D) + 1.0D) * 0.5D);

        int centerX = width / 2;
        int centerY = height / 2;

        if (snapshot.floorHere) {
            drawFloorAnchor(graphics, centerX, height, slowPulse);
        }

        if (snapshot.frontDistance > 0.0D) {
            float strength = distanceStrength(snapshot.frontDistance, radius);
            drawFrontWallSense(graphics, centerX, centerY, strength, pulse);
        }

        // A missing floor ahead shows the drop mark in place of the forward floor mark. The
        // forward floor mark appears only at 25 senses or more.
        if (!snapshot.floorAhead) {
            drawDropSense(graphics, centerX, centerY, pulse);
        } else if (senses >= 25) {
            drawForwardFloorSense(graphics, centerX, height, slowPulse);
        }

        if (senses >= 25) {
            if (snapshot.leftDistance > 0.0D) {
                drawSideSense(graphics, width, height, true, distanceStrength(snapshot.leftDistance, radius), pulse);
            }

            if (snapshot.rightDistance > 0.0D) {
                drawSideSense(graphics, width, height, false, distanceStrength(snapshot.rightDistance, radius), pulse);
            }

            if (snapshot.frontLeftDistance > 0.0D) {
                drawCornerSense(graphics, centerX, centerY, true, distanceStrength(snapshot.frontLeftDistance, radius), pulse);
            }

            if (snapshot.frontRightDistance > 0.0D) {
                drawCornerSense(graphics, centerX, centerY, false, distanceStrength(snapshot.frontRightDistance, radius), pulse);
            }
        }

        if (senses >= 35) {
            if (!snapshot.floorLeft) {
                drawSideDrop(graphics, width, height, true, pulse);
            }

            if (!snapshot.floorRight) {
                drawSideDrop(graphics, width, height, false, pulse);
            }
        }
    }

    private void drawFrontWallSense(GuiGraphics graphics, int centerX, int centerY, float strength, float pulse) {
        // Example: strength 1 and pulse 0.5 give (65 + 45) = 110. At the 0.18 strength minimum and
        // pulse 0, the result is 11.7, truncated to 11.
        int alpha = clampColor((int) ((65.0F + pulse * 90.0F) * strength));
        int main = argb(alpha, 225, 225, 225);
        int faint = argb(alpha / 3, 135, 135, 135);

        // The height grows from 34 to 54 as strength rises, and the marks are placed 17 to either
        // side of centre.
        int wallHeight = 34 + (int) (strength * 20.0F);
        int gap = 17;

        graphics.m_280509_(centerX - gap, centerY - wallHeight / 2, centerX - gap + 1, centerY + wallHeight / 2, main);
        graphics.m_280509_(centerX + gap, centerY - wallHeight / 2, centerX + gap + 1, centerY + wallHeight / 2, main);

        graphics.m_280509_(centerX - gap, centerY - wallHeight / 2, centerX - gap + 8, centerY - wallHeight / 2 + 1, faint);
        graphics.m_280509_(centerX + gap - 7, centerY - wallHeight / 2, centerX + gap + 1, centerY - wallHeight / 2 + 1, faint);
        graphics.m_280509_(centerX - gap, centerY + wallHeight / 2, centerX - gap + 8, centerY + wallHeight / 2 + 1, faint);
        graphics.m_280509_(centerX + gap - 7, centerY + wallHeight / 2, centerX + gap + 1, centerY + wallHeight / 2 + 1, faint);
    }

    private void drawSideSense(GuiGraphics graphics, int width, int height, boolean left, float strength, float pulse) {
        int alpha = clampColor((int) ((45.0F + pulse * 80.0F) * strength));
        int main = argb(alpha, 205, 205, 205);
        int faint = argb(alpha / 3, 120, 120, 120);

        // Side marks sit 24 in from each screen edge, and direction makes their end ticks point
        // toward the middle.
        int x = left ? 24 : width - 24;
        int direction = left ? 1 : -1;
        int centerY = height / 2;
        int h = 54;

        graphics.m_280509_(x, centerY - h / 2, x + 1, centerY + h / 2, main);
        graphics.m_280509_(x, centerY - h / 2, x + direction * 14, centerY - h / 2 + 1, faint);
        graphics.m_280509_(x, centerY + h / 2, x + direction * 14, centerY + h / 2 + 1, faint);
    }

    private void drawCornerSense(GuiGraphics graphics, int centerX, int centerY, boolean left, float strength, float pulse) {
        int alpha = clampColor((int) ((35.0F + pulse * 55.0F) * strength));
        int color = argb(alpha, 175, 175, 175);

        // Corner marks sit 44 to each side of centre and 10 below it, with ticks pointing outward.
        int offsetX = left ? -44 : 44;
        int x = centerX + offsetX;
        int y = centerY + 10;

        int dir = left ? -1 : 1;

        graphics.m_280509_(x, y - 18, x + 1, y + 18, color);
        graphics.m_280509_(x, y - 18, x + dir * 10, y - 17, color);
        graphics.m_280509_(x, y + 18, x + dir * 10, y + 19, color);
    }

    private void drawFloorAnchor(GuiGraphics graphics, int centerX, int height, float pulse) {
        int alpha = clampColor((int) (55.0F + pulse * 40.0F));
        int main = argb(alpha, 160, 160, 160);
        int faint = argb(alpha / 3, 100, 100, 100);

        // The anchor is 43 above the bottom edge and made of three lines of width 88, 64 and 40.
        int y = height - 43;

        graphics.m_280509_(centerX - 44, y, centerX + 44, y + 1, main);
        graphics.m_280509_(centerX - 32, y + 7, centerX + 32, y + 8, faint);
        graphics.m_280509_(centerX - 20, y + 14, centerX + 20, y + 15, faint);
    }

    private void drawForwardFloorSense(GuiGraphics graphics, int centerX, int height, float pulse) {
        int alpha = clampColor((int) (28.0F + pulse * 42.0F));
        int color = argb(alpha, 145, 145, 145);

        int y = height - 76;

        graphics.m_280509_(centerX - 26, y, centerX + 26, y + 1, color);
        graphics.m_280509_(centerX - 18, y + 8, centerX + 18, y + 9, argb(alpha / 2, 115, 115, 115));
    }

    private void drawDropSense(GuiGraphics graphics, int centerX, int centerY, float pulse) {
        int alpha = clampColor((int) (75.0F + pulse * 110.0F));
        int main = argb(alpha, 235, 235, 235);
        int faint = argb(alpha / 3, 150, 150, 150);

        // The drop mark sits 52 below the screen centre: two hooked strokes either side of the
        // centre and a faint square beneath them.
        int y = centerY + 52;

        graphics.m_280509_(centerX - 18, y, centerX - 6, y + 1, main);
        graphics.m_280509_(centerX - 6, y, centerX - 6 + 1, y + 10, main);

        graphics.m_280509_(centerX + 6, y, centerX + 18, y + 1, main);
        graphics.m_280509_(centerX + 6, y, centerX + 6 + 1, y + 10, main);

        graphics.m_280509_(centerX - 2, y + 18, centerX + 3, y + 23, faint);
    }

    private void drawSideDrop(GuiGraphics graphics, int width, int height, boolean left, float pulse) {
        int alpha = clampColor((int) (50.0F + pulse * 80.0F));
        int color = argb(alpha, 190, 190, 190);

        // Side drop marks sit 48 in from each edge and 70 above the bottom.
        int x = left ? 48 : width - 48;
        int y = height - 70;

        graphics.m_280509_(x - 8, y, x + 9, y + 1, color);
        graphics.m_280509_(x, y, x + 1, y + 12, color);
    }

    private float distanceStrength(double distance, int radius) {
        // Example: with radius 2, distance 1.0 gives 1 − 1/2.65 ≈ 0.62. Distance 2.5 gives about
        // 0.057, which is raised to 0.18, so any hit still shows faintly.
        float strength = 1.0F - (float) (distance / (radius + 0.65D));
        return clampFloat(strength, 0.18F, 1.0F);
    }

    private int getEnvironmentRadius(int senses) {
        if (senses < MIN_SENSES_TO_DETECT_ENVIRONMENT) {
            return 0;
        }

        // Integer division makes steps: senses 15–24 give radius 1, 25–34 give 2, and 35 or more
        // are capped at 3. The lower clamp cannot trigger once the guard above has passed.
        int radius = 1 + ((senses - MIN_SENSES_TO_DETECT_ENVIRONMENT) / 10);

        if (radius < 1) {
            radius = 1;
        }

        if (radius > MAX_ENVIRONMENT_RADIUS) {
            radius = MAX_ENVIRONMENT_RADIUS;
        }

        return radius;
    }

    private int argb(int alpha, int red, int green, int blue) {
        alpha = clampColor(alpha);
        red = clampColor(red);
        green = clampColor(green);
        blue = clampColor(blue);

        // Each part is clamped to 0–255 before packing. Example: alpha 110 with grey 225 gives
        // 0x6EE1E1E1.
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

    private float clampFloat(float value, float min, float max) {
        if (value < min) {
            return min;
        }

        if (value > max) {
            return max;
        }

        return value;
    }

    private static class EnvironmentSnapshot {
        /**
         * -1.0 means no hit. The floors ahead and to the sides default to true so that a missing
         * scan never draws a drop.
         */
        private double frontDistance = -1.0D;
        private double frontLeftDistance = -1.0D;
        private double frontRightDistance = -1.0D;

        private double leftDistance = -1.0D;
        private double rightDistance = -1.0D;

        /**
         * Unlike the other floors, floorHere starts false, so the anchor only appears once a scan
         * finds ground.
         */
        private boolean floorHere = false;
        private boolean floorAhead = true;
        private boolean floorLeft = true;
        private boolean floorRight = true;

        /**
         * This must restore exactly the field initialisers above, or a cleared snapshot would draw
         * differently from a fresh one.
         */
        private void clear() {
            frontDistance = -1.0D;
            frontLeftDistance = -1.0D;
            frontRightDistance = -1.0D;

            leftDistance = -1.0D;
            rightDistance = -1.0D;

            floorHere = false;
            floorAhead = true;
            floorLeft = true;
            floorRight = true;
        }
    }
}
