// Stand-in of Minecraft's Player (see README): abilities, game mode, chat and the Forge tick events.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    private final List<String> chat = new ArrayList<>();
    private GameType gameMode = GameType.SURVIVAL;

    protected Player(Level level, UUID uuid) {
        super(EntityType.PLAYER, level, 20.0f);
        setUUID(uuid);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected double eyeHeight() { return 1.62; }

    public Abilities m_150110_() { return abilities; }

    public void m_6885_() {
    }

    public boolean m_7500_() { return gameMode == GameType.CREATIVE; }

    public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }

    public void m_213846_(Component message) { chat.add(message.getString()); }

    public List<String> chat() { return chat; }

    /** Creative builds instantly and may fly, spectators fly, the others do neither. */
    public void setGameMode(GameType mode) {
        gameMode = mode;
        abilities.f_35937_ = mode == GameType.CREATIVE;
        // Unlike Minecraft, adventure may fly here, creative stops flying, and invulnerability is
        // not set.
        abilities.f_35936_ = mode != GameType.SURVIVAL;
        abilities.f_35935_ = mode == GameType.SPECTATOR;
        m_6885_();
    }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
