/*
 * While the CONCENTRATE_KEY check returns true, this darkens the player's view and then outlines
 * nearby solid blocks over the darkness, driven once per frame by the level-render event. A static
 * progress value rises each frame while the key check is true and falls otherwise. A smoothstep of
 * that progress sets the alpha of a black quad placed just in front of the camera. Outlines are
 * drawn only once that quad is nearly opaque, from a cached list of block positions that is
 * rebuilt at most every 220 ms from a box around the player, whose radius grows with the senses
 * stat. Faces are kept only where no sensed neighbour covers them and where they turn toward the
 * camera, and edges shared with a flush neighbouring face are dropped, so touching blocks outline
 * as one shape.
 */
package com.pelmelin.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.pelmelin.stats.PlayerStats;
import com.pelmelin.stats.PlayerStatsProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class SensoryVisionWorldRenderer {

    /**
     * Below 15 senses the radius is 0, so the screen still darkens but no outlines appear.
     */
    private static final int MIN_SENSES_TO_SEE_BLOCKS = 15;

    /**
     * Senses 15–24 give radius 1, 25–34 give radius 2, and 35 or more are capped at radius 3.
     */
    private static final int START_RADIUS = 1;
    private static final int MAX_RADIUS = 3;

    /**
     * The cap is applied after sorting by distance, so the nearest candidates are the ones kept.
     */
    private static final int MAX_BLOCKS_TO_DRAW = 18;

    /**
     * Between scans the same cached positions are redrawn every frame.
     */
    private static final long SCAN_INTERVAL_MS = 220L;

    /**
     * CLOSE_SPEED is added per frame while the key check is true, so progress needs 19 frames (1 /
     * 0.055 ≈ 18.2) to reach 1. OPEN_SPEED is subtracted otherwise, so a full fade-out takes 14
     * frames.
     */
    private static final float CLOSE_SPEED = 0.055F;
    private static final float OPEN_SPEED = 0.075F;

    /**
     * Kept in [0, 1] by the clamp in onRenderWorld, and read by the public static getters.
     */
    private static float visionProgress = 0.0F;
    /**
     * Starting at 0 makes the first scan run as soon as outlines are first needed.
     */
    private static long lastScanTime = 0L;

    /**
     * Cleared on every path that skips outlines, so an old scan is never drawn when the effect
     * restarts. Because lastScanTime is not reset, it can stay empty until the next 220 ms
     * interval passes.
     */
    private static final List<BlockPos> cachedBlocks = new ArrayList<>();

    /**
     * Stays true during the fade-out after the key check turns false, and the 0.01 threshold
     * matches the early return in onRenderWorld.
     */
    public static boolean isActive() {
        return KeyBindings.CONCENTRATE_KEY.m_90857_() || visionProgress > 0.01F;
    }

    public static float getVisionProgress() {
        return visionProgress;
    }

    /**
     * Uses the same curve that sets the black plane's alpha, so other callers can match the
     * darkening.
     */
    public static float getSmoothProgress() {
        return smoothStepStatic(visionProgress);
    }

    @SubscribeEvent
    public void onRenderHand(RenderHandEvent event) {
        // Cancelling the hand event hides the hand for the whole fade-in and fade-out, not only
        // while the key check is true.
        if (isActive()) {
            event.setCanceled(true);
        }
    }

    /**
     * With LOWEST priority this handler runs after other subscribers, and it acts only at the
     * AFTER_LEVEL stage.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onRenderWorld(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();

        // Without both client objects, the progress and cache are reset at once with no fade.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            visionProgress = 0.0F;
            cachedBlocks.clear();
            return;
        }

        // A non-null value in this field also cuts the effect off immediately instead of fading
        // it.
        if (minecraft.f_91080_ != null) {
            visionProgress = 0.0F;
            cachedBlocks.clear();
            return;
        }

        boolean active = KeyBindings.CONCENTRATE_KEY.m_90857_();

        if (active) {
            visionProgress += CLOSE_SPEED;
        } else {
            visionProgress -= OPEN_SPEED;
        }

        // Without the clamp, holding or releasing the key would push progress past 1 or below 0.
        visionProgress = clampFloat(visionProgress, 0.0F, 1.0F);

        // Once progress falls to the same 0.01 threshold that isActive uses, nothing is drawn.
        if (visionProgress <= 0.01F) {
            cachedBlocks.clear();
            return;
        }

        // Example: progress 0.25 gives 0.25² × (3 − 0.5) = 0.15625, a slow start before the plane
        // darkens quickly.
        float smooth = smoothStep(visionProgress);

        /*
         * IMPORTANTE:
         * Primeiro escurece a tela.
         */
        drawBlackPlane(event, minecraft, smooth);

        /*
         * Enquanto ainda está escurecendo, NÃO desenha a grade ainda.
         * Assim o jogador não vê bloco passando por cima da tela preta.
         */
        if (!active || smooth < 0.82F) {
            // Smoothstep first reaches 0.82 near progress 0.73, which takes 14 frames of holding
            // at 0.055 per frame. Once the key check is false, outlines stop at once even while
            // the plane is still fading out.
            cachedBlocks.clear();
            return;
        }

        Player player = minecraft.f_91074_;
        PlayerStats stats = PlayerStatsProvider.get(player);
        int senses = stats.getSenses();

        // Example: 30 senses give 1 + (30 − 15) / 10 = 2.
        int radius = getSenseRadius(senses);

        if (radius <= 0) {
            cachedBlocks.clear();
            return;
        }

        long now = System.currentTimeMillis();

        // This uses wall-clock time, so the scan rate does not depend on frame rate.
        if (now - lastScanTime >= SCAN_INTERVAL_MS) {
            lastScanTime = now;
            updateBlockCache(minecraft, player, radius);
        }

        // Called every frame even without a rescan, so outlines stay fixed to world positions
        // while the camera moves.
        renderBlockContours(event, minecraft, radius, smooth);
    }

    /**
     * Scans a box of (2r+1) × 4 × (2r+1) positions, with y from one below the player's block to
     * two above, so radius 3 checks 196 positions. It then keeps those inside a sphere measured
     * from block centres.
     */
    private void updateBlockCache(Minecraft minecraft, Player player, int radius) {
        cachedBlocks.clear();

        if (minecraft.f_91073_ == null) {
            return;
        }

        BlockPos playerPos = player.m_20183_();
        List<BlockCandidate> candidates = new ArrayList<>();

        for (int x = -radius; x <= radius; x++) {
            for (int y = -1; y <= 2; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = playerPos.m_7918_(x, y, z);
                    double distanceSqr = distanceToPlayerSqr(player, pos);

                    // The limit is r², so a block whose centre lies 1.25 squared units away is
                    // skipped at radius 1 (limit 1) but kept at radius 2 (limit 4).
                    if (distanceSqr > radius * radius) {
                        continue;
                    }

                    BlockState state = minecraft.f_91073_.m_8055_(pos);

                    if (!canSenseBlock(minecraft, pos, state)) {
                        continue;
                    }

                    if (!hasAnyDrawableFace(minecraft, pos)) {
                        continue;
                    }

                    candidates.add(new BlockCandidate(pos.m_7949_(), distanceSqr));
                }
            }
        }

        // List.sort is stable, so blocks at equal distance keep their x, y, z scan order.
        candidates.sort(Comparator.comparingDouble(candidate -> candidate.distanceSqr));

        int count = Math.min(candidates.size(), MAX_BLOCKS_TO_DRAW);

        for (int i = 0; i < count; i++) {
            cachedBlocks.add(candidates.get(i).pos);
        }
    }

    /**
     * Sensores só conseguem enxergar blocos sólidos/formados.
     */
    private boolean canSenseBlock(Minecraft minecraft, BlockPos pos, BlockState state) {
        // A block is sensed only if the first state test is false, its render shape is not
        // INVISIBLE, and its level-dependent shape test at pos is false.
        if (minecraft.f_91073_ == null) {
            return false;
        }

        if (state.m_60795_()) {
            return false;
        }

        if (state.m_60799_() == RenderShape.INVISIBLE) {
            return false;
        }

        return !state.m_60812_(minecraft.f_91073_, pos).m_83281_();
    }

    /**
     * Só considera blocos com pelo menos uma face exposta.
     */
    private boolean hasAnyDrawableFace(Minecraft minecraft, BlockPos pos) {
        // Returns on the first exposed face, so a block closed in on all six sides by sensed
        // blocks is never outlined.
        for (Direction direction : Direction.values()) {
            if (isFaceExposed(minecraft, pos, direction)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Exposure depends only on whether the neighbour passes canSenseBlock, not on how the world is
     * rendered. It queries the level on each call, including every face of every cached block each
     * frame.
     */
    private boolean isFaceExposed(Minecraft minecraft, BlockPos pos, Direction direction) {
        if (minecraft.f_91073_ == null) {
            return false;
        }

        BlockPos neighborPos = pos.m_121945_(direction);
        BlockState neighborState = minecraft.f_91073_.m_8055_(neighborPos);

        /*
         * Se o vizinho aparece no mod, essa face não é externa.
         * Então não desenha o contorno dela.
         */
        return !canSenseBlock(minecraft, neighborPos, neighborState);
    }

    /**
     * Builds a quad 0.20 units along the camera's look vector. Each half-extent is 2.1 times the
     * view cross-section at that distance, so the quad covers the whole screen with margin.
     */
    private void drawBlackPlane(RenderLevelStageEvent event, Minecraft minecraft, float smooth) {
        Camera camera = event.getCamera();

        Vector3f look = new Vector3f(camera.m_253058_());
        Vector3f up = new Vector3f(camera.m_253028_());
        Vector3f left = new Vector3f(camera.m_252775_());

        // The corners are built from up and right, so right is formed by negating left.
        Vector3f right = new Vector3f(left).mul(-1.0F);

        int screenWidth = minecraft.m_91268_().m_85441_();
        int screenHeight = minecraft.m_91268_().m_85442_();

        float aspect = (float) screenWidth / screenHeight;

        double fovDegrees = minecraft.f_91066_.m_231837_().m_231551_();
        double fovRadians = Math.toRadians(fovDegrees);

        float distance = 0.20F;
        // Example: at 70 degrees, tan(35°) ≈ 0.700, so halfHeight ≈ 0.700 × 0.20 × 2.1 ≈ 0.294,
        // and at 16:9 halfWidth ≈ 0.523.
        float halfHeight = (float) Math.tan(fovRadians / 2.0D) * distance * 2.1F;
        float halfWidth = halfHeight * aspect;

        Vector3f center = new Vector3f(look).mul(distance);

        Vector3f topLeft = new Vector3f(center)
                .add(new Vector3f(up).mul(halfHeight))
                .sub(new Vector3f(right).mul(halfWidth));

        Vector3f topRight = new Vector3f(center)
                .add(new Vector3f(up).mul(halfHeight))
                .add(new Vector3f(right).mul(halfWidth));

        Vector3f bottomRight = new Vector3f(center)
                .sub(new Vector3f(up).mul(halfHeight))
                .add(new Vector3f(right).mul(halfWidth));

        Vector3f bottomLeft = new Vector3f(center)
                .sub(new Vector3f(up).mul(halfHeight))
                .sub(new Vector3f(right).mul(halfWidth));

        // The corners are offsets from the camera with no world position added, so they are used
        // directly with this matrix.
        Matrix4f matrix = event.getPoseStack().m_85850_().m_252922_();

        // Example: smooth 0.5 gives alpha 127, and smooth 1 gives 255.
        int alpha = clampColor((int) (255.0F * smooth));

        RenderSystem.disableCull();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);

        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();

        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // Corners go top-left, bottom-left, bottom-right, top-right, so the quad's perimeter is
        // walked in order.
        buffer.m_252986_(matrix, topLeft.x(), topLeft.y(), topLeft.z())
                .m_6122_(0, 0, 0, alpha)
                .m_5752_();

        buffer.m_252986_(matrix, bottomLeft.x(), bottomLeft.y(), bottomLeft.z())
                .m_6122_(0, 0, 0, alpha)
                .m_5752_();

        buffer.m_252986_(matrix, bottomRight.x(), bottomRight.y(), bottomRight.z())
                .m_6122_(0, 0, 0, alpha)
                .m_5752_();

        buffer.m_252986_(matrix, topRight.x(), topRight.y(), topRight.z())
                .m_6122_(0, 0, 0, alpha)
                .m_5752_();

        BufferUploader.m_231202_(buffer.m_231175_());

        RenderSystem.disableBlend();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
    }

    /**
     * The pulse is (sin(t / 420) + 1) / 2, repeating about every 2639 ms, so baseAlpha swings
     * between 0.62 and 0.92 times smooth.
     */
    private void renderBlockContours(RenderLevelStageEvent event, Minecraft minecraft, int radius, float smooth) {
        if (minecraft.f_91073_ == null || cachedBlocks.isEmpty()) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        Camera camera = event.getCamera();
        Vec3 cameraPos = camera.m_90583_();

        // Lines are only buffered in the loop, and they are drawn by the flush at 357 while depth
        // test is still off, so they show through blocks.
        MultiBufferSource.BufferSource bufferSource = minecraft.m_91269_().m_110104_();
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110504_());

        RenderSystem.disableCull();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);

        long time = System.currentTimeMillis();
        float pulse = (float) ((Math.sin(time / 420.0D) + 1.0D) * 0.5D);

        float baseAlpha = (0.62F + pulse * 0.30F) * smooth;

        for (BlockPos pos : cachedBlocks) {
            // Fading uses distance from the camera, while selection used distance from the player.
            double distance = Math.sqrt(distanceToCameraSqr(cameraPos, pos));
            float distanceStrength = 1.0F - (float) (distance / (radius + 1.35D));
            // Example: radius 3 and distance 2 give 1 − 2 / 4.35 ≈ 0.54, and the floor 0.22 keeps
            // far blocks visible.
            distanceStrength = clampFloat(distanceStrength, 0.22F, 1.0F);

            renderVisibleFaces(
                    minecraft,
                    poseStack,
                    consumer,
                    pos,
                    cameraPos,
                    baseAlpha * distanceStrength
            );
        }

        bufferSource.m_109912_(RenderType.m_110504_());

        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
        RenderSystem.enableCull();
    }

    private void renderVisibleFaces(
            Minecraft minecraft,
            PoseStack poseStack,
            VertexConsumer consumer,
            BlockPos pos,
            Vec3 cameraPos,
            float alpha
    ) {
        // A face is drawn only if it is exposed and also turned toward the camera, which together
        // remove hidden and back faces.
        for (Direction face : Direction.values()) {
            if (!isFaceExposed(minecraft, pos, face)) {
                continue;
            }

            if (!isFaceFacingCamera(pos, cameraPos, face)) {
                continue;
            }

            drawFaceEdges(poseStack, consumer, pos, face, alpha);
        }
    }

    /**
     * The face centre is the block centre plus half the outward normal. A positive dot product
     * means the camera lies on the outer side of that face's plane; for example, an UP face at y
     * 65 seen from y 66.6 passes.
     */
    private boolean isFaceFacingCamera(BlockPos pos, Vec3 cameraPos, Direction face) {
        Vec3 normal = normalVec(face);
        Vec3 center = Vec3.m_82512_(pos).m_82549_(normal.m_82490_(0.5D));
        Vec3 toCamera = cameraPos.m_82546_(center);

        return normal.m_82526_(toCamera) > 0.0D;
    }

    private void drawFaceEdges(
            PoseStack poseStack,
            VertexConsumer consumer,
            BlockPos pos,
            Direction face,
            float alpha
    ) {
        // Edges cd and da lie on the sides opposite ab and bc, so they use m_122424_ of edgeAB and
        // edgeBC as their neighbour directions.
        FaceCorners corners = getFaceCorners(pos, face);

        drawEdgeIfExternal(poseStack, consumer, pos, face, corners.a, corners.b, corners.edgeAB, alpha);
        drawEdgeIfExternal(poseStack, consumer, pos, face, corners.b, corners.c, corners.edgeBC, alpha);
        drawEdgeIfExternal(poseStack, consumer, pos, face, corners.c, corners.d, corners.edgeAB.m_122424_(), alpha);
        drawEdgeIfExternal(poseStack, consumer, pos, face, corners.d, corners.a, corners.edgeBC.m_122424_(), alpha);
    }

    /**
     * Se a aresta é compartilhada com outro bloco sólido mesmo plano, esconde a linha.
     *
     * Ela só desenha a linha se a aresta pertence à borda externa real do formato.
     */
    private void drawEdgeIfExternal(
            PoseStack poseStack,
            VertexConsumer consumer,
            BlockPos pos,
            Direction face,
            Vec3 a,
            Vec3 b,
            Direction edgeDirection,
            float alpha
    ) {
        // The line is hidden only when the neighbour across the edge is sensed and shows the same
        // face exposed, meaning both faces form one flat surface. Example: two blocks side by side
        // on open ground draw a 2×1 rectangle on top with no middle line.
        Minecraft minecraft = Minecraft.m_91087_();

        if (minecraft.f_91073_ != null) {
            BlockPos neighborPos = pos.m_121945_(edgeDirection);
            BlockState neighborState = minecraft.f_91073_.m_8055_(neighborPos);

            if (canSenseBlock(minecraft, neighborPos, neighborState)) {
                if (isFaceExposed(minecraft, neighborPos, face)) {
                    return;
                }
            }
        }

        drawWorldLine(poseStack, consumer, a, b, alpha);
    }

    private void drawWorldLine(
            PoseStack poseStack,
            VertexConsumer consumer,
            Vec3 a,
            Vec3 b,
            float alpha
    ) {
        // Endpoints are converted to camera-relative floats, and the line's unit direction is
        // passed as the vertex normal required by the line format.
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix = pose.m_252922_();
        Matrix3f normalMatrix = pose.m_252943_();

        Vec3 cameraPos = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();

        float ax = (float) (a.f_82479_ - cameraPos.f_82479_);
        float ay = (float) (a.f_82480_ - cameraPos.f_82480_);
        float az = (float) (a.f_82481_ - cameraPos.f_82481_);

        float bx = (float) (b.f_82479_ - cameraPos.f_82479_);
        float by = (float) (b.f_82480_ - cameraPos.f_82480_);
        float bz = (float) (b.f_82481_ - cameraPos.f_82481_);

        float nx = bx - ax;
        float ny = by - ay;
        float nz = bz - az;

        float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);

        // A zero-length segment would divide by zero when normalising, so it is skipped.
        if (len <= 0.0001F) {
            return;
        }

        nx /= len;
        ny /= len;
        nz /= len;

        // Both endpoints share the same light grey of 0.88 and the alpha computed for this block.
        consumer.m_252986_(matrix, ax, ay, az)
                .m_85950_(0.88F, 0.88F, 0.88F, alpha)
                .m_252939_(normalMatrix, nx, ny, nz)
                .m_5752_();

        consumer.m_252986_(matrix, bx, by, bz)
                .m_85950_(0.88F, 0.88F, 0.88F, alpha)
                .m_252939_(normalMatrix, nx, ny, nz)
                .m_5752_();
    }

    /**
     * In each pNNN name the three digits are the x, y, z offsets of 0 or 1 from the block's
     * minimum corner. Each case lists its corners in perimeter order and names the side that edges
     * ab and bc border.
     */
    private FaceCorners getFaceCorners(BlockPos pos, Direction face) {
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

        return switch (face) {
            case DOWN -> new FaceCorners(p000, p100, p101, p001, Direction.NORTH, Direction.EAST);
            case UP -> new FaceCorners(p010, p011, p111, p110, Direction.WEST, Direction.SOUTH);
            case NORTH -> new FaceCorners(p000, p010, p110, p100, Direction.WEST, Direction.UP);
            case SOUTH -> new FaceCorners(p001, p101, p111, p011, Direction.DOWN, Direction.EAST);
            case WEST -> new FaceCorners(p000, p001, p011, p010, Direction.DOWN, Direction.SOUTH);
            case EAST -> new FaceCorners(p100, p110, p111, p101, Direction.NORTH, Direction.UP);
        };
    }

    /**
     * Gives the unit vector that points out of the block through the given face.
     */
    private Vec3 normalVec(Direction direction) {
        return switch (direction) {
            case DOWN -> new Vec3(0.0D, -1.0D, 0.0D);
            case UP -> new Vec3(0.0D, 1.0D, 0.0D);
            case NORTH -> new Vec3(0.0D, 0.0D, -1.0D);
            case SOUTH -> new Vec3(0.0D, 0.0D, 1.0D);
            case WEST -> new Vec3(-1.0D, 0.0D, 0.0D);
            case EAST -> new Vec3(1.0D, 0.0D, 0.0D);
        };
    }

    /**
     * Any senses below 15, including negative values, give 0, which callers treat as "draw no
     * outlines".
     */
    private int getSenseRadius(int senses) {
        if (senses < MIN_SENSES_TO_SEE_BLOCKS) {
            return 0;
        }

        int radius = START_RADIUS + (senses - MIN_SENSES_TO_SEE_BLOCKS) / 10;

        if (radius < START_RADIUS) {
            radius = START_RADIUS;
        }

        if (radius > MAX_RADIUS) {
            radius = MAX_RADIUS;
        }

        return radius;
    }

    /**
     * Measured from the block's centre, so a block counts as in range only if its midpoint is
     * within the radius.
     */
    private double distanceToPlayerSqr(Player player, BlockPos pos) {
        double dx = (pos.m_123341_() + 0.5D) - player.m_20185_();
        double dy = (pos.m_123342_() + 0.5D) - player.m_20186_();
        double dz = (pos.m_123343_() + 0.5D) - player.m_20189_();

        return dx * dx + dy * dy + dz * dz;
    }

    private double distanceToCameraSqr(Vec3 cameraPos, BlockPos pos) {
        double dx = (pos.m_123341_() + 0.5D) - cameraPos.f_82479_;
        double dy = (pos.m_123342_() + 0.5D) - cameraPos.f_82480_;
        double dz = (pos.m_123343_() + 0.5D) - cameraPos.f_82481_;

        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Computes 3v² − 2v³ on the clamped input, which maps 0, 0.5 and 1 to themselves and flattens
     * at both ends.
     */
    private float smoothStep(float value) {
        value = clampFloat(value, 0.0F, 1.0F);

        return value * value * (3.0F - 2.0F * value);
    }

    /**
     * Same curve as smoothStep, for use by the static getter getSmoothProgress.
     */
    private static float smoothStepStatic(float value) {
        value = clampFloatStatic(value, 0.0F, 1.0F);

        return value * value * (3.0F - 2.0F * value);
    }

    /**
     * Keeps the value in the 0–255 byte range used for the vertex colour.
     */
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
        return clampFloatStatic(value, min, max);
    }

    /**
     * A NaN input fails both comparisons and is returned unchanged.
     */
    private static float clampFloatStatic(float value, float min, float max) {
        if (value < min) {
            return min;
        }

        if (value > max) {
            return max;
        }

        return value;
    }

    /**
     * Pairs a position with its squared distance so the candidates can be sorted before the cap is
     * applied.
     */
    private static class BlockCandidate {
        private final BlockPos pos;
        private final double distanceSqr;

        private BlockCandidate(BlockPos pos, double distanceSqr) {
            this.pos = pos;
            this.distanceSqr = distanceSqr;
        }
    }

    /**
     * Corners a–d run in order around one face. edgeAB and edgeBC give the directions from the
     * block toward the neighbours across those two edges.
     */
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
}
