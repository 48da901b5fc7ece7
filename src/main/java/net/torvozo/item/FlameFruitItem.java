/*
 * Edible item that grants the flame ability once eating finishes: right-click starts a 32-tick EAT
 * use, and on completion the server grants the fruit and consumes one item. If the player already
 * holds the fruit, only a refusal message is sent.
 */
package net.torvozo.item;

import net.torvozo.FlameAbilityHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class FlameFruitItem extends Item {
    public FlameFruitItem(Properties props) { super(props); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Only starts using the item; the grant itself happens in m_5922_, so a plain click
        // changes nothing.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.EAT; }

    @Override
    public int m_8105_(ItemStack stack) { return 32; }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Server only; the stack shrinks only on a successful grant, so a player who already has
        // the fruit keeps the item, and the same stack is returned in both cases.
        if (!level.f_46443_ && entity instanceof ServerPlayer player) {
            if (!FlameAbilityHelper.hasFruit(player)) {
                FlameAbilityHelper.giveFruit(player);
                player.m_213846_(Component.m_237113_("Your body has turned to living flame... you ate the Flare-Flare Fruit!"));
                stack.m_41774_(1);
            } else {
                player.m_213846_(Component.m_237113_("Nothing happens... your body has already eaten a Devil Fruit."));
            }
        }
        return stack;
    }
}
