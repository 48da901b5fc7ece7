// Stand-in of Minecraft's MobCategory (see README).
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, MISC
}
