/*
 * Carries a HUD snapshot from server to client: three flags, a cooldown and a mastery level for
 * each of seven abilities, two mastery XP numbers and the rank name. encode writes the fields in a
 * fixed order, and decode reads them back in that same order straight into the constructor, whose
 * parameter order matches. Any added field therefore has to sit at the same position in all three.
 * On the client the handler passes the rebuilt snapshot to ClientHudData.apply.
 */
package net.torvozo.network;

import java.util.function.Supplier;

import net.torvozo.client.hud.ClientHudData;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PacketHudSync {
    /**
     * Fields are public and final, set once by the constructor and read directly afterwards.
     */
    public final boolean hasFirebending;
    public final boolean blueFire;
    public final boolean propulsion;
    public final int fireBlastCooldown;
    public final int flameWaveCooldown;
    public final int fireRoarCooldown;
    public final int dragonsBreathCooldown;
    public final int flamePunchCooldown;
    public final int flameDashCooldown;
    public final int dragonsFuryCooldown;
    public final int fireBlastLevel;
    public final int flameWaveLevel;
    public final int fireRoarLevel;
    public final int dragonsBreathLevel;
    public final int flamePunchLevel;
    public final int flameDashLevel;
    public final int dragonsFuryLevel;
    public final int masteryXp;
    public final int masteryXpNeeded;
    public final String masteryRank;

    public PacketHudSync(boolean hasFirebending, boolean blueFire, boolean propulsion,
                         int fireBlastCooldown, int flameWaveCooldown, int fireRoarCooldown,
                         int dragonsBreathCooldown, int flamePunchCooldown, int flameDashCooldown,
                         int dragonsFuryCooldown, int fireBlastLevel, int flameWaveLevel,
                         int fireRoarLevel, int dragonsBreathLevel, int flamePunchLevel,
                         int flameDashLevel, int dragonsFuryLevel, int masteryXp,
                         int masteryXpNeeded, String masteryRank) {
        this.hasFirebending = hasFirebending;
        this.blueFire = blueFire;
        this.propulsion = propulsion;
        this.fireBlastCooldown = fireBlastCooldown;
        this.flameWaveCooldown = flameWaveCooldown;
        this.fireRoarCooldown = fireRoarCooldown;
        this.dragonsBreathCooldown = dragonsBreathCooldown;
        this.flamePunchCooldown = flamePunchCooldown;
        this.flameDashCooldown = flameDashCooldown;
        this.dragonsFuryCooldown = dragonsFuryCooldown;
        this.fireBlastLevel = fireBlastLevel;
        this.flameWaveLevel = flameWaveLevel;
        this.fireRoarLevel = fireRoarLevel;
        this.dragonsBreathLevel = dragonsBreathLevel;
        this.flamePunchLevel = flamePunchLevel;
        this.flameDashLevel = flameDashLevel;
        this.dragonsFuryLevel = dragonsFuryLevel;
        this.masteryXp = masteryXp;
        this.masteryXpNeeded = masteryXpNeeded;
        this.masteryRank = masteryRank;
    }

    /**
     * Three booleans come first, then the sixteen ints in constructor order, then the rank. decode
     * must mirror this sequence exactly, or every later field shifts.
     */
    public static void encode(PacketHudSync msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.hasFirebending);
        buf.writeBoolean(msg.blueFire);
        buf.writeBoolean(msg.propulsion);
        buf.m_130130_(msg.fireBlastCooldown);
        buf.m_130130_(msg.flameWaveCooldown);
        buf.m_130130_(msg.fireRoarCooldown);
        buf.m_130130_(msg.dragonsBreathCooldown);
        buf.m_130130_(msg.flamePunchCooldown);
        buf.m_130130_(msg.flameDashCooldown);
        buf.m_130130_(msg.dragonsFuryCooldown);
        buf.m_130130_(msg.fireBlastLevel);
        buf.m_130130_(msg.flameWaveLevel);
        buf.m_130130_(msg.fireRoarLevel);
        buf.m_130130_(msg.dragonsBreathLevel);
        buf.m_130130_(msg.flamePunchLevel);
        buf.m_130130_(msg.flameDashLevel);
        buf.m_130130_(msg.dragonsFuryLevel);
        buf.m_130130_(msg.masteryXp);
        buf.m_130130_(msg.masteryXpNeeded);
        // The 32 here must match the 32 used in decode.
        buf.m_130072_(msg.masteryRank, 32);
    }

    public static PacketHudSync decode(FriendlyByteBuf buf) {
        // Argument order is the wire order: three booleans, seven cooldowns, seven levels, the two
        // XP values, then the rank.
        return new PacketHudSync(
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130136_(32)
        );
    }

    public static void handle(PacketHudSync msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // DistExecutor runs the inner supplier only on the client distribution, and the nested
        // lambda keeps ClientHudData from being referenced on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientHudData.apply(msg)
        ));
        // The packet is marked handled immediately; the snapshot is applied when the queued work
        // runs.
        context.setPacketHandled(true);
    }
}
