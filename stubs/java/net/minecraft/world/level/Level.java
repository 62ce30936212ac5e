// Stand-in for Minecraft 1.20.1's Level: block states (absent = air), entities, game and day time, rain.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Level {
    public final boolean f_46443_;
    public final Map<BlockPos, BlockState> blocks;
    public final List<Entity> entities = new ArrayList<>();
    public long gameTime, dayTime;
    public boolean raining;

    protected Level(boolean clientSide, Map<BlockPos, BlockState> blocks) {
        this.f_46443_ = clientSide;
        this.blocks = blocks;
    }

    public void setBlock(BlockPos pos, BlockState state) {
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);
    }

    public boolean m_5776_() { return f_46443_; }
    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.m_49966_()); }
    public boolean m_46461_() { return dayTime % 24000 < 12000; }
    public boolean m_46471_() { return raining; }
    public long m_46467_() { return gameTime; }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            Vec3 p = entity.position();
            // An entity counts when its position lies in the box; the game tests whether its
            // bounding box meets the box.
            if (entity != except && box.contains(p.f_82479_, p.f_82480_, p.f_82481_) && filter.test(entity)) found.add(entity);
        }
        return found;
    }
}
