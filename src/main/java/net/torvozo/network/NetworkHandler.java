/*
 * Creates the "aoe:main" channel, which accepts a peer only when its protocol string equals "1" in
 * both directions, and registers both message types on it.
 */
package net.torvozo.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("aoe","main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * register hands out ids in call order, so PacketAbility gets 0 and PacketHudSync 1, and both
     * sides must register in that order.
     */
    private static int id = 0;

    public static void register() {
        INSTANCE.registerMessage(id++, PacketAbility.class, PacketAbility::encode,
                PacketAbility::decode, PacketAbility::handle);
        INSTANCE.registerMessage(id++, PacketHudSync.class, PacketHudSync::encode,
                PacketHudSync::decode, PacketHudSync::handle);
    }
}
