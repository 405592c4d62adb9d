/*
 * Tells the server to add or delete a page on the chest behind the sender's open menu, then calls
 * m_38946_ on that menu. The action travels as an enum whose only values are ADD and DELETE.
 */
package com.obdenix.pageable_chests_k.network.packets;

import com.obdenix.pageable_chests_k.core.PageableUtils;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record PacketPageManagement(PacketPageManagement.Action action) {
    public enum Action { ADD, DELETE }

    public static void encode(PacketPageManagement msg, FriendlyByteBuf buf) {
        buf.m_130068_(msg.action);
    }

    public static PacketPageManagement decode(FriendlyByteBuf buf) {
        return new PacketPageManagement(buf.m_130066_(Action.class));
    }

    public static void handle(PacketPageManagement msg, java.util.function.Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            var player = ctx.get().getSender();
            if (player != null) {
                var containerMenuPair = PageableUtils.getContainerMenuPair(player);
                if (containerMenuPair.getFirst() != null) {
                    PageableUtils.execute(containerMenuPair.getFirst(), chest -> {
                        // Any value other than ADD deletes, so DELETE is reached through the else
                        // branch.
                        if (msg.action == Action.ADD) {
                            chest.pageable_chests_k$createPage();
                        } else {
                            chest.pageable_chests_k$deletePage();
                        }
                    });
                    // This runs whether or not a page was actually added or removed.
                    containerMenuPair.getSecond().m_38946_();
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
