// Stand-in of Minecraft's SoundSource (see README).
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}
