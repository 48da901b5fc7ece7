/*
 * Drives each technique end to end through Play, whose player stands at (0.5, 64, 0.5) looking
 * along +z, and places zombie targets at chosen distances along that line. Keys pressed on the
 * client become PacketAbility packets that the server handles one tick later, so every check waits
 * for those ticks before reading the result. The tests read damage against a starting health of
 * 100, remaining fire ticks, velocity components, block state, mastery XP and chat lines. The
 * selected technique lives in ClientKeyHandler's static state, which Play.select cycles until it
 * matches.
 */
package net.torvozo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.torvozo.client.ClientKeyHandler.Technique;
import net.torvozo.client.ModKeyMappings;
import net.torvozo.mastery.MasteryManager;
import net.torvozo.network.NetworkHandler;
import net.torvozo.network.PacketAbility;
import net.torvozo.registry.ModParticleTypes;

/** Jobs 4 to 12: the techniques, used with the player's keys, and blue fire. */
class AbilityTest {
    /**
     * Tolerance for the velocity components, which come from repeated floating-point sums and
     * products.
     */
    private static final double EPSILON = 1e-9;

    /**
     * Seconds are counted at 20 ticks each, less one: 7 seconds expects 139 remaining fire ticks
     * and 3 seconds expects 59.
     */
    private static void assertBurning(int seconds, Zombie target) {
        // Less the tick it has burned since.
        assertEquals(seconds * 20 - 1, target.getRemainingFireTicks());
    }

    @Test
    void withoutFirebendingAllButTheStopRequestsAreRefused() throws Exception {
        Play play = new Play(false);
        // No scroll was used in setup, so every request type is sent in one tick with firebending
        // absent.
        for (PacketAbility.Type type : PacketAbility.Type.values()) NetworkHandler.INSTANCE.sendToServer(new PacketAbility(type));
        play.tick(1);
        // The packets arrive in the tick after sending, so one tick is enough; the chat must then
        // hold exactly nine refusals and nothing else.
        assertEquals(Collections.nCopies(9, "You haven't eaten a Devil Fruit for that."), play.player.chat());
        assertFalse(FlameAbilityHelper.isBlueFire(play.player));
    }

    @Test
    void fireBlastBurnsPushesAndBreaksAlongItsBeam() throws Exception {
        Play play = new Play(true);
        // The first target is 20 blocks ahead and the second 35.5, so the beam must reach one and
        // fall short of the other.
        Zombie target = play.target(0.5, 20.5);
        Zombie beyond = play.target(0.5, 36);
        BlockPos stone = new BlockPos(0, 65, 5);
        play.server.level.m_46597_(stone, Blocks.STONE.defaultBlockState());

        play.tap(ModKeyMappings.USE_TECHNIQUE_KEY);
        // A blast does 13 damage, 100 − 87, and adds 1.45 to the target's f_82481_ component.
        assertEquals(87, target.getHealth());
        assertBurning(7, target);
        assertEquals(1.45, target.m_20184_().f_82481_, EPSILON);
        assertEquals(100, beyond.getHealth());
        assertTrue(play.server.level.m_8055_(stone).m_60795_());
        assertEquals(3, MasteryManager.getAbilityXp(play.player, "fire_blast"));

        // A second tap at once must leave health at 87, so the blast does not fire again this
        // soon.
        play.tap(ModKeyMappings.USE_TECHNIQUE_KEY);
        assertEquals(87, target.getHealth());
    }

    @Test
    void blastsBreakWhatTheRulesAllowAndTheRoarOnlyUpToHardnessThree() throws Exception {
        Play play = new Play(true);
        // A block built with -1.0f as its hardness argument goes last in the row.
        Block unbreakable = new Block("unbreakable", -1.0f, false, false, false);
        List<Block> blocks = List.of(Blocks.IRON_BLOCK, Blocks.f_50752_, Blocks.WATER, Blocks.CHEST, unbreakable);
        // Blocks go on every other cell from z = 3 (iron at 3, then 5, 7, 9 and 11), so each lies
        // on the beam's line with a gap between.
        for (int i = 0; i < blocks.size(); i++) {
            play.server.level.m_46597_(new BlockPos(0, 65, 3 + 2 * i), blocks.get(i).defaultBlockState());
        }
        play.tap(ModKeyMappings.USE_TECHNIQUE_KEY);
        for (int i = 0; i < blocks.size(); i++) {
            // Only index 0, the iron block at z = 3, may change; the block's name labels a failing
            // case.
            assertEquals(i == 0, play.server.level.m_8055_(new BlockPos(0, 65, 3 + 2 * i)).m_60795_(), blocks.get(i).toString());
        }

        BlockPos stone = new BlockPos(0, 65, 2);
        BlockPos iron = new BlockPos(0, 65, 3);
        // The roar gets stone at z = 2 and a fresh iron block at z = 3, the cell the blast changed
        // above.
        play.server.level.m_46597_(stone, Blocks.STONE.defaultBlockState());
        play.server.level.m_46597_(iron, Blocks.IRON_BLOCK.defaultBlockState());
        play.hold(Technique.FIRE_ROAR);
        play.tick(3);
        assertTrue(play.server.level.m_8055_(stone).m_60795_());
        assertFalse(play.server.level.m_8055_(iron).m_60795_());
    }

    @Test
    void flameWaveHitsEachTargetItsRingPasses() throws Exception {
        Play play = new Play(true);
        Zombie target = play.target(0.5, 5.5);
        play.hold(Technique.FLAME_WAVE);
        play.tick(20);
        // The band, 1.15 either side of the ring, passes 5 blocks out in four of its ticks.
        assertEquals(100 - 4 * 12, target.getHealth());
        assertEquals(4 * 0.35, target.m_20184_().f_82480_, EPSILON);
        assertEquals(4 * 1.15, target.m_20184_().f_82481_, EPSILON);
        assertEquals(4, MasteryManager.getAbilityXp(play.player, "flame_wave"));
    }

    @Test
    void theWaveBandReachesATargetOnlyWhenItsOuterEdgeDoesAndLeavesItBehind() throws Exception {
        Play play = new Play(true);
        // One target stands 5 blocks ahead and the other 0.3 ahead, at opposite ends of the ring's
        // path.
        Zombie outside = play.target(0.5, 5.5);
        Zombie centre = play.target(0.5, 0.8);
        play.hold(Technique.FLAME_WAVE);
        // Ring ticks 0 to 4: the outer edge reaches 4.95.
        play.tick(5);
        assertEquals(100, outside.getHealth());
        // The next ring tick carries the outer edge past 5 blocks: a single hit of 12.
        play.tick(1);
        assertEquals(88, outside.getHealth());
        // 0.3 from the centre, it is inside the band for ticks 0 and 1 only.
        play.tick(15);
        // The 15 further ticks let the ring pass well beyond, so the near target keeps exactly two
        // hits: 76.
        assertEquals(100 - 2 * 12, centre.getHealth());
    }

    @Test
    void fireRoarBurnsWhileHeldSlowsThePlayerAndStopsOnRelease() throws Exception {
        Play play = new Play(true);
        // One target is 1.5 blocks ahead and the other 4, and both must take the same damage.
        Zombie near = play.target(0.5, 2.0);
        Zombie far = play.target(0.5, 4.5);
        // A starting f_82479_ of 1 makes the slowing measurable: each roar tick multiplies it by
        // 0.35, about 2.76e-5 after ten.
        play.player.m_20334_(1, 0, 1);
        play.hold(Technique.FIRE_ROAR);
        play.tick(10);
        // Ten roar ticks at 3.5 each leave 65 health.
        assertEquals(100 - 10 * 3.5f, near.getHealth());
        assertEquals(100 - 10 * 3.5f, far.getHealth());
        assertBurning(5, far);
        assertEquals(Math.pow(0.35, 10), play.player.m_20184_().f_82479_, EPSILON);

        // The stop arrives in the second tick after release.
        play.release();
        play.tick(5);
        // Two more hits land before the stop is handled: 12 × 3.5 = 42 in all, leaving 58.
        assertEquals(100 - 12 * 3.5f, far.getHealth());
        assertEquals(5, MasteryManager.getAbilityXp(play.player, "fire_roar"));
    }

    @Test
    void dragonsBreathGrowsAndHitsEveryThirdTickUntilReleased() throws Exception {
        Play play = new Play(true);
        // The target is 19.5 blocks ahead and the stone 2.5 ahead, inside the first beam's reach.
        Zombie target = play.target(0.5, 20);
        BlockPos stone = new BlockPos(0, 65, 3);
        play.server.level.m_46597_(stone, Blocks.STONE.defaultBlockState());
        play.hold(Technique.DRAGONS_BREATH);
        play.tick(1);
        // The first beam reaches 8 blocks, the one three ticks later 20.
        assertEquals(100, target.getHealth());
        assertTrue(play.server.level.m_8055_(stone).m_60795_());
        // Three ticks on, the longer beam reaches 19.5 blocks: one hit of 12 and 7 seconds of
        // fire.
        play.tick(3);
        assertEquals(88, target.getHealth());
        assertBurning(7, target);
        play.tick(3);
        assertEquals(76, target.getHealth());

        play.release();
        play.tick(6);
        // Six ticks would allow two more beams at one every third tick, so unchanged health shows
        // the breath has stopped.
        assertEquals(76, target.getHealth());
        assertEquals(6, MasteryManager.getAbilityXp(play.player, "dragons_breath"));
    }

    @Test
    void flamePunchHitsWhatIsAheadAsThePlayersAttack() throws Exception {
        Play play = new Play(true);
        // The target is 2 blocks ahead; the punch does 11 damage, credits the player as attacker
        // and adds 1.15 to f_82481_.
        Zombie target = play.target(0.5, 2.5);
        play.select(Technique.FLAME_PUNCH);
        play.tap(ModKeyMappings.USE_TECHNIQUE_KEY);
        assertEquals(89, target.getHealth());
        assertEquals(play.player, target.getLastDamageSource().attacker());
        assertBurning(3, target);
        assertEquals(1.15, target.m_20184_().f_82481_, EPSILON);
        assertEquals(3, MasteryManager.getAbilityXp(play.player, "flame_punch"));
    }

    @Test
    void thePunchConeEndsAtFiftyFiveDegrees() throws Exception {
        Play play = new Play(true);
        // Seen from the eye, 1.2 ahead and 0.645 below: one at 50 degrees, one at 60.
        Zombie inside = play.target(0.5 - 1.276, 1.7);
        Zombie outside = play.target(0.5 + 1.976, 1.7);
        play.select(Technique.FLAME_PUNCH);
        play.tap(ModKeyMappings.USE_TECHNIQUE_KEY);
        assertEquals(89, inside.getHealth());
        assertEquals(100, outside.getHealth());
    }

    @Test
    void flameDashFlingsThePlayerThroughWhatIsAhead() throws Exception {
        Play play = new Play(true);
        Zombie target = play.target(0.5, 4.0);
        // f_19789_ starts at 5 so the dash can be seen to set it to 0.
        play.player.f_19789_ = 5;
        play.select(Technique.FLAME_DASH);
        play.tap(ModKeyMappings.USE_TECHNIQUE_KEY);
        assertEquals(1.8, play.player.m_20184_().f_82481_, EPSILON);
        assertEquals(0.2, play.player.m_20184_().f_82480_, EPSILON);
        assertEquals(0, play.player.f_19789_);
        // The target 3.5 blocks ahead loses 10 health.
        assertEquals(90, target.getHealth());
        assertBurning(3, target);
        assertEquals(3, MasteryManager.getAbilityXp(play.player, "flame_dash"));
    }

    @Test
    void dragonsFuryChargesThenHitsAlongItsBeamUntilReleased() throws Exception {
        Play play = new Play(true);
        Zombie target = play.target(0.5, 20);
        // With a starting f_82479_ of 1, one charging tick leaves 0.2.
        play.player.m_20334_(1, 0, 1);
        play.hold(Technique.DRAGONS_FURY);
        play.tick(1);
        assertEquals(0.2, play.player.m_20184_().f_82479_, EPSILON);
        play.tick(58);
        assertEquals(100, target.getHealth());
        // Charged after 60 ticks; the beam then hits every second tick.
        play.tick(2);
        // Once charged, one hit of 9 lands within these two ticks: 91.
        assertEquals(91, target.getHealth());
        assertBurning(7, target);

        play.release();
        play.tick(10);
        // Only one further hit of 9 lands before the release takes effect: 82.
        assertEquals(82, target.getHealth());
        play.hold(Technique.DRAGONS_FURY);
        // Holding it again at once is refused; index 0 is the line already in the chat before any
        // key was used.
        assertEquals("Your flames haven't recovered enough for that yet.", play.player.chat().get(1));
        assertEquals(12, MasteryManager.getAbilityXp(play.player, "dragons_fury"));
    }

    @Test
    void releasingTheFuryWhileChargingCancelsItAtNoCost() throws Exception {
        Play play = new Play(true);
        Zombie target = play.target(0.5, 20);
        play.hold(Technique.DRAGONS_FURY);
        // Release at 30 ticks, half the charge, and wait a full 60 ticks.
        play.tick(30);
        play.release();
        play.tick(60);
        assertEquals(100, target.getHealth());
        play.hold(Technique.DRAGONS_FURY);
        // The second hold is not refused, so a cancelled charge starts no cooldown.
        assertFalse(play.player.chat().contains("Your flames haven't recovered enough for that yet."));
    }

    @Test
    void blueFireTogglesToBlueFlamesAndFigures() throws Exception {
        Play play = new Play(true);
        Zombie target = play.target(0.5, 10.5);
        // The toggle comes first, so the blast at the target 10 blocks ahead does 18 damage, not
        // 13, and sets 10 seconds of fire, not 7.
        play.tap(ModKeyMappings.TOGGLE_BLUE_KEY);
        play.tap(ModKeyMappings.USE_TECHNIQUE_KEY);
        assertEquals(82, target.getHealth());
        assertBurning(10, target);
        assertTrue(play.server.level.particleCounts.get(ModParticleTypes.BIG_BLUE_FLAME.get()) > 0);
        // Blue flames appear while the ordinary flame count stays at exactly 28.
        assertEquals(28, play.server.level.particleCounts.get(ModParticleTypes.BIG_FLAME.get()));

        play.tap(ModKeyMappings.TOGGLE_BLUE_KEY);
        assertEquals(List.of("Blue Flame mode: ON", "Blue Flame mode: OFF"), play.player.chat().subList(1, 3));
    }
}
