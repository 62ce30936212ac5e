// Stand-in for Minecraft 1.20.1's Entity: type, level, position, UUID, persistent data, crouching and random source.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid;
    private final CompoundTag persistentData = new CompoundTag();
    private final RandomSource random = RandomSource.create();
    private Vec3 position = new Vec3(0, 0, 0);
    private boolean crouching;

    public Entity(EntityType<?> type, Level level) { this(type, level, UUID.randomUUID()); }

    protected Entity(EntityType<?> type, Level level, UUID uuid) {
        this.type = type;
        this.level = level;
        this.uuid = uuid;
    }

    /**
     * Only the position is stored; the real method also moves the bounding box.
     */
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public Vec3 position() { return position; }
    public void setCrouching(boolean crouching) { this.crouching = crouching; }

    public UUID m_20148_() { return uuid; }
    public Level m_9236_() { return level; }
    public EntityType<?> m_6095_() { return type; }
    public boolean m_6047_() { return crouching; }
    public String m_6302_() { return uuid.toString(); }
    public RandomSource m_217043_() { return random; }
    public CompoundTag getPersistentData() { return persistentData; }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(position.f_82479_), (int) Math.floor(position.f_82480_), (int) Math.floor(position.f_82481_));
    }
}
