/*
 * Draws translucent, glowing copies of nearby dropped items while the concentrate key is active
 * and the player's senses stat is at least 30. onRenderLevel checks the render stage, client state
 * and stats, derives a search radius from senses, and hands it to renderDetectedItems, which
 * queries item entities within that radius and draws up to 32 of them. Each item becomes five
 * passes, from renderItemGhost through renderGhostPass, all sharing one pose stack and buffer
 * source. Transparency comes from the global shader colour, so blending and that colour are set
 * before drawing and reset afterwards.
 */
package com.pelmelin.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pelmelin.stats.PlayerStats;
import com.pelmelin.stats.PlayerStatsProvider;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ItemSenseRenderer {
    /**
     * Senses from 5 yield a radius, but rendering also needs 30, so values 5 to 29 draw nothing.
     * The radius grows by one per 10 senses above 5 and caps at 15, which is reached at 145.
     */
    private static final int MIN_SENSES_TO_DETECT_ITEMS = 5;
private static final int MIN_SENSES_TO_RENDER_ITEMS_3D = 30;
private static final int MAX_ITEM_DETECTION_RADIUS = 15;
private static final int MAX_RENDERED_ITEMS = 32;

    @SubscribeEvent
    public void onRenderLevel(RenderLevelStageEvent event) {
        // Other stages return here, so the ghosts are drawn only once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();

        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }

        if (minecraft.f_91080_ != null) {
            return;
        }

        if (!KeyBindings.CONCENTRATE_KEY.m_90857_()) {
            return;
        }

        Player player = minecraft.f_91074_;
        PlayerStats stats = PlayerStatsProvider.get(player);

        int senses = stats.getSenses();

        // Example: senses 30 gives a radius of 1 + 25 / 10 = 3. Senses 29 would also give 3 but
        // returns here.
        if (senses < MIN_SENSES_TO_RENDER_ITEMS_3D) {
            return;
        }

        int radius = getItemDetectionRadius(senses);

        if (radius <= 0) {
            return;
        }

        renderDetectedItems(event, player, radius);
    }

    private void renderDetectedItems(RenderLevelStageEvent event, Player player, int radius) {
        // The box is the player's bounding box grown by radius on each side. The predicate below
        // trims it to a sphere by comparing squared distance with radius², which avoids a square
        // root per entity.
        AABB searchArea = player.m_20191_().m_82400_(radius);

        List<ItemEntity> items = player.m_9236_().m_6443_(
                ItemEntity.class,
                searchArea,
                entity ->
                        entity.m_6084_()
                                && !entity.m_32055_().m_41619_()
                                && entity.m_20280_(player) <= radius * radius
        );

        if (items.isEmpty()) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();

        PoseStack poseStack = event.getPoseStack();
        Camera camera = event.getCamera();
        Vec3 cameraPosition = camera.m_90583_();

        ItemRenderer itemRenderer = minecraft.m_91291_();
        MultiBufferSource.BufferSource bufferSource = minecraft.m_91269_().m_110104_();

        // Only the first 32 entities in query order are drawn, not the nearest 32.
        int rendered = 0;

        // Blending must be on for the alpha set through the shader colour in renderGhostPass to
        // make the ghosts translucent.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        for (ItemEntity item : items) {
            if (rendered >= MAX_RENDERED_ITEMS) {
                break;
            }

            renderItemGhost(
                    poseStack,
                    bufferSource,
                    itemRenderer,
                    item,
                    cameraPosition,
                    player,
                    radius,
                    event.getPartialTick()
            );

            rendered++;
        }

        // Each pass is drawn as it is queued; this ends any batch still open while blending is on,
        // before the state below is restored.
        bufferSource.m_109911_();

        // Restoring opaque white keeps the last pass's alpha from fading whatever is drawn after
        // this handler.
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    private void renderItemGhost(
            PoseStack poseStack,
            MultiBufferSource.BufferSource bufferSource,
            ItemRenderer itemRenderer,
            ItemEntity item,
            Vec3 cameraPosition,
            Player player,
            int radius,
            float partialTick
    ) {
        double distance = Math.sqrt(item.m_20280_(player));
        // Nearer items get a larger factor. Example with radius 3: distance 1.5 gives 0.5, so
        // mainAlpha is 0.475 and outerAlpha about 0.166. Any distance from 2.4 up clamps to 0.2,
        // giving mainAlpha 0.34, and distance 0 gives 0.70.
        float distanceFactor = 1.0F - (float) (distance / radius);
        distanceFactor = clampFloat(distanceFactor, 0.20F, 1.0F);

        float mainAlpha = 0.25F + distanceFactor * 0.45F;
        float outerAlpha = mainAlpha * 0.35F;

        // Each axis is interpolated by partialTick between the previous-tick field and the current
        // position, then offset by the camera position so the translation in renderGhostPass is
        // relative to the camera.
        double x = Mth.m_14139_(partialTick, item.f_19790_, item.m_20185_()) - cameraPosition.f_82479_;
        double y = Mth.m_14139_(partialTick, item.f_19791_, item.m_20186_()) - cameraPosition.f_82480_;
        double z = Mth.m_14139_(partialTick, item.f_19792_, item.m_20189_()) - cameraPosition.f_82481_;

        // Both values advance with the entity's age plus partialTick and the per-entity phase
        // f_31983_. The rotation turns one radian per 20 ticks and is converted to degrees for the
        // axis rotation.
        float bob = Mth.m_14031_((item.f_19797_ + partialTick) / 10.0F + item.f_31983_) * 0.1F + 0.1F;
        float rotation = ((item.f_19797_ + partialTick) / 20.0F + item.f_31983_) * (180F / (float) Math.PI);

        // Light is sampled at the item's block position so each ghost is lit like its
        // surroundings.
        int packedLight = LevelRenderer.m_109541_(item.m_9236_(), item.m_20183_());

        // Four slightly offset faint passes form a glow outline around the main pass
        renderGhostPass(poseStack, bufferSource, itemRenderer, item, x, y, z, bob, rotation, packedLight, 0.018F, 0.0F, outerAlpha);
        renderGhostPass(poseStack, bufferSource, itemRenderer, item, x, y, z, bob, rotation, packedLight, -0.018F, 0.0F, outerAlpha);
        renderGhostPass(poseStack, bufferSource, itemRenderer, item, x, y, z, bob, rotation, packedLight, 0.0F, 0.018F, outerAlpha);
        renderGhostPass(poseStack, bufferSource, itemRenderer, item, x, y, z, bob, rotation, packedLight, 0.0F, -0.018F, outerAlpha);
        renderGhostPass(poseStack, bufferSource, itemRenderer, item, x, y, z, bob, rotation, packedLight, 0.0F, 0.0F, mainAlpha);
    }

    private void renderGhostPass(
            PoseStack poseStack,
            MultiBufferSource.BufferSource bufferSource,
            ItemRenderer itemRenderer,
            ItemEntity item,
            double x,
            double y,
            double z,
            float bob,
            float rotation,
            int packedLight,
            float xOffset,
            float zOffset,
            float alpha
    ) {
        // The push here is matched by the pop at the end, so the caller's pose is unchanged after
        // each pass.
        poseStack.m_85836_();

        // Outline passes shift 0.018 blocks sideways, and the extra 0.06 lifts every pass above
        // the bob height. Scaling comes after this translation, so these offsets stay in block
        // units.
        poseStack.m_85837_(
                x + xOffset,
                y + bob + 0.06D,
                z + zOffset
        );

        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotation));

        float scale = 1.20F;
        poseStack.m_85841_(scale, scale, scale);

        // Alpha goes through the shader colour, not the item colours, so the pass is drawn at once,
        // while that colour holds.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha);

        // The stack is drawn in the ground display context with no overlay, and the entity's
        // m_19879_ value is passed as the last argument.
        itemRenderer.m_269128_(
                item.m_32055_(),
                ItemDisplayContext.GROUND,
                packedLight,
                OverlayTexture.f_118083_,
                poseStack,
                bufferSource,
                item.m_9236_(),
                item.m_19879_()
        );
        bufferSource.m_109911_();

        poseStack.m_85849_();
    }

    /**
     * Returns 0 below 5 senses; otherwise returns 1 plus one per full 10 senses above 5, using
     * integer division, capped at 15. For example, senses 54 gives 1 + 49 / 10 = 5.
     */
    private int getItemDetectionRadius(int senses) {
        if (senses < MIN_SENSES_TO_DETECT_ITEMS) {
            return 0;
        }

        int radius = 1 + (senses - MIN_SENSES_TO_DETECT_ITEMS) / 10;

        if (radius < 1) {
            radius = 1;
        }

        if (radius > MAX_ITEM_DETECTION_RADIUS) {
            radius = MAX_ITEM_DETECTION_RADIUS;
        }

        return radius;
    }

    /**
     * A NaN value fails both comparisons and is returned unchanged.
     */
    private float clampFloat(float value, float min, float max) {
        if (value < min) {
            return min;
        }

        if (value > max) {
            return max;
        }

        return value;
    }
}
