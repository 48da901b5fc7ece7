/*
 * Each client tick, detects the tick on which the fire blast technique starts being used and, only
 * then, puts a new player for the fire_blast_punch keyframe animation on the
 * FIRE_BLAST_PUNCH_LAYER layer. Nothing is done when use ends, so the animation runs until it
 * finishes on its own. A later use replaces the running player with a new one, so the animation
 * starts over.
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

/** Starts the fire blast punch animation when the fire blast technique begins; it is not stopped on release. */
@Mod.EventBusSubscriber(modid = "aoe", value = Dist.CLIENT)
public final class FireBlastAnimationHandler {

    private static final ResourceLocation ANIMATION =
            new ResourceLocation("aoe", "fire_blast_punch");
    /**
     * Previous tick's isUsing value; only the change from false to true matters here.
     */
    private static boolean wasHeld = false;

    private FireBlastAnimationHandler() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Filters to the END phase so the check runs once per client tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) { wasHeld = false; return; }

        boolean held = ClientKeyHandler.isUsing(ClientKeyHandler.Technique.FIRE_BLAST);
        ModifierLayer<IAnimation> layer = (ModifierLayer<IAnimation>)
                PlayerAnimationAccess.getPlayerAssociatedData(mc.f_91074_)
                        .get(FlamePlayerAnimationRegistry.FIRE_BLAST_PUNCH_LAYER);
        // An absent layer skips the tick without updating wasHeld.
        if (layer == null) return;

        if (held && !wasHeld) {
            KeyframeAnimation anim = PlayerAnimationRegistry.getAnimation(ANIMATION);
            // If no animation exists under this id, nothing plays, but wasHeld still becomes true,
            // so there is no retry until use stops and starts again.
            if (anim != null) layer.setAnimation(new KeyframeAnimationPlayer(anim));
        }
        wasHeld = held;
    }
}
