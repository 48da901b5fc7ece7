/*
 * Covers the player events: fire propulsion toggled by key and kept up by server ticks, the effect
 * of login on it, and what a respawned player keeps. Propulsion is seen through the m_150110_
 * flags on both the client and server players, the particle counts, the pushed velocity and
 * causeFallDamage. The respawn checks clone the player twice through the host and compare fruit,
 * blue fire, XP and cooldown on each copy.
 */
package net.torvozo.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.torvozo.FlameAbilityHelper;
import net.torvozo.Play;
import net.torvozo.client.ModKeyMappings;
import net.torvozo.mastery.MasteryManager;
import net.torvozo.registry.ModParticleTypes;
import net.minecraft.core.particles.ParticleTypes;

/** Jobs 13 and 15: fire propulsion, login and death. */
class PlayerEventTest {
    @Test
    void firePropulsionLetsThePlayerFlyOnJetsWithoutFallDamage() throws Exception {
        Play play = new Play(true);
        play.tap(ModKeyMappings.TOGGLE_FLIGHT_KEY);
        play.tick(1);
        // After the toggle, the client player's f_35936_ flag is set; flight itself begins only
        // with setFlying.
        assertTrue(play.mc.f_91074_.m_150110_().f_35936_);
        play.mc.setFlying(true);
        play.tick(4);
        // The server player's f_35935_ follows the client's flight.
        assertTrue(play.player.m_150110_().f_35935_);
        // More than 28 BIG_FLAME particles and some f_123762_ ones are counted.
        assertTrue(play.server.level.particleCounts.get(ModParticleTypes.BIG_FLAME.get()) > 28);
        assertTrue(play.server.level.particleCounts.get(ParticleTypes.f_123762_) > 0);
        // Pushed along the look, 0.045 a tick, from the tick the server knew of the flight.
        assertEquals(3 * 0.045, play.player.m_20184_().f_82481_, 1e-9);
        // While propulsion is on, a fall of 20 does no damage.
        assertFalse(play.player.causeFallDamage(20));

        play.tap(ModKeyMappings.TOGGLE_FLIGHT_KEY);
        play.tick(1);
        assertFalse(play.player.m_150110_().f_35936_);
        assertFalse(play.player.m_150110_().f_35935_);
        // With propulsion off, a fall of 10 hurts, down to 13 health.
        assertTrue(play.player.causeFallDamage(10));
        assertEquals(13, play.player.getHealth());
        assertEquals(List.of("Fire Propulsion: ON (double-tap space to fly)", "Fire Propulsion: OFF"), play.player.chat().subList(1, 3));
    }

    @Test
    void thePushStopsAtTheSpeedCapAndCreativeFlightIsLeftAlone() throws Exception {
        Play play = new Play(true);
        play.player.setGameMode(GameType.CREATIVE);
        play.tap(ModKeyMappings.TOGGLE_FLIGHT_KEY);
        // Flight is set by hand in creative mode, with f_82481_ already at 1.6.
        play.player.m_150110_().f_35935_ = true;
        play.player.m_20334_(0, 0, 1.6);
        play.tick(1);
        // At 1.6 the push adds nothing, so the value is unchanged.
        assertEquals(1.6, play.player.m_20184_().f_82481_, 1e-9);

        play.tap(ModKeyMappings.TOGGLE_FLIGHT_KEY);
        play.tick(1);
        // In creative, turning propulsion off leaves f_35936_ set.
        assertTrue(play.player.m_150110_().f_35936_);
    }

    @Test
    void loginTurnsPropulsionAndFlightOff() throws Exception {
        Play play = new Play(true);
        play.tap(ModKeyMappings.TOGGLE_FLIGHT_KEY);
        play.tick(1);
        play.player.m_150110_().f_35935_ = true;
        // The event is posted straight to the Forge bus and checked at once.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(play.player));
        assertFalse(FlameAbilityHelper.isFlightEnabled(play.player));
        assertFalse(play.player.m_150110_().f_35936_);
        assertFalse(play.player.m_150110_().f_35935_);
    }

    @Test
    void deathKeepsTheWholeAoeTagAndOtherClonesNothing() throws Exception {
        Play play = new Play(true);
        play.tap(ModKeyMappings.TOGGLE_BLUE_KEY);
        play.tap(ModKeyMappings.USE_TECHNIQUE_KEY);
        // Remaining fire_blast cooldown, read with 35 as its argument.
        int cooling = FlameAbilityHelper.getCooldownRemaining(play.player, "fire_blast", 35);

        // The respawn marked true must keep the fruit, blue fire, XP and the same cooldown.
        ServerPlayer respawned = play.server.respawn(play.player, true);
        assertTrue(FlameAbilityHelper.hasFruit(respawned));
        assertTrue(FlameAbilityHelper.isBlueFire(respawned));
        assertEquals(3, MasteryManager.getAbilityXp(respawned, "fire_blast"));
        assertEquals(cooling, FlameAbilityHelper.getCooldownRemaining(respawned, "fire_blast", 35));
        // Toggling the copy leaves the old player's blue fire on, so the data is copied, not
        // shared.
        FlameAbilityHelper.toggleBlueFire(respawned);
        assertTrue(FlameAbilityHelper.isBlueFire(play.player));

        // A respawn marked false keeps no fruit.
        assertFalse(FlameAbilityHelper.hasFruit(play.server.respawn(respawned, false)));
    }
}
