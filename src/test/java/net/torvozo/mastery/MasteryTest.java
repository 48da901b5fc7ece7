/*
 * Checks MasteryManager's per-ability levels, the rank taken from total XP, and cooldowns scaled
 * by level. It also checks FlameAbilityHelper's cooldown window, partly by sending ability packets
 * to the host server. Each table test adds only the difference from the previous entry, so the
 * running XP lands exactly on each listed value. Pairs such as 19 and 20 therefore pin both sides
 * of a threshold.
 */
package net.torvozo.mastery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.Server;
import net.minecraft.server.level.ServerPlayer;
import net.torvozo.FlameAbilityHelper;
import net.torvozo.network.NetworkHandler;
import net.torvozo.network.PacketAbility;

/** Job 14: mastery levels, ranks and shorter cooldowns, and the cooldown rule. */
class MasteryTest {
    @Test
    void xpRaisesTheAbilityLevelAndTheTotalTheRank() throws Exception {
        ServerPlayer player = Server.start().player();
        // Pairs of XP and expected level. For example, 19 stays level 1 and 20 reaches level 2;
        // 1269 is level 9, 1270 is level 10, and 4000 is still 10.
        int[][] levels = {{19, 1}, {20, 2}, {48, 2}, {49, 3}, {91, 3}, {92, 4}, {1269, 9}, {1270, 10}, {4000, 10}};
        int xp = 0;
        for (int[] level : levels) {
            // Only the step since the last entry is added. Going from 20 to 48 adds 28, so the
            // ability's XP equals level[0].
            MasteryManager.addXp(player, "fire_blast", "Fire Blast", level[0] - xp);
            xp = level[0];
            assertEquals(level[1], MasteryManager.getAbilityLevel(player, "fire_blast"), xp + " XP");
        }
        // The jump from 92 to 1269 crosses levels 5 to 9 but gives one message, for Level 9. The
        // jump from 1270 to 4000 passes Grandmaster (2200) and announces only Dragon (3500).
        assertEquals(List.of("§6🔥 Fire Blast reached Level 2!", "§6🔥 Fire Blast reached Level 3!",
                "§6🔥 Fire Blast reached Level 4!", "§6🔥 Fire Blast reached Level 9!", "§c🔥 Your Firebending rank is now Master!",
                "§6🔥 Fire Blast reached Level 10!", "§c🔥 Your Firebending rank is now Dragon!"), player.chat());
        // XP is kept per ability: flame_wave received none and is still level 1.
        assertEquals(1, MasteryManager.getAbilityLevel(player, "flame_wave"));
        assertEquals(4000, MasteryManager.getTotalXp(player));
        // 500 matches 4000 total minus the Dragon threshold of 3500 from the rank table below.
        assertEquals(500, MasteryManager.getProgressXp(player));
        assertEquals(1500, MasteryManager.getProgressNeeded(player));
    }

    @Test
    void ranksChangeAtTheirThresholds() throws Exception {
        ServerPlayer player = Server.start().player();
        // The pairs pin each rank threshold: Apprentice at 180, Adept at 550, Master at 1200,
        // Grandmaster at 2200, Dragon at 3500.
        Object[][] ranks = {{179, "Novice"}, {180, "Apprentice"}, {549, "Apprentice"}, {550, "Adept"}, {1199, "Adept"},
                {1200, "Master"}, {2199, "Master"}, {2200, "Grandmaster"}, {3499, "Grandmaster"}, {3500, "Dragon"}};
        int xp = 0;
        for (Object[] rank : ranks) {
            MasteryManager.addXp(player, "flame_dash", "Flame Dash", (int) rank[0] - xp);
            xp = (int) rank[0];
            assertEquals(rank[1], MasteryManager.getRank(player), xp + " XP");
        }
    }

    @Test
    void cooldownsShortenThreePercentALevelUpToTwentySevenPercent() throws Exception {
        ServerPlayer player = Server.start().player();
        // Level 1 gives no reduction: 35 stays 35.
        assertEquals(35, MasteryManager.scaledCooldown(player, "fire_blast", 35));
        MasteryManager.addXp(player, "fire_blast", "Fire Blast", 20);
        // 20 XP is level 2, 3% off: 35 × 0.97 = 33.95, expected as 34, so the result is rounded
        // rather than floored.
        assertEquals(34, MasteryManager.scaledCooldown(player, "fire_blast", 35));
        MasteryManager.addXp(player, "fire_blast", "Fire Blast", 5000);
        // At level 10 the cut is 27%: 35 × 0.73 = 25.55 gives 26, 600 × 0.73 = 438, and 1 × 0.73
        // still gives 1.
        assertEquals(26, MasteryManager.scaledCooldown(player, "fire_blast", 35));
        assertEquals(438, MasteryManager.scaledCooldown(player, "fire_blast", 600));
        assertEquals(1, MasteryManager.scaledCooldown(player, "fire_blast", 1));
    }

    @Test
    void aCooldownCoolsThroughItsLastTickAndCountsFromZeroWhenNeverUsed() throws Exception {
        Server server = Server.start();
        ServerPlayer player = server.player();
        // Stamped at 1000 with an 80-tick cooldown. At 1079 one tick remains, and at 1080 it is
        // over with 0 left.
        server.level.setGameTime(1000);
        FlameAbilityHelper.setCooldown(player, "spiral");
        server.level.setGameTime(1079);
        assertTrue(FlameAbilityHelper.isOnCooldown(player, "spiral", 80));
        assertEquals(1, FlameAbilityHelper.getCooldownRemaining(player, "spiral", 80));
        server.level.setGameTime(1080);
        assertFalse(FlameAbilityHelper.isOnCooldown(player, "spiral", 80));
        assertEquals(0, FlameAbilityHelper.getCooldownRemaining(player, "spiral", 80));
        // "wave" was never stamped, yet at time 20 a 35-tick cooldown is still running, as if
        // counted from game time 0.
        server.level.setGameTime(20);
        assertTrue(FlameAbilityHelper.isOnCooldown(player, "wave", 35));
    }

    @Test
    void aLevelledAbilityStartsAgainOnceItsScaledCooldownHasPassed() throws Exception {
        Server server = Server.start();
        ServerPlayer player = server.player();
        FlameAbilityHelper.giveFruit(player);
        // 1270 XP puts each ability at level 10, so its cooldown is cut by 27%.
        MasteryManager.addXp(player, "flame_wave", "Flame Wave", 1270);
        MasteryManager.addXp(player, "dragons_fury", "Dragon's Fury", 1270);
        // Cleared so that the final check sees only chat from the starts and the charge.
        player.chat().clear();
        int waveCooldown = MasteryManager.scaledCooldown(player, "flame_wave", 60);
        // 60 × 0.73 = 43.8, expected as 44.
        assertEquals(44, waveCooldown);

        long start = 100_000;
        // Three starts: one at start, one at start + 43 while one tick of cooldown is left, and
        // one at start + 44 when it has passed.
        for (long time : new long[]{start, start + waveCooldown - 1, start + waveCooldown}) {
            server.level.setGameTime(time);
            // The packet is handled during the server.tick that follows, at the game time just
            // set.
            NetworkHandler.INSTANCE.sendToServer(new PacketAbility(PacketAbility.Type.WAVE_START));
            server.tick();
        }
        // Two of the three starts earned XP, 4 each. The start at start + 43 was refused.
        assertEquals(1270 + 2 * 4, MasteryManager.getAbilityXp(player, "flame_wave"));
        // Stamped again by the start at start + 44.
        assertEquals(waveCooldown - 1, FlameAbilityHelper.getCooldownRemaining(player, "wave", waveCooldown));

        // The cooldown key "ultimate" differs from the mastery id "dragons_fury" used to scale it.
        // Time is moved on by exactly the scaled 438 ticks.
        FlameAbilityHelper.setCooldown(player, "ultimate");
        server.level.setGameTime(server.level.m_46467_() + MasteryManager.scaledCooldown(player, "dragons_fury", 600));
        NetworkHandler.INSTANCE.sendToServer(new PacketAbility(PacketAbility.Type.CHARGE_START));
        server.tick();
        assertTrue(FlameAbilityHelper.isCharging(player));
        // No chat at all, so the charge was not refused for its cooldown.
        assertEquals(List.of(), player.chat());
    }
}
