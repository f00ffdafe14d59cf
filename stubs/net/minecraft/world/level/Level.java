// Stand-in for Minecraft's Level: blocks by position (absent is air) and a list of entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    private static final double CLIP_STEP = 0.01D;

    public final boolean f_46443_;
    /** Set by the host. */
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, BlockState.AIR);
    }

    /** Steps along the segment and answers the first block with a collision shape. */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 delta = context.getTo().m_82546_(from);
        // Samples every 0.01 blocks (5 blocks gives 500 steps), so corner grazes shorter than a
        // step go unseen, unlike Minecraft's exact traversal.
        int steps = Math.max(1, (int) Math.ceil(Math.sqrt(delta.m_82556_()) / CLIP_STEP));
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.m_82549_(delta.m_82490_((double) i / steps));
            BlockPos pos = BlockPos.m_274561_(point.f_82479_, point.f_82480_, point.f_82481_);
            if (!m_8055_(pos).m_60812_(this, pos).m_83281_()) {
                // Location is the first sample inside, not Minecraft's exact face point.
                return new BlockHitResult(HitResult.Type.BLOCK, point, pos);
            }
        }
        Vec3 to = context.getTo();
        return new BlockHitResult(HitResult.Type.MISS, to, BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : List.copyOf(entities)) {
            if (type.isInstance(entity) && entity.m_20191_().m_82381_(area) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /**
     * Always succeeds, unlike Minecraft's, which can refuse.
     */
    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        return true;
    }

    public Player m_46003_(UUID uuid) {
        return m_8791_(uuid) instanceof Player player ? player : null;
    }

    /** getEntity */
    public Entity m_8791_(UUID uuid) {
        return entities.stream().filter(entity -> entity.m_20148_().equals(uuid)).findFirst().orElse(null);
    }
}
