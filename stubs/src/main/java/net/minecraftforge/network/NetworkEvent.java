// Stand-in for Forge 47's NetworkEvent.Context: the sender of a packet and its queued work.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        final List<Runnable> work = new ArrayList<>();
        boolean handled;

        public Context(ServerPlayer sender) { this.sender = sender; }

        public void enqueueWork(Runnable runnable) { work.add(runnable); }
        public ServerPlayer getSender() { return sender; }
        public void setPacketHandled(boolean handled) { this.handled = handled; }

        /** The server thread runs the queued work after the handler returns. */
        public void runWork() { work.forEach(Runnable::run); }
    }
}
