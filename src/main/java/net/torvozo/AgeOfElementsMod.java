/*
 * Bootstraps the mod: the constructor hands the mod event bus to the item, entity and particle
 * registries, listens for client setup and sets up networking, and client setup then binds the
 * fireball entity type to its renderer.
 */
package net.torvozo;

import net.torvozo.client.FlameFireballRenderer;
import net.torvozo.network.NetworkHandler;
import net.torvozo.registry.ModEntities;
import net.torvozo.registry.ModItems;
import net.torvozo.registry.ModParticleTypes;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("aoe")
public class AgeOfElementsMod {
    public static final String MOD_ID = "aoe";

    public AgeOfElementsMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModItems.register(modBus);
        ModEntities.register(modBus);
        ModParticleTypes.register(modBus);

        modBus.addListener(this::clientSetup);
        NetworkHandler.register();
    }

    private void clientSetup(FMLClientSetupEvent event) {
        // The renderer binding goes through enqueueWork so it runs outside the parallel setup
        // work, by which time registration has filled FLAME_FIREBALL.
        event.enqueueWork(() -> EntityRenderers.m_174036_(
                ModEntities.FLAME_FIREBALL.get(),
                FlameFireballRenderer::new
        ));
    }
}
