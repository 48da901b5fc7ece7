/*
 * Makes flame particles straight through the client's particle engine and checks them against
 * fixed expectations: a sprite taken from the flame or soul fire flame texture, a value of 240
 * from m_6355_, a lifetime of 14 to 21 ticks during which f_107213_ rises above the spawn height,
 * and removal one tick after that. Sizes and alpha are checked at set ages against a base size
 * read at creation.
 */
package net.torvozo.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.resources.ResourceLocation;
import net.torvozo.Play;
import net.torvozo.registry.ModParticleTypes;

/** Job 19: the flame particles. */
class ParticleTest {
    private static final float EPSILON = 1e-5f;

    /**
     * The particle spawns at (0, 70, 0) with no speed, and the cast expects the engine to build a
     * BigFlameParticle for both types.
     */
    private static BigFlameParticle create(boolean blue) {
        Particle particle = Minecraft.m_91087_().particleEngine.createParticle(
                (blue ? ModParticleTypes.BIG_BLUE_FLAME : ModParticleTypes.BIG_FLAME).get(), 0, 70, 0, 0, 0, 0);
        return (BigFlameParticle) particle;
    }

    @Test
    void aFlameLivesFourteenToTwentyOneTicksRisingAtFullBrightness() throws Exception {
        Play play = new Play(false);
        BigFlameParticle flame = create(false);
        assertEquals(new ResourceLocation("minecraft", "flame"), flame.sprite.name());
        assertEquals(new ResourceLocation("minecraft", "soul_fire_flame"), create(true).sprite.name());
        assertEquals(240, flame.m_6355_(0));
        // The lifetime is read back from f_107225_ and must lie between 14 and 21.
        int lifetime = flame.f_107225_;
        assertTrue(lifetime >= 14 && lifetime <= 21, "lifetime " + lifetime);

        play.tick(lifetime);
        assertTrue(flame.isAlive());
        // f_107213_ must exceed the 70 given as the spawn height.
        assertTrue(flame.f_107213_ > 70);
        play.tick(1);
        assertTrue(!flame.isAlive() && !play.mc.particleEngine.particles.contains(flame));
    }

    @Test
    void itGrowsHoldsShrinksAndFadesFromSixtyTwoPercent() throws Exception {
        new Play(false);
        BigFlameParticle flame = create(false);
        float base = flame.f_107663_;
        // A lifetime of 20 fixes the phases: age 4 is 0.2 of it, age 12 is 0.6 and age 18 is 0.9.
        flame.f_107225_ = 20;
        // At 0.2 the size is 0.72 + 0.38 × 0.667 ≈ 0.973 of base; at 0.6 it holds at 1.10; at 0.9
        // it is 1.10 − 0.58 × 0.643 ≈ 0.727, with alpha 1 − 0.28/0.38 ≈ 0.263.
        float[][] expected = {{4, 0.72f + 0.38f * (0.2f / 0.3f), 1}, {12, 1.10f, 1}, {18, 1.10f - 0.58f * (0.18f / 0.28f), 1 - 0.28f / 0.38f}};
        for (float[] at : expected) {
            while (flame.f_107224_ < at[0]) flame.m_5989_();
            assertEquals(base * at[1], flame.f_107663_, EPSILON, "size at " + at[0]);
            assertEquals(at[2], flame.f_107230_, EPSILON, "alpha at " + at[0]);
        }
    }
}
