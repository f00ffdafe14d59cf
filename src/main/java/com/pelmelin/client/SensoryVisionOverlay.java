/*
 * Darkens the screen like closing eyelids while the concentrate key is held, and once the eyes are
 * nearly shut it outlines nearby blocks that the player has line of sight to. The handler reacts
 * only to the hotbar overlay pass. There it advances the shared eyeProgress and draws the lid
 * layers. It then reads the senses stat to pick a radius, rescans into cachedBlocks at most every
 * 90 ms, and draws the cached blocks by projecting each face's corners to screen pixels. Exposure
 * and line of sight are checked again for every face on every frame. All state lives in static
 * fields and is cleared whenever the effect should not show.
 */
package com.pelmelin.client;

import com.pelmelin.stats.PlayerStats;
import com.pelmelin.stats.PlayerStatsProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Vector3f;

public class SensoryVisionOverlay {

    /**
     * Senses below this give radius 0 and no outlines; see getSenseRadius for how the radius grows
     * above it.
     */
    private static final int MIN_SENSES_TO_SEE_BLOCKS = 15;
    private static final int START_RADIUS = 1;
    private static final int MAX_RADIUS = 3;
    private static final int MAX_BLOCKS_TO_DRAW = 16;
    /**
     * Minimum wall-clock gap between rescans; frames in between reuse cachedBlocks.
     */
    private static final long SCAN_INTERVAL_MS = 90L;

    /**
     * Change per handled hotbar event, not per unit of time: closing from 0 to 1 takes 23 events
     * (1/0.045 ≈ 22.2) and opening takes 16 (1/0.065 ≈ 15.4).
     */
    private static final float CLOSE_SPEED = 0.045F;
    private static final float OPEN_SPEED = 0.065F;

    /**
     * 0 is fully open and 1 fully closed; it is clamped to that range every pass.
     */
    private static float eyeProgress = 0.0F;

    private static long lastScanTime = 0L;

    /**
     * Holds at most MAX_BLOCKS_TO_DRAW positions, nearest first, written by updateBlockCache and
     * read by drawBlockOutlines. It is cleared on every early exit so stale positions are not
     * drawn when the effect resumes.
     */
    private static final List<BlockPos> cachedBlocks = new ArrayList<>();

    /**
     * Lowest priority makes this run after other subscribers for the same overlay event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onRenderOverlay(RenderGuiOverlayEvent.Pre event) {
        Minecraft mc = Minecraft.m_91087_();

        // These resets run for every overlay, so the effect restarts from fully open once the
        // client fields are back.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            eyeProgress = 0.0F;
            cachedBlocks.clear();
            return;
        }

        if (mc.f_91080_ != null) {
            eyeProgress = 0.0F;
            cachedBlocks.clear();
            return;
        }

        // The event fires once per overlay, so progress is advanced only in the hotbar pass
        // instead of once for every overlay drawn.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) {
            return;
        }

        boolean holdingConcentrate = KeyBindings.CONCENTRATE_KEY.m_90857_();

        if (holdingConcentrate) {
            eyeProgress += CLOSE_SPEED;
        } else {
            eyeProgress -= OPEN_SPEED;
        }

        eyeProgress = clampFloat(eyeProgress, 0.0F, 1.0F);

        // Below this the lids are effectively open, so nothing is drawn.
        if (eyeProgress <= 0.01F) {
            cachedBlocks.clear();
            return;
        }

        GuiGraphics guiGraphics = event.getGuiGraphics();
        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();

        // Eases the raw value, e.g. 0.25 becomes 0.15625 while 0.5 stays 0.5.
        float smoothEyeProgress = smoothStep(eyeProgress);

        drawEyeClosingOverlay(guiGraphics, width, height, smoothEyeProgress);

        // Sensing needs the key held and eased progress of at least 0.88 (raw about 0.79).
        // Releasing the key stops outlines at once, even while the lids are still reopening.
        if (!holdingConcentrate || smoothEyeProgress < 0.88F) {
            cachedBlocks.clear();
            return;
        }

        Player player = mc.f_91074_;
        PlayerStats stats = PlayerStatsProvider.get(player);
        int senses = stats.getSenses();

        int radius = getSenseRadius(senses);

        if (radius <= 0) {
            cachedBlocks.clear();
            return;
        }

        long now = System.currentTimeMillis();

        // A rescan walks up to (2r+1)²·4 positions, 196 for r = 3, with raycasts, so it is
        // throttled; outlines still redraw every frame from the cache.
        if (now - lastScanTime >= SCAN_INTERVAL_MS) {
            lastScanTime = now;
            updateBlockCache(mc, player, radius);
        }

        drawBlockOutlines(mc, guiGraphics, width, height, radius, smoothEyeProgress);
    }

    /**
     * Draws in layers: two black lids, translucent side bars, a fill for the gap between the lids,
     * thin lid edges, and full black near the end. The block outlines are drawn afterwards by the
     * handler, so they stay visible on top.
     */
    private void drawEyeClosingOverlay(GuiGraphics g, int width, int height, float progress) {
        int black = argb(255, 0, 0, 0);

        int half = height / 2;

        // Each lid covers half the height plus an overshoot of max(8, height/35), scaled by
        // progress, so the lids overlap at 1. For height 480 the lid is 253·p pixels, 126 at p =
        // 0.5.
        int topClose = (int) ((half + Math.max(8, height / 35)) * progress);
        int bottomClose = (int) ((half + Math.max(8, height / 35)) * progress);

        g.m_280509_(0, 0, width, topClose, black);
        g.m_280509_(0, height - bottomClose, width, height, black);

        // Side bars reach alpha 180 at full progress and are at least 18 pixels or width/16 wide.
        int sideAlpha = (int) (progress * 180.0F);
        int side = argb(sideAlpha, 0, 0, 0);

        int sideWidth = Math.max(18, width / 16);

        g.m_280509_(0, 0, sideWidth, height, side);
        g.m_280509_(width - sideWidth, 0, width, height, side);

        // Above 0.55 the gap between the lids darkens linearly from alpha 0 to 255 at 1.0, e.g.
        // 0.775 gives strength 0.5 and alpha 127.
        if (progress > 0.55F) {
            float slitStrength = (progress - 0.55F) / 0.45F;
            slitStrength = clampFloat(slitStrength, 0.0F, 1.0F);

            int slitAlpha = (int) (slitStrength * 255.0F);
            int slit = argb(slitAlpha, 0, 0, 0);

            g.m_280509_(0, topClose, width, height - bottomClose, slit);
        }

        // Peaks at alpha 90 when progress is 0.5 and falls linearly to 0 at both ends, e.g. 0.25
        // gives 45.
        int eyelidHintAlpha = (int) ((1.0F - Math.abs(0.5F - progress) * 2.0F) * 90.0F);
        eyelidHintAlpha = clampColor(eyelidHintAlpha);

        // Adds a 2-pixel dark strip on the inner edge of each lid; it is skipped at 0.98 and
        // above, where the whole screen is black.
        if (eyelidHintAlpha > 0 && progress < 0.98F) {
            int lidColor = argb(eyelidHintAlpha, 20, 20, 20);
            int lidThickness = 2;

            g.m_280509_(0, topClose, width, topClose + lidThickness, lidColor);
            g.m_280509_(0, height - bottomClose - lidThickness, width, height - bottomClose, lidColor);
        }

        if (progress >= 0.98F) {
            g.m_280509_(0, 0, width, height, black);
        }
    }

    /**
     * Rebuilds the cache from scratch on each scan, so a block that stops qualifying disappears at
     * the next scan.
     */
    private void updateBlockCache(Minecraft mc, Player player, int radius) {
        cachedBlocks.clear();

        if (mc.f_91073_ == null) {
            return;
        }

        BlockPos center = player.m_20183_();
        List<BlockCandidate> candidates = new ArrayList<>();

        // Searches a box of ±radius horizontally but only from one block below to two blocks above
        // the player's block, whatever the radius, then keeps the blocks that also fall inside the
        // sphere.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -1; dy <= 2; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    double distSq = distanceToPlayerSqr(player, pos);

                    // Compares squared distances, so no square root is needed; the distance is
                    // measured from the block centre to the player's exact position.
                    if (distSq > (double) radius * radius) {
                        continue;
                    }

                    BlockState state = mc.f_91073_.m_8055_(pos);

                    if (!canSenseBlock(mc, pos, state)) {
                        continue;
                    }

                    // Needs at least one face that borders a non-sensable block and that a ray
                    // from the eye reaches.
                    if (!hasAnyVisibleExposedFace(mc, player, pos)) {
                        continue;
                    }

                    candidates.add(new BlockCandidate(pos.m_7949_(), distSq));
                }
            }
        }

        // Sorting nearest first means the MAX_BLOCKS_TO_DRAW cut keeps the closest blocks.
        candidates.sort(Comparator.comparingDouble(candidate -> candidate.distanceSqr));

        int amount = Math.min(candidates.size(), MAX_BLOCKS_TO_DRAW);

        for (int i = 0; i < amount; i++) {
            cachedBlocks.add(candidates.get(i).pos);
        }
    }

    /**
     * isFaceExposed and shouldDrawEdge apply this same test to neighbours, so a face counts as
     * exposed exactly when the block beyond it would not be sensed.
     */
    private boolean canSenseBlock(Minecraft mc, BlockPos pos, BlockState state) {
        if (mc.f_91073_ == null) {
            return false;
        }

        if (state.m_60795_()) {
            return false;
        }

        if (state.m_60799_() == RenderShape.INVISIBLE) {
            return false;
        }

        return !state.m_60812_(mc.f_91073_, pos).m_83281_();
    }

    /**
     * Returns at the first face that passes both checks, and the raycast runs only for faces
     * already found exposed.
     */
    private boolean hasAnyVisibleExposedFace(Minecraft mc, Player player, BlockPos pos) {
        Direction[] directions = Direction.values();

        for (Direction direction : directions) {
            if (!isFaceExposed(mc, pos, direction)) {
                continue;
            }

            if (!hasLineOfSenseToFace(mc, player, pos, direction)) {
                continue;
            }

            return true;
        }

        return false;
    }

    /**
     * A face is exposed when its neighbour fails canSenseBlock, e.g. an air block or a block whose
     * render shape is INVISIBLE.
     */
    private boolean isFaceExposed(Minecraft mc, BlockPos pos, Direction direction) {
        if (mc.f_91073_ == null) {
            return false;
        }

        BlockPos neighborPos = pos.m_121945_(direction);
        BlockState neighborState = mc.f_91073_.m_8055_(neighborPos);

        return !canSenseBlock(mc, neighborPos, neighborState);
    }

    private boolean hasLineOfSenseToFace(Minecraft mc, Player player, BlockPos pos, Direction direction) {
        if (mc.f_91073_ == null) {
            return false;
        }

        Vec3 eye = player.m_146892_();
        Vec3 normal = normalVec(direction);

        // Aim just inside the face, so the ray ends in the block and reaches it through that face
        Vec3 target = Vec3.m_82512_(pos).m_82549_(normal.m_82490_(0.49D));

        ClipContext context = new ClipContext(
                eye,
                target,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player
        );

        BlockHitResult hit = mc.f_91073_.m_45547_(context);

        // A miss, or a hit on another block in front, means the face is hidden. Because the clip
        // uses Fluid.NONE, water and lava never block the ray.
        if (hit.m_6662_() != HitResult.Type.BLOCK) {
            return false;
        }

        return hit.m_82425_().equals(pos);
    }

    /**
     * Pulses the brightness over time: the sine has a period of 2π·420 ≈ 2639 ms, and alpha runs
     * from 120 to 210 scaled by eased progress. For example, pulse 0.5 with progress 0.9 gives
     * 148.
     */
    private void drawBlockOutlines(Minecraft mc, GuiGraphics g, int width, int height, int radius, float progress) {
        if (cachedBlocks.isEmpty()) {
            return;
        }

        long now = System.currentTimeMillis();

        float pulse = (float) ((Math.sin(now / 420.0D) + 1.0D) * 0.5D);

        int alpha = (int) ((120.0F + pulse * 90.0F) * progress);
        alpha = clampColor(alpha);

        int mainColor = argb(alpha, 230, 230, 230);
        int cornerColor = argb(alpha / 2, 150, 150, 150);

        Camera camera = mc.f_91063_.m_109153_();
        Vec3 cameraPos = camera.m_90583_();

        for (BlockPos blockPos : cachedBlocks) {
            // Fades with distance from the camera as 1 − d/(r + 1.35), floored at 0.22; for r = 3
            // and d = 2.175 the factor is 0.5.
            double distance = Math.sqrt(distanceToCameraSqr(cameraPos, blockPos));
            float distanceFade = 1.0F - (float) (distance / (radius + 1.35D));
            distanceFade = clampFloat(distanceFade, 0.22F, 1.0F);

            int drawMain = multiplyAlpha(mainColor, distanceFade);
            int drawCorner = multiplyAlpha(cornerColor, distanceFade);

            drawSensedBlock(mc, g, blockPos, width, height, drawMain, drawCorner);
        }
    }

    /**
     * All six faces are tried; drawFace decides which of them are actually drawn.
     */
    private void drawSensedBlock(Minecraft mc, GuiGraphics g, BlockPos pos, int width, int height, int mainColor, int cornerColor) {
        drawFace(mc, g, pos, Direction.WEST, width, height, mainColor, cornerColor);
        drawFace(mc, g, pos, Direction.EAST, width, height, mainColor, cornerColor);
        drawFace(mc, g, pos, Direction.DOWN, width, height, mainColor, cornerColor);
        drawFace(mc, g, pos, Direction.UP, width, height, mainColor, cornerColor);
        drawFace(mc, g, pos, Direction.NORTH, width, height, mainColor, cornerColor);
        drawFace(mc, g, pos, Direction.SOUTH, width, height, mainColor, cornerColor);
    }

    /**
     * Line of sight is checked again every frame, so faces that become hidden between scans stop
     * being drawn without waiting for a rescan.
     */
    private void drawFace(Minecraft mc, GuiGraphics g, BlockPos pos, Direction direction, int width, int height, int mainColor, int cornerColor) {
        if (!isFaceExposed(mc, pos, direction)) {
            return;
        }

        if (!isFaceFacingCamera(mc, pos, direction)) {
            return;
        }

        if (mc.f_91074_ == null || !hasLineOfSenseToFace(mc, mc.f_91074_, pos, direction)) {
            return;
        }

        FaceCorners face = getFaceCorners(pos, direction);

        ScreenPoint a = projectWorldToScreen(mc, face.a, width, height);
        ScreenPoint b = projectWorldToScreen(mc, face.b, width, height);
        ScreenPoint c = projectWorldToScreen(mc, face.c, width, height);
        ScreenPoint d = projectWorldToScreen(mc, face.d, width, height);

        // If any corner is too close to or behind the camera, the whole face is dropped rather
        // than clipped.
        if (a == null || b == null || c == null || d == null) {
            return;
        }

        Direction edgeAB = face.edgeAB;
        Direction edgeBC = face.edgeBC;
        // CD and DA lie opposite AB and BC. For WEST, AB is the bottom edge (DOWN) and BC is the
        // z+1 edge (SOUTH), so CD is the top and DA is the z edge.
        Direction edgeCD = edgeAB.m_122424_();
        Direction edgeDA = edgeBC.m_122424_();

        if (shouldDrawEdge(mc, pos, direction, edgeAB)) {
            drawLine(g, a.x, a.y, b.x, b.y, mainColor);
        }
        if (shouldDrawEdge(mc, pos, direction, edgeBC)) {
            drawLine(g, b.x, b.y, c.x, c.y, mainColor);
        }
        if (shouldDrawEdge(mc, pos, direction, edgeCD)) {
            drawLine(g, c.x, c.y, d.x, d.y, mainColor);
        }
        if (shouldDrawEdge(mc, pos, direction, edgeDA)) {
            drawLine(g, d.x, d.y, a.x, a.y, mainColor);
        }

        // A 3×3 marker is drawn at the integer average of the four projected corners.
        int centerX = (a.x + b.x + c.x + d.x) / 4;
        int centerY = (a.y + b.y + c.y + d.y) / 4;

        g.m_280509_(centerX - 1, centerY - 1, centerX + 2, centerY + 2, cornerColor);
    }

    // Skips an edge shared with a neighbouring sensed block whose same face is also exposed,
    // so flat surfaces are outlined as one shape
    private boolean shouldDrawEdge(Minecraft mc, BlockPos pos, Direction face, Direction edgeDirection) {
        // With no block source, every edge is drawn.
        if (mc.f_91073_ == null) {
            return true;
        }

        BlockPos neighborPos = pos.m_121945_(edgeDirection);
        BlockState neighborState = mc.f_91073_.m_8055_(neighborPos);

        if (!canSenseBlock(mc, neighborPos, neighborState)) {
            return true;
        }

        // The neighbour only has to pass canSenseBlock; it need not be in cachedBlocks. For
        // example, two adjacent floor blocks with air above skip their shared top edge.
        return !isFaceExposed(mc, neighborPos, face);
    }

    /**
     * Uses the outward normal from normalVec together with the offset from the face centre to the
     * camera. drawFace keeps the face only when the result is positive.
     */
    private boolean isFaceFacingCamera(Minecraft mc, BlockPos pos, Direction direction) {
        Camera camera = mc.f_91063_.m_109153_();
        Vec3 cameraPos = camera.m_90583_();

        Vec3 normal = normalVec(direction);
        Vec3 faceCenter = Vec3.m_82512_(pos).m_82549_(normal.m_82490_(0.5D));

        Vec3 toCamera = cameraPos.m_82546_(faceCenter);

        return normal.m_82526_(toCamera) > 0.0D;
    }

    /**
     * Corner names pXYZ set a digit to 1 where that axis is at +1. For each face, a→b→c→d walks
     * around its perimeter, and edgeAB and edgeBC name the neighbour side each of the first two
     * edges borders, for shouldDrawEdge.
     */
    private FaceCorners getFaceCorners(BlockPos pos, Direction direction) {
        double x = pos.m_123341_();
        double y = pos.m_123342_();
        double z = pos.m_123343_();

        Vec3 p000 = new Vec3(x, y, z);
        Vec3 p100 = new Vec3(x + 1.0D, y, z);
        Vec3 p010 = new Vec3(x, y + 1.0D, z);
        Vec3 p110 = new Vec3(x + 1.0D, y + 1.0D, z);
        Vec3 p001 = new Vec3(x, y, z + 1.0D);
        Vec3 p101 = new Vec3(x + 1.0D, y, z + 1.0D);
        Vec3 p011 = new Vec3(x, y + 1.0D, z + 1.0D);
        Vec3 p111 = new Vec3(x + 1.0D, y + 1.0D, z + 1.0D);

        return switch (direction) {
            case WEST -> new FaceCorners(p000, p001, p011, p010, Direction.DOWN, Direction.SOUTH);
            case EAST -> new FaceCorners(p100, p110, p111, p101, Direction.NORTH, Direction.UP);
            case DOWN -> new FaceCorners(p000, p100, p101, p001, Direction.NORTH, Direction.EAST);
            case UP -> new FaceCorners(p010, p011, p111, p110, Direction.WEST, Direction.SOUTH);
            case NORTH -> new FaceCorners(p000, p010, p110, p100, Direction.WEST, Direction.UP);
            case SOUTH -> new FaceCorners(p001, p101, p111, p011, Direction.DOWN, Direction.EAST);
        };
    }

    /**
     * Axis-aligned unit normals: NORTH is −z and SOUTH is +z, matching getFaceCorners, which puts
     * the NORTH face at z and the SOUTH face at z + 1.
     */
    private Vec3 normalVec(Direction direction) {
        return switch (direction) {
            case WEST -> new Vec3(-1.0D, 0.0D, 0.0D);
            case EAST -> new Vec3(1.0D, 0.0D, 0.0D);
            case DOWN -> new Vec3(0.0D, -1.0D, 0.0D);
            case UP -> new Vec3(0.0D, 1.0D, 0.0D);
            case NORTH -> new Vec3(0.0D, 0.0D, -1.0D);
            case SOUTH -> new Vec3(0.0D, 0.0D, 1.0D);
        };
    }

    // Simple perspective projection using the camera basis vectors and the FOV option
    private ScreenPoint projectWorldToScreen(Minecraft mc, Vec3 worldPos, int width, int height) {
        Camera camera = mc.f_91063_.m_109153_();
        Vec3 cameraPos = camera.m_90583_();

        double relX = worldPos.f_82479_ - cameraPos.f_82479_;
        double relY = worldPos.f_82480_ - cameraPos.f_82480_;
        double relZ = worldPos.f_82481_ - cameraPos.f_82481_;

        Vector3f look = camera.m_253058_();
        Vector3f up = camera.m_253028_();
        Vector3f left = camera.m_252775_();

        // Projects the camera-relative offset onto the left, up and look vectors to get
        // camera-space coordinates.
        double x = relX * left.x() + relY * left.y() + relZ * left.z();
        double y = relX * up.x() + relY * up.y() + relZ * up.z();
        double z = relX * look.x() + relY * look.y() + relZ * look.z();

        // Points less than 0.05 ahead along the look vector return null, and drawFace then skips
        // the face.
        if (z <= 0.05D) {
            return null;
        }

        // The first axis is measured along the left vector, so it is negated to make larger values
        // move right on screen.
        x = -x;

        double fov = mc.f_91066_.m_231837_().m_231551_();
        double fovRad = Math.toRadians(fov);

        // The option is treated as a vertical angle in degrees. For height 480 and 70°,
        // focalLength = 240 / tan 35° ≈ 342.8, so x/z = 0.5 lands about 171 pixels right of
        // centre.
        double focalLength = height / 2.0D / Math.tan(fovRad / 2.0D);

        int screenX = (int) Math.round(width / 2.0D + (x / z) * focalLength);
        // Screen y grows downward, hence the subtraction.
        int screenY = (int) Math.round(height / 2.0D - (y / z) * focalLength);

        return new ScreenPoint(screenX, screenY);
    }

    /**
     * Plots one pixel per step along the longer axis span. Steps are capped at 160, so longer
     * lines become dotted, e.g. a 400-pixel line gives 161 dots about 2.5 pixels apart.
     */
    private void drawLine(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);

        int steps = Math.max(dx, dy);

        // A zero-length line still draws a single pixel.
        if (steps <= 0) {
            g.m_280509_(x1, y1, x1 + 1, y1 + 1, color);
            return;
        }

        if (steps > 160) {
            steps = 160;
        }

        float xStep = (x2 - x1) / (float) steps;
        float yStep = (y2 - y1) / (float) steps;

        float x = x1;
        float y = y1;

        for (int i = 0; i <= steps; i++) {
            int px = Math.round(x);
            int py = Math.round(y);

            g.m_280509_(px, py, px + 1, py + 1, color);

            x += xStep;
            y += yStep;
        }
    }

    /**
     * Gives one extra block of radius per 10 senses above the minimum, capped at MAX_RADIUS: 15
     * and 24 give 1, 25 gives 2, and 35 or more gives 3.
     */
    private int getSenseRadius(int senses) {
        if (senses < MIN_SENSES_TO_SEE_BLOCKS) {
            return 0;
        }

        int radius = START_RADIUS + ((senses - MIN_SENSES_TO_SEE_BLOCKS) / 10);

        if (radius < 1) {
            radius = 1;
        }

        if (radius > MAX_RADIUS) {
            radius = MAX_RADIUS;
        }

        return radius;
    }

    /**
     * Measured from the block centre (+0.5 on each axis) to the player's position coordinates.
     */
    private double distanceToPlayerSqr(Player player, BlockPos pos) {
        double dx = pos.m_123341_() + 0.5D - player.m_20185_();
        double dy = pos.m_123342_() + 0.5D - player.m_20186_();
        double dz = pos.m_123343_() + 0.5D - player.m_20189_();

        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Same centre offset as distanceToPlayerSqr, but measured from the camera, for the outline
     * fade.
     */
    private double distanceToCameraSqr(Vec3 cameraPos, BlockPos pos) {
        double dx = pos.m_123341_() + 0.5D - cameraPos.f_82479_;
        double dy = pos.m_123342_() + 0.5D - cameraPos.f_82480_;
        double dz = pos.m_123343_() + 0.5D - cameraPos.f_82481_;

        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Computes 3v² − 2v³, which has zero slope at 0 and 1, so the lids start and finish moving
     * gently.
     */
    private float smoothStep(float value) {
        value = clampFloat(value, 0.0F, 1.0F);
        return value * value * (3.0F - 2.0F * value);
    }

    /**
     * Scales only the alpha channel, e.g. alpha 200 with multiplier 0.5 becomes 100 while red,
     * green and blue stay the same.
     */
    private int multiplyAlpha(int color, float multiplier) {
        multiplier = clampFloat(multiplier, 0.0F, 1.0F);

        int alpha = (color >> 24) & 255;
        int red = (color >> 16) & 255;
        int green = (color >> 8) & 255;
        int blue = color & 255;

        alpha = clampColor((int) (alpha * multiplier));

        return argb(alpha, red, green, blue);
    }

    /**
     * Clamps each channel to 0–255 before packing; any alpha of 128 or more makes the packed int
     * negative, as packed ARGB requires.
     */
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

    private float clampFloat(float value, float min, float max) {
        if (value < min) {
            return min;
        }

        if (value > max) {
            return max;
        }

        return value;
    }

    /**
     * Pairs a position with its squared distance to the player so the candidates can be sorted
     * before the cut.
     */
    private static class BlockCandidate {
        private final BlockPos pos;
        private final double distanceSqr;

        private BlockCandidate(BlockPos pos, double distanceSqr) {
            this.pos = pos;
            this.distanceSqr = distanceSqr;
        }
    }

    private static class FaceCorners {
        private final Vec3 a;
        private final Vec3 b;
        private final Vec3 c;
        private final Vec3 d;
        private final Direction edgeAB;
        private final Direction edgeBC;

        private FaceCorners(Vec3 a, Vec3 b, Vec3 c, Vec3 d, Direction edgeAB, Direction edgeBC) {
            this.a = a;
            this.b = b;
            this.c = c;
            this.d = d;
            this.edgeAB = edgeAB;
            this.edgeBC = edgeBC;
        }
    }

    /**
     * Pixel coordinates, which may lie off-screen; drawing relies on the graphics calls to handle
     * that.
     */
    private static class ScreenPoint {
        private final int x;
        private final int y;

        private ScreenPoint(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
