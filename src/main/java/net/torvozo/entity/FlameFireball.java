/*
 * Flame projectile built on AbstractHurtingProjectile, with two synced flags, blue fire and
 * bullet, and per-instance damage and burn time. The shooter constructor scales m_20184_ and the
 * three f_3681x fields, and setBullet scales them again when the flag is turned on. Each tick,
 * when m_9236_().f_46443_ is true, it spawns a trail of flame particles along its last movement.
 * On impact, when that flag is false, it hurts and ignites an entity or places fire beside the
 * struck block. In either case it then calls m_146870_.
 */
package net.torvozo.entity;

import net.torvozo.registry.ModParticleTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Flame projectile that damages and ignites the struck entity, or lights a
 * fire in front of the block it hits.
 */
public class FlameFireball extends AbstractHurtingProjectile {
    /**
     * Both flags are registered on this class and must get their default in m_8097_ before the
     * getters and setters read or write them.
     */
    private static final EntityDataAccessor<Boolean> BLUE_FIRE = SynchedEntityData.m_135353_(FlameFireball.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> BULLET = SynchedEntityData.m_135353_(FlameFireball.class, EntityDataSerializers.f_135035_);
    /**
     * Defaults of 6 damage and 5 burn seconds apply until setDamageAndFire replaces them.
     */
    private float damage = 6.0F;
    private int fireSeconds = 5;

    public FlameFireball(EntityType<? extends FlameFireball> type, Level level) {
        super(type, level);
    }

    /**
     * On top of what the super constructor set, the m_20184_ value is scaled by 1.35 and each of
     * f_36813_, f_36814_ and f_36815_ by 1.30.
     */
    public FlameFireball(EntityType<? extends FlameFireball> type, Level level, LivingEntity shooter, double dx, double dy, double dz) {
        super(type, shooter, dx, dy, dz, level);
        this.m_20256_(this.m_20184_().m_82490_(1.35D));
        this.f_36813_ *= 1.30D;
        this.f_36814_ *= 1.30D;
        this.f_36815_ *= 1.30D;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(BLUE_FIRE, false);
        this.f_19804_.m_135372_(BULLET, false);
    }

    @Override
    public boolean m_6051_() {
        return false;
    }

    public void setBlueFire(boolean blueFire) {
        this.f_19804_.m_135381_(BLUE_FIRE, blueFire);
    }

    public boolean isBlueFire() {
        return this.f_19804_.m_135370_(BLUE_FIRE);
    }

    /**
     * The extra scaling runs on every call with true, so a second call compounds it. After the
     * constructor, a bullet's m_20184_ is scaled 1.35 × 1.35 ≈ 1.82 and each f_3681x field 1.30 ×
     * 1.25 = 1.625. Passing false clears the flag but keeps the scaled values.
     */
    public void setBullet(boolean bullet) {
        this.f_19804_.m_135381_(BULLET, bullet);
        if (bullet) {
            this.m_20256_(this.m_20184_().m_82490_(1.35D));
            this.f_36813_ *= 1.25D;
            this.f_36814_ *= 1.25D;
            this.f_36815_ *= 1.25D;
        }
    }

    public boolean isBullet() {
        return this.f_19804_.m_135370_(BULLET);
    }

    public void setDamageAndFire(float damage, int fireSeconds) {
        this.damage = damage;
        this.fireSeconds = fireSeconds;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Particles are only spawned when f_46443_ is true, the opposite case from the one in
        // which m_6532_ applies damage.
        if (!this.m_9236_().f_46443_) {
            return;
        }

        boolean blue = this.isBlueFire();
        boolean bullet = this.isBullet();
        // The loop includes both ends, so a bullet leaves 3 particles per tick and a normal
        // fireball 10.
        int steps = bullet ? 2 : 9;
        for (int i = 0; i <= steps; i++) {
            // Each particle is interpolated from the f_1985x fields to the current position: with
            // 9 steps, i = 3 gives t ≈ 0.33, a third of the way along. Bullet particles also get a
            // small downward speed of -0.01.
            double t = (double) i / steps;
            double px = this.f_19854_ + (this.m_20185_() - this.f_19854_) * t;
            double py = this.f_19855_ + (this.m_20186_() - this.f_19855_) * t;
            double pz = this.f_19856_ + (this.m_20189_() - this.f_19856_) * t;
            this.m_9236_().m_7106_(blue ? ModParticleTypes.BIG_BLUE_FLAME.get() : ModParticleTypes.BIG_FLAME.get(),
                    px, py, pz,
                    0.0D, bullet ? -0.01D : 0.0D, 0.0D);
        }

        // On even ticks a normal fireball adds one more particle at its current position, with
        // each speed component set to (random - 0.5) × 0.04.
        if (!bullet && this.f_19797_ % 2 == 0) {
            this.m_9236_().m_7106_(blue ? ModParticleTypes.BIG_BLUE_FLAME.get() : ModParticleTypes.BIG_FLAME.get(),
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    (this.f_19796_.m_188500_() - 0.5D) * 0.04D,
                    (this.f_19796_.m_188500_() - 0.5D) * 0.04D,
                    (this.f_19796_.m_188500_() - 0.5D) * 0.04D);
        }
    }

    @Override
    protected void m_6532_(HitResult hitResult) {
        // Damage and fire placement are skipped when f_46443_ is true, so they happen only in the
        // other case.
        if (this.m_9236_().f_46443_) {
            return;
        }

        if (hitResult.m_6662_() == HitResult.Type.ENTITY) {
            Entity target = ((EntityHitResult) hitResult).m_82443_();
            DamageSource source = this.m_9236_().m_269111_().m_269549_();
            target.m_6469_(source, this.damage);
            target.m_20254_(this.fireSeconds);
        } else if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
            BlockHitResult blockHit = (BlockHitResult) hitResult;
            // Fire goes into the neighbour of the struck block on the side given by m_82434_, not
            // into the block itself.
            BlockPos hitPos = blockHit.m_82425_().m_121945_(blockHit.m_82434_());
            BlockState existing = this.m_9236_().m_8055_(hitPos);
            BlockState below = this.m_9236_().m_8055_(hitPos.m_7495_());

            // Only light an empty space that has a block beneath it.
            if (existing.m_60795_() && !below.m_60795_()) {
                this.m_9236_().m_46597_(hitPos, BaseFireBlock.m_49245_(this.m_9236_(), hitPos));
            }
        }

        // The projectile is removed after any hit, including a hit of another type or a block hit
        // where no fire could be placed.
        this.m_146870_();
    }
}
