// Stand-in of Minecraft's Particle (see README); its fields are public here so the host can read them.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    public double f_107209_, f_107210_, f_107211_;
    public double f_107212_, f_107213_, f_107214_;
    public double f_107215_, f_107216_, f_107217_;
    public boolean f_107219_ = true;
    public final RandomSource f_107223_ = new RandomSource(System.nanoTime());
    public int f_107224_;
    public int f_107225_ = 20;
    public float f_107226_;
    public float f_107230_ = 1.0f;
    public float f_107231_, f_107204_;
    public float f_172258_ = 0.98f;
    protected final ClientLevel level;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        f_107209_ = f_107212_ = x;
        f_107210_ = f_107213_ = y;
        f_107211_ = f_107214_ = z;
    }

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        f_107215_ = xd;
        f_107216_ = yd;
        f_107217_ = zd;
    }

    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        // Unlike the game's tick, the motion is never multiplied by friction afterwards, so it
        // does not slow down.
        f_107216_ -= 0.04 * f_107226_;
        m_6257_(f_107215_, f_107216_, f_107217_);
    }

    /**
     * Adds the motion with no collision against blocks, unlike the game.
     */
    public void m_6257_(double dx, double dy, double dz) {
        f_107212_ += dx;
        f_107213_ += dy;
        f_107214_ += dz;
    }

    public void m_107274_() { removed = true; }

    public boolean isAlive() { return !removed; }

    public abstract ParticleRenderType m_7556_();

    protected int m_6355_(float partialTick) { return 0; }
}
