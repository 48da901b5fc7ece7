/*
 * Carries one client action to the server as a single Type value and runs it on the server's main
 * thread for the sending player. The handler drops the action when no sender is attached or the
 * sender lacks the fruit, then dispatches on the type to FlameAbilityHelper. Abilities check a
 * cooldown scaled by the player's mastery level, and counted uses award XP through MasteryManager,
 * which may then send level-up and rank messages.
 */
package net.torvozo.network;

import java.util.function.Supplier;

import net.torvozo.FlameAbilityHelper;
import net.torvozo.mastery.MasteryManager;
import net.torvozo.mastery.PlayerMasteryData;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class PacketAbility {
    private final Type type;

    public PacketAbility(Type type) {
        this.type = type;
    }

    public static void encode(PacketAbility msg, FriendlyByteBuf buf) {
        buf.m_130068_(msg.type);
    }

    public static PacketAbility decode(FriendlyByteBuf buf) {
        return new PacketAbility(buf.m_130066_(Type.class));
    }

    public static void handle(PacketAbility msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();

        ctx.enqueueWork(() -> {
            // Queued work is dropped when no sending player is attached to the context.
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            // Without the fruit every type is dropped, but only the four stop and release types
            // are dropped without a chat message.
            if (!FlameAbilityHelper.hasFruit(player)) {
                if (msg.type != Type.CHARGE_RELEASE
                        && msg.type != Type.WAVE_STOP
                        && msg.type != Type.SPIRAL_STOP
                        && msg.type != Type.FIRE_ROAR_STOP) {
                    player.m_213846_(Component.m_237113_("You haven't eaten a Devil Fruit for that."));
                }
                return;
            }

            switch (msg.type) {
                case FIRE_BLAST -> {
                    // Instant abilities check the scaled cooldown, act, start the cooldown under
                    // the same key, and then award XP; while on cooldown nothing happens at all.
                    if (!FlameAbilityHelper.isOnCooldown(player, "fire_blast", MasteryManager.scaledCooldown(player, PlayerMasteryData.FIRE_BLAST, 35))) {
                        FlameAbilityHelper.fireBlast(player);
                        // setCooldown takes no duration; the mastery-scaled value is passed only
                        // to isOnCooldown, so a higher level shortens the wait at check time.
                        FlameAbilityHelper.setCooldown(player, "fire_blast");
                        MasteryManager.addXp(player, PlayerMasteryData.FIRE_BLAST, "Fire Blast", PlayerMasteryData.FIRE_BLAST_XP);
                    }
                }
                case WAVE_START -> {
                    // For channelled abilities readiness is read before the start call, and the
                    // start call runs whether or not the cooldown is active. Only the XP award
                    // depends on readiness.
                    boolean readyToGain = !FlameAbilityHelper.isOnCooldown(player, "wave", MasteryManager.scaledCooldown(player, PlayerMasteryData.FLAME_WAVE, 60));
                    FlameAbilityHelper.startWaveChannel(player);
                    if (readyToGain) MasteryManager.addXp(player, PlayerMasteryData.FLAME_WAVE, "Flame Wave", PlayerMasteryData.FLAME_WAVE_XP);
                }
                // Stop types have no cooldown check and award no XP.
                case WAVE_STOP -> FlameAbilityHelper.stopWaveChannel(player);
                case FIRE_ROAR_START -> {
                    boolean readyToGain = !FlameAbilityHelper.isOnCooldown(player, "fire_roar", MasteryManager.scaledCooldown(player, PlayerMasteryData.FIRE_ROAR, 50));
                    FlameAbilityHelper.startFireRoar(player);
                    if (readyToGain) MasteryManager.addXp(player, PlayerMasteryData.FIRE_ROAR, "Fire Roar", PlayerMasteryData.FIRE_ROAR_XP);
                }
                case FIRE_ROAR_STOP -> FlameAbilityHelper.stopFireRoar(player);
                case SPIRAL_START -> {
                    boolean readyToGain = !FlameAbilityHelper.isOnCooldown(player, "spiral", MasteryManager.scaledCooldown(player, PlayerMasteryData.DRAGONS_BREATH, 80));
                    FlameAbilityHelper.startSpiralChannel(player);
                    if (readyToGain) MasteryManager.addXp(player, PlayerMasteryData.DRAGONS_BREATH, "Dragon's Breath", PlayerMasteryData.DRAGONS_BREATH_XP);
                }
                case SPIRAL_STOP -> FlameAbilityHelper.stopSpiralChannel(player);
                case FLAME_PUNCH -> {
                    // Flame Punch has the shortest base cooldown, 15, which rounds to 11 at level
                    // 10.
                    if (!FlameAbilityHelper.isOnCooldown(player, "punch", MasteryManager.scaledCooldown(player, PlayerMasteryData.FLAME_PUNCH, 15))) {
                        FlameAbilityHelper.flamePunch(player);
                        FlameAbilityHelper.setCooldown(player, "punch");
                        MasteryManager.addXp(player, PlayerMasteryData.FLAME_PUNCH, "Flame Punch", PlayerMasteryData.FLAME_PUNCH_XP);
                    }
                }
                case FLAME_DASH -> {
                    if (!FlameAbilityHelper.isOnCooldown(player, "dash", MasteryManager.scaledCooldown(player, PlayerMasteryData.FLAME_DASH, 60))) {
                        FlameAbilityHelper.flameDash(player);
                        FlameAbilityHelper.setCooldown(player, "dash");
                        MasteryManager.addXp(player, PlayerMasteryData.FLAME_DASH, "Flame Dash", PlayerMasteryData.FLAME_DASH_XP);
                    }
                }
                // The chat line reports the state read back after the toggle.
                case TOGGLE_BLUE -> {
                    FlameAbilityHelper.toggleBlueFire(player);
                    player.m_213846_(Component.m_237113_(
                            FlameAbilityHelper.isBlueFire(player)
                                    ? "Blue Flame mode: ON"
                                    : "Blue Flame mode: OFF"
                    ));
                }

                case TOGGLE_FLIGHT -> {
                    FlameAbilityHelper.toggleFlight(player);

                    player.m_213846_(Component.m_237113_(
                            FlameAbilityHelper.isFlightEnabled(player)
                                    ? "Fire Propulsion: ON (double-tap space to fly)"
                                    : "Fire Propulsion: OFF"
                    ));
                }

                case CHARGE_START -> {
                    // The ultimate uses a base of 600, cut to 438 at level 10, and gives the
                    // largest XP grant, 12 per counted start.
                    boolean readyToGain = !FlameAbilityHelper.isOnCooldown(player, "ultimate", MasteryManager.scaledCooldown(player, PlayerMasteryData.DRAGONS_FURY, 600));
                    FlameAbilityHelper.startCharge(player);
                    if (readyToGain) MasteryManager.addXp(player, PlayerMasteryData.DRAGONS_FURY, "Dragon's Fury", PlayerMasteryData.DRAGONS_FURY_XP);
                }

                // Release has no cooldown check or XP award here.
                case CHARGE_RELEASE -> FlameAbilityHelper.releaseCharge(player);
            }
        });

        // The packet is marked handled at once; the queued work runs later, so this returns before
        // the ability fires.
        ctx.setPacketHandled(true);
    }

    public enum Type {
        FIRE_BLAST,
        WAVE_START, WAVE_STOP,
        FIRE_ROAR_START, FIRE_ROAR_STOP,
        SPIRAL_START, SPIRAL_STOP,
        FLAME_PUNCH,
        FLAME_DASH,
        TOGGLE_BLUE,
        TOGGLE_FLIGHT,
        CHARGE_START,
        CHARGE_RELEASE
    }
}
