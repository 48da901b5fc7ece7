/*
 * Each client tick, tracks whether the fire roar technique is in use and mirrors that on the
 * FIRE_ROAR_LAYER animation layer. When use starts, the fire_roar keyframe animation is loaded by
 * id and a new player is set on the layer; when use stops, the layer is cleared. Only the static
 * wasHeld flag carries over between ticks.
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

/** Plays the fire roar animation while the fire roar technique is in use, stops when released. */
@Mod.EventBusSubscriber(modid = "aoe", value = Dist.CLIENT)
public final class FireRoarAnimationHandler {

    private static final ResourceLocation ANIMATION =
            new ResourceLocation("aoe", "fire_roar");
    /**
     * Previous tick's isUsing value; forced to false while mc.f_91074_ or mc.f_91073_ is null, so
     * use is treated as new when both are present again.
     */
    private static boolean wasHeld = false;

    private FireRoarAnimationHandler() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Handling only the END phase avoids running the edge check twice per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) { wasHeld = false; return; }

        boolean held = ClientKeyHandler.isUsing(ClientKeyHandler.Technique.FIRE_ROAR);
        ModifierLayer<IAnimation> layer = (ModifierLayer<IAnimation>)
                PlayerAnimationAccess.getPlayerAssociatedData(mc.f_91074_)
                        .get(FlamePlayerAnimationRegistry.FIRE_ROAR_LAYER);
        // When the layer is missing the tick is skipped and wasHeld is not updated.
        if (layer == null) return;

        if (held && !wasHeld) {
            KeyframeAnimation anim = PlayerAnimationRegistry.getAnimation(ANIMATION);
            // A null animation sets nothing, yet wasHeld still becomes true, so there is no retry
            // until use stops and starts again.
            if (anim != null) layer.setAnimation(new KeyframeAnimationPlayer(anim));
        } else if (!held && wasHeld) {
            layer.setAnimation(null);
        }
        wasHeld = held;
    }
}
