// Stand-in of Minecraft's AbstractHurtingProjectile (see README): each tick its power is added to its
// motion, and it moves along it, calling onHit for the first entity or block on the way.
package net.minecraft.world.entity.projectile;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends Entity {
    public double f_36813_, f_36814_, f_36815_;
    private Entity owner;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    /** Starts at the shooter with no motion and a power of 0.1 along the given direction. */
    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity shooter,
                                        double dx, double dy, double dz, Level level) {
        this(type, level);
        owner = shooter;
        m_6034_(shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_());
        Vec3 power = new Vec3(dx, dy, dz).m_82541_().m_82490_(0.1);
        f_36813_ = power.f_82479_;
        f_36814_ = power.f_82480_;
        f_36815_ = power.f_82481_;
    }

    @Override
    protected void m_8097_() {
    }

    public boolean m_6051_() { return true; }

    protected void m_6532_(HitResult hitResult) {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 motion = m_20184_().m_82520_(f_36813_, f_36814_, f_36815_);
        m_20256_(motion);
        Vec3 start = m_20182_();
        HitResult hit = findHit(start, start.m_82549_(motion));
        if (hit != null) {
            m_6532_(hit);
            if (isRemoved()) return;
        }
        if (m_6051_()) m_20254_(1);
        m_6034_(start.f_82479_ + motion.f_82479_, start.f_82480_ + motion.f_82480_, start.f_82481_ + motion.f_82481_);
    }

    /** Walks the path in tenths of a block; the face is the side of the block the path came from. */
    private HitResult findHit(Vec3 from, Vec3 to) {
        Vec3 path = to.m_82546_(from);
        int steps = (int) Math.ceil(path.m_82553_() / 0.1);
        List<Entity> near = m_9236_().m_45933_(this, m_20191_().m_82377_(3, 3, 3).m_82369_(path));
        BlockPos previous = BlockPos.m_274446_(from);
        for (int i = 1; i <= steps; i++) {
            Vec3 point = from.m_82549_(path.m_82490_((double) i / steps));
            for (Entity entity : near) {
                if (entity != owner && !(entity instanceof AbstractHurtingProjectile) && entity.m_20191_().m_82400_(0.3).contains(point)) {
                    return new EntityHitResult(entity);
                }
            }
            BlockPos pos = BlockPos.m_274446_(point);
            if (!m_9236_().m_8055_(pos).m_60795_()) {
                Direction face = pos.x() != previous.x() ? (pos.x() > previous.x() ? Direction.WEST : Direction.EAST)
                        : pos.y() != previous.y() ? (pos.y() > previous.y() ? Direction.DOWN : Direction.UP)
                        : pos.z() > previous.z() ? Direction.NORTH : Direction.SOUTH;
                return new BlockHitResult(pos, face);
            }
            previous = pos;
        }
        return null;
    }
}
