// Stand-in of Minecraft's LivingEntity (see README): health, hands, item use and fall damage.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingFallEvent;

public abstract class LivingEntity extends Entity {
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private float health;
    private DamageSource lastDamageSource;
    private InteractionHand usingHand;
    private int useRemaining;
    public boolean swinging;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level, float health) {
        super(type, level);
        this.health = health;
    }

    /**
     * Unlike Minecraft, which refuses some hits and lowers others by armor, this always subtracts
     * the whole amount and returns true.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        health = Math.max(0, health - amount);
        lastDamageSource = source;
        return true;
    }

    /**
     * The hand is ignored here.
     */
    public void m_6674_(InteractionHand hand) { swinging = true; }

    public ItemStack m_21120_(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.EMPTY); }

    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }

    /** Starts using the item in that hand for its use duration; it finishes in a later tick. */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.isEmpty() || stack.getItem().m_8105_(stack) <= 0) return;
        usingHand = hand;
        useRemaining = stack.getItem().m_8105_(stack);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (usingHand != null && --useRemaining <= 0) {
            InteractionHand hand = usingHand;
            usingHand = null;
            ItemStack stack = m_21120_(hand);
            setItemInHand(hand, stack.getItem().m_5922_(stack, m_9236_(), this));
        }
    }

    /** A fall past three blocks hurts, unless a LivingFallEvent listener cancels it. */
    public boolean causeFallDamage(float distance) {
        LivingFallEvent event = new LivingFallEvent(this, distance);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        float damage = (float) Math.ceil(event.getDistance() - 3.0f);
        return damage > 0 && m_6469_(m_9236_().m_269111_().fall(), damage);
    }

    public float getHealth() { return health; }

    /**
     * Not clamped to zero and the maximum health, as Minecraft's is.
     */
    public void setHealth(float health) { this.health = health; }

    public DamageSource getLastDamageSource() { return lastDamageSource; }
}
