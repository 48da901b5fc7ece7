/*
 * Checks the HUD overlay that the client draws from ClientHudData's static fields, both in frames
 * from Play's ticks and in frames posted by hand without a tick. The tests cover the line order,
 * the time and key formats, the absence of a HUD without firebending, and a PacketHudSync carried
 * through the network channel into those fields. Because the fields and ModKeyMappings are static,
 * values set here outlive the test unless restored.
 */
package net.torvozo.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.PacketDistributor;
import net.torvozo.Play;
import net.torvozo.client.hud.ClientHudData;
import net.torvozo.network.NetworkHandler;
import net.torvozo.network.PacketHudSync;

/** Job 16: the HUD, its packet and its formats. */
class HudTest {
    private static List<String> lines(Play play) {
        // Reads the texts of the last frame the client drew during Play's ticks.
        return play.mc.lastFrame.texts.stream().map(GuiGraphics.Text::text).toList();
    }

    /** A frame of the HUD alone, without a client tick. */
    private static List<String> render() {
        // Posting the overlay event straight to the Forge bus draws the HUD from the current
        // static fields, so values the test sets show at once.
        GuiGraphics frame = new GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(frame));
        return frame.texts.stream().map(GuiGraphics.Text::text).toList();
    }

    @Test
    void theHudShowsTheTechniqueItsStateAndTheRank() throws Exception {
        Play play = new Play(true);
        play.tick(5);
        // Seven lines, in order: title, technique, level, state, key hint, propulsion and rank
        // with XP.
        assertEquals(List.of("FIREBENDING", "> Fire Blast", "Lv.1", "READY", "[R] Select  [Z] Use", "Propulsion: OFF",
                "Novice  0/180 XP"), lines(play));

        play.tap(ModKeyMappings.USE_TECHNIQUE_KEY);
        play.tick(5);
        assertEquals("Novice  3/180 XP", lines(play).get(6));
        // Fill 0 is 112 wide and fill 1 only 2 wide at 3 of 180 XP.
        assertEquals(2, play.mc.lastFrame.fills.get(1).x2() - play.mc.lastFrame.fills.get(1).x1());
        assertEquals(List.of(112), play.mc.lastFrame.fills.subList(0, 1).stream().map(f -> f.x2() - f.x1()).toList());
    }

    @Test
    void nothingShowsWithoutFirebendingOrWithTheGuiHidden() throws Exception {
        Play play = new Play(false);
        play.tick(5);
        assertEquals(List.of(), lines(play));

        play = new Play(true);
        play.mc.f_91066_.f_92062_ = true;
        play.tick(5);
        assertEquals(List.of(), lines(play));
    }

    @Test
    void timesAndKeysAreWrittenShort() throws Exception {
        Play play = new Play(true);
        play.tick(5);
        // Each pair is a time in ticks and an index into shown: 30 ticks is 1.5s with one decimal,
        // 200 is a whole 10s, and 201, 10.05 seconds, rounds up to 11s.
        int[][] times = {{30, 0}, {200, 1}, {201, 2}};
        String[] shown = {"1.5s", "10s", "11s"};
        for (int[] time : times) {
            ClientHudData.fireBlastCooldown = time[0];
            assertEquals(shown[time[1]], render().get(3));
        }

        KeyMapping select = ModKeyMappings.SELECT_TECHNIQUE_KEY;
        try {
            // A mouse mapping on button 0 is named MOUSE LEFT; a null field gives ?.
            ModKeyMappings.SELECT_TECHNIQUE_KEY = new KeyMapping("mouse", InputConstants.Type.MOUSE, 0, "test");
            assertEquals("[MOUSE LEFT] Select  [Z] Use", render().get(4));
            ModKeyMappings.SELECT_TECHNIQUE_KEY = null;
            assertEquals("[?] Select  [Z] Use", render().get(4));
        } finally {
            // Later tests read the same static field, so it is restored even when an assertion
            // fails.
            ModKeyMappings.SELECT_TECHNIQUE_KEY = select;
        }
    }

    @Test
    void theHudPacketCrossesTheChannelWhole() throws Exception {
        Play play = new Play(true);
        // Every number is distinct, so a swapped field would show in the comparison.
        NetworkHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> play.player),
                new PacketHudSync(true, true, true, 1, 2, 3, 4, 5, 6, 700, 8, 9, 10, 11, 12, 13, 14, 1500, 0, "Grandmaster"));
        // One client tick handles the packet and draws a frame.
        play.mc.tick();
        assertEquals(List.of(true, true, true), List.of(ClientHudData.hasFirebending, ClientHudData.blueFire, ClientHudData.propulsion));
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 700, 8, 9, 10, 11, 12, 13, 14, 1500),
                List.of(ClientHudData.fireBlastCooldown, ClientHudData.flameWaveCooldown, ClientHudData.fireRoarCooldown,
                        ClientHudData.dragonsBreathCooldown, ClientHudData.flamePunchCooldown, ClientHudData.flameDashCooldown,
                        ClientHudData.dragonsFuryCooldown, ClientHudData.fireBlastLevel, ClientHudData.flameWaveLevel,
                        ClientHudData.fireRoarLevel, ClientHudData.dragonsBreathLevel, ClientHudData.flamePunchLevel,
                        ClientHudData.flameDashLevel, ClientHudData.dragonsFuryLevel, ClientHudData.masteryXp));
        // A synced 0 needed becomes 1.
        assertEquals(1, ClientHudData.masteryXpNeeded);
        assertEquals("Grandmaster", ClientHudData.masteryRank);
        // With blue fire synced, the title reads BLUE FIREBENDING.
        assertEquals("BLUE FIREBENDING", lines(play).get(0));

        // A 33-character rank makes the send throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> NetworkHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> play.player),
                new PacketHudSync(true, false, false, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0, 1, "x".repeat(33))));
    }
}
