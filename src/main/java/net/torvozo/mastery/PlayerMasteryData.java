/*
 * Names the ability keys used as suffixes of mastery counters and the XP each counted use awards.
 * PacketAbility passes these to MasteryManager, while its cooldown keys are separate strings such
 * as "punch" or "wave".
 */
package net.torvozo.mastery;

public final class PlayerMasteryData {
    public static final String FIRE_BLAST = "fire_blast";
    public static final String FLAME_WAVE = "flame_wave";
    public static final String FIRE_ROAR = "fire_roar";
    public static final String DRAGONS_BREATH = "dragons_breath";
    public static final String FLAME_PUNCH = "flame_punch";
    public static final String FLAME_DASH = "flame_dash";
    public static final String DRAGONS_FURY = "dragons_fury";

    public static final int FIRE_BLAST_XP = 3;
    public static final int FLAME_WAVE_XP = 4;
    public static final int FIRE_ROAR_XP = 5;
    public static final int DRAGONS_BREATH_XP = 6;
    public static final int FLAME_PUNCH_XP = 3;
    public static final int FLAME_DASH_XP = 3;
    public static final int DRAGONS_FURY_XP = 12;

    private PlayerMasteryData() {}
}
