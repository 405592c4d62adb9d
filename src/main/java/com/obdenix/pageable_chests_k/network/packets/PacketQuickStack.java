/*
 * Carries no data; when the server receives it, a quick stack starts for the sender, with search
 * ranges taken from that player's config.
 */
package com.obdenix.pageable_chests_k.network.packets;

import com.obdenix.pageable_chests_k.PageableChests;
import com.obdenix.pageable_chests_k.config.InfiniteChestsConfig;
import com.obdenix.pageable_chests_k.core.QuickStackHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record PacketQuickStack() {
    /**
     * Nothing is written, so decode just builds a new empty record.
     */
    public static void encode(PacketQuickStack msg, FriendlyByteBuf buf) { }
    public static PacketQuickStack decode(FriendlyByteBuf buf) { return new PacketQuickStack(); }

    public static void handle(PacketQuickStack msg, java.util.function.Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            var player = ctx.get().getSender();
            if (player != null) {
                InfiniteChestsConfig config = PageableChests.getPlayerConfig(player);
                // cap the client-supplied search ranges
                byte xzRange = (byte) Math.max(0, Math.min(32, config.quickStackXZRange));
                // Both ranges are clamped to 0..32 before the byte cast, so a config value of 40
                // becomes 32 and -5 becomes 0, and the cast never wraps.
                byte yRange = (byte) Math.max(0, Math.min(32, config.quickStackYRange));
                QuickStackHandler.performQuickStack(player, xzRange, yRange, config);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
