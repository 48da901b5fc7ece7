/*
 * Holds, in static fields, the latest HUD values for the local player; apply overwrites every
 * field from one PacketHudSync, and HudOverlay reads them on each render. Until the first apply,
 * the defaults keep the overlay hidden (hasFirebending is false), show every level as 1 and the
 * rank "Novice", and give a mastery target of 180.
 */
package net.torvozo.client.hud;

import net.torvozo.network.PacketHudSync;

public final class ClientHudData {
    public static boolean hasFirebending;
    public static boolean blueFire;
    public static boolean propulsion;

    public static int fireBlastCooldown;
    public static int flameWaveCooldown;
    public static int fireRoarCooldown;
    public static int dragonsBreathCooldown;
    public static int flamePunchCooldown;
    public static int flameDashCooldown;
    public static int dragonsFuryCooldown;

    /**
     * Levels start at 1 rather than 0, so anything drawn before the first sync reads "Lv.1".
     */
    public static int fireBlastLevel = 1;
    public static int flameWaveLevel = 1;
    public static int fireRoarLevel = 1;
    public static int dragonsBreathLevel = 1;
    public static int flamePunchLevel = 1;
    public static int flameDashLevel = 1;
    public static int dragonsFuryLevel = 1;

    public static int masteryXp;
    public static int masteryXpNeeded = 180;
    public static String masteryRank = "Novice";

    private ClientHudData() {
    }

    public static void apply(PacketHudSync msg) {
        hasFirebending = msg.hasFirebending;
        blueFire = msg.blueFire;
        propulsion = msg.propulsion;

        fireBlastCooldown = msg.fireBlastCooldown;
        flameWaveCooldown = msg.flameWaveCooldown;
        fireRoarCooldown = msg.fireRoarCooldown;
        dragonsBreathCooldown = msg.dragonsBreathCooldown;
        flamePunchCooldown = msg.flamePunchCooldown;
        flameDashCooldown = msg.flameDashCooldown;
        dragonsFuryCooldown = msg.dragonsFuryCooldown;

        fireBlastLevel = msg.fireBlastLevel;
        flameWaveLevel = msg.flameWaveLevel;
        fireRoarLevel = msg.fireRoarLevel;
        dragonsBreathLevel = msg.dragonsBreathLevel;
        flamePunchLevel = msg.flamePunchLevel;
        flameDashLevel = msg.flameDashLevel;
        dragonsFuryLevel = msg.dragonsFuryLevel;

        masteryXp = msg.masteryXp;
        // Clamped to at least 1 so the progress bar can divide by it: a synced 0 or -5 is stored
        // as 1.
        masteryXpNeeded = Math.max(1, msg.masteryXpNeeded);
        masteryRank = msg.masteryRank;
    }
}
