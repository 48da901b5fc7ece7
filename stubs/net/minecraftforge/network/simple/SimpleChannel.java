// Stand-in of Forge's SimpleChannel (see README): every message crosses as bytes, its index first, from
// the client to its player on the integrated server and back.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final List<Message<?>> messages = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (messages.stream().anyMatch(m -> m.index() == index)) throw new IllegalArgumentException("Index " + index + " taken on " + name);
        messages.add(new Message<>(index, type, encoder, decoder, handler));
    }

    public List<Class<?>> messageTypes() { return messages.stream().<Class<?>>map(Message::type).toList(); }

    public <M> void sendToServer(M message) {
        Minecraft mc = Minecraft.m_91087_();
        // Forge sends to whatever server is connected; this stub only reaches the integrated
        // server and drops the message otherwise.
        if (mc.singleplayerServer == null || mc.f_91074_ == null) return;
        ServerPlayer sender = mc.singleplayerServer.player(mc.f_91074_.m_20148_());
        if (sender != null) deliver(message, new NetworkEvent.Context(sender, mc.singleplayerServer::execute));
    }

    /** Reaches the client only while it plays as that player. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Minecraft mc = Minecraft.m_91087_();
        // Forge writes to the target player's connection; here the message is dropped unless that
        // player is the local client's own.
        if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(target.player().m_20148_())) {
            deliver(message, new NetworkEvent.Context(null, mc::execute));
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkEvent.Context context) {
        Message<M> out = (Message<M>) messages.stream().filter(m -> m.type() == message.getClass()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unregistered message " + message.getClass()));
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(out.index());
        out.encoder().accept(message, buf);

        int index = buf.m_130242_();
        Message<Object> in = (Message<Object>) messages.stream().filter(m -> m.index() == index).findFirst().orElseThrow();
        Object decoded = in.decoder().apply(buf);
        // The handler runs at once on the calling thread, not on a network thread as in Forge.
        in.handler().accept(decoded, () -> context);
    }
}
