// Stand-in of Minecraft's Zombie (see README): a plain living target for the host's worlds.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Zombie extends LivingEntity {
    public Zombie(EntityType<Zombie> type, Level level) {
        super(type, level, 20.0f);
    }

    @Override
    protected void m_8097_() {
    }
}
