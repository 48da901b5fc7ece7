/*
 * Exercises ClientKeyHandler, whose selected technique is static and so carries over from one Play
 * to the next. R cycles through the seven techniques and wraps round, an open screen stops a held
 * technique, and a missing or new client player sets the selection back to FIRE_BLAST.
 */
package net.torvozo.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.monster.Zombie;
import net.torvozo.Play;
import net.torvozo.client.ClientKeyHandler.Technique;

/** Job 17: the technique keys. */
class KeysTest {
    @Test
    void rCyclesTheTechniquesAndWrapsRound() throws Exception {
        Play play = new Play(true);
        List<Technique> seen = new ArrayList<>();
        // Starting from FIRE_BLAST, seven taps pass through the other six and come back to it.
        for (int i = 0; i < 7; i++) {
            play.tap(ModKeyMappings.SELECT_TECHNIQUE_KEY);
            seen.add(ClientKeyHandler.getSelectedTechnique());
        }
        assertEquals(List.of(Technique.FLAME_WAVE, Technique.FIRE_ROAR, Technique.DRAGONS_BREATH, Technique.FLAME_PUNCH,
                Technique.FLAME_DASH, Technique.DRAGONS_FURY, Technique.FIRE_BLAST), seen);
    }

    @Test
    void anOpenScreenReleasesTheHeldTechnique() throws Exception {
        Play play = new Play(true);
        Zombie target = play.target(0.5, 2.0);
        play.hold(Technique.FIRE_ROAR);
        // The screen is set while Z stays pressed.
        play.mc.f_91080_ = new Screen();
        // The stop is sent this tick and handled in the next.
        play.tick(2);
        float health = target.getHealth();
        // Health read after the stop is handled must not change over five more ticks.
        play.tick(5);
        assertEquals(health, target.getHealth());
    }

    @Test
    void aMissingOrNewPlayerResetsTheSelection() throws Exception {
        Play play = new Play(true);
        play.select(Technique.FIRE_ROAR);
        // With mc.f_91074_ null, one client tick must reset the selection.
        play.mc.f_91074_ = null;
        play.mc.tick();
        assertEquals(Technique.FIRE_BLAST, ClientKeyHandler.getSelectedTechnique());

        play = new Play(true);
        play.select(Technique.FLAME_DASH);
        // Constructing another Play on its own resets the selection left at FLAME_DASH.
        new Play(true);
        assertEquals(Technique.FIRE_BLAST, ClientKeyHandler.getSelectedTechnique());
    }
}
