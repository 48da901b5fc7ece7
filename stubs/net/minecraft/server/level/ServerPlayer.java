// Stand-in of Minecraft's ServerPlayer (see README): its ability updates reach its client.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, UUID uuid) {
        super(level, uuid);
    }

    /** Sends the abilities to this player's client, as the game's abilities packet does. */
    @Override
    public void m_6885_() {
        Abilities sent = m_150110_();
        boolean flying = sent.f_35935_, mayfly = sent.f_35936_, instabuild = sent.f_35937_;
        Minecraft mc = Minecraft.m_91087_();
        mc.execute(() -> {
            if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(m_20148_())) {
                mc.f_91074_.m_150110_().f_35935_ = flying;
                mc.f_91074_.m_150110_().f_35936_ = mayfly;
                mc.f_91074_.m_150110_().f_35937_ = instabuild;
            }
        });
    }
}
