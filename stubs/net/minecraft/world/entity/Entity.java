// Stand-in of Minecraft's Entity (see README): position, motion, look, box, ticks and stored data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    public int f_19797_;
    public boolean f_19864_;
    public float f_19789_;
    public double f_19854_, f_19855_, f_19856_;
    public final RandomSource f_19796_ = new RandomSource(System.nanoTime());
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    private final EntityType<?> type;
    private final CompoundTag persistentData = new CompoundTag();
    private final Level level;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 motion = Vec3.ZERO;
    private Vec3 look = new Vec3(0, 0, 1);
    private boolean sprinting;
    private boolean removed;
    private int remainingFireTicks;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
    }

    protected abstract void m_8097_();

    public Level m_9236_() { return level; }

    public Vec3 m_20184_() { return motion; }

    public void m_20256_(Vec3 motion) { this.motion = motion; }

    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }

    public Vec3 m_20154_() { return look; }

    public Vec3 m_146892_() { return position.m_82520_(0, eyeHeight(), 0); }

    public Vec3 m_20182_() { return position; }

    public double m_20185_() { return position.f_82479_; }

    public double m_20186_() { return position.f_82480_; }

    public double m_20189_() { return position.f_82481_; }

    public double m_20188_() { return position.f_82480_ + eyeHeight(); }

    public BlockPos m_20183_() { return BlockPos.m_274446_(position); }

    public AABB m_20191_() {
        double half = type.width() / 2.0;
        return new AABB(position.m_82520_(-half, 0, -half), position.m_82520_(half, type.height(), half));
    }

    public float m_20206_() { return type.height(); }

    /** Only living entities take damage. */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /**
     * Keeps the larger of the current and new ticks as the game does, but without the armour
     * dampening the game applies to living entities.
     */
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }

    public boolean m_20142_() { return sprinting; }

    public UUID m_20148_() { return uuid; }

    public RandomSource m_217043_() { return f_19796_; }

    public void m_6034_(double x, double y, double z) { position = new Vec3(x, y, z); }

    public void m_146870_() { removed = true; }

    public void m_8119_() {
        f_19854_ = m_20185_();
        f_19855_ = m_20186_();
        f_19856_ = m_20189_();
        f_19797_++;
        // Only counts fire down, where the game also hurts a burning entity once every 20 ticks.
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    public CompoundTag getPersistentData() { return persistentData; }

    protected double eyeHeight() { return type.height() * 0.85; }

    public EntityType<?> getType() { return type; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    public boolean isRemoved() { return removed; }

    public int getRemainingFireTicks() { return remainingFireTicks; }

    /** Yaw and pitch in degrees, as the game turns them into a look vector. */
    public void setRot(float yaw, float pitch) {
        double y = Math.toRadians(yaw), p = Math.toRadians(pitch);
        look = new Vec3(-Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
    }

    public void setLook(Vec3 direction) { look = direction.m_82541_(); }
}
