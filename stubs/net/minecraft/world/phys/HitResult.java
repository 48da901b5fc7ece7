// Stand-in of Minecraft's HitResult (see README).
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type {
        MISS, BLOCK, ENTITY
    }

    public abstract Type m_6662_();
}
