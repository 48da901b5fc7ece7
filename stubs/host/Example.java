// Host stand-in (see README): loads the mod as Forge would, prints what it registered, then plays a
// short session through the player's keys and item.
package host;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.torvozo.client.ModKeyMappings;
import net.torvozo.registry.ModItems;

public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        Server server = Server.start();
        Minecraft mc = Minecraft.m_91087_();

        System.out.println("Registered:");
        ForgeRegistries.ITEMS.getEntries().forEach((id, item) ->
                System.out.println("  item " + id + ", stacks to " + item.getMaxStackSize() + ", " + item.getRarity()));
        ForgeRegistries.ENTITY_TYPES.getEntries().forEach((id, type) -> System.out.println("  entity type " + id
                + (EntityRenderers.PROVIDERS.containsKey(type) ? ", with its renderer" : "")));
        ForgeRegistries.PARTICLE_TYPES.getEntries().forEach((id, type) ->
                System.out.println("  particle type " + id + ", sprites " + mc.particleEngine.spriteSets.get(type)));
        NetworkRegistry.CHANNELS.forEach((id, channel) ->
                System.out.println("  channel " + id + ", messages " + channel.messageTypes().stream().map(Class::getSimpleName).toList()));
        mc.f_91066_.keyMappings.forEach(key ->
                System.out.println("  key " + key.getName() + " on " + key.getKey().name() + ", in " + key.getCategory()));
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.factories.forEach((id, registration) ->
                System.out.println("  animation layer " + id + ", priority " + registration.priority()));

        System.out.println("Session:");
        ServerPlayer player = server.player();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FIREBENDING_SCROLL.get(), 1));
        System.out.println("  the scroll is used: " + server.useItem(player, InteractionHand.MAIN_HAND).result());

        Zombie target = EntityType.ZOMBIE.create(server.level);
        target.m_6034_(0.5, 64, 10.5);
        server.level.m_7967_(target);
        player.setRot(0, 0);
        System.out.println("  a target stands 10 blocks ahead, health " + target.getHealth());
        server.tick();
        // The key goes down for one tick: the client sends the blast, which the server runs next tick.
        ModKeyMappings.USE_TECHNIQUE_KEY.press();
        server.tick();
        ModKeyMappings.USE_TECHNIQUE_KEY.release();
        server.tick(5);
        System.out.println("  Z pressed: the target's health is " + target.getHealth() + ", on fire for "
                + target.getRemainingFireTicks() + " ticks");

        System.out.println("Chat:");
        player.chat().forEach(line -> System.out.println("  " + line));
        System.out.println("HUD:");
        for (GuiGraphics.Text text : mc.lastFrame.texts) System.out.println("  " + text.text());
        System.out.println("  bar: " + mc.lastFrame.fills.size() + " rectangles, filled to x " + mc.lastFrame.fills.get(1).x2());
    }
}
