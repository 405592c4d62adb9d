/*
 * Asks the server to reorganize the chest behind the sender's open menu with a query string and a
 * sort mode index, following the same receive-then-apply path as PacketChangePage.
 */
package com.obdenix.pageable_chests_k.network.packets;

import com.obdenix.pageable_chests_k.core.PageableUtils;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record PacketOrganize(String query, int sortModeIndex) {
    public static void encode(PacketOrganize msg, FriendlyByteBuf buf) {
        // The string is written first and the int second; decode must read them in this same
        // order.
        buf.m_130070_(msg.query);
        buf.writeInt(msg.sortModeIndex);
    }

    public static PacketOrganize decode(FriendlyByteBuf buf) {
        return new PacketOrganize(buf.m_130277_(), buf.readInt());
    }

    public static void handle(PacketOrganize msg, java.util.function.Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            var player = ctx.get().getSender();
            if (player != null) {
                var containerMenuPair = PageableUtils.getContainerMenuPair(player);
                // If the pair holds no container, the request is dropped without touching the
                // menu.
                if (containerMenuPair.getFirst() != null) {
                    PageableUtils.organize(containerMenuPair.getFirst(), msg.query, msg.sortModeIndex);
                    containerMenuPair.getSecond().m_38946_();
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
