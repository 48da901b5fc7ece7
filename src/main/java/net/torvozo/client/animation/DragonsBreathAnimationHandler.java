/*
 * Each client tick, compares whether the dragons breath technique is in use with the value seen on
 * the previous tick, and drives one player animation layer from that change. When use begins, the
 * keyframe animation is loaded by id and a new player for it is put on the DRAGONS_BREATH_LAYER
 * layer; when use ends, that layer is cleared. The static wasHeld flag is the only state.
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

/** Plays the dragons breath animation while the dragons breath technique is in use, stops when released. */
@Mod.EventBusSubscriber(modid = "aoe", value = Dist.CLIENT)
public final class DragonsBreathAnimationHandler {

    private static final ResourceLocation ANIMATION =
            new ResourceLocation("aoe", "dragons_breath");
    /**
     * Last value of isUsing that reached the edge check; set to false while mc.f_91074_ or
     * mc.f_91073_ is null, so a use already in progress when they return counts as new.
     */
    private static boolean wasHeld = false;

    private DragonsBreathAnimationHandler() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Forge posts the client tick at both START and END, so acting only at END runs the edge
        // check once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) { wasHeld = false; return; }

        boolean held = ClientKeyHandler.isUsing(ClientKeyHandler.Technique.DRAGONS_BREATH);
        // The cast holds because FlamePlayerAnimationRegistry.createLayer builds a ModifierLayer
        // for each registered id.
        ModifierLayer<IAnimation> layer = (ModifierLayer<IAnimation>)
                PlayerAnimationAccess.getPlayerAssociatedData(mc.f_91074_)
                        .get(FlamePlayerAnimationRegistry.DRAGONS_BREATH_LAYER);
        // Returning here leaves wasHeld unchanged, so a use that began while the layer was absent
        // still counts as new once the layer appears.
        if (layer == null) return;

        // For held over four ticks of false, true, true, false, the animation starts on the second
        // tick, keeps running on the third and is cleared on the fourth.
        if (held && !wasHeld) {
            KeyframeAnimation anim = PlayerAnimationRegistry.getAnimation(ANIMATION);
            if (anim != null) layer.setAnimation(new KeyframeAnimationPlayer(anim));
        } else if (!held && wasHeld) {
            layer.setAnimation(null);
        }
        wasHeld = held;
    }
}
