/*
 * Implements a set of fire abilities for a player, keeping every per-player flag, counter and time
 * stamp in one nested tag under TAG_ROOT in the player's persistent data, read through data and
 * written back through save. One-shot abilities (spiralBeam, fireBlast, flamePunch, flameDash) do
 * all their work in one call. Channelled ones follow a start, tick and stop or release order: the
 * start method checks and stamps a per-ability cooldown, sets a held flag and zeroes a counter,
 * and the tick method works only while that flag is set and advances the counter. The ultimate
 * chains a charge phase into a wave phase through startCharge, tickCharge, startUltimateBeam and
 * tickUltimateWave, and releaseCharge ends whichever phase is active. Tick-count timings below
 * assume each tick method is called once per tick.
 */
package net.torvozo;

import java.util.HashSet;
import java.util.Set;

import net.torvozo.mastery.MasteryManager;
import net.torvozo.mastery.PlayerMasteryData;
import net.torvozo.registry.ModParticleTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Holds no instance state; everything per player lives in the tag returned by data, so every
 * method needs only the player and both client and server levels reach the same code paths, with
 * particles, sounds and most block breaking limited to ServerLevel.
 */
public class FlameAbilityHelper {

    /**
     * Key of the nested tag in the player's persistent data; all the other TAG_ constants are keys
     * inside that nested tag, not in the root.
     */
    public static final String TAG_ROOT = "aoe";
    private static final String TAG_HAS_FRUIT = "hasFruit";
    private static final String TAG_BLUE_FIRE = "blueFire";
    private static final String TAG_FLIGHT = "flightEnabled";
    /**
     * Cooldown keys are built by appending the ability name, giving the keys "cd_spiral",
     * "cd_wave", "cd_fire_roar" and "cd_ultimate" from the calls below, so each ability's cooldown
     * is tracked on its own.
     */
    private static final String TAG_COOLDOWN_PREFIX = "cd_";
    private static final String TAG_CHARGING = "charging";
    /**
     * Holds the level time read at startCharge; tickCharge subtracts it from the current time to
     * get how long the charge has been held.
     */
    private static final String TAG_CHARGE_START = "chargeStart";
    private static final String TAG_WAVE_HELD = "waveHeld";
    /**
     * Per-channel counters: each tick method reads its counter, uses it for growth, timing or
     * effect spacing, then stores it plus one, and the matching start method resets it to 0.
     */
    private static final String TAG_WAVE_TICK = "waveTickCounter";
    private static final String TAG_SPIRAL_HELD = "spiralHeld";
    private static final String TAG_SPIRAL_TICK = "spiralTickCounter";
    private static final String TAG_FIRE_ROAR_HELD = "fireRoarHeld";
    private static final String TAG_FIRE_ROAR_TICK = "fireRoarTick";
    private static final String TAG_ULTIMATE_WAVE_ACTIVE = "ultimateWaveActive";
    private static final String TAG_ULTIMATE_WAVE_TICK = "ultimateWaveTick";
    private static final String TAG_ULTIMATE_ORIGIN_X = "ultimateOriginX";
    private static final String TAG_ULTIMATE_ORIGIN_Y = "ultimateOriginY";
    private static final String TAG_ULTIMATE_ORIGIN_Z = "ultimateOriginZ";
    private static final String TAG_ULTIMATE_DIR_X = "ultimateDirX";
    private static final String TAG_ULTIMATE_DIR_Y = "ultimateDirY";
    private static final String TAG_ULTIMATE_DIR_Z = "ultimateDirZ";

    /**
     * Blocks that tryBreakBlock and the fire roar's inline check refuse to remove, whatever their
     * hardness says; the set is checked by block, so every state of a listed block is covered.
     */
    private static final Set<Block> INDESTRUCTIBLE = new HashSet<>(Set.of(
            Blocks.f_50752_, Blocks.f_50080_, Blocks.f_50723_,
            Blocks.f_50721_, Blocks.f_50722_, Blocks.f_220863_,
            Blocks.f_50375_, Blocks.f_50258_, Blocks.f_50257_,
            Blocks.f_50142_, Blocks.f_50272_, Blocks.f_50447_, Blocks.f_50448_,
            Blocks.f_50677_, Blocks.f_50678_, Blocks.f_50085_
    ));

    /**
     * Creates and stores an empty nested tag the first time a player is seen, so every reader
     * below always gets a tag to query instead of having to handle a missing one.
     */
    private static CompoundTag data(Player player) {
        CompoundTag root = player.getPersistentData();
        if (!root.m_128441_(TAG_ROOT)) {
            root.m_128365_(TAG_ROOT, new CompoundTag());
        }
        return root.m_128469_(TAG_ROOT);
    }

    /**
     * Writes the nested tag back under TAG_ROOT; every mutator changes the tag obtained from data
     * and then calls this, so the change lands in the player's persistent data.
     */
    private static void save(Player player, CompoundTag tag) {
        player.getPersistentData().m_128365_(TAG_ROOT, tag);
    }

    public static boolean hasFruit(Player player) {
        return data(player).m_128471_(TAG_HAS_FRUIT);
    }

    public static void giveFruit(Player player) {
        CompoundTag t = data(player);
        t.m_128379_(TAG_HAS_FRUIT, true);
        save(player, t);
    }

    public static boolean isBlueFire(Player player) {
        return data(player).m_128471_(TAG_BLUE_FIRE);
    }

    /**
     * Flips the stored flag, so two calls in a row restore the original colour; isBlueFire then
     * switches particles, sounds and damage in every ability that reads it.
     */
    public static void toggleBlueFire(Player player) {
        CompoundTag t = data(player);
        t.m_128379_(TAG_BLUE_FIRE, !t.m_128471_(TAG_BLUE_FIRE));
        save(player, t);
    }

    public static boolean isFlightEnabled(Player player) {
        return data(player).m_128471_(TAG_FLIGHT);
    }

    public static void toggleFlight(Player player) {
        CompoundTag t = data(player);
        t.m_128379_(TAG_FLIGHT, !t.m_128471_(TAG_FLIGHT));
        save(player, t);
    }

    /**
     * Unlike toggleFlight this always stores false, so repeated calls leave flight off instead of
     * turning it back on.
     */
    public static void disableFlight(Player player) {
        CompoundTag t = data(player);
        t.m_128379_(TAG_FLIGHT, false);
        save(player, t);
    }

    /**
     * True while fewer than ticks have passed since setCooldown stamped this ability. Example:
     * stamped at time 1000 with ticks 80, a call at 1079 sees 79 < 80 and reports a cooldown; at
     * 1080 the ability is ready.
     */
    public static boolean isOnCooldown(Player player, String ability, int ticks) {
        CompoundTag t = data(player);
        long last = t.m_128454_(TAG_COOLDOWN_PREFIX + ability);
        return player.m_9236_().m_46467_() - last < ticks;
    }

    /**
     * Stamps the current level time under the ability's own key; isOnCooldown and
     * getCooldownRemaining measure from this stamp, so calling it again restarts the whole
     * cooldown.
     */
    public static void setCooldown(Player player, String ability) {
        CompoundTag t = data(player);
        t.m_128356_(TAG_COOLDOWN_PREFIX + ability, player.m_9236_().m_46467_());
        save(player, t);
    }

    /**
     * Same elapsed time as isOnCooldown, turned into ticks left and clamped at zero. Example:
     * cooldownTicks 80 and elapsed 30 give 50; elapsed 100 would give -20, which the max turns
     * into 0.
     */
    public static int getCooldownRemaining(Player player, String ability, int cooldownTicks) {
        CompoundTag t = data(player);
        long last = t.m_128454_(TAG_COOLDOWN_PREFIX + ability);
        long elapsed = player.m_9236_().m_46467_() - last;
        return Math.max(0, cooldownTicks - (int) elapsed);
    }

    /**
     * One-shot form: full range (growth 1.0) with sound. The channelled form goes through
     * tickSpiralChannel, which passes a smaller growth on early ticks.
     */
    public static void spiralBeam(ServerPlayer player) {
        spiralBeam(player, true);
    }

    public static void spiralBeam(ServerPlayer player, boolean playSound) {
        spiralBeam(player, playSound, 1.0f);
    }

    /**
     * Marches a point along the look direction in 0.35-block steps up to activeRange. At each step
     * it spawns a core puff and four spiral arms, tries to break the blocks under them, and
     * damages living entities around the step centre; the hit set makes each entity take damage at
     * most once per call.
     */
    private static void spiralBeam(ServerPlayer player, boolean playSound, float growth) {
        Level level = player.m_9236_();
        // The beam starts 0.75 blocks ahead along the normalised look vector, so the first samples
        // sit in front of the player rather than inside them.
        Vec3 origin = player.m_146892_().m_82549_(player.m_20154_().m_82541_().m_82490_(0.75));
        Vec3 dir = player.m_20154_().m_82541_();
        boolean blue = isBlueFire(player);
        int masteryLevel = MasteryManager.getAbilityLevel(player, PlayerMasteryData.DRAGONS_BREATH);

        // right comes from the look vector and world up; when the player looks almost straight up
        // or down it is near zero, so the fixed x axis is used instead. right and up then form the
        // frame in which the spiral arms are placed around the beam axis.
        Vec3 right = dir.m_82537_(new Vec3(0, 1, 0));
        if (right.m_82556_() < 1e-4) right = new Vec3(1, 0, 0);
        right = right.m_82541_();
        Vec3 up = right.m_82537_(dir).m_82541_();

        double maxRange = 40.0;
        // growth scales range between 4 and 40 blocks. Example: growth 4/9 gives 4 + 36 * 4/9 = 20
        // blocks; growth 1.0 gives the full 40, which is about 113 steps.
        double activeRange = 4.0 + (maxRange - 4.0) * growth;
        double turnsPerBlock = 0.42;
        Set<Entity> hit = new HashSet<>();

        for (double distance = 0.45; distance <= activeRange; distance += 0.35) {
            // Size stays at its minimum for the first 3 blocks, then ramps linearly and reaches
            // full size at 31 blocks (3 + 28). Example at distance 17 with mastery 1: sizeProgress
            // 0.5, coreRadius 0.635, spiralRadius 1.855, hitRadius 1.925.
            double distanceGrowth = Math.max(0.0, distance - 3.0);
            double sizeProgress = Math.min(1.0, distanceGrowth / 28.0);

            double coreRadius = 0.16 + sizeProgress * 0.95;
            double spiralRadius = 0.28 + sizeProgress * (3.15 + (masteryLevel - 1) * 0.06);
            double hitRadius = 0.55 + sizeProgress * (2.75 + (masteryLevel - 1) * 0.05);
            Vec3 center = origin.m_82549_(dir.m_82490_(distance));

            // Particles and block breaking happen only on a ServerLevel; the entity damage loop
            // below runs whatever the level type.
            if (level instanceof ServerLevel sl) {
                sl.m_8624_(player,
                        blue ? ModParticleTypes.BIG_BLUE_FLAME.get() : ModParticleTypes.BIG_FLAME.get(),
                        true,
                        center.f_82479_, center.f_82480_, center.f_82481_,
                        sizeProgress < 0.2 ? 1 : 2,
                        coreRadius, coreRadius, coreRadius,
                        0.012);

                tryBreakBlock(level, BlockPos.m_274446_(center));

                // Four arms are spaced a quarter turn apart. Each advances 0.42 turns per block of
                // distance, plus a term from player.f_19797_, so repeated channel calls show the
                // helix rotating.
                for (int spiral = 0; spiral < 4; spiral++) {
                    double angle = distance * turnsPerBlock * Math.PI * 2.0 + spiral * (Math.PI / 2.0) + player.f_19797_ * 0.18;
                    Vec3 offset = right.m_82490_(Math.cos(angle) * spiralRadius)
                            .m_82549_(up.m_82490_(Math.sin(angle) * spiralRadius));
                    Vec3 point = center.m_82549_(offset);
                    sl.m_8624_(player,
                            blue ? ModParticleTypes.BIG_BLUE_FLAME.get() : ModParticleTypes.BIG_FLAME.get(),
                            true,
                            point.f_82479_, point.f_82480_, point.f_82481_,
                            sizeProgress < 0.25 ? 1 : 2,
                            0.08 + sizeProgress * 0.18,
                            0.08 + sizeProgress * 0.18,
                            0.08 + sizeProgress * 0.18,
                            0.012);
                    tryBreakBlock(level, BlockPos.m_274446_(point));
                    // Extra particles appear only past sizeProgress 0.45 (about 15.6 blocks), on
                    // arms 0 and 2, and only when player.f_19797_ is a multiple of 3, which keeps
                    // their count low.
                    if (sizeProgress > 0.45 && spiral % 2 == 0 && player.f_19797_ % 3 == 0) {
                        sl.m_8624_(player, ParticleTypes.f_123755_, true,
                                point.f_82479_, point.f_82480_, point.f_82481_,
                                1, 0.1, 0.1, 0.1, 0.004);
                    }
                }
            }

            // The search box is a cube of half-size hitRadius around the step centre, so
            // neighbouring steps overlap; the shared hit set stops an entity in several boxes from
            // being damaged more than once per call. Damage is 16 blue or 12 otherwise, with a
            // push of 0.55 along the beam and 0.08 up.
            for (Entity e : level.m_45933_(player, new AABB(center, center).m_82400_(hitRadius))) {
                if (e instanceof LivingEntity target && hit.add(target)) {
                    target.m_6469_(level.m_269111_().m_269549_(), blue ? 16.0f : 12.0f);
                    target.m_20254_(blue ? 10 : 7);
                    target.m_20256_(target.m_20184_().m_82549_(dir.m_82490_(0.55)).m_82520_(0, 0.08, 0));
                    target.f_19864_ = true;
                }
            }
        }

        // Sound is optional so the channel can play it only now and then instead of on every beam.
        if (playSound && level instanceof ServerLevel sl) {
            sl.m_5594_(null, player.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.35f, blue ? 1.2f : 0.78f);
        }
    }

    public static void startSpiralChannel(ServerPlayer player) {
        // The cooldown is stamped when the channel starts, so the 80 ticks, shortened by mastery,
        // run from the press, not the release. A longer hold is ready again as soon as it is
        // released.
        if (isOnCooldown(player, "spiral", MasteryManager.scaledCooldown(player, PlayerMasteryData.DRAGONS_BREATH, 80))) return;
        // Setting the held flag and a zero counter makes the very next tickSpiralChannel fire a
        // beam at once, with sound, because 0 passes both its modulo checks.
        CompoundTag t = data(player);
        t.m_128379_(TAG_SPIRAL_HELD, true);
        t.m_128405_(TAG_SPIRAL_TICK, 0);
        save(player, t);
        setCooldown(player, "spiral");
    }

    /**
     * Only clears the held flag; the counter is left as is and is reset to 0 by the next
     * startSpiralChannel.
     */
    public static void stopSpiralChannel(Player player) {
        CompoundTag t = data(player);
        t.m_128379_(TAG_SPIRAL_HELD, false);
        save(player, t);
    }

    /**
     * While held, fires a beam on every third tick with growing reach: tick 0 gives growth 1/9 (8
     * blocks), tick 3 gives 4/9 (20), tick 6 gives 7/9 (32), and from tick 9 on the cap of 1.0
     * gives 40. A beam runs only on ticks that are multiples of 3, so sound is played on ticks 0,
     * 60, 120 and so on.
     */
    public static void tickSpiralChannel(ServerPlayer player) {
        CompoundTag t = data(player);
        if (!t.m_128471_(TAG_SPIRAL_HELD)) return;

        int tick = t.m_128451_(TAG_SPIRAL_TICK);
        if (tick % 3 == 0) {
            float growth = Math.min(1.0f, (tick + 1) / 9.0f);
            spiralBeam(player, tick % 20 == 0, growth);
        }

        t.m_128405_(TAG_SPIRAL_TICK, tick + 1);
        save(player, t);
    }

    /**
     * One-shot blast along the look vector. It walks 0.24-block steps out to maxRange with a cone
     * that widens linearly, draws a rotating ring at each step, breaks blocks under ring and
     * centre, and damages each living entity at most once. Everything, damage included, runs only
     * on a ServerLevel.
     */
    public static void fireBlast(ServerPlayer player) {
        player.m_6674_(InteractionHand.MAIN_HAND);
        Level level = player.m_9236_();
        boolean blue = isBlueFire(player);
        int masteryLevel = MasteryManager.getAbilityLevel(player, PlayerMasteryData.FIRE_BLAST);

        Vec3 dir = player.m_20154_().m_82541_();
        Vec3 right = dir.m_82537_(new Vec3(0, 1, 0));
        if (right.m_82556_() < 1e-4) right = new Vec3(1, 0, 0);
        right = right.m_82541_();
        Vec3 up = right.m_82537_(dir).m_82541_();

        // The blast starts slightly ahead, right of and below the eyes, so it appears to leave the
        // player's right hand rather than the face.
        Vec3 origin = player.m_146892_().m_82549_(dir.m_82490_(0.48)).m_82549_(right.m_82490_(0.28)).m_82520_(0, -0.48, 0);
        // Mastery adds 0.5 blocks per level above 1, so level 10 reaches 34.5.
        double maxRange = 30.0 + (masteryLevel - 1) * 0.5;
        Set<Entity> hitEntities = new HashSet<>();
        // Block positions are reduced to their long key so the many ring points that fall in one
        // block call tryBreakBlock for it only once per blast.
        Set<Long> brokenBlocks = new HashSet<>();
        // Starts at the far end of the range but is overwritten with each step centre, so the end
        // burst lands on the last sample actually drawn.
        Vec3 finalCenter = origin.m_82549_(dir.m_82490_(maxRange));

        if (level instanceof ServerLevel sl) {
            // With range 30 this is about 124 steps; progress runs from near 0 to 1 and sets cone
            // radius (0.16 to 1.46), particle counts and spread.
            for (double distance = 0.18; distance <= maxRange; distance += 0.24) {
                double progress = distance / maxRange;
                double radius = 0.16 + progress * 1.30;
                Vec3 center = origin.m_82549_(dir.m_82490_(distance));
                finalCenter = center;
                sl.m_8624_(player,
                        blue ? ModParticleTypes.BIG_BLUE_FLAME.get() : ModParticleTypes.BIG_FLAME.get(),
                        true,
                        center.f_82479_, center.f_82480_, center.f_82481_,
                        progress < 0.2 ? 2 : 3,
                        0.028 + progress * 0.070, 0.028 + progress * 0.070, 0.028 + progress * 0.070,
                        0.012);

                // Ring density rises with distance: with a 30-block range, 6 points for the first
                // 6 blocks, 10 up to 18 blocks, and 14 beyond.
                int ringPoints = progress < 0.2 ? 6 : (progress < 0.6 ? 10 : 14);
                for (int i = 0; i < ringPoints; i++) {
                    double angle = (Math.PI * 2.0 * i / ringPoints) + distance * 0.32;
                    Vec3 point = center
                            .m_82549_(right.m_82490_(Math.cos(angle) * radius))
                            .m_82549_(up.m_82490_(Math.sin(angle) * radius));
                    sl.m_8624_(player,
                            blue ? ModParticleTypes.BIG_BLUE_FLAME.get() : ModParticleTypes.BIG_FLAME.get(),
                            true,
                            point.f_82479_, point.f_82480_, point.f_82481_,
                            progress < 0.25 ? 1 : 2,
                            0.018 + progress * 0.040, 0.018 + progress * 0.040, 0.018 + progress * 0.040,
                            0.009);

                    BlockPos blockPos = BlockPos.m_274446_(point);
                    if (brokenBlocks.add(blockPos.m_121878_())) {
                        tryBreakBlock(level, blockPos);
                    }
                }

                BlockPos centerBlock = BlockPos.m_274446_(center);
                if (brokenBlocks.add(centerBlock.m_121878_())) {
                    tryBreakBlock(level, centerBlock);
                }

                // The hit box is the ring radius plus 0.65. Damage is 18 blue or 13, plus 0.35 per
                // mastery level above 1 (level 5 gives 13 + 1.4 = 14.4 normal), and knockback is
                // 1.45 along the blast plus 0.22 up.
                AABB hitBox = new AABB(center, center).m_82400_(radius + 0.65);
                for (Entity entity : level.m_45933_(player, hitBox)) {
                    if (entity instanceof LivingEntity target && hitEntities.add(target)) {
                        target.m_6469_(level.m_269111_().m_269549_(), (blue ? 18.0f : 13.0f) + (masteryLevel - 1) * 0.35f);
                        target.m_20254_(blue ? 10 : 7);
                        target.m_20256_(target.m_20184_().m_82549_(dir.m_82490_(1.45)).m_82520_(0, 0.22, 0));
                        target.f_19864_ = true;
                    }
                }
            }

            // A final burst of 18 particles marks where the blast ends.
            sl.m_8767_(
                    blue ? ModParticleTypes.BIG_BLUE_FLAME.get() : ModParticleTypes.BIG_FLAME.get(),
                    finalCenter.f_82479_, finalCenter.f_82480_, finalCenter.f_82481_,
                    18,
                    0.55, 0.55, 0.55,
                    0.035);
            sl.m_5594_(null, player.m_20183_(), SoundEvents.f_11874_, SoundSource.PLAYERS, 1.2f, blue ? 1.05f : 0.82f);
        }
    }

    /**
     * Close-range punch that hits every living entity whose body centre is within range of the eye
     * position and within 55 degrees of the look direction. Range grows 0.08 per mastery level
     * above 1, so level 11 reaches 3.8 blocks.
     */
    public static void flamePunch(ServerPlayer player) {
        player.m_6674_(InteractionHand.MAIN_HAND);
        Level level = player.m_9236_();
        Vec3 origin = player.m_146892_();
        Vec3 look = player.m_20154_().m_82541_();
        boolean blue = isBlueFire(player);
        int masteryLevel = MasteryManager.getAbilityLevel(player, PlayerMasteryData.FLAME_PUNCH);
        double range = 3.0 + (masteryLevel - 1) * 0.08;

        Vec3 right = look.m_82537_(new Vec3(0, 1, 0));
        if (right.m_82556_() < 1e-4) right = new Vec3(1, 0, 0);
        right = right.m_82541_();
        Vec3 fist = origin.m_82549_(look.m_82490_(0.85)).m_82549_(right.m_82490_(0.28)).m_82520_(0, -0.48, 0);
        boolean hitSomething = false;
        Vec3 impactPosition = fist.m_82549_(look.m_82490_(0.75));

        // The box search is only a coarse filter; the distance and angle tests below make the real
        // decision.
        for (Entity entity : level.m_45933_(player, player.m_20191_().m_82400_(range))) {
            if (!(entity instanceof LivingEntity target)) continue;

            Vec3 targetCenter = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);
            Vec3 toTarget = targetCenter.m_82546_(origin);
            if (toTarget.m_82553_() > range) continue;

            // The dot product is clamped to the range -1 to 1 so rounding error cannot make acos
            // return NaN and silently skip a target straight ahead.
            double dot = Math.max(-1.0, Math.min(1.0, look.m_82526_(toTarget.m_82541_())));
            double angleDeg = Math.toDegrees(Math.acos(dot));
            if (angleDeg > 55.0) continue;

            // Several targets can be hit in one punch; impactPosition ends up at the centre of the
            // last one, which is where the hit effects and sound are placed.
            hitSomething = true;
            impactPosition = targetCenter;
            target.m_6469_(level.m_269111_().m_269075_(player), (blue ? 15.0f : 11.0f) + (masteryLevel - 1) * 0.30f);
            target.m_20254_(blue ? 6 : 3);
            target.m_20256_(target.m_20184_().m_82549_(look.m_82490_(1.15 + (masteryLevel - 1) * 0.04)).m_82520_(0, 0.30, 0));
            target.f_19864_ = true;
        }

        if (level instanceof ServerLevel sl) {
            sl.m_8767_(
                    blue ? ModParticleTypes.BIG_BLUE_FLAME.get() : ModParticleTypes.BIG_FLAME.get(),
                    fist.f_82479_, fist.f_82480_, fist.f_82481_,
                    10,
                    0.13, 0.13, 0.13,
                    0.022);

            // A hit plays an impact burst and sound at the target; a miss plays only a
            // higher-pitched sound at the player.
            if (hitSomething) {
                sl.m_8767_(
                        blue ? ModParticleTypes.BIG_BLUE_FLAME.get() : ModParticleTypes.BIG_FLAME.get(),
                        impactPosition.f_82479_, impactPosition.f_82480_, impactPosition.f_82481_,
                        16,
                        0.32, 0.32, 0.32,
                        0.040);
                sl.m_5594_(null, BlockPos.m_274446_(impactPosition), SoundEvents.f_11913_, SoundSource.PLAYERS, 0.65f, blue ? 1.2f : 0.92f);
            } else {
                sl.m_5594_(null, player.m_20183_(), SoundEvents.f_11874_, SoundSource.PLAYERS, 0.7f, 1.25f);
            }
        }
    }

    /**
     * Launches the player along the look vector, then damages every living entity in a box swept 4
     * blocks ahead of the player's current bounds. No cooldown or hit set is used here; each
     * entity appears once in the search result, so each is hit once per call.
     */
    public static void flameDash(ServerPlayer player) {
        Level level = player.m_9236_();
        Vec3 look = player.m_20154_().m_82541_();
        boolean blue = isBlueFire(player);
        int masteryLevel = MasteryManager.getAbilityLevel(player, PlayerMasteryData.FLAME_DASH);
        double dashSpeed = 1.8 + (masteryLevel - 1) * 0.06;
        // Horizontal speed is the look vector times dashSpeed (1.8 at mastery 1, plus 0.06 per
        // level), while vertical speed is at least 0.2 but keeps any larger upward speed the
        // player already has.
        player.m_20334_(look.f_82479_ * dashSpeed, Math.max(player.m_20184_().f_82480_, 0.2), look.f_82481_ * dashSpeed);
        player.f_19864_ = true;
        player.f_19789_ = 0;

        AABB path = player.m_20191_().m_82369_(look.m_82490_(4.0)).m_82400_(0.6);
        for (Entity e : level.m_45933_(player, path)) {
            if (e instanceof LivingEntity target) {
                target.m_6469_(level.m_269111_().m_269075_(player), blue ? 14.0f : 10.0f);
                target.m_20254_(blue ? 5 : 3);
            }
        }

        if (level instanceof ServerLevel sl) {
            sl.m_8767_(
                    blue ? ModParticleTypes.BIG_BLUE_FLAME.get() : ModParticleTypes.BIG_FLAME.get(),
                    player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(),
                    16,
                    0.3, 0.3, 0.3,
                    0.02);
        }
    }

    /**
     * Kept as a plain entry point; it only starts the wave channel, so the cooldown and the
     * expanding ring come from startWaveChannel and tickWaveChannel.
     */
    public static void fireWave(ServerPlayer player) {
        startWaveChannel(player);
    }

    public static void startWaveChannel(ServerPlayer player) {
        // As with the spiral, the 60 tick cooldown, shortened by mastery, is stamped at the start of
        // the channel.
        if (isOnCooldown(player, "wave", MasteryManager.scaledCooldown(player, PlayerMasteryData.FLAME_WAVE, 60))) return;
        // The start sound plays here once, while tickWaveChannel only draws and damages.
        CompoundTag t = data(player);
        t.m_128379_(TAG_WAVE_HELD, true);
        t.m_128405_(TAG_WAVE_TICK, 0);
        save(player, t);
        setCooldown(player, "wave");
        if (player.m_9236_() instanceof ServerLevel sl) {
            sl.m_5594_(null, player.m_20183_(), SoundEvents.f_11874_, SoundSource.PLAYERS,
                    1.1f, isBlueFire(player) ? 1.25f : 0.85f);
        }
    }

    public static void stopWaveChannel(Player player) {
        // The wave ends on its own after a fixed number of ticks.
    }

    /**
     * Grows a horizontal fire ring outward from the player, one radius step per call, damaging
     * entities in a band around the ring. Calls for ticks 0 through 17 draw and damage; the call
     * that reads 18 clears the flag and counter, so the wave lasts 18 active ticks however the key
     * is held.
     */
    public static void tickWaveChannel(ServerPlayer player) {
        CompoundTag t = data(player);
        if (!t.m_128471_(TAG_WAVE_HELD)) return;

        int tick = t.m_128451_(TAG_WAVE_TICK);
        int maxTicks = 18;
        if (tick >= maxTicks) {
            t.m_128379_(TAG_WAVE_HELD, false);
            t.m_128405_(TAG_WAVE_TICK, 0);
            save(player, t);
            return;
        }

        Level level = player.m_9236_();
        boolean blue = isBlueFire(player);
        int masteryLevel = MasteryManager.getAbilityLevel(player, PlayerMasteryData.FLAME_WAVE);
        // The ring centre sits 0.9 above the player's feet, and the four particle layers are drawn
        // at -0.35, 0.20, 0.75 and 1.30 from it.
        Vec3 origin = player.m_20182_().m_82520_(0, 0.9, 0);
        // previousRadius is 0 on the first tick, so the first band reaches from the player out to
        // radius plus 1.15.
        double previousRadius = tick == 0 ? 0.0 : 0.80 + (tick - 1) * 0.75;
        // Radius grows 0.75 per tick at mastery 1 (plus 0.012 per extra level): tick 0 gives 0.80
        // and tick 17 gives 13.55.
        double radius = 0.80 + tick * (0.75 + (masteryLevel - 1) * 0.012);
        // 72 points on each of 4 layers draw 288 particles per tick, with an extra particle on
        // every sixth point on every third tick.
        int points = 72;
        int verticalLayers = 4;

        if (level instanceof ServerLevel sl) {
            for (int layer = 0; layer < verticalLayers; layer++) {
                double yOffset = -0.35 + layer * 0.55;
                for (int i = 0; i < points; i++) {
                    double angle = Math.PI * 2.0 * i / points;
                    double x = origin.f_82479_ + Math.cos(angle) * radius;
                    double z = origin.f_82481_ + Math.sin(angle) * radius;
                    sl.m_8767_(
                            blue ? ModParticleTypes.BIG_BLUE_FLAME.get() : ModParticleTypes.BIG_FLAME.get(),
                            x, origin.f_82480_ + yOffset, z,
                            1,
                            0.08, 0.10, 0.08,
                            0.010);

                    if (tick % 3 == 0 && i % 6 == 0) {
                        sl.m_8767_(ParticleTypes.f_123755_, x, origin.f_82480_ + yOffset, z,
                                1, 0.08, 0.08, 0.08, 0.0);
                    }
                }
            }
        }

        double shellThickness = 1.15;
        // The search box reaches 2.5 blocks up and down, but the band test only measures
        // horizontal distance from the centre.
        AABB search = new AABB(origin, origin).m_82377_(radius + shellThickness, 2.5, radius + shellThickness);
        for (Entity e : level.m_45933_(player, search)) {
            if (e instanceof LivingEntity target) {
                Vec3 flat = new Vec3(target.m_20185_() - origin.f_82479_, 0, target.m_20189_() - origin.f_82481_);
                double distance = flat.m_82553_();
                // The band runs from previousRadius minus 1.15 to radius plus 1.15. Example at
                // mastery 1: tick 5 covers 2.65 to 5.70 and tick 6 covers 3.40 to 6.45, so an
                // entity 4 blocks out is damaged on both ticks.
                if (distance < Math.max(0.0, previousRadius - shellThickness) || distance > radius + shellThickness) continue;

                target.m_6469_(level.m_269111_().m_269549_(), blue ? 16.0f : 12.0f);
                target.m_20254_(blue ? 9 : 6);
                // An entity exactly at the centre has no horizontal direction, so it gets only the
                // 0.35 upward push instead of an outward one.
                Vec3 away = flat.m_82556_() < 1e-4 ? new Vec3(0, 0, 0) : flat.m_82541_();
                target.m_20256_(target.m_20184_().m_82520_(away.f_82479_ * 1.15, 0.35, away.f_82481_ * 1.15));
                target.f_19864_ = true;
            }
        }

        t.m_128405_(TAG_WAVE_TICK, tick + 1);
        save(player, t);
    }

    public static void startFireRoar(ServerPlayer player) {
        // The 50 tick cooldown, shortened by mastery, is stamped at the start, so it runs down while
        // the roar is still held.
        if (isOnCooldown(player, "fire_roar", MasteryManager.scaledCooldown(player, PlayerMasteryData.FIRE_ROAR, 50))) return;
        // Starting resets the counter so the flame rotation and the sound and smoke timing in
        // tickFireRoar start from tick 0.
        CompoundTag t = data(player);
        t.m_128379_(TAG_FIRE_ROAR_HELD, true);
        t.m_128405_(TAG_FIRE_ROAR_TICK, 0);
        save(player, t);
        setCooldown(player, "fire_roar");
        if (player.m_9236_() instanceof ServerLevel sl) {
            sl.m_5594_(null, player.m_20183_(), SoundEvents.f_11894_, SoundSource.PLAYERS,
                    1.15f, isBlueFire(player) ? 1.15f : 0.78f);
        }
    }

    /**
     * Clears both the flag and the counter; the roar has no tick limit, so this is the only way it
     * ends.
     */
    public static void stopFireRoar(Player player) {
        CompoundTag t = data(player);
        t.m_128379_(TAG_FIRE_ROAR_HELD, false);
        t.m_128405_(TAG_FIRE_ROAR_TICK, 0);
        save(player, t);
    }

    /**
     * While held, draws two short downward flames from the hands and a 6-block stream from the
     * mouth whose radius follows a smooth curve, breaks soft blocks along the stream, and damages
     * each living entity in it once per tick. The player's horizontal velocity is scaled by 0.35
     * each call, which slows movement while roaring.
     */
    public static void tickFireRoar(ServerPlayer player) {
        CompoundTag t = data(player);
        if (!t.m_128471_(TAG_FIRE_ROAR_HELD)) return;

        int tick = t.m_128451_(TAG_FIRE_ROAR_TICK);
        Level level = player.m_9236_();
        boolean blue = isBlueFire(player);
        int masteryLevel = MasteryManager.getAbilityLevel(player, PlayerMasteryData.FIRE_ROAR);
        Vec3 dir = player.m_20154_().m_82541_();
        Vec3 mouth = player.m_146892_().m_82549_(dir.m_82490_(0.48)).m_82520_(0, -0.10, 0);
        Vec3 right = dir.m_82537_(new Vec3(0, 1, 0));
        if (right.m_82556_() < 1e-4) right = new Vec3(1, 0, 0);
        right = right.m_82541_();
        Vec3 up = right.m_82537_(dir).m_82541_();

        Vec3 handBase = player.m_146892_().m_82549_(dir.m_82490_(0.10)).m_82520_(0, -0.75, 0);
        Vec3 leftHand = handBase.m_82549_(right.m_82490_(-0.55));
        Vec3 rightHand = handBase.m_82549_(right.m_82490_(0.55));
        double maxRange = 6.0;
        Set<Entity> hitThisTick = new HashSet<>();

        if (level instanceof ServerLevel sl) {
            Vec3 leftHandDirection = dir.m_82490_(0.18).m_82549_(right.m_82490_(-0.22)).m_82520_(0, -0.96, 0).m_82541_();
            Vec3 rightHandDirection = dir.m_82490_(0.18).m_82549_(right.m_82490_(0.22)).m_82520_(0, -0.96, 0).m_82541_();
            // Nine samples per hand, from 0.05 to 1.17 blocks; the spread grows with the square of
            // progress, so the flame is thin at the hand and widens toward the tip.
            for (double handDistance = 0.05; handDistance <= 1.20; handDistance += 0.14) {
                double handProgress = handDistance / 1.20;
                double handGrowth = handProgress * handProgress;
                double handRadius = 0.010 + handGrowth * 0.16;
                Vec3 leftCenter = leftHand.m_82549_(leftHandDirection.m_82490_(handDistance));
                Vec3 rightCenter = rightHand.m_82549_(rightHandDirection.m_82490_(handDistance));
                sl.m_8624_(player,
                        blue ? ModParticleTypes.BIG_BLUE_FLAME.get() : ModParticleTypes.BIG_FLAME.get(),
                        true, leftCenter.f_82479_, leftCenter.f_82480_, leftCenter.f_82481_,
                        1, handRadius, handRadius, handRadius, 0.006);
                sl.m_8624_(player,
                        blue ? ModParticleTypes.BIG_BLUE_FLAME.get() : ModParticleTypes.BIG_FLAME.get(),
                        true, rightCenter.f_82479_, rightCenter.f_82480_, rightCenter.f_82481_,
                        1, handRadius, handRadius, handRadius, 0.006);
            }

            for (double distance = 0.12; distance <= maxRange; distance += 0.22) {
                double progress = distance / maxRange;
                // Smoothstep growth, 3p² - 2p³, starts and ends flat. Example: at 3 blocks p is
                // 0.5, growth is 0.5 and radius at mastery 1 is 0.015 + 0.475 = 0.49.
                double growth = progress * progress * (3.0 - 2.0 * progress);
                double radius = 0.015 + growth * (0.95 + (masteryLevel - 1) * 0.025);
                Vec3 center = mouth.m_82549_(dir.m_82490_(distance));

                // Ring density rises with distance: 3 points in the first 1.5 blocks, 6 up to 3.9
                // blocks, 10 beyond.
                int ringPoints = progress < 0.25 ? 3 : (progress < 0.65 ? 6 : 10);
                for (int i = 0; i < ringPoints; i++) {
                    double angle = Math.PI * 2.0 * i / ringPoints + tick * 0.20 + distance * 0.08;
                    Vec3 point = center
                            .m_82549_(right.m_82490_(Math.cos(angle) * radius))
                            .m_82549_(up.m_82490_(Math.sin(angle) * radius));
                    sl.m_8624_(player,
                            blue ? ModParticleTypes.BIG_BLUE_FLAME.get() : ModParticleTypes.BIG_FLAME.get(),
                            true, point.f_82479_, point.f_82480_, point.f_82481_,
                            progress < 0.25 ? 1 : 2,
                            0.008 + growth * 0.035, 0.008 + growth * 0.035, 0.008 + growth * 0.035,
                            0.016);

                    // Same checks as tryBreakBlock plus a hardness ceiling of 3.0, so the roar
                    // removes only soft blocks, while tryBreakBlock has no upper limit.
                    BlockPos blockPos = BlockPos.m_274446_(point);
                    BlockState state = level.m_8055_(blockPos);
                    float hardness = state.m_60800_(level, blockPos);
                    if (!state.m_60795_() && state.m_60819_().m_76178_() && !state.m_155947_()
                            && !INDESTRUCTIBLE.contains(state.m_60734_()) && hardness >= 0.0f && hardness <= 3.0f) {
                        level.m_46961_(blockPos, false);
                    }
                }

                sl.m_8624_(player,
                        blue ? ModParticleTypes.BIG_BLUE_FLAME.get() : ModParticleTypes.BIG_FLAME.get(),
                        true, center.f_82479_, center.f_82480_, center.f_82481_,
                        progress < 0.2 ? 1 : 2,
                        0.008 + growth * 0.028, 0.008 + growth * 0.028, 0.008 + growth * 0.028,
                        0.010);

                AABB slice = new AABB(center, center).m_82400_(radius + 0.75);
                for (Entity entity : level.m_45933_(player, slice)) {
                    // hitThisTick is rebuilt on every call, so a target inside the roar takes
                    // damage every tick. The target joins the set once a slice hits it, so it is
                    // hit at most once a tick.
                    if (!(entity instanceof LivingEntity target) || hitThisTick.contains(target)) continue;
                    Vec3 targetCenter = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);
                    Vec3 relative = targetCenter.m_82546_(center);
                    // Hits count only within 1 block along the axis of this slice and within
                    // radius plus 0.9 across it, which is tighter than the cubic search box.
                    double forward = Math.abs(relative.m_82526_(dir));
                    double sideways = Math.sqrt(Math.pow(relative.m_82526_(right), 2) + Math.pow(relative.m_82526_(up), 2));
                    if (forward > 1.0 || sideways > radius + 0.9) continue;
                    hitThisTick.add(target);

                    target.m_6469_(level.m_269111_().m_269549_(), blue ? 5.0f : 3.5f);
                    target.m_20254_(blue ? 8 : 5);
                    target.m_20256_(target.m_20184_().m_82549_(dir.m_82490_(0.32)).m_82520_(0, 0.04, 0));
                    target.f_19864_ = true;
                }
            }

            // Sound every sixth tick and smoke at the mouth every third tick keep a continuous
            // channel from spamming effects.
            if (tick % 6 == 0) {
                sl.m_5594_(null, player.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS,
                        0.85f, blue ? 1.12f : 0.72f);
            }
            if (tick % 3 == 0) {
                sl.m_8767_(ParticleTypes.f_123755_, mouth.f_82479_, mouth.f_82480_, mouth.f_82481_,
                        3, 0.12, 0.12, 0.12, 0.012);
            }
        }

        player.m_20256_(player.m_20184_().m_82542_(0.35, 1.0, 0.35));
        t.m_128405_(TAG_FIRE_ROAR_TICK, tick + 1);
        save(player, t);
    }

    public static void startCharge(ServerPlayer player) {
        // 20 * 30 = 600 ticks, shortened by mastery. This is only a check. The cooldown is stamped
        // in startUltimateBeam, so a charge released early costs no cooldown.
        if (isOnCooldown(player, "ultimate", MasteryManager.scaledCooldown(player, PlayerMasteryData.DRAGONS_FURY, 20 * 30))) {
            player.m_213846_(Component.m_237113_("Your flames haven't recovered enough for that yet."));
            return;
        }
        // Stores the start time; tickCharge measures the charge from it, and startUltimateBeam
        // only runs while this flag is still set.
        CompoundTag t = data(player);
        t.m_128379_(TAG_CHARGING, true);
        t.m_128356_(TAG_CHARGE_START, player.m_9236_().m_46467_());
        save(player, t);
    }

    public static boolean isCharging(Player player) {
        return data(player).m_128471_(TAG_CHARGING);
    }

    /**
     * Runs only while charging. Charge growth drives the particle count, spread and speed at the
     * hand, and a rising sound plays every 10 elapsed ticks. The player's horizontal velocity is
     * scaled by 0.2 each call, and once elapsed reaches requiredCharge the wave starts.
     */
    public static void tickCharge(ServerPlayer player) {
        if (!isCharging(player)) return;
        CompoundTag t = data(player);
        long start = t.m_128454_(TAG_CHARGE_START);
        long elapsed = player.m_9236_().m_46467_() - start;
        boolean blue = isBlueFire(player);
        int masteryLevel = MasteryManager.getAbilityLevel(player, PlayerMasteryData.DRAGONS_FURY);
        // Needed charge is 60 ticks at mastery 1 and drops 2 per level, reaching the floor of 36
        // at level 13; higher levels stay at 36.
        long requiredCharge = Math.max(36L, 60L - (masteryLevel - 1) * 2L);

        Vec3 handPos = player.m_146892_()
                .m_82549_(player.m_20154_().m_82490_(1.15))
                .m_82520_(0, -0.28, 0);

        if (player.m_9236_() instanceof ServerLevel sl) {
            double growth = Math.min(1.0, elapsed / (double) requiredCharge);
            double spread = 0.10 + growth * 0.18;
            // Example at mastery 5 (52 ticks needed), halfway at 26 ticks: growth 0.5, spread
            // 0.19, count 2 + round(3.5) = 6.
            int count = 2 + (int) Math.round(growth * 7.0);
            sl.m_8767_(
                    blue ? ModParticleTypes.BIG_BLUE_FLAME.get() : ModParticleTypes.BIG_FLAME.get(),
                    handPos.f_82479_, handPos.f_82480_, handPos.f_82481_,
                    count, spread, spread, spread,
                    0.008 + growth * 0.006);
            if (elapsed % 10 == 0) {
                sl.m_5594_(null, player.m_20183_(), SoundEvents.f_11936_, SoundSource.PLAYERS,
                        0.30f + (float) growth * 0.35f, 0.95f - (float) growth * 0.20f);
            }
        }
        player.m_20256_(player.m_20184_().m_82542_(0.2, 1.0, 0.2));

        if (elapsed >= requiredCharge) {
            startUltimateBeam(player);
        }
    }

    /**
     * The early return means one call ends only one phase: a charge still building is cancelled
     * without a cooldown, otherwise a running wave is stopped and its counter reset.
     */
    public static void releaseCharge(ServerPlayer player) {
        CompoundTag t = data(player);
        if (t.m_128471_(TAG_CHARGING)) {
            t.m_128379_(TAG_CHARGING, false);
            save(player, t);
            return;
        }
        if (t.m_128471_(TAG_ULTIMATE_WAVE_ACTIVE)) {
            t.m_128379_(TAG_ULTIMATE_WAVE_ACTIVE, false);
            t.m_128405_(TAG_ULTIMATE_WAVE_TICK, 0);
            save(player, t);
        }
    }

    /**
     * The charging guard makes the switch happen once: charging is cleared and the wave flag is
     * set in the same tag, so later tickCharge calls return at once. The ultimate cooldown is
     * stamped only here, on a completed charge.
     */
    private static void startUltimateBeam(ServerPlayer player) {
        if (!isCharging(player)) return;
        CompoundTag t = data(player);
        t.m_128379_(TAG_CHARGING, false);
        t.m_128379_(TAG_ULTIMATE_WAVE_ACTIVE, true);
        t.m_128405_(TAG_ULTIMATE_WAVE_TICK, 0);
        save(player, t);
        setCooldown(player, "ultimate");

        if (player.m_9236_() instanceof ServerLevel sl) {
            Vec3 origin = player.m_146892_().m_82549_(player.m_20154_().m_82541_());
            boolean blue = isBlueFire(player);
            sl.m_8767_(
                    blue ? ModParticleTypes.BIG_BLUE_FLAME.get() : ModParticleTypes.BIG_FLAME.get(),
                    origin.f_82479_, origin.f_82480_, origin.f_82481_,
                    10,
                    0.25, 0.25, 0.25,
                    0.018);
            sl.m_5594_(null, player.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS,
                    1.5f, 0.75f);
        }
    }

    /**
     * Sweeps an elliptical beam 60 blocks along the current look direction, so it follows the
     * player's aim, until releaseCharge clears the flag; nothing else ends it. On calls where
     * player.f_19797_ is odd only the counter advances, so drawing and damage happen on even
     * values, every other tick.
     */
    public static void tickUltimateWave(ServerPlayer player) {
        CompoundTag t = data(player);
        if (!t.m_128471_(TAG_ULTIMATE_WAVE_ACTIVE)) return;

        Level level = player.m_9236_();
        boolean blue = isBlueFire(player);
        if ((player.f_19797_ & 1) != 0) {
            t.m_128405_(TAG_ULTIMATE_WAVE_TICK, t.m_128451_(TAG_ULTIMATE_WAVE_TICK) + 1);
            save(player, t);
            return;
        }

        Vec3 dir = player.m_20154_().m_82541_();
        Vec3 origin = player.m_146892_().m_82549_(dir.m_82490_(0.9));
        Vec3 right = dir.m_82537_(new Vec3(0, 1, 0));
        if (right.m_82556_() < 1e-4) right = new Vec3(1, 0, 0);
        right = right.m_82541_();
        Vec3 up = right.m_82537_(dir).m_82541_();

        double maxRange = 60.0;
        Set<Entity> hitThisTick = new HashSet<>();

        if (level instanceof ServerLevel sl) {
            // About 70 slices at 0.85-block spacing. The cross-section stays small for the first 4
            // blocks, then grows to half-axes of 7.53 by 5.09 at 50 blocks (4 + 46) and stays that
            // size to the end.
            for (double distance = 0.75; distance <= maxRange; distance += 0.85) {
                double growthDistance = Math.max(0.0, distance - 4.0);
                double growth = Math.min(1.0, growthDistance / 46.0);
                double halfWidth = 0.28 + growth * 7.25;
                double halfHeight = 0.24 + growth * 4.85;
                Vec3 center = origin.m_82549_(dir.m_82490_(distance));
                // Grid spacing is 0.6 while the section is small and 1.0 once growth passes 0.2,
                // so large sections do not multiply the particle count.
                double step = growth < 0.2 ? 0.60 : 1.0;

                for (double x = -halfWidth; x <= halfWidth; x += step) {
                    for (double y = -halfHeight; y <= halfHeight; y += step) {
                        double ellipse = (x * x) / Math.max(0.01, halfWidth * halfWidth)
                                + (y * y) / Math.max(0.01, halfHeight * halfHeight);
                        if (ellipse > 1.0) continue;
                        boolean edge = ellipse > 0.58;
                        // Interior points are thinned to a checkerboard; the rim is always drawn
                        if (!edge && Math.round((x + y + distance) / step) % 2 != 0) continue;
                        Vec3 point = center.m_82549_(right.m_82490_(x)).m_82549_(up.m_82490_(y));
                        sl.m_8624_(player,
                                blue ? ModParticleTypes.BIG_BLUE_FLAME.get() : ModParticleTypes.BIG_FLAME.get(),
                                true,
                                point.f_82479_, point.f_82480_, point.f_82481_,
                                1,
                                0.10 + growth * 0.14, 0.12 + growth * 0.16, 0.12 + growth * 0.16,
                                0.015);

                        // Blocks break only when player.f_19797_ is a multiple of 3; since drawing
                        // already needs an even value, that happens every sixth tick.
                        if (player.f_19797_ % 3 == 0) {
                            tryBreakBlock(level, BlockPos.m_274446_(point));
                        }
                    }
                }

                AABB slice = new AABB(center, center).m_82377_(halfWidth + 0.9, halfHeight + 0.9, halfWidth + 0.9);
                if ((player.f_19797_ & 1) == 0) {
                    for (Entity entity : level.m_45933_(player, slice)) {
                        if (!(entity instanceof LivingEntity target) || hitThisTick.contains(target)) continue;
                        Vec3 relative = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0).m_82546_(center);
                        double forward = Math.abs(relative.m_82526_(dir));
                        double horizontal = relative.m_82526_(right);
                        double vertical = relative.m_82526_(up);
                        // The target is tested against the cross-section ellipse widened by 0.8 on
                        // each half-axis, and it must lie within 1.2 ahead of or behind the slice
                        // centre. Like the roar, it joins hitThisTick once a slice hits it.
                        double ellipse = (horizontal * horizontal) / ((halfWidth + 0.8) * (halfWidth + 0.8))
                                + (vertical * vertical) / ((halfHeight + 0.8) * (halfHeight + 0.8));
                        if (forward > 1.2 || ellipse > 1.0) continue;
                        hitThisTick.add(target);

                        // Damage is 12 blue or 9, at most once per entity per drawing tick because
                        // hitThisTick is rebuilt on every call.
                        target.m_6469_(level.m_269111_().m_269549_(), blue ? 12.0f : 9.0f);
                        target.m_20254_(blue ? 10 : 7);
                        target.m_20256_(target.m_20184_().m_82549_(dir.m_82490_(0.55)).m_82520_(0, 0.08, 0));
                        target.f_19864_ = true;
                    }
                }
            }

            if (player.f_19797_ % 8 == 0) {
                sl.m_5594_(null, player.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS,
                        1.2f, blue ? 1.15f : 0.72f);
            }
        }

        t.m_128405_(TAG_ULTIMATE_WAVE_TICK, t.m_128451_(TAG_ULTIMATE_WAVE_TICK) + 1);
        save(player, t);
    }

    /** Cone blast helper -- damages entities in a forward cone around the player's look direction. */
    private static void coneBlast(ServerPlayer player, double range, double halfYawDeg, double halfPitchDeg,
                                  float damage, int fireSeconds, boolean breakBlocks) {
        // Casts a 14 by 7 ray grid, or 14 by 10 when breakBlocks is set, spread across the given
        // half-angles. Each ray is sampled every 0.5 blocks from 1 block out to range, with
        // particles only at whole-block distances, and each sampled block position is broken at
        // most once.
        Level level = player.m_9236_();
        Vec3 origin = player.m_146892_();
        Vec3 look = player.m_20154_().m_82541_();
        boolean blue = isBlueFire(player);

        int yawSteps = 13;
        int pitchSteps = breakBlocks ? 9 : 6;
        Set<Long> brokenBlocks = new HashSet<>();
        Set<Entity> hitEntities = new HashSet<>();

        for (int yi = 0; yi <= yawSteps; yi++) {
            double yaw = Math.toRadians(-halfYawDeg + (2.0 * halfYawDeg * yi / yawSteps));
            for (int pi = 0; pi <= pitchSteps; pi++) {
                double pitch = Math.toRadians(-halfPitchDeg + (2.0 * halfPitchDeg * pi / pitchSteps));
                Vec3 dir = rotate(look, yaw, pitch);
                for (double d = 1.0; d <= range; d += 0.5) {
                    Vec3 point = origin.m_82549_(dir.m_82490_(d));
                    if (level instanceof ServerLevel sl && (d % 1.0) < 0.5) {
                        sl.m_8767_(
                                blue ? ModParticleTypes.BIG_BLUE_FLAME.get() : ModParticleTypes.BIG_FLAME.get(),
                                point.f_82479_, point.f_82480_, point.f_82481_,
                                2,
                                0.16, 0.16, 0.16,
                                0.015);
                    }
                    if (breakBlocks) {
                        BlockPos pos = BlockPos.m_274446_(point);
                        if (brokenBlocks.add(pos.m_121878_())) {
                            tryBreakBlock(level, pos);
                        }
                    }
                }
            }
        }

        // Entities are judged by one angle from the look vector against the wider of the two
        // half-angles plus 5 degrees, not against the ray grid, so an entity can be hit between
        // rays.
        AABB box = player.m_20191_().m_82400_(range);
        for (Entity e : level.m_45933_(player, box)) {
            if (!(e instanceof LivingEntity target)) continue;
            if (!hitEntities.add(target)) continue;

            Vec3 toTarget = target.m_20182_().m_82520_(0, target.m_20206_() / 2.0, 0).m_82546_(origin);
            double dist = toTarget.m_82553_();
            if (dist > range) continue;
            double angleDeg = Math.toDegrees(Math.acos(look.m_82526_(toTarget.m_82541_())));
            if (angleDeg > Math.max(halfYawDeg, halfPitchDeg) + 5.0) continue;

            target.m_6469_(level.m_269111_().m_269549_(), damage);
            target.m_20254_(fireSeconds);
            // Knockback adds the horizontal parts of the unit direction to the target plus 0.35
            // up, pushing targets away from the player.
            target.m_20256_(target.m_20184_().m_82520_(
                    toTarget.m_82541_().f_82479_,
                    0.35,
                    toTarget.m_82541_().f_82481_));
            target.f_19864_ = true;
        }
    }

    /**
     * Shared block filter for every ability except the roar, which checks inline: the block is
     * left alone when any of the three state checks fails, when it is in INDESTRUCTIBLE, or when
     * its hardness is negative; otherwise it is removed.
     */
    private static void tryBreakBlock(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) return;
        if (!state.m_60819_().m_76178_()) return;
        if (state.m_155947_()) return;
        if (INDESTRUCTIBLE.contains(state.m_60734_())) return;
        float hardness = state.m_60800_(level, pos);
        if (hardness < 0) return;
        level.m_46961_(pos, false);
    }

    /**
     * Turns dir by yawRad about the vertical axis, then blends the result with world up by
     * pitchRad and renormalises. Example: (1, 0, 0) with yaw 90 degrees becomes (0, 0, 1); adding
     * pitch 90 degrees gives (0, 1, 0), straight up.
     */
    private static Vec3 rotate(Vec3 dir, double yawRad, double pitchRad) {
        // Rotate around world-up by yaw, then tilt vertically by pitch
        double cosY = Math.cos(yawRad);
        double sinY = Math.sin(yawRad);
        double x = dir.f_82479_ * cosY - dir.f_82481_ * sinY;
        double z = dir.f_82479_ * sinY + dir.f_82481_ * cosY;
        Vec3 yawed = new Vec3(x, dir.f_82480_, z);

        Vec3 right = yawed.m_82537_(new Vec3(0, 1, 0));
        if (right.m_82556_() < 1e-4) right = new Vec3(1, 0, 0);
        right = right.m_82541_();
        double cosP = Math.cos(pitchRad);
        double sinP = Math.sin(pitchRad);
        // The result is the yawed vector times cos(pitch) plus up times sin(pitch), normalised, so
        // pitch lifts the ray toward world up rather than turning it about the right vector.
        return yawed.m_82490_(cosP).m_82549_(new Vec3(0, 1, 0).m_82490_(sinP)).m_82541_();
    }
}
