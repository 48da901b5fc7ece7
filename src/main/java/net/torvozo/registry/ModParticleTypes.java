/*
 * Declares two simple particle types, big_flame and big_blue_flame, in a deferred register for the
 * "aoe" namespace; they are created once register attaches it to the bus.
 */
package net.torvozo.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModParticleTypes {
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "aoe");

    /**
     * The false argument leaves these particles under the normal particle-count limit instead of
     * forcing them to display.
     */
    public static final RegistryObject<SimpleParticleType> BIG_FLAME =
            PARTICLES.register("big_flame", () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> BIG_BLUE_FLAME =
            PARTICLES.register("big_blue_flame", () -> new SimpleParticleType(false));

    /**
     * Run during mod setup; until then both handles hold no value.
     */
    public static void register(IEventBus bus) {
        PARTICLES.register(bus);
    }
}
