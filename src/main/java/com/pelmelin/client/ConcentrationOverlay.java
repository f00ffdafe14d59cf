/*
 * Draws closing eyelids over the HUD while the concentrate key is held and, once the eyes are
 * mostly shut, marks nearby dropped items as pulsing dots. onRenderOverlay advances the static
 * eyeProgress on each hotbar overlay event, eases it with smoothStep, and passes the eased value
 * to drawEyeClosingOverlay and drawItemSenseEchoes. Item positions come from a static cache that
 * updateItemEchoCache refills at most every 100 ms and that is cleared whenever the effect stops.
 * Each echo is projected to the screen by projectWorldToScreen. With senses of 45 or more, the
 * echo nearest the crosshair also has its name drawn below the centre.
 */
package com.pelmelin.client;

import com.pelmelin.stats.PlayerStats;
import com.pelmelin.stats.PlayerStatsProvider;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Vector3f;

public class ConcentrationOverlay {

    /**
     * Shared by all instances; 0 means eyes open and 1 fully shut, kept in that range by the clamp
     * in onRenderOverlay.
     */
    private static float eyeProgress = 0.0F;

    /**
     * Applied once per hotbar overlay event: closing from fully open takes 23 steps (1 / 0.045 ≈
     * 22.2), and reopening from fully shut takes 16 (1 / 0.065 ≈ 15.4).
     */
    private static final float CLOSE_SPEED = 0.045F;
    private static final float OPEN_SPEED = 0.065F;

    /**
     * Senses below 5 detect nothing. At 45 the detection radius has grown to 5 (see
     * getItemDetectionRadius).
     */
    private static final int MIN_SENSES_TO_DETECT_ITEMS = 5;
    private static final int MIN_SENSES_TO_IDENTIFY_ITEMS = 45;
    private static final int MAX_ITEM_DETECTION_RADIUS = 15;
    /**
     * Items beyond the first 32 returned by a scan are dropped.
     */
    private static final int MAX_CACHED_ITEMS = 32;

    /**
     * Pixel distance from the screen centre within which an echo counts as aimed at.
     */
    private static final int AIM_ECHO_RADIUS = 13;

    private static final long ITEM_SCAN_INTERVAL_MS = 100L;

    /**
     * Wall-clock time of the last scan; starting at 0 makes the first scan run at once.
     */
    private static long lastItemScanTime = 0L;

    private static final List<ItemEcho> cachedItemEchoes = new ArrayList<>();

    @SubscribeEvent
    public void onRenderOverlay(RenderGuiOverlayEvent.Pre event) {
        Minecraft minecraft = Minecraft.m_91087_();

        // These resets run before the hotbar check. Any overlay event with f_91074_ or f_91073_
        // missing, or with f_91080_ set, snaps the eyes open and empties the cache.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            eyeProgress = 0.0F;
            cachedItemEchoes.clear();
            return;
        }

        if (minecraft.f_91080_ != null) {
            eyeProgress = 0.0F;
            cachedItemEchoes.clear();
            return;
        }

        // Filtering to one overlay keeps progress from advancing once for every overlay drawn in a
        // frame.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) {
            return;
        }

        boolean concentrating = KeyBindings.CONCENTRATE_KEY.m_90857_();

        if (concentrating) {
            eyeProgress += CLOSE_SPEED;
        } else {
            eyeProgress -= OPEN_SPEED;
        }

        eyeProgress = clampFloat(eyeProgress, 0.0F, 1.0F);

        // Below 0.01 nothing is drawn and the cache is dropped, so fully open eyes cost no scan
        // work.
        if (eyeProgress <= 0.01F) {
            cachedItemEchoes.clear();
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();

        int width = minecraft.m_91268_().m_85445_();
        int height = minecraft.m_91268_().m_85446_();

        // 0.5 stays 0.5, 0.25 becomes 0.156 and 0.75 becomes 0.844.
        float smooth = smoothStep(eyeProgress);

        drawEyeClosingOverlay(graphics, width, height, smooth);

        // Echoes need the key still held and smooth ≥ 0.75, first reached at progress 0.675 after
        // 15 close steps. Releasing the key clears them at once, even while the lids are still
        // reopening.
        if (concentrating && smooth >= 0.75F) {
            drawItemSenseEchoes(minecraft, graphics, width, height, smooth);
        } else {
            cachedItemEchoes.clear();
        }
    }

    private void drawEyeClosingOverlay(GuiGraphics graphics, int width, int height, float smooth) {
        int black = argb(255, 0, 0, 0);

        int halfHeight = height / 2;
        // Each lid covers half the height plus an overlap of at least 8 px, so at smooth 1 the
        // lids meet with no gap. For example, height 480 gives an overlap of 13 and lids of 253 px
        // each, overlapping by 26 px.
        int eyelidOverlap = Math.max(8, height / 35);

        int topLidHeight = (int) ((halfHeight + eyelidOverlap) * smooth);
        int bottomLidHeight = (int) ((halfHeight + eyelidOverlap) * smooth);

        graphics.m_280509_(0, 0, width, topLidHeight, black);
        graphics.m_280509_(0, height - bottomLidHeight, width, height, black);

        // Side bands darken the left and right edges up to alpha 180; each is at least 18 px wide,
        // or 1/16 of the width if that is larger.
        int sideAlpha = (int) (smooth * 180.0F);
        int sideColor = argb(sideAlpha, 0, 0, 0);

        int sideWidth = Math.max(18, width / 16);

        graphics.m_280509_(0, 0, sideWidth, height, sideColor);
        graphics.m_280509_(width - sideWidth, 0, width, height, sideColor);

        // Past 0.55 the gap between the lids fills in linearly: smooth 0.775 gives strength 0.5
        // and alpha 127, and smooth 1 gives 255.
        if (smooth > 0.55F) {
            float centerStrength = (smooth - 0.55F) / 0.45F;
            centerStrength = clampFloat(centerStrength, 0.0F, 1.0F);

            int centerAlpha = (int) (centerStrength * 255.0F);
            int centerColor = argb(centerAlpha, 0, 0, 0);

            graphics.m_280509_(0, topLidHeight, width, height - bottomLidHeight, centerColor);
        }

        // Triangle-shaped alpha that peaks at 90 when smooth is 0.5 and falls to 0 at 0 and 1;
        // smooth 0.25 gives 45. The 2-px strips sit on the inner edge of each lid.
        int edgeAlpha = (int) ((1.0F - Math.abs(0.5F - smooth) * 2.0F) * 90.0F);
        edgeAlpha = clampColor(edgeAlpha);

        if (edgeAlpha > 0 && smooth < 0.98F) {
            int edgeColor = argb(edgeAlpha, 20, 20, 20);
            int edgeThickness = 2;

            graphics.m_280509_(0, topLidHeight, width, topLidHeight + edgeThickness, edgeColor);
            graphics.m_280509_(
                    0,
                    height - bottomLidHeight - edgeThickness,
                    width,
                    height - bottomLidHeight,
                    edgeColor
            );
        }

        // From 0.98 the whole screen is painted black, whatever the lid sizes are.
        if (smooth >= 0.98F) {
            graphics.m_280509_(0, 0, width, height, black);
        }
    }

    private void drawItemSenseEchoes(
            Minecraft minecraft,
            GuiGraphics graphics,
            int width,
            int height,
            float smooth
    ) {
        Player player = minecraft.f_91074_;

        if (player == null || minecraft.f_91073_ == null) {
            return;
        }

        PlayerStats stats = PlayerStatsProvider.get(player);
        int senses = stats.getSenses();

        int radius = getItemDetectionRadius(senses);

        // Radius 0 means senses are below 5, so nothing is scanned or drawn.
        if (radius <= 0) {
            cachedItemEchoes.clear();
            return;
        }

        long now = System.currentTimeMillis();

        // Between scans, frames reuse the cached positions.
        if (now - lastItemScanTime >= ITEM_SCAN_INTERVAL_MS) {
            lastItemScanTime = now;
            updateItemEchoCache(player, radius);
        }

        if (cachedItemEchoes.isEmpty()) {
            return;
        }

        int centerX = width / 2;
        int centerY = height / 2;

        ItemEcho focusedEcho = null;
        double focusedDistanceToCrosshair = Double.MAX_VALUE;

        for (ItemEcho echo : cachedItemEchoes) {
            // Distance is recomputed each frame against the current player position, while echo
            // positions stay as they were at the last scan.
            double distanceToPlayer = echo.distanceTo(player);

            if (distanceToPlayer > radius || distanceToPlayer <= 0.05) {
                continue;
            }

            // Projects a point 0.25 above the item; null means the point is behind or too near the
            // camera.
            ScreenPoint point = projectWorldToScreen(minecraft, echo.x, echo.y + 0.25, echo.z, width, height);

            if (point == null || !point.isVisible(width, height)) {
                continue;
            }

            // Fades with distance, with a floor of 0.15. With radius 5, distance 2 gives 0.6, and
            // distance 4.5 gives 0.1, which is raised to 0.15.
            float distanceFactor = 1.0F - (float) (distanceToPlayer / radius);
            distanceFactor = clampFloat(distanceFactor, 0.15F, 1.0F);

            drawItemEcho(graphics, point.x, point.y, distanceFactor, smooth, echo.ageOffset);

            // Only high senses can name the item closest to the crosshair
            if (senses >= MIN_SENSES_TO_IDENTIFY_ITEMS) {
                double dx = point.x - centerX;
                double dy = point.y - centerY;
                double crosshairDistance = Math.sqrt((dx * dx) + (dy * dy));

                // Strict < keeps the first echo among equal distances, so only one name is drawn
                // per frame.
                if (crosshairDistance <= AIM_ECHO_RADIUS && crosshairDistance < focusedDistanceToCrosshair) {
                    focusedDistanceToCrosshair = crosshairDistance;
                    focusedEcho = echo;
                }
            }
        }

        if (focusedEcho != null) {
            drawFocusedItemName(graphics, minecraft, width, height, focusedEcho.itemName);
        }
    }

    private void updateItemEchoCache(Player player, int radius) {
        // Clearing comes first, so when the f_46443_ check fails the cache stays empty until the
        // next scan.
        cachedItemEchoes.clear();

        if (!player.m_9236_().f_46443_) {
            return;
        }

        AABB area = player.m_20191_().m_82400_(radius);

        List<ItemEntity> items = player.m_9236_().m_6443_(
                ItemEntity.class,
                area,
                candidate -> candidate.m_6084_() && !candidate.m_32055_().m_41619_()
        );

        for (ItemEntity item : items) {
            // Stops at 32 in the order the query returned them, which is not necessarily the
            // nearest 32.
            if (cachedItemEchoes.size() >= MAX_CACHED_ITEMS) {
                break;
            }

            double distanceSqr = item.m_20280_(player);

            // The query box is square, so each candidate is checked again against radius squared;
            // radius 5 keeps items with distanceSqr up to 25, trimming the box corners.
            if (distanceSqr <= radius * radius) {
                // The position, the display name and a tick count reduced modulo 100 are captured
                // at scan time; the last of these gives each echo its own pulse phase.
                cachedItemEchoes.add(new ItemEcho(
                        item.m_20185_(),
                        item.m_20186_(),
                        item.m_20189_(),
                        item.m_32055_().m_41786_().getString(),
                        item.f_19797_ % 100
                ));
            }
        }
    }

    private void drawItemEcho(GuiGraphics graphics, int x, int y, float distanceFactor, float smooth, int ageOffset) {
        // ageOffset shifts the phase by 23 ms per unit; pulse runs from 0 to 1 with a period of
        // 2π·280 ≈ 1759 ms.
        long time = System.currentTimeMillis() + ageOffset * 23L;
        float pulse = (float) ((Math.sin(time / 280.0) + 1.0) * 0.5);

        // Pulse 1, factor 1 and smooth 1 give alpha 170; pulse 0, factor 0.15 and smooth 0.75 give
        // 7.
        int baseAlpha = (int) ((65.0F + pulse * 105.0F) * distanceFactor * smooth);
        baseAlpha = clampColor(baseAlpha);

        if (baseAlpha <= 0) {
            return;
        }

        int coreColor = argb(baseAlpha, 235, 235, 235);
        int softColor = argb(baseAlpha / 3, 185, 185, 185);
        int faintColor = argb(baseAlpha / 5, 125, 125, 125);

        int coreSize = 2;
        // The core is a 5×5 square from x-2 to x+2; the ring ticks move from 5 to 8 px out as the
        // pulse grows.
        int ringSize = 5 + (int) (pulse * 3.0F);

        graphics.m_280509_(x - coreSize, y - coreSize, x + coreSize + 1, y + coreSize + 1, coreColor);

        // Four 2-px ticks at ring distance on each side, then two faint bars just outside the
        // ring, one above and one below.
        graphics.m_280509_(x - ringSize, y, x - ringSize + 2, y + 1, softColor);
        graphics.m_280509_(x + ringSize - 1, y, x + ringSize + 1, y + 1, softColor);
        graphics.m_280509_(x, y - ringSize, x + 1, y - ringSize + 2, softColor);
        graphics.m_280509_(x, y + ringSize - 1, x + 1, y + ringSize + 1, softColor);

        graphics.m_280509_(x - ringSize - 2, y - ringSize - 2, x + ringSize + 2, y - ringSize - 1, faintColor);
        graphics.m_280509_(x - ringSize - 2, y + ringSize + 1, x + ringSize + 2, y + ringSize + 2, faintColor);
    }

    private void drawFocusedItemName(GuiGraphics graphics, Minecraft minecraft, int width, int height, String itemName) {
        if (itemName == null || itemName.isBlank()) {
            return;
        }

        int textWidth = minecraft.f_91062_.m_92895_(itemName);

        // Centred horizontally from the font width of the name, 18 px below the screen centre.
        int x = (width - textWidth) / 2;
        int y = height / 2 + 18;

        int padding = 4;

        int background = argb(145, 0, 0, 0);
        int border = argb(160, 210, 210, 210);
        int text = argb(230, 235, 235, 235);

        // A 14-px-tall box from y-3 to y+11, padded 4 px on each side, followed by 1-px border
        // lines on all four sides.
        graphics.m_280509_(x - padding, y - 3, x + textWidth + padding, y + 11, background);

        graphics.m_280509_(x - padding, y - 3, x + textWidth + padding, y - 2, border);
        graphics.m_280509_(x - padding, y + 10, x + textWidth + padding, y + 11, border);
        graphics.m_280509_(x - padding, y - 3, x - padding + 1, y + 11, border);
        graphics.m_280509_(x + textWidth + padding - 1, y - 3, x + textWidth + padding, y + 11, border);

        graphics.m_280056_(minecraft.f_91062_, itemName, x, y, text, false);
    }

    // Perspective projection using the camera basis vectors and the vertical FOV option
    private ScreenPoint projectWorldToScreen(
            Minecraft minecraft,
            double worldX,
            double worldY,
            double worldZ,
            int screenWidth,
            int screenHeight
    ) {
        Camera camera = minecraft.f_91063_.m_109153_();
        Vec3 cameraPosition = camera.m_90583_();

        double relX = worldX - cameraPosition.f_82479_;
        double relY = worldY - cameraPosition.f_82480_;
        double relZ = worldZ - cameraPosition.f_82481_;

        Vector3f look = camera.m_253058_();
        Vector3f up = camera.m_253028_();
        Vector3f left = camera.m_252775_();

        // Dot products with the look, left and up axes of the camera give the depth, sideways and
        // upward offsets of the point.
        double depth = relX * look.x() + relY * look.y() + relZ * look.z();

        // Behind or too close to the camera
        if (depth <= 0.05) {
            return null;
        }

        // Negating the left component makes rightward positive so it adds to screenX; vertical is
        // subtracted in screenY because screen y grows downward.
        double horizontal = -(relX * left.x() + relY * left.y() + relZ * left.z());
        double vertical = relX * up.x() + relY * up.y() + relZ * up.z();

        double fovDegrees = minecraft.f_91066_.m_231837_().m_231551_().intValue();
        double fovRadians = Math.toRadians(fovDegrees);

        // Height 480 and FOV 70 give 240 / tan(35°) ≈ 342.8, so a point 1 block to the right at
        // depth 10 lands about 34 px right of centre.
        double focalLength = (screenHeight / 2.0) / Math.tan(fovRadians / 2.0);

        int screenX = (int) Math.round(screenWidth / 2.0 + (horizontal / depth) * focalLength);
        int screenY = (int) Math.round(screenHeight / 2.0 - (vertical / depth) * focalLength);

        return new ScreenPoint(screenX, screenY);
    }

    private int getItemDetectionRadius(int senses) {
        if (senses < MIN_SENSES_TO_DETECT_ITEMS) {
            return 0;
        }

        // Grows by one block per 10 senses above 5: senses 5 to 14 give 1, 15 gives 2, 45 gives 5,
        // and 145 or more hit the cap of 15.
        int radius = 1 + ((senses - MIN_SENSES_TO_DETECT_ITEMS) / 10);

        if (radius < 1) {
            radius = 1;
        }

        if (radius > MAX_ITEM_DETECTION_RADIUS) {
            radius = MAX_ITEM_DETECTION_RADIUS;
        }

        return radius;
    }

    private float smoothStep(float value) {
        value = clampFloat(value, 0.0F, 1.0F);
        // Cubic ease 3v² − 2v³, with zero slope at both ends.
        return value * value * (3.0F - 2.0F * value);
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

    private int argb(int alpha, int red, int green, int blue) {
        alpha = clampColor(alpha);
        red = clampColor(red);
        green = clampColor(green);
        blue = clampColor(blue);

        // Each channel is clamped to 0–255 before packing, so no channel spills into its
        // neighbour; alpha 255 gives a negative int with the top byte set.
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

    /**
     * Snapshot of one dropped item taken at scan time; it holds no reference to the entity.
     */
    private static class ItemEcho {
        private final double x;
        private final double y;
        private final double z;
        private final String itemName;
        private final int ageOffset;

        private ItemEcho(double x, double y, double z, String itemName, int ageOffset) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.itemName = itemName;
            this.ageOffset = ageOffset;
        }

        /**
         * Straight-line distance from the stored position to the player's current position.
         */
        private double distanceTo(Player player) {
            double dx = x - player.m_20185_();
            double dy = y - player.m_20186_();
            double dz = z - player.m_20189_();

            return Math.sqrt((dx * dx) + (dy * dy) + (dz * dz));
        }
    }

    private static class ScreenPoint {
        private final int x;
        private final int y;

        private ScreenPoint(int x, int y) {
            this.x = x;
            this.y = y;
        }

        /**
         * Bounds are inclusive, so a point exactly on the right or bottom edge still counts as
         * visible.
         */
        private boolean isVisible(int width, int height) {
            return x >= 0 && x <= width && y >= 0 && y <= height;
        }
    }
}
