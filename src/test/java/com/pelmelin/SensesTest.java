/*
 * Tests what holding the concentrate key draws at different senses levels, reading pixels from
 * chosen rectangles of an 854 by 480 frame. place sets the local player's position and facing.
 * drop adds an item to the client level and returns its stack so the renderer's record can be
 * searched for it. clearWorld removes blocks and items after each test, so the next test starts
 * bare.
 */
package com.pelmelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import com.pelmelin.client.KeyBindings;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.Host;

/** Jobs 15 to 18: what holding V shows, by senses level. */
class SensesTest extends ModTest {
    private static final Rectangle SCREEN = new Rectangle(0, 0, 854, 480);

    @AfterEach
    void clearWorld() {
        Host.clientLevel.blocks.clear();
        Host.clientLevel.entities.removeIf(entity -> entity instanceof ItemEntity);
    }

    private void place(double x, double y, double z, float yRot, float xRot) {
        local.x = x;
        local.y = y;
        local.z = z;
        local.yRot = yRot;
        local.xRot = xRot;
    }

    private ItemStack drop(double x, double y, double z) {
        ItemStack stack = new ItemStack("Diamante", 1);
        Host.clientLevel.m_7967_(new ItemEntity(Host.clientLevel, x, y, z, stack));
        return stack;
    }

    @Test
    void job15ConcentrateShowsEchoesOnlyWithinTheRadius() throws InterruptedException {
        command("sstats " + name + " senses set 5");
        place(0.5, 64, 0.5, 0, 90);
        Rectangle crosshair = new Rectangle(420, 233, 15, 15);

        // A baseline of 30 frames with nothing nearby. openEyes then releases the key, so the next
        // run also starts with the eyes open.
        int[][] nothing = concentrate(30, crosshair);
        openEyes();

        // Both items lie on the crosshair; only the nearer one is within radius 1.
        drop(0.5, 62.8, 0.5);
        assertTrue(Arrays.deepEquals(nothing, concentrate(30, crosshair)), "an item 1.2 blocks away is beyond radius 1");
        // The last baseline frame's first pixel is opaque black, which shows the view is shut
        // while concentrating.
        assertEquals(0xFF000000, nothing[29][0], "the eyelids are shut");
        openEyes();

        drop(0.5, 64.3, 0.5);
        assertFalse(Arrays.deepEquals(nothing, concentrate(30, crosshair)), "an item 0.3 blocks away echoes");
    }

    @Test
    void job16SensoryVisionOutlinesABlockBesideThePlayer() throws InterruptedException {
        Host.clientLevel.blocks.put(new BlockPos(1, 64, 0), BlockState.STONE);
        // Standing at x 0.8 with these angles aims the view toward the stone placed at (1, 64, 0).
        place(0.8, 64, 0.5, -90, 41.5F);
        command("sstats " + name + " senses set 14");
        // Below senses 15 no grey appears even after 40 frames, though the hand is already hidden.
        // At 15, ten frames are enough for an outline.
        assertEquals(0, brightestGrey(concentrate(40, SCREEN)[39]), "below senses 15 nothing is outlined");
        assertTrue(Host.handHidden);

        command("sstats " + name + " senses set 15");
        assertTrue(brightestGrey(concentrate(10, SCREEN)[9]) > 0, "the block is outlined");
    }

    @Test
    void aFlatFloorIsOutlinedAsOneShapeWithNoSeam() throws InterruptedException {
        Host.clientLevel.blocks.put(new BlockPos(0, 63, 0), BlockState.STONE);
        Host.clientLevel.blocks.put(new BlockPos(1, 63, 0), BlockState.STONE);
        place(1.0, 64, 0.5, 0, 90);
        command("sstats " + name + " senses set 15");
        concentrate(30, SCREEN);

        // Looking down, the seam x = 1 runs up the middle and the edge z = 0 along the bottom.
        assertEquals(0, brightestGrey(concentrate(1, new Rectangle(424, 150, 7, 130))[0]), "no seam");
        assertTrue(brightestGrey(concentrate(1, new Rectangle(230, 343, 180, 7))[0]) > 0, "the whole border");
    }

    @Test
    void job17PerceptionHintsAtAWallAhead() throws InterruptedException {
        Host.clientLevel.blocks.put(new BlockPos(0, 65, 1), BlockState.STONE);
        place(0.5, 64, 0.5, 0, 0);
        Rectangle wallLine = new Rectangle(405, 230, 10, 20);
        command("sstats " + name + " senses set 14");
        // At senses 14 the wall rectangle stays free of grey after 40 frames. At 15 a hint shows
        // within 10.
        assertEquals(0, brightestGrey(concentrate(40, wallLine)[39]));

        command("sstats " + name + " senses set 15");
        assertTrue(brightestGrey(concentrate(10, wallLine)[9]) > 0, "the wall ahead is hinted at");
    }

    @Test
    void lookingStraightDownOnAFloorWarnsOfNoDrop() throws InterruptedException {
        Host.clientLevel.blocks.put(new BlockPos(0, 63, 0), BlockState.STONE);
        place(0.5, 64, 0.5, 0, 90);
        command("sstats " + name + " senses set 15");
        // With stone right under the player, the rectangle below the crosshair shows no grey,
        // meaning no drop warning.
        assertEquals(0, brightestGrey(concentrate(30, new Rectangle(405, 288, 45, 30))[29]), "solid floor ahead");
    }

    @Test
    void job18ItemGhostsAreRenderedFromSenses30() throws InterruptedException {
        place(0.5, 64, 0.5, 0, 0);
        ItemStack stack = drop(2.5, 64, 0.5);
        command("sstats " + name + " senses set 29");
        concentrate(2, SCREEN);
        assertTrue(Minecraft.m_91087_().m_91291_().rendered.isEmpty());

        command("sstats " + name + " senses set 30");
        concentrate(1, SCREEN);
        // At senses 30 a single frame renders the dropped stack five times, counted by identity
        // with ==. At 29 nothing is rendered.
        assertEquals(5, Minecraft.m_91087_().m_91291_().rendered.stream().filter(s -> s == stack).count());
    }
}
