// Stand-in of Minecraft's UseAnim (see README).
package net.minecraft.world.item;

public enum UseAnim {
    NONE, EAT
}
