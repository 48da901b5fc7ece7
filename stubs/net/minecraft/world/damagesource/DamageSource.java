// Stand-in of Minecraft's DamageSource (see README): a kind and, for an attack, who made it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String type, Entity attacker) {
}
