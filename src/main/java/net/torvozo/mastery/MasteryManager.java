/*
 * Keeps per-ability XP counters and a combined total in one compound stored under "aoe" in the
 * player's persistent data, and derives levels, ranks, progress bars and cooldown scaling from
 * those counters. addXp adds to both counters and compares level and rank before and after the
 * write to decide which chat messages to send. Ability levels come from a cost curve that grows
 * with each level and is capped at 10, while ranks come from fixed thresholds on the total. The
 * getters recompute everything from the stored counters on every call, so nothing is cached
 * between calls.
 */
package net.torvozo.mastery;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class MasteryManager {
    /**
     * Sum of XP across every ability; it alone decides the rank, so any ability advances it.
     */
    private static final String TOTAL_XP = "masteryTotalXp";
    private static final String ABILITY_PREFIX = "mastery_";
    /**
     * getAbilityLevel's loop stops here, and at this level the progress getters switch to a full
     * 1-of-1 bar.
     */
    private static final int MAX_ABILITY_LEVEL = 10;

    private MasteryManager() {}

    /**
     * Creates an empty "aoe" compound on first access, so every later read and write works on an
     * existing compound.
     */
    private static CompoundTag data(Player player) {
        CompoundTag persistent = player.getPersistentData();
        if (!persistent.m_128441_("aoe")) {
            persistent.m_128365_("aoe", new CompoundTag());
        }
        return persistent.m_128469_("aoe");
    }

    private static void save(Player player, CompoundTag tag) {
        player.getPersistentData().m_128365_("aoe", tag);
    }

    /**
     * Amounts of zero or less are ignored. Level and rank are sampled before and after the write,
     * so one large gain that crosses several levels sends a single message naming only the final
     * level.
     */
    public static void addXp(ServerPlayer player, String ability, String displayName, int amount) {
        if (amount <= 0) return;

        int oldAbilityLevel = getAbilityLevel(player, ability);
        String oldRank = getRank(player);

        CompoundTag tag = data(player);
        String abilityTag = ABILITY_PREFIX + ability;
        // Each gain is added twice, to the ability's own counter and to the shared total.
        tag.m_128405_(abilityTag, tag.m_128451_(abilityTag) + amount);
        tag.m_128405_(TOTAL_XP, tag.m_128451_(TOTAL_XP) + amount);
        save(player, tag);

        int newAbilityLevel = getAbilityLevel(player, ability);
        String newRank = getRank(player);

        if (newAbilityLevel > oldAbilityLevel) {
            player.m_213846_(Component.m_237113_("§6🔥 " + displayName + " reached Level " + newAbilityLevel + "!"));
        }
        if (!newRank.equals(oldRank)) {
            player.m_213846_(Component.m_237113_("§c🔥 Your Firebending rank is now " + newRank + "!"));
        }
    }

    /**
     * Raw XP counter for the given ability.
     */
    public static int getAbilityXp(Player player, String ability) {
        return data(player).m_128451_(ABILITY_PREFIX + ability);
    }

    /**
     * Mastery level from 1 to 10.
     */
    public static int getAbilityLevel(Player player, String ability) {
        // Thresholds are walked upward and the loop stops at the first one not met. With 19 XP the
        // level-2 threshold of 20 fails and the result stays 1, while 20 XP gives level 2.
        int xp = getAbilityXp(player, ability);
        int level = 1;

        for (int lvl = 1; lvl < MAX_ABILITY_LEVEL; lvl++) {
            if (xp >= getTotalXpRequiredForLevel(lvl + 1)) {
                level++;
            } else {
                break;
            }
        }

        return level;
    }

    public static int getAbilityProgressXp(Player player, String ability) {
        int level = getAbilityLevel(player, ability);
        // At max level this returns 1, and so does getAbilityProgressNeeded, which gives a full
        // bar instead of an empty band of width zero.
        if (level >= MAX_ABILITY_LEVEL) return 1;
        int start = getTotalXpRequiredForLevel(level);
        return Math.max(0, getAbilityXp(player, ability) - start);
    }

    public static int getAbilityProgressNeeded(Player player, String ability) {
        int level = getAbilityLevel(player, ability);
        if (level >= MAX_ABILITY_LEVEL) return 1;
        // Width of the current level's band; for level 1 it is 20 - 0 = 20.
        return getTotalXpRequiredForLevel(level + 1) - getTotalXpRequiredForLevel(level);
    }

    /**
     * Level 1 starts at 0 XP.
     * Each following level requires more total XP than the previous one.
     */
    private static int getTotalXpRequiredForLevel(int targetLevel) {
        // Level 1 or below costs nothing. Otherwise one cost is added per level gained, starting
        // at 20 and multiplied by 1.45 and rounded up after each step, so level 2 needs 20 in
        // total and each later band is wider than the one before.
        if (targetLevel <= 1) return 0;

        int total = 0;
        int levelUpCost = 20;

        // levelUpCost = cost to go from level (n-1) to level n.
        for (int lvl = 2; lvl <= targetLevel; lvl++) {
            total += levelUpCost;
            levelUpCost = (int) Math.ceil(levelUpCost * 1.45D);
        }

        return total;
    }

    public static int getTotalXp(Player player) {
        return data(player).m_128451_(TOTAL_XP);
    }

    /**
     * Checked from the highest threshold down, so the first match wins: a total of 600 gives
     * Adept.
     */
    public static String getRank(Player player) {
        int xp = getTotalXp(player);
        if (xp >= 3500) return "Dragon";
        if (xp >= 2200) return "Grandmaster";
        if (xp >= 1200) return "Master";
        if (xp >= 550) return "Adept";
        if (xp >= 180) return "Apprentice";
        return "Novice";
    }

    /**
     * The thresholds must stay in step with getRank. For 600 XP this returns 550, and
     * getNextRankRequirement returns 1200, so progress is 50 of 650.
     */
    public static int getCurrentRankStart(Player player) {
        int xp = getTotalXp(player);
        if (xp >= 3500) return 3500;
        if (xp >= 2200) return 2200;
        if (xp >= 1200) return 1200;
        if (xp >= 550) return 550;
        if (xp >= 180) return 180;
        return 0;
    }

    public static int getNextRankRequirement(Player player) {
        int xp = getTotalXp(player);
        // Past 3500 the target is 5000 although no higher rank exists, so the bar keeps filling at
        // Dragon.
        if (xp >= 3500) return 5000;
        if (xp >= 2200) return 3500;
        if (xp >= 1200) return 2200;
        if (xp >= 550) return 1200;
        if (xp >= 180) return 550;
        return 180;
    }

    public static int getProgressXp(Player player) {
        return Math.max(0, getTotalXp(player) - getCurrentRankStart(player));
    }

    /**
     * Math.max(1, ...) keeps the denominator positive.
     */
    public static int getProgressNeeded(Player player) {
        return Math.max(1, getNextRankRequirement(player) - getCurrentRankStart(player));
    }

    /**
     * Cuts 3 % per level above 1, capped at 27 %, which level 10 reaches. A base of 35 at level 10
     * gives round(35 × 0.73) = round(25.55) = 26, and the result is never below 1.
     */
    public static int scaledCooldown(Player player, String ability, int baseCooldown) {
        int level = getAbilityLevel(player, ability);
        double reduction = Math.min(0.27D, (level - 1) * 0.03D);
        return Math.max(1, (int) Math.round(baseCooldown * (1.0D - reduction)));
    }
}
