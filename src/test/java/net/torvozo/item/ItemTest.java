/*
 * Exercises the firebending scroll and the flame fruit through the host Server. Each test calls
 * Server.start, puts a stack in the main hand, then uses it with Server.useItem or calls the item
 * directly. It then checks the interaction result, whether FlameAbilityHelper reports the ability,
 * the stack count, and the particles, sounds and chat the use left behind.
 */
package net.torvozo.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.Server;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.GameType;
import net.torvozo.FlameAbilityHelper;
import net.torvozo.registry.ModItems;
import net.torvozo.registry.ModParticleTypes;

/** Jobs 2 and 3: learning firebending from the scroll or the fruit. */
class ItemTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    @Test
    void theScrollTeachesFirebendingOnceAndIsUsedUp() throws Exception {
        Server server = Server.start();
        ServerPlayer player = server.player();
        // Two scrolls, so a remaining count of 1 afterwards shows that one successful use consumes
        // exactly one.
        player.setItemInHand(HAND, new ItemStack(ModItems.FIREBENDING_SCROLL.get(), 2));

        assertEquals(InteractionResult.CONSUME, server.useItem(player, HAND).result());
        assertTrue(FlameAbilityHelper.hasFruit(player));
        // A granting use on the server is expected to leave 28 big-flame particles and the one
        // sound in the level.
        assertEquals(28, server.level.particleCounts.get(ModParticleTypes.BIG_FLAME.get()));
        assertEquals(List.of(SoundEvents.f_11874_), server.level.sounds);
        assertEquals(1, player.m_21120_(HAND).getCount());

        // A player who already has the ability gets FAIL, and the second scroll stays in hand.
        assertEquals(InteractionResult.FAIL, server.useItem(player, HAND).result());
        assertEquals(1, player.m_21120_(HAND).getCount());
        // Both uses report to chat, in order: the grant first, then the refusal.
        assertEquals(List.of("You have mastered Firebending.", "You have already mastered Firebending."), player.chat());
    }

    @Test
    void aCreativePlayerKeepsTheScroll() throws Exception {
        Server server = Server.start();
        ServerPlayer player = server.player();
        // In creative mode the use still answers CONSUME, but the single scroll is not taken.
        player.setGameMode(GameType.CREATIVE);
        player.setItemInHand(HAND, new ItemStack(ModItems.FIREBENDING_SCROLL.get(), 1));

        assertEquals(InteractionResult.CONSUME, server.useItem(player, HAND).result());
        assertEquals(1, player.m_21120_(HAND).getCount());
    }

    @Test
    void onTheClientTheScrollSucceedsWithoutGranting() throws Exception {
        // The server is started only for its side effects: the mod is loaded and the client's
        // level and player are set up on the Minecraft singleton.
        Server.start();
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91074_.setItemInHand(HAND, new ItemStack(ModItems.FIREBENDING_SCROLL.get(), 1));

        Item scroll = ModItems.FIREBENDING_SCROLL.get();
        // Calling the item with the client level stands for a client-side use. It answers SUCCESS,
        // grants nothing and leaves the stack whole.
        assertEquals(InteractionResult.SUCCESS, scroll.m_7203_(mc.f_91073_, mc.f_91074_, HAND).result());
        assertFalse(FlameAbilityHelper.hasFruit(mc.f_91074_));
        assertEquals(1, mc.f_91074_.m_21120_(HAND).getCount());
    }

    @Test
    void theFruitIsEatenOverThirtyTwoTicks() throws Exception {
        Server server = Server.start();
        ServerPlayer player = server.player();
        // A fruit built directly, not the registered one, with default properties.
        FlameFruitItem fruit = new FlameFruitItem(new Item.Properties());
        player.setItemInHand(HAND, new ItemStack(fruit, 2));
        assertEquals(UseAnim.EAT, fruit.m_6164_(player.m_21120_(HAND)));

        server.useItem(player, HAND);
        // Eating is not done after 31 ticks; the 32nd tick grants the fruit and takes one from the
        // stack of 2.
        server.tick(31);
        assertFalse(FlameAbilityHelper.hasFruit(player));
        server.tick(1);
        assertTrue(FlameAbilityHelper.hasFruit(player));
        assertEquals(1, player.m_21120_(HAND).getCount());

        server.useItem(player, HAND);
        server.tick(32);
        // Eating a second fruit when one was already eaten leaves the count at 1, and chat gets
        // the refusal line.
        assertEquals(1, player.m_21120_(HAND).getCount());
        assertEquals(List.of("Your body has turned to living flame... you ate the Flare-Flare Fruit!",
                "Nothing happens... your body has already eaten a Devil Fruit."), player.chat());
    }
}
