/*
 * Single-use item that grants the flame ability on right-click when the player lacks it, with a
 * message, a flame burst and a sound. The server decides the outcome: the client returns at once,
 * and a player who already holds the fruit gets only a message. A grant consumes one scroll unless
 * f_35937_ of m_150110_() is set.
 */
package net.torvozo.item;

import net.torvozo.FlameAbilityHelper;
import net.torvozo.registry.ModParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class FirebendingScrollItem extends Item {

    public FirebendingScrollItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // The client side stops here with m_19090_, leaving the outcome to the server.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(stack);
        }

        if (player instanceof ServerPlayer serverPlayer) {
            if (FlameAbilityHelper.hasFruit(serverPlayer)) {
                serverPlayer.m_213846_(Component.m_237113_("You have already mastered Firebending."));
                return InteractionResultHolder.m_19100_(stack);
            }

            FlameAbilityHelper.giveFruit(serverPlayer);
            serverPlayer.m_213846_(Component.m_237113_("You have mastered Firebending."));

            // Effects: 28 BIG_FLAME particles centred 1.0 above the player, then a sound at
            // m_20183_() with volume 1.0 and pitch 0.85.
            if (serverPlayer.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(
                        ModParticleTypes.BIG_FLAME.get(),
                        serverPlayer.m_20185_(),
                        serverPlayer.m_20186_() + 1.0,
                        serverPlayer.m_20189_(),
                        28,
                        0.65,
                        0.85,
                        0.65,
                        0.025
                );
                serverLevel.m_5594_(
                        null,
                        serverPlayer.m_20183_(),
                        SoundEvents.f_11874_,
                        SoundSource.PLAYERS,
                        1.0F,
                        0.85F
                );
            }

            // The stack shrinks by one only when f_35937_ is false; otherwise the scroll is kept.
            if (!serverPlayer.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }

            return InteractionResultHolder.m_19096_(stack);
        }

        // Reached only for a non-ServerPlayer on the server side.
        return InteractionResultHolder.m_19098_(stack);
    }
}
