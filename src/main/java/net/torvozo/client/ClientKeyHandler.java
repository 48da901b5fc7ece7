/*
 * Turns the mod's key presses into ability packets each client tick. The select key cycles through
 * Technique and the toggle keys are forwarded at once. The use key is edge-detected: a press sends
 * the selected technique's one-shot or start packet. For hold techniques, a release, an open
 * screen, a selection change or a player change sends the matching stop packet. All state is
 * static and is reset whenever the local player is absent or changes.
 */
package net.torvozo.client;

import java.util.UUID;

import net.torvozo.AgeOfElementsMod;
import net.torvozo.network.NetworkHandler;
import net.torvozo.network.PacketAbility;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = AgeOfElementsMod.MOD_ID, value = Dist.CLIENT)
public final class ClientKeyHandler {
    /**
     * holdAbility marks techniques that stay active while the use key is down and owe a stop
     * packet on release; declaration order is the cycling order.
     */
    public enum Technique {
        FIRE_BLAST("Fire Blast", false),
        FLAME_WAVE("Flame Wave", true),
        FIRE_ROAR("Fire Roar", true),
        DRAGONS_BREATH("Dragon's Breath", true),
        FLAME_PUNCH("Flame Punch", false),
        FLAME_DASH("Flame Dash", false),
        DRAGONS_FURY("Dragon's Fury", true);

        private final String displayName;
        private final boolean holdAbility;

        Technique(String displayName, boolean holdAbility) {
            this.displayName = displayName;
            this.holdAbility = holdAbility;
        }

        public String getDisplayName() {
            return displayName;
        }

        public boolean isHoldAbility() {
            return holdAbility;
        }
    }

    private static Technique selectedTechnique = Technique.FIRE_BLAST;

    /**
     * Hold technique whose start packet was sent and whose stop packet is still owed; null when
     * nothing is held.
     */
    private static Technique activeHeldTechnique = null;
    private static boolean wasUseDown = false;
    /**
     * Local copy of the flight toggle, flipped only here on each toggle press.
     */
    private static boolean propulsionEnabledClient = false;
    private static UUID lastPlayerId = null;

    private ClientKeyHandler() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Handles input at END phase only, so each tick is processed once.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        // With no local player every field is reset, so the next session starts on Fire Blast with
        // nothing held and the key treated as up.
        if (mc.f_91074_ == null) {
            stopActiveHeldTechnique();
            propulsionEnabledClient = false;
            selectedTechnique = Technique.FIRE_BLAST;
            lastPlayerId = null;
            wasUseDown = false;
            return;
        }

        UUID currentId = mc.f_91074_.m_20148_();
        // A different player UUID gets the same reset, with the new UUID recorded.
        if (!currentId.equals(lastPlayerId)) {
            stopActiveHeldTechnique();
            propulsionEnabledClient = false;
            selectedTechnique = Technique.FIRE_BLAST;
            lastPlayerId = currentId;
            wasUseDown = false;
        }

        // While a screen is open, keys are ignored and any held technique is stopped; clearing
        // wasUseDown makes a key still down after the screen closes count as a fresh press.
        if (mc.f_91080_ != null) {
            if (wasUseDown) {
                stopActiveHeldTechnique();
            }
            wasUseDown = false;
            return;
        }

        // Each loop drains all queued clicks, so two quick taps in one tick cycle twice; the held
        // technique stops first so it never outlives its selection.
        while (ModKeyMappings.SELECT_TECHNIQUE_KEY.m_90859_()) {
            stopActiveHeldTechnique();
            boolean reverse = isShiftHeld(mc);
            cycleTechnique(reverse ? -1 : 1);
        }

        while (ModKeyMappings.TOGGLE_BLUE_KEY.m_90859_()) {
            send(PacketAbility.Type.TOGGLE_BLUE);
        }

        while (ModKeyMappings.TOGGLE_FLIGHT_KEY.m_90859_()) {
            propulsionEnabledClient = !propulsionEnabledClient;
            send(PacketAbility.Type.TOGGLE_FLIGHT);
        }

        boolean useDown = ModKeyMappings.USE_TECHNIQUE_KEY.m_90857_();
        // Only the press and release transitions send packets, not every tick the key is down.
        if (useDown && !wasUseDown) {
            beginSelectedTechnique();
        } else if (!useDown && wasUseDown) {
            stopActiveHeldTechnique();
        }

        wasUseDown = useDown;
    }

    private static boolean isShiftHeld(Minecraft mc) {
        long window = mc.m_91268_().m_85439_();
        return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
    }

    private static void cycleTechnique(int delta) {
        Technique[] values = Technique.values();
        // floorMod wraps both ways: from FIRE_BLAST (ordinal 0) with delta -1, floorMod(-1, 7) = 6
        // selects DRAGONS_FURY.
        int index = Math.floorMod(selectedTechnique.ordinal() + delta, values.length);
        selectedTechnique = values[index];
    }

    private static void beginSelectedTechnique() {
        // Only hold techniques are recorded, so one-shot techniques send nothing on release.
        if (selectedTechnique.isHoldAbility()) {
            activeHeldTechnique = selectedTechnique;
        }

        switch (selectedTechnique) {
            case FIRE_BLAST -> send(PacketAbility.Type.FIRE_BLAST);
            case FLAME_WAVE -> send(PacketAbility.Type.WAVE_START);
            case FIRE_ROAR -> send(PacketAbility.Type.FIRE_ROAR_START);
            case DRAGONS_BREATH -> send(PacketAbility.Type.SPIRAL_START);
            case FLAME_PUNCH -> send(PacketAbility.Type.FLAME_PUNCH);
            case FLAME_DASH -> send(PacketAbility.Type.FLAME_DASH);
            case DRAGONS_FURY -> send(PacketAbility.Type.CHARGE_START);
        }
    }

    private static void stopActiveHeldTechnique() {
        if (activeHeldTechnique == null) {
            return;
        }

        switch (activeHeldTechnique) {
            case FLAME_WAVE -> send(PacketAbility.Type.WAVE_STOP);
            case FIRE_ROAR -> send(PacketAbility.Type.FIRE_ROAR_STOP);
            case DRAGONS_BREATH -> send(PacketAbility.Type.SPIRAL_STOP);
            case DRAGONS_FURY -> send(PacketAbility.Type.CHARGE_RELEASE);
            default -> {
            }
        }

        activeHeldTechnique = null;
    }

    public static Technique getSelectedTechnique() {
        return selectedTechnique;
    }

    public static boolean isUsing(Technique technique) {
        // The mapping stays null until key registration runs, so the check keeps early callers
        // from failing.
        return ModKeyMappings.USE_TECHNIQUE_KEY != null
                && ModKeyMappings.USE_TECHNIQUE_KEY.m_90857_()
                && selectedTechnique == technique;
    }

    public static boolean isPropulsionEnabledClient() {
        return propulsionEnabledClient;
    }

    private static void send(PacketAbility.Type type) {
        NetworkHandler.INSTANCE.sendToServer(new PacketAbility(type));
    }
}
