// Stand-in for Minecraft's LevelRenderer: every place is fully lit.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class LevelRenderer {
    /** getLightColor */
    public static int m_109541_(Level level, BlockPos pos) {
        return 0xF000F0;
    }
}
