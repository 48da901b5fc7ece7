/*
 * Starts the host server and checks what the mod has put in place: the scroll item's stack size
 * and rarity, a renderer for the fireball entity, sprite sets for both flame particles, the packet
 * classes on the aoe:main channel, the key mappings and their category, and the animation
 * registrations. Lists are compared whole and in order, so a reordered registration fails as
 * surely as a missing one.
 */
package net.torvozo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import org.junit.jupiter.api.Test;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import host.Server;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.torvozo.network.PacketAbility;
import net.torvozo.network.PacketHudSync;

/** Job 1: what loading the mod registers. */
class LoadTest {
    @Test
    void loadingTheModRegistersItsContent() throws Exception {
        Server.start();
        Minecraft mc = Minecraft.m_91087_();

        Item scroll = ForgeRegistries.ITEMS.getValue(new ResourceLocation("aoe", "firebending_scroll"));
        assertEquals(1, scroll.getMaxStackSize());
        assertEquals(Rarity.EPIC, scroll.getRarity());
        var fireball = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("aoe", "flame_fireball"));
        assertNotNull(EntityRenderers.PROVIDERS.get(fireball));
        for (String particle : List.of("big_flame", "big_blue_flame")) {
            assertNotNull(mc.particleEngine.spriteSets.get(ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation("aoe", particle))));
        }
        // Message types are compared in order, PacketAbility before PacketHudSync.
        assertEquals(List.of(PacketAbility.class, PacketHudSync.class),
                NetworkRegistry.CHANNELS.get(new ResourceLocation("aoe", "main")).messageTypes());

        // The keys must be exactly r, z, k and l, in this order, in one shared category.
        assertEquals(List.of("key.keyboard.r", "key.keyboard.z", "key.keyboard.k", "key.keyboard.l"),
                mc.f_91066_.keyMappings.stream().map(k -> k.getKey().name()).toList());
        assertEquals(List.of("key.categories.aoe"), mc.f_91066_.keyMappings.stream().map(KeyMapping::getCategory).distinct().toList());
        // Priorities are read in the factory map's iteration order and must match this list
        // exactly.
        assertEquals(List.of(42, 74, 76, 78, 80, 90), PlayerAnimationFactory.ANIMATION_DATA_FACTORY.factories.values().stream()
                .map(PlayerAnimationFactory.Registration::priority).toList());
    }
}
