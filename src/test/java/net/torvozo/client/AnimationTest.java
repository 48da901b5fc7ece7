/*
 * Watches the client player's animation layers, fetched from the animation library by layer id,
 * while techniques run through Play's keys. A helper names the keyframe animation that a layer
 * holds, or gives null when it is empty. Held techniques must empty their layer on release while
 * the others keep playing; propulsion plays only while it is on and the client is flying; and the
 * registry subscribes on the client side only.
 */
package net.torvozo.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Map;

import org.junit.jupiter.api.Test;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;
import net.torvozo.Play;
import net.torvozo.client.ClientKeyHandler.Technique;
import net.torvozo.client.animation.FlamePlayerAnimationRegistry;

/** Job 18: the player animations. */
class AnimationTest {
    @SuppressWarnings("unchecked")
    private static ModifierLayer<IAnimation> layer(Play play, ResourceLocation id) {
        // The unchecked cast assumes each id maps to a ModifierLayer of IAnimation; the data
        // belongs to mc.f_91074_.
        return (ModifierLayer<IAnimation>) PlayerAnimationAccess.getPlayerAssociatedData(play.mc.f_91074_).get(id);
    }

    private static String playing(ModifierLayer<IAnimation> layer) {
        // Any animation present is taken to be a KeyframeAnimationPlayer, and another kind would
        // fail the cast.
        return layer.getAnimation() == null ? null : ((KeyframeAnimationPlayer) layer.getAnimation()).getData().name();
    }

    @Test
    void eachTechniquePlaysItsAnimationOnItsLayerAndTheHeldOnesClearOnRelease() throws Exception {
        Play play = new Play(true);
        // FLAME_WAVE and FLAME_DASH have no entry, so only five techniques are checked.
        Map<Technique, ResourceLocation> layers = Map.of(
                Technique.FIRE_BLAST, FlamePlayerAnimationRegistry.FIRE_BLAST_PUNCH_LAYER,
                Technique.FLAME_PUNCH, FlamePlayerAnimationRegistry.FLAME_PUNCH_LAYER,
                Technique.FIRE_ROAR, FlamePlayerAnimationRegistry.FIRE_ROAR_LAYER,
                Technique.DRAGONS_BREATH, FlamePlayerAnimationRegistry.DRAGONS_BREATH_LAYER,
                Technique.DRAGONS_FURY, FlamePlayerAnimationRegistry.ULTIMATE_LAYER);
        Map<Technique, String> animations = Map.of(Technique.FIRE_BLAST, "fire_blast_punch", Technique.FLAME_PUNCH, "flame_punch",
                Technique.FIRE_ROAR, "fire_roar", Technique.DRAGONS_BREATH, "dragons_breath", Technique.DRAGONS_FURY, "ultimate_charge");
        // Map.of fixes no iteration order, so each check must pass whichever techniques ran before
        // it.
        for (Technique technique : layers.keySet()) {
            ModifierLayer<IAnimation> layer = layer(play, layers.get(technique));
            // hold selects, presses Z and waits two ticks, long enough for the animation to begin.
            play.hold(technique);
            assertEquals(animations.get(technique), playing(layer));
            play.release();
            // After release, a hold ability's layer must be empty and any other must still hold
            // its animation.
            assertEquals(technique.isHoldAbility() ? null : animations.get(technique), playing(layer), technique.name());
        }
    }

    @Test
    void propulsionPlaysWhileOnAndFlying() throws Exception {
        Play play = new Play(true);
        ModifierLayer<IAnimation> layer = layer(play, FlamePlayerAnimationRegistry.PROPULSION_LAYER);
        play.tap(ModKeyMappings.TOGGLE_FLIGHT_KEY);
        play.tick(1);
        // With propulsion on but the client not flying, nothing plays.
        assertNull(playing(layer));
        play.mc.setFlying(true);
        play.tick(1);
        assertEquals("fire_propulsion", playing(layer));
        play.mc.setFlying(false);
        play.tick(1);
        // Flying off again empties the layer within one tick.
        assertNull(playing(layer));
    }

    @Test
    void theLayersRegisterOnTheClientAlone() {
        // Its layers are built for client players, which a dedicated server does not have.
        assertArrayEquals(new Dist[] {Dist.CLIENT},
                FlamePlayerAnimationRegistry.class.getAnnotation(Mod.EventBusSubscriber.class).value());
    }
}
