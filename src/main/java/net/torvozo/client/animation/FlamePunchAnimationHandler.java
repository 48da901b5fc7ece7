/*
 * Each client tick, detects the tick on which the flame punch technique starts being used and puts
 * a new player for the flame_punch keyframe animation on the FLAME_PUNCH_LAYER layer. The layer is
 * never cleared here, so each animation runs to its own end. A new use while it is still playing
 * replaces it and starts it over. The static wasHeld flag keeps the previous tick's value.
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

/** Starts the flame punch animation when the flame punch technique begins. */
@Mod.EventBusSubscriber(modid = "aoe", value = Dist.CLIENT)
public final class FlamePunchAnimationHandler {

    private static final ResourceLocation ANIMATION =
            new ResourceLocation("aoe", "flame_punch");
    /**
     * Set to false while mc.f_91074_ or mc.f_91073_ is null, so a use in progress when they come
     * back starts the animation.
     */
    private static boolean wasHeld = false;

    private FlamePunchAnimationHandler() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only END is handled, so the check runs once per client tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) { wasHeld = false; return; }

        boolean held = ClientKeyHandler.isUsing(ClientKeyHandler.Technique.FLAME_PUNCH);
        ModifierLayer<IAnimation> layer = (ModifierLayer<IAnimation>)
                PlayerAnimationAccess.getPlayerAssociatedData(mc.f_91074_)
                        .get(FlamePlayerAnimationRegistry.FLAME_PUNCH_LAYER);
        // An absent layer skips the tick and leaves wasHeld unchanged.
        if (layer == null) return;

        if (held && !wasHeld) {
            KeyframeAnimation anim = PlayerAnimationRegistry.getAnimation(ANIMATION);
            // With a null animation nothing plays, but wasHeld still becomes true, so there is no
            // retry until use stops and starts again.
            if (anim != null) layer.setAnimation(new KeyframeAnimationPlayer(anim));
        }
        // On release the animation is left to play out; it is not stopped early
        wasHeld = held;
    }
}
