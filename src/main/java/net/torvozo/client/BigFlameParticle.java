/*
 * Client-side flame particle that rises, turns slowly, swells and then shrinks, and fades out over
 * the last part of its life; the nested provider builds one per spawn request from a shared sprite
 * set. Each tick saves the previous position and roll for interpolation, ages the particle, moves
 * it with friction and a small lift, and recomputes size and alpha from the fraction of its
 * lifetime used.
 */
package net.torvozo.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public class BigFlameParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private final float baseSize;

    protected BigFlameParticle(
            ClientLevel level,
            double x,
            double y,
            double z,
            double xd,
            double yd,
            double zd,
            SpriteSet sprites
    ) {
        super(level, x, y, z, xd, yd, zd);
        this.sprites = sprites;

        this.f_107215_ = xd;
        // Adds 0.008 upward to the spawn velocity, so a flame spawned with zero motion still
        // drifts up.
        this.f_107216_ = yd + 0.008d;
        this.f_107217_ = zd;

        // Lifetime is 14 to 21 ticks and base size 0.22 to 0.38, so flames spawned together vary.
        this.f_107225_ = 14 + this.f_107223_.m_188503_(8);
        this.baseSize = 0.22f + this.f_107223_.m_188501_() * 0.16f;
        this.f_107663_ = this.baseSize;
        this.f_107226_ = -0.008f;
        this.f_172258_ = 0.94f;

        // With physics off, movement does not collide with blocks; the random start roll is copied
        // to the previous roll so the first frame does not spin.
        this.f_107219_ = false;
        this.f_107231_ = this.f_107223_.m_188501_() * (float) Math.PI * 2.0f;
        this.f_107204_ = this.f_107231_;

        m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        this.f_107204_ = this.f_107231_;

        // Age is compared before it is incremented, so with lifetime 20 the particle moves on 20
        // ticks and is removed on the 21st.
        if (this.f_107224_++ >= this.f_107225_) {
            m_107274_();
            return;
        }

        m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
        this.f_107215_ *= this.f_172258_;
        this.f_107216_ *= this.f_172258_;
        this.f_107217_ *= this.f_172258_;
        // Friction of 0.94 followed by a 0.0015 lift each tick makes vertical speed settle near
        // 0.0015 / 0.06 = 0.025 blocks per tick instead of dying out.
        this.f_107216_ += 0.0015d;

        this.f_107231_ += 0.025f;

        // Size goes from 0.72x base at birth to 1.10x at 30% of life, holds there, then shrinks to
        // 0.52x at the end; with lifetime 20 and age 18, progress 0.9 gives shrink 0.643 and size
        // about 0.727x base.
        float progress = (float) this.f_107224_ / this.f_107225_;
        if (progress < 0.30f) {
            float grow = progress / 0.30f;
            this.f_107663_ = this.baseSize * (0.72f + 0.38f * grow);
        } else if (progress > 0.72f) {
            float shrink = (progress - 0.72f) / 0.28f;
            this.f_107663_ = this.baseSize * (1.10f - 0.58f * shrink);
        } else {
            this.f_107663_ = this.baseSize * 1.10f;
        }

        // Alpha stays 1 until 62% of life, then falls linearly to 0; progress 0.9 gives 1 - 0.28 /
        // 0.38 ≈ 0.26.
        this.f_107230_ = 1.0f - Math.max(0.0f, progress - 0.62f) / 0.38f;

        m_108339_(this.sprites);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    protected int m_6355_(float partialTick) {
        // 240 is full-bright packed light, so flames glow even in the dark.
        return 240;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(
                SimpleParticleType type,
                ClientLevel level,
                double x,
                double y,
                double z,
                double xd,
                double yd,
                double zd
        ) {
            return new BigFlameParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
