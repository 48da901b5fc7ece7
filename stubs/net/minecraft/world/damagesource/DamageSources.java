// Stand-in of Minecraft's DamageSources (see README).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

/**
 * Builds a new source named by a string on every call; Minecraft's DamageSources keeps one
 * instance for each fixed kind.
 */
public class DamageSources {
    public DamageSource m_269549_() { return new DamageSource("onFire", null); }

    public DamageSource m_269075_(Player player) { return new DamageSource("player", player); }

    public DamageSource fall() { return new DamageSource("fall", null); }
}
