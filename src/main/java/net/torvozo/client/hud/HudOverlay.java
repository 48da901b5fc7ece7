/*
 * Draws the firebending HUD in the top-left corner after each GUI overlay render, for clients
 * whose synced data has firebending. It takes the technique selected in ClientKeyHandler and looks
 * up that technique's level and cooldown in ClientHudData with two exhaustive switches. It shows
 * the key bindings, propulsion state and mastery text, then a progress bar. Every value shown
 * comes from the static ClientHudData fields, so the HUD only changes when a sync packet updates
 * them.
 */
package net.torvozo.client.hud;

import java.util.Locale;

import net.torvozo.client.ClientKeyHandler;
import net.torvozo.client.ModKeyMappings;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "aoe", value = Dist.CLIENT)
public final class HudOverlay {
    private static final int READY = 0x55FF55;
    private static final int COOLING = 0xFF7777;
    private static final int NORMAL = 0xFFF1D0;
    private static final int GOLD = 0xFFB52E;
    private static final int BLUE = 0x63B8FF;
    private static final int ORANGE = 0xFF8C42;
    private static final int MUTED = 0xFFC9B7A8;

    private HudOverlay() {
    }

    @SubscribeEvent
    public static void render(RenderGuiOverlayEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is drawn while mc.f_91074_ is null, while f_91066_.f_92062_ is set, or before a
        // sync has reported firebending.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_ || !ClientHudData.hasFirebending) {
            return;
        }

        GuiGraphics g = event.getGuiGraphics();
        Font font = mc.f_91062_;
        // Text rows start at this corner and step down by 12 or 13 pixels; the bar sits at y + 73
        // and is 3 pixels tall.
        int x = 12;
        int y = 12;

        ClientKeyHandler.Technique technique = ClientKeyHandler.getSelectedTechnique();
        String title = ClientHudData.blueFire ? "BLUE FIREBENDING" : "FIREBENDING";
        g.m_280056_(font, title, x, y, ClientHudData.blueFire ? BLUE : GOLD, true);
        g.m_280056_(font, "> " + technique.getDisplayName(), x, y + 13, NORMAL, true);

        int level = getLevel(technique);
        int cooldown = getCooldown(technique);
        String levelText = "Lv." + level;
        // A cooldown of zero or less reads READY in green; anything above is formatted from ticks
        // in red.
        String status = cooldown <= 0 ? "READY" : formatSeconds(cooldown);
        g.m_280056_(font, levelText, x, y + 25, GOLD, true);
        // The status is placed 10 pixels past the measured width of the level text, so it never
        // overlaps a two-digit level.
        g.m_280056_(font, status, x + font.m_92895_(levelText) + 10, y + 25, cooldown <= 0 ? READY : COOLING, true);

        String selectKey = keyText(ModKeyMappings.SELECT_TECHNIQUE_KEY);
        String useKey = keyText(ModKeyMappings.USE_TECHNIQUE_KEY);
        g.m_280056_(font, "[" + selectKey + "] Select  [" + useKey + "] Use", x, y + 37, MUTED, true);

        String propulsion = "Propulsion: " + (ClientHudData.propulsion ? "ON" : "OFF");
        g.m_280056_(font, propulsion, x, y + 49, ClientHudData.propulsion ? READY : MUTED, true);

        String mastery = ClientHudData.masteryRank + "  " + ClientHudData.masteryXp + "/" + ClientHudData.masteryXpNeeded + " XP";
        g.m_280056_(font, mastery, x, y + 61, ORANGE, true);

        int barWidth = 112;
        int barY = y + 73;
        // Progress is capped at 1 and divides by at least 1: 90 of 180 XP gives 0.5, so 56 of the
        // 112 pixels are filled.
        double progress = Math.min(1.0, ClientHudData.masteryXp / (double) Math.max(1, ClientHudData.masteryXpNeeded));
        int filled = (int) Math.round(barWidth * progress);
        g.m_280509_(x, barY, x + barWidth, barY + 3, 0x8032140D);
        // The dark background spans the full width and the coloured fill is drawn over it from the
        // left, blue or orange to match the title.
        g.m_280509_(x, barY, x + filled, barY + 3, ClientHudData.blueFire ? 0xFF3D8DDB : 0xFFE65C23);
    }

    /**
     * A switch expression over the enum must cover every constant, so a new Technique will not
     * compile until it gets a case here, in getLevel, and fields in ClientHudData.
     */
    private static int getCooldown(ClientKeyHandler.Technique technique) {
        return switch (technique) {
            case FIRE_BLAST -> ClientHudData.fireBlastCooldown;
            case FLAME_WAVE -> ClientHudData.flameWaveCooldown;
            case FIRE_ROAR -> ClientHudData.fireRoarCooldown;
            case DRAGONS_BREATH -> ClientHudData.dragonsBreathCooldown;
            case FLAME_PUNCH -> ClientHudData.flamePunchCooldown;
            case FLAME_DASH -> ClientHudData.flameDashCooldown;
            case DRAGONS_FURY -> ClientHudData.dragonsFuryCooldown;
        };
    }

    private static int getLevel(ClientKeyHandler.Technique technique) {
        return switch (technique) {
            case FIRE_BLAST -> ClientHudData.fireBlastLevel;
            case FLAME_WAVE -> ClientHudData.flameWaveLevel;
            case FIRE_ROAR -> ClientHudData.fireRoarLevel;
            case DRAGONS_BREATH -> ClientHudData.dragonsBreathLevel;
            case FLAME_PUNCH -> ClientHudData.flamePunchLevel;
            case FLAME_DASH -> ClientHudData.flameDashLevel;
            case DRAGONS_FURY -> ClientHudData.dragonsFuryLevel;
        };
    }

    /**
     * Shortens the mapping's m_90863_ text: "key.keyboard.r" becomes "R" and "key.mouse.left"
     * becomes "MOUSE LEFT". Any other text is only upper-cased, and a missing mapping shows "?".
     */
    private static String keyText(KeyMapping mapping) {
        if (mapping == null) {
            return "?";
        }
        String text = mapping.m_90863_().getString();
        if (text.startsWith("key.keyboard.")) {
            text = text.substring("key.keyboard.".length());
        } else if (text.startsWith("key.mouse.")) {
            text = "Mouse " + text.substring("key.mouse.".length());
        }
        return text.toUpperCase(Locale.ROOT);
    }

    /**
     * Divides ticks by 20. At 10 seconds or more it rounds up to whole seconds, so 205 ticks show
     * "11s". Below that it keeps one decimal, so 30 ticks show "1.5s".
     */
    private static String formatSeconds(int ticks) {
        double seconds = ticks / 20.0;
        if (seconds >= 10.0) {
            return (int) Math.ceil(seconds) + "s";
        }
        return String.format(Locale.ROOT, "%.1fs", seconds);
    }
}
