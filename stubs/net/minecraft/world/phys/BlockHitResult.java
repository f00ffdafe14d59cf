// Stand-in for Minecraft's BlockHitResult: the block a ray met, or a miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final Type type;
    private final BlockPos blockPos;

    public BlockHitResult(Type type, Vec3 location, BlockPos blockPos) {
        super(location);
        this.type = type;
        this.blockPos = blockPos;
    }

    @Override
    public Type m_6662_() {
        return type;
    }

    public BlockPos m_82425_() {
        return blockPos;
    }
}
