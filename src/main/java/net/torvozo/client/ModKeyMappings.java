/*
 * Creates the mod's four key mappings and registers them when the client mod bus fires the key
 * registration event, grouping them under one category on the controls screen. The public fields
 * stay null until then, so readers such as the tick handler must run after registration or check
 * for null.
 */
package net.torvozo.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.torvozo.AgeOfElementsMod;
import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = AgeOfElementsMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ModKeyMappings {
    /**
     * Translation key of the controls-screen category that every mapping shares.
     */
    private static final String CATEGORY = "key.categories.aoe";

    public static KeyMapping SELECT_TECHNIQUE_KEY;
    public static KeyMapping USE_TECHNIQUE_KEY;
    public static KeyMapping TOGGLE_BLUE_KEY;
    public static KeyMapping TOGGLE_FLIGHT_KEY;

    private ModKeyMappings() {
    }

    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        // Defaults are R to select, Z to use, K to send the blue toggle and L for flight; players
        // can rebind them, so code reads the mappings rather than these GLFW codes.
        SELECT_TECHNIQUE_KEY = new KeyMapping(
                "key.aoe.select_technique",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_R,
                CATEGORY
        );

        USE_TECHNIQUE_KEY = new KeyMapping(
                "key.aoe.use_technique",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_Z,
                CATEGORY
        );

        TOGGLE_BLUE_KEY = new KeyMapping(
                "key.aoe.toggleblue",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_K,
                CATEGORY
        );

        TOGGLE_FLIGHT_KEY = new KeyMapping(
                "key.aoe.toggleflight",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_L,
                CATEGORY
        );

        // All four are registered in the same event in which they are created, so none of them
        // stays unregistered.
        event.register(SELECT_TECHNIQUE_KEY);
        event.register(USE_TECHNIQUE_KEY);
        event.register(TOGGLE_BLUE_KEY);
        event.register(TOGGLE_FLIGHT_KEY);
    }
}
