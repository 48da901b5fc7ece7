// Stand-in of Minecraft's ParticleOptions (see README).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
