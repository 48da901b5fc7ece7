// Stand-in of Minecraft's SoundEvents (see README): the five the mod plays, each distinct.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_11874_ = new SoundEvent("f_11874_");
    public static final SoundEvent f_11705_ = new SoundEvent("f_11705_");
    public static final SoundEvent f_11913_ = new SoundEvent("f_11913_");
    public static final SoundEvent f_11894_ = new SoundEvent("f_11894_");
    public static final SoundEvent f_11936_ = new SoundEvent("f_11936_");
}
