/*
 * Sets up the mod's single Forge network channel and binds the five packet records to their
 * encoders, decoders and handlers. A record sent through INSTANCE is written by its encode,
 * rebuilt on the other side by decode, then passed to handle.
 */
package com.obdenix.pageable_chests_k.network;

import com.obdenix.pageable_chests_k.network.packets.PacketChangePage;
import com.obdenix.pageable_chests_k.network.packets.PacketOrganize;
import com.obdenix.pageable_chests_k.network.packets.PacketPageManagement;
import com.obdenix.pageable_chests_k.network.packets.PacketQuickStack;
import com.obdenix.pageable_chests_k.network.packets.PacketSyncConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class Networking {
    /**
     * Both version checks accept only this exact string, so changing it stops old and new installs
     * from connecting.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("pageable_chests_k", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void registerMessages() {
        // Ids are handed out by position, 0 through 4, so inserting or reordering a registration
        // shifts every later id; both sides must register in the same order.
        int id = 0;
        INSTANCE.registerMessage(id++, PacketChangePage.class, PacketChangePage::encode, PacketChangePage::decode, PacketChangePage::handle);
        INSTANCE.registerMessage(id++, PacketOrganize.class, PacketOrganize::encode, PacketOrganize::decode, PacketOrganize::handle);
        INSTANCE.registerMessage(id++, PacketQuickStack.class, PacketQuickStack::encode, PacketQuickStack::decode, PacketQuickStack::handle);
        INSTANCE.registerMessage(id++, PacketPageManagement.class, PacketPageManagement::encode, PacketPageManagement::decode, PacketPageManagement::handle);
        INSTANCE.registerMessage(id++, PacketSyncConfig.class, PacketSyncConfig::encode, PacketSyncConfig::decode, PacketSyncConfig::handle);
    }
}
