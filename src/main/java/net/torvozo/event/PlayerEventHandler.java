/*
 * Server-side player hooks for the flame ability keep the per-player "aoe" data across death, sync
 * a HUD packet, and drive flight together with its particles and movement push. At the end of each
 * server tick, onPlayerTick first sends a PacketHudSync built from FlameAbilityHelper and
 * MasteryManager. Then, for fruit holders only, it advances the channelled abilities and mirrors
 * FlameAbilityHelper.isFlightEnabled into the m_150110_() flags. While f_35935_ is set it also
 * runs the particle and boost helpers. Login starts every player with flight off, and onFall
 * cancels falls while flight is enabled.
 */
package net.torvozo.event;

import net.torvozo.FlameAbilityHelper;
import net.torvozo.mastery.MasteryManager;
import net.torvozo.mastery.PlayerMasteryData;
import net.torvozo.network.NetworkHandler;
import net.torvozo.network.PacketHudSync;
import net.torvozo.registry.ModParticleTypes;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Subscribed under mod id "aoe", the same key used for the persistent data compound that
 * onPlayerClone carries over.
 */
@Mod.EventBusSubscriber(modid = "aoe")
public class PlayerEventHandler {

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Login always starts with flight off, even if saved state had it on; the m_150110_()
        // flags are cleared only when neither m_7500_() nor m_5833_() holds, and m_6885_() follows
        // the clearing.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        FlameAbilityHelper.disableFlight(player);
        if (!player.m_7500_() && !player.m_5833_()) {
            player.m_150110_().f_35936_ = false;
            player.m_150110_().f_35935_ = false;
            player.m_6885_();
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only the death case copies data: the "aoe" compound of the old entity is written under
        // the same key on the new one, and a player without that compound gets nothing.
        if (!event.isWasDeath()) return;
        CompoundTag old = event.getOriginal().getPersistentData();
        if (!old.m_128441_("aoe")) return;
        event.getEntity().getPersistentData().m_128365_("aoe", old.m_128469_("aoe").m_6426_());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase and only on the server side, so the client never
        // builds or sends this packet.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.side.isClient()) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        boolean hasFruit = FlameAbilityHelper.hasFruit(player);

        // Every fifth tick (f_19797_ a multiple of 5) the HUD packet is rebuilt, even without the
        // fruit, so the client receives hasFruit false with neutral values: cooldowns 0, levels 1,
        // progress 0 of 1, rank "Novice". Each remaining cooldown is measured against
        // MasteryManager.scaledCooldown of a base value, e.g. 35 for fire_blast and 600 for
        // ultimate, so it matches the mastery-scaled total.
        if (player.f_19797_ % 5 == 0) {
            PacketHudSync packet = new PacketHudSync(
                    hasFruit,
                    hasFruit && FlameAbilityHelper.isBlueFire(player),
                    hasFruit && FlameAbilityHelper.isFlightEnabled(player),
                    hasFruit ? FlameAbilityHelper.getCooldownRemaining(player, "fire_blast", MasteryManager.scaledCooldown(player, PlayerMasteryData.FIRE_BLAST, 35)) : 0,
                    hasFruit ? FlameAbilityHelper.getCooldownRemaining(player, "wave", MasteryManager.scaledCooldown(player, PlayerMasteryData.FLAME_WAVE, 60)) : 0,
                    hasFruit ? FlameAbilityHelper.getCooldownRemaining(player, "fire_roar", MasteryManager.scaledCooldown(player, PlayerMasteryData.FIRE_ROAR, 50)) : 0,
                    hasFruit ? FlameAbilityHelper.getCooldownRemaining(player, "spiral", MasteryManager.scaledCooldown(player, PlayerMasteryData.DRAGONS_BREATH, 80)) : 0,
                    hasFruit ? FlameAbilityHelper.getCooldownRemaining(player, "punch", MasteryManager.scaledCooldown(player, PlayerMasteryData.FLAME_PUNCH, 15)) : 0,
                    hasFruit ? FlameAbilityHelper.getCooldownRemaining(player, "dash", MasteryManager.scaledCooldown(player, PlayerMasteryData.FLAME_DASH, 60)) : 0,
                    hasFruit ? FlameAbilityHelper.getCooldownRemaining(player, "ultimate", MasteryManager.scaledCooldown(player, PlayerMasteryData.DRAGONS_FURY, 600)) : 0,
                    hasFruit ? MasteryManager.getAbilityLevel(player, PlayerMasteryData.FIRE_BLAST) : 1,
                    hasFruit ? MasteryManager.getAbilityLevel(player, PlayerMasteryData.FLAME_WAVE) : 1,
                    hasFruit ? MasteryManager.getAbilityLevel(player, PlayerMasteryData.FIRE_ROAR) : 1,
                    hasFruit ? MasteryManager.getAbilityLevel(player, PlayerMasteryData.DRAGONS_BREATH) : 1,
                    hasFruit ? MasteryManager.getAbilityLevel(player, PlayerMasteryData.FLAME_PUNCH) : 1,
                    hasFruit ? MasteryManager.getAbilityLevel(player, PlayerMasteryData.FLAME_DASH) : 1,
                    hasFruit ? MasteryManager.getAbilityLevel(player, PlayerMasteryData.DRAGONS_FURY) : 1,
                    hasFruit ? MasteryManager.getProgressXp(player) : 0,
                    hasFruit ? MasteryManager.getProgressNeeded(player) : 1,
                    hasFruit ? MasteryManager.getRank(player) : "Novice"
            );
            // Sent only to this one player through PacketDistributor.PLAYER.
            NetworkHandler.INSTANCE.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    packet
            );
        }

        // Everything below needs the fruit; the HUD sync above does not.
        if (!hasFruit) return;

        // Each channelled ability advances once per tick, in this fixed order.
        FlameAbilityHelper.tickFireRoar(player);
        FlameAbilityHelper.tickWaveChannel(player);
        FlameAbilityHelper.tickSpiralChannel(player);
        FlameAbilityHelper.tickCharge(player);
        FlameAbilityHelper.tickUltimateWave(player);

        boolean flightEnabled = FlameAbilityHelper.isFlightEnabled(player);
        // Flags are written only when they differ from the wanted state, so m_6885_() runs on a
        // change rather than every tick; switching off also clears f_35935_. Players for whom
        // m_7500_() or m_5833_() holds are left untouched.
        if (!player.m_7500_() && !player.m_5833_()) {
            if (flightEnabled) {
                if (!player.m_150110_().f_35936_) {
                    player.m_150110_().f_35936_ = true;
                    player.m_6885_();
                }
            } else {
                if (player.m_150110_().f_35936_) {
                    player.m_150110_().f_35936_ = false;
                    player.m_150110_().f_35935_ = false;
                    player.m_6885_();
                }
            }
        }

        // Propulsion needs flight allowed, f_35935_ set and a ServerLevel, because the particles
        // are sent through ServerLevel.
        if (flightEnabled && player.m_150110_().f_35935_ && player.m_9236_() instanceof ServerLevel serverLevel) {
            spawnPropulsionParticles(player, serverLevel);
            applyPropulsionBoost(player);
        }
    }

    /**
     * Places flame jets at both feet and both hands relative to a horizontal facing, with larger
     * offsets, counts, spread and speed while the player is moving.
     */
    private static void spawnPropulsionParticles(ServerPlayer player, ServerLevel serverLevel) {
        boolean blue = FlameAbilityHelper.isBlueFire(player);
        Vec3 movement = player.m_20184_();
        // moving is true when m_20142_() holds or m_165925_() of the velocity exceeds 0.10.
        boolean moving = player.m_20142_() || movement.m_165925_() > 0.10D;

        Vec3 look = player.m_20154_().m_82541_();
        Vec3 forward = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        // Looking almost straight up or down leaves a flattened vector with squared length under
        // 0.0001, so a fixed +Z facing is used instead of normalising a near-zero vector.
        if (forward.m_82556_() < 0.0001D) {
            forward = new Vec3(0.0D, 0.0D, 1.0D);
        } else {
            forward = forward.m_82541_();
        }

        // right is forward turned 90 degrees in the horizontal plane: forward (0,0,1) gives right
        // (-1,0,0).
        Vec3 right = new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_);
        Vec3 behind = forward.m_82490_(moving ? -0.52D : -0.18D);

        // Worked example, facing (0,0,1) and moving: behind is (0,0,-0.52), so leftFoot is the
        // position plus (0.23,0.08,-0.52) and rightFoot the position plus (-0.23,0.08,-0.52).
        Vec3 leftFoot = player.m_20182_()
                .m_82549_(right.m_82490_(-0.23D))
                .m_82549_(behind)
                .m_82520_(0.0D, 0.08D, 0.0D);

        Vec3 rightFoot = player.m_20182_()
                .m_82549_(right.m_82490_(0.23D))
                .m_82549_(behind)
                .m_82520_(0.0D, 0.08D, 0.0D);

        // Hands sit 1.15 above the position and 0.18 behind it, then 0.48 to each side along
        // right.
        Vec3 handBase = player.m_20182_()
                .m_82520_(0.0D, 1.15D, 0.0D)
                .m_82549_(forward.m_82490_(-0.18D));

        Vec3 leftHand = handBase.m_82549_(right.m_82490_(-0.48D));
        Vec3 rightHand = handBase.m_82549_(right.m_82490_(0.48D));

        int footParticles = moving ? 6 : 3;
        int handParticles = moving ? 5 : 2;
        double spread = moving ? 0.13D : 0.07D;
        double speed = moving ? 0.075D : 0.035D;

        spawnFlameJet(serverLevel, player, blue, leftFoot, footParticles, spread, speed);
        spawnFlameJet(serverLevel, player, blue, rightFoot, footParticles, spread, speed);
        spawnFlameJet(serverLevel, player, blue, leftHand, handParticles, spread, speed);
        spawnFlameJet(serverLevel, player, blue, rightHand, handParticles, spread, speed);

        // While moving, every second tick adds a 5-particle burst 0.95 behind the player and 0.7
        // up.
        if (moving && player.f_19797_ % 2 == 0) {
            Vec3 backPos = player.m_20182_()
                    .m_82549_(forward.m_82490_(-0.95D))
                    .m_82520_(0.0D, 0.7D, 0.0D);

            serverLevel.m_8767_(
                    blue ? ModParticleTypes.BIG_BLUE_FLAME.get() : ModParticleTypes.BIG_FLAME.get(),
                    backPos.f_82479_,
                    backPos.f_82480_,
                    backPos.f_82481_,
                    5,
                    0.20D,
                    0.18D,
                    0.20D,
                    0.035D
            );
        }

        // Smoke is thinned out to one particle per jet point every second tick when moving and
        // every fourth when idle.
        if (player.f_19797_ % (moving ? 2 : 4) == 0) {
            spawnSmoke(serverLevel, leftFoot);
            spawnSmoke(serverLevel, rightFoot);
            spawnSmoke(serverLevel, leftHand);
            spawnSmoke(serverLevel, rightHand);
        }
    }

    /**
     * Spreads count particles by spread on both horizontal axes with a fixed 0.05 vertical spread;
     * blue picks BIG_BLUE_FLAME over BIG_FLAME.
     */
    private static void spawnFlameJet(ServerLevel serverLevel, ServerPlayer player, boolean blue, Vec3 pos, int count, double spread, double speed) {
        serverLevel.m_8767_(
                blue ? ModParticleTypes.BIG_BLUE_FLAME.get() : ModParticleTypes.BIG_FLAME.get(),
                pos.f_82479_,
                pos.f_82480_,
                pos.f_82481_,
                count,
                spread,
                0.05D,
                spread,
                speed
        );
    }

    private static void spawnSmoke(ServerLevel serverLevel, Vec3 pos) {
        serverLevel.m_8767_(
                ParticleTypes.f_123762_,
                pos.f_82479_,
                pos.f_82480_,
                pos.f_82481_,
                1,
                0.05D,
                0.03D,
                0.05D,
                0.007D
        );
    }

    /**
     * Pushes along the full look vector, including its vertical part, unlike the flattened facing
     * used for particles. The push is added only while the velocity length is under the cap, so
     * speed can pass the cap by at most one boost: idle at 1.54, adding 0.045 reaches up to about
     * 1.585.
     */
    private static void applyPropulsionBoost(ServerPlayer player) {
        Vec3 forward = player.m_20154_().m_82541_();
        Vec3 current = player.m_20184_();

        // m_20142_() selects the stronger 0.085 boost and 2.4 cap; otherwise the push is 0.045
        // with a 1.55 cap.
        double boost = player.m_20142_() ? 0.085D : 0.045D;
        double maxSpeed = player.m_20142_() ? 2.4D : 1.55D;

        if (current.m_82553_() < maxSpeed) {
            player.m_20256_(current.m_82549_(forward.m_82490_(boost)));
            player.f_19864_ = true;
        }
    }

    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        // Cancelling LivingFallEvent skips fall damage for any Player holding the fruit with
        // flight enabled, whether or not they were flying when they landed.
        if (!(event.getEntity() instanceof Player player)) return;
        if (!FlameAbilityHelper.hasFruit(player)) return;
        if (!FlameAbilityHelper.isFlightEnabled(player)) return;

        event.setCanceled(true);
    }
}
