/*
 * At client setup, registers six animation layer ids with the player animation library's data
 * factory, each backed by createLayer. The library can then attach an empty ModifierLayer for each
 * id to a player. Each handler in this package fetches its layer by one of these public ids, casts
 * it to ModifierLayer and sets or clears a keyframe player on it. FLAME_PUNCH_LAYER and the others
 * are read by those handlers, so renaming an id here changes which layer they find.
 */
package net.torvozo.client.animation;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** Registers the player animation layers for fly propulsion and each technique. */
@Mod.EventBusSubscriber(modid = "aoe", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class FlamePlayerAnimationRegistry {

    public static final ResourceLocation PROPULSION_LAYER =
            new ResourceLocation("aoe", "propulsion_animation");
    public static final ResourceLocation FIRE_BLAST_PUNCH_LAYER =
            new ResourceLocation("aoe", "fire_blast_punch_animation");
    public static final ResourceLocation FLAME_PUNCH_LAYER =
            new ResourceLocation("aoe", "flame_punch_animation");
    public static final ResourceLocation DRAGONS_BREATH_LAYER =
            new ResourceLocation("aoe", "dragons_breath_animation");
    public static final ResourceLocation FIRE_ROAR_LAYER =
            new ResourceLocation("aoe", "fire_roar_animation");
    public static final ResourceLocation ULTIMATE_LAYER =
            new ResourceLocation("aoe", "ultimate_animation");

    private FlamePlayerAnimationRegistry() {}

    /**
     * FMLClientSetupEvent is a mod bus event, which is why the class subscribes on the MOD bus and
     * only on the client. The integer passed with each id is the layer priority in the library;
     * the six values are all different and rise in the order the ids are registered, from 42 for
     * PROPULSION_LAYER to 90 for ULTIMATE_LAYER.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(PROPULSION_LAYER, 42,
                FlamePlayerAnimationRegistry::createLayer);
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(FIRE_BLAST_PUNCH_LAYER, 74,
                FlamePlayerAnimationRegistry::createLayer);
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(FLAME_PUNCH_LAYER, 76,
                FlamePlayerAnimationRegistry::createLayer);
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(DRAGONS_BREATH_LAYER, 78,
                FlamePlayerAnimationRegistry::createLayer);
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(FIRE_ROAR_LAYER, 80,
                FlamePlayerAnimationRegistry::createLayer);
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(ULTIMATE_LAYER, 90,
                FlamePlayerAnimationRegistry::createLayer);
    }

    /**
     * Ignores the player and returns a new empty ModifierLayer on each call, so no two players
     * share one; the handlers' cast to ModifierLayer relies on this return type.
     */
    private static IAnimation createLayer(AbstractClientPlayer player) {
        return new ModifierLayer<>();
    }
}
