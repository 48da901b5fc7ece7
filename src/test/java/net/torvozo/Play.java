package net.torvozo;

import host.Server;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.torvozo.client.ClientKeyHandler;
import net.torvozo.client.ModKeyMappings;
import net.torvozo.registry.ModItems;

/**
 * A world loaded through the host, with its player at (0.5, 64, 0.5) looking along +z, and the
 * player's keys. A key's packet reaches the server in the tick after the client sent it.
 */
public final class Play {
    public final Server server;
    public final ServerPlayer player;
    public final Minecraft mc = Minecraft.m_91087_();

    public Play(boolean firebender) throws ReflectiveOperationException {
        server = Server.start();
        player = server.player();
        player.setRot(0, 0);
        if (firebender) {
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FIREBENDING_SCROLL.get(), 1));
            server.useItem(player, InteractionHand.MAIN_HAND);
        }
        tick(1);
    }

    public void tick(int count) { server.tick(count); }

    /** Down for one tick, then up, and one tick for the last packet to arrive. */
    public void tap(KeyMapping key) {
        key.press();
        tick(1);
        key.release();
        tick(1);
    }

    public void select(ClientKeyHandler.Technique technique) {
        while (ClientKeyHandler.getSelectedTechnique() != technique) tap(ModKeyMappings.SELECT_TECHNIQUE_KEY);
    }

    /** Selects the technique and holds Z until the server has started it. */
    public void hold(ClientKeyHandler.Technique technique) {
        select(technique);
        ModKeyMappings.USE_TECHNIQUE_KEY.press();
        tick(2);
    }

    public void release() {
        ModKeyMappings.USE_TECHNIQUE_KEY.release();
        tick(1);
    }

    /** A standing target with 100 health, so that every hit shows. */
    public Zombie target(double x, double z) {
        Zombie zombie = EntityType.ZOMBIE.create(server.level);
        zombie.m_6034_(x, 64, z);
        zombie.setHealth(100);
        server.level.m_7967_(zombie);
        return zombie;
    }
}
