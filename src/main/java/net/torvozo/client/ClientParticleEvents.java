/*
 * Registers particle providers for the client when the mod bus asks for them, so both flame
 * particle types spawn BigFlameParticle, each with its own sprite set.
 */
package net.torvozo.client;

import net.torvozo.AgeOfElementsMod;
import net.torvozo.registry.ModParticleTypes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = AgeOfElementsMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientParticleEvents {
    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(
                ModParticleTypes.BIG_FLAME.get(),
                BigFlameParticle.Provider::new
        );
        // The blue variant uses the same provider class; only the sprite set, which is supplied
        // per type, differs.
        event.registerSpriteSet(
                ModParticleTypes.BIG_BLUE_FLAME.get(),
                BigFlameParticle.Provider::new
        );
    }
}
