// Stand-in of Forge's NetworkEvent (see README).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    /** Work is queued on the receiving side; the sender is null on the client. */
    public static class Context {
        private final ServerPlayer sender;
        private final Executor receiver;

        public Context(ServerPlayer sender, Executor receiver) {
            this.sender = sender;
            this.receiver = receiver;
        }

        public CompletableFuture<Void> enqueueWork(Runnable work) { return CompletableFuture.runAsync(work, receiver); }

        public ServerPlayer getSender() { return sender; }

        /** Nothing in this host asks whether a packet was handled. */
        public void setPacketHandled(boolean handled) { }
    }
}
