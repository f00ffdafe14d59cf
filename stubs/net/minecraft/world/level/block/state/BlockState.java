// Stand-in for Minecraft's BlockState: air or not, how it renders and whether it collides.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    public static final BlockState AIR = new BlockState(true, RenderShape.INVISIBLE, false);
    public static final BlockState STONE = new BlockState(false, RenderShape.MODEL, true);

    private final boolean air;
    private final RenderShape renderShape;
    private final VoxelShape collisionShape;

    public BlockState(boolean air, RenderShape renderShape, boolean collides) {
        this.air = air;
        this.renderShape = renderShape;
        this.collisionShape = new VoxelShape(!collides);
    }

    public boolean m_60795_() {
        return air;
    }

    public RenderShape m_60799_() {
        return renderShape;
    }

    /**
     * Ignores level and pos; the shape is only empty or not, never Minecraft's partial shapes.
     */
    public VoxelShape m_60812_(Level level, BlockPos pos) {
        return collisionShape;
    }
}
