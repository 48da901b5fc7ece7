// Stand-in of Forge's LivingFallEvent (see README): cancelling it spares the fall damage.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingFallEvent extends LivingEvent {
    private final float distance;

    public LivingFallEvent(LivingEntity entity, float distance) {
        super(entity);
        this.distance = distance;
    }

    @Override
    public boolean isCancelable() { return true; }

    public float getDistance() { return distance; }
}
