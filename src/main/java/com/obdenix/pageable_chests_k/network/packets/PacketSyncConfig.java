/*
 * Carries an InfiniteChestsConfig from a client to the server, which stores it in
 * SERVER_PLAYER_CONFIGS under the sender's m_20148_() value.
 */
package com.obdenix.pageable_chests_k.network.packets;

import com.obdenix.pageable_chests_k.PageableChests;
import com.obdenix.pageable_chests_k.config.InfiniteChestsConfig;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record PacketSyncConfig(InfiniteChestsConfig config) {
    /**
     * Serialization is left to the config's toNetwork and fromNetwork, which must read back
     * exactly what the other writes.
     */
    public static void encode(PacketSyncConfig msg, FriendlyByteBuf buf) { msg.config.toNetwork(buf); }
    public static PacketSyncConfig decode(FriendlyByteBuf buf) { return new PacketSyncConfig(InfiniteChestsConfig.fromNetwork(buf)); }

    public static void handle(PacketSyncConfig msg, java.util.function.Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            var player = ctx.get().getSender();
            if (player != null) {
                // A later packet from the same player replaces the earlier entry, since put
                // overwrites the existing key.
                PageableChests.SERVER_PLAYER_CONFIGS.put(player.m_20148_(), msg.config);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
