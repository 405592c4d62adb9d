/*
 * Carries a signed page offset to the server, which applies it to the chest behind the sender's
 * open menu and then calls m_38946_ on that menu.
 */
package com.obdenix.pageable_chests_k.network.packets;

import com.obdenix.pageable_chests_k.core.PageableUtils;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record PacketChangePage(int delta) {
    public static void encode(PacketChangePage msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.delta);
    }

    public static PacketChangePage decode(FriendlyByteBuf buf) {
        return new PacketChangePage(buf.readInt());
    }

    public static void handle(PacketChangePage msg, java.util.function.Supplier<NetworkEvent.Context> ctx) {
        // The lambda runs later on the main thread, after setPacketHandled below has already
        // marked the packet handled.
        ctx.get().enqueueWork(() -> {
            var player = ctx.get().getSender();
            // getSender is null when a packet arrives on the client, so only the server acts on
            // it.
            if (player != null) {
                var containerMenuPair = PageableUtils.getContainerMenuPair(player);
                if (containerMenuPair.getFirst() != null) {
                    PageableUtils.execute(containerMenuPair.getFirst(), chest -> chest.pageable_chests_k$changePage(msg.delta));
                    // push the updated slots to the client
                    containerMenuPair.getSecond().m_38946_();
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
