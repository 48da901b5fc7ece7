/*
 * Each client tick, works out whether the player is propelling and plays the fire_propulsion
 * keyframe animation on the PROPULSION_LAYER layer for as long as that holds. A change from not
 * propelling to propelling installs a new animation player; the reverse change clears the layer.
 * The static wasPropelling flag keeps the previous tick's result.
 */
package net.torvozo.client.animation;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import net.torvozo.client.ClientKeyHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Plays the fire propulsion animation while flame propulsion is enabled and the player is flying. */
@Mod.EventBusSubscriber(modid = "aoe", value = Dist.CLIENT)
public final class FirePropulsionAnimationHandler {

    private static final ResourceLocation PROPULSION_ANIMATION =
            new ResourceLocation("aoe", "fire_propulsion");
    /**
     * Result of the propelling test on the last tick that reached the edge check; set to false
     * while mc.f_91074_ or mc.f_91073_ is null.
     */
    private static boolean wasPropelling = false;

    private FirePropulsionAnimationHandler() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the comparison with wasPropelling happens once per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) { wasPropelling = false; return; }

        // Both conditions must be true: if isPropulsionEnabledClient() is true while the f_35935_
        // flag of mc.f_91074_.m_150110_() is false, propelling is false and nothing plays; when
        // that flag then turns true, the animation starts; turning propulsion off while the flag
        // is still true clears the layer on the next tick.
        boolean propelling =
                ClientKeyHandler.isPropulsionEnabledClient() && mc.f_91074_.m_150110_().f_35935_;
        ModifierLayer<IAnimation> layer = (ModifierLayer<IAnimation>)
                PlayerAnimationAccess.getPlayerAssociatedData(mc.f_91074_)
                        .get(FlamePlayerAnimationRegistry.PROPULSION_LAYER);
        // Skipping here keeps wasPropelling as it was, so the start is still detected once the
        // layer exists.
        if (layer == null) return;

        if (propelling && !wasPropelling) {
            KeyframeAnimation anim = PlayerAnimationRegistry.getAnimation(PROPULSION_ANIMATION);
            if (anim != null) layer.setAnimation(new KeyframeAnimationPlayer(anim));
        } else if (!propelling && wasPropelling) {
            layer.setAnimation(null);
        }
        wasPropelling = propelling;
    }
}
