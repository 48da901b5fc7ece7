// Stand-in of Minecraft's EntityDataSerializer (see README).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
