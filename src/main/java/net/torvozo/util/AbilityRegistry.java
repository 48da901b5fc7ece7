/*
 * Holds the string ids of six fire abilities so every caller compares against one spelling.
 */
package net.torvozo.util;

/**
 * Ability id constants.
 */
public final class AbilityRegistry {

    public static final String FIRE_BLAST = "fire_blast";
    public static final String FLAME_PUNCH = "flame_punch";
    public static final String FLAME_WAVE = "flame_wave";
    public static final String FIRE_ROAR = "fire_roar";
    public static final String DRAGONS_BREATH = "dragons_breath";
    public static final String DRAGONS_FURY = "dragons_fury";

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private AbilityRegistry() {}
}
