package example;

import com.obdenix.pageable_chests_k.core.IPageableChest;
import com.obdenix.pageable_chests_k.network.Networking;
import com.obdenix.pageable_chests_k.network.packets.PacketChangePage;
import com.obdenix.pageable_chests_k.network.packets.PacketPageManagement;

import host.ModLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

/** The host loads the mod, places a chest with items, and a player logs in and opens it. */
public class Start {
    public static void main(String[] args) throws Exception {
        ModLoader.loadMods();
        Item stone = ForgeRegistries.ITEMS.register(ResourceLocation.fromNamespaceAndPath("minecraft", "stone"), new Item("Stone", 64, Rarity.COMMON));
        Item diamond = ForgeRegistries.ITEMS.register(ResourceLocation.fromNamespaceAndPath("minecraft", "diamond"), new Item("Diamond", 64, Rarity.COMMON));

        Level level = new Level(false);
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlock(pos, Blocks.CHEST.defaultBlockState());
        IPageableChest chest = (IPageableChest) level.m_7702_(pos);
        chest.pageable_chests_k$getPageContents(0).set(0, new ItemStack(stone, 32));
        chest.pageable_chests_k$getPageContents(0).set(1, new ItemStack(diamond, 3));

        ServerPlayer player = new ServerPlayer(level);
        player.setPos(0.5, 64, 2.5);
        Minecraft.m_91087_().login(player);
        Blocks.CHEST.use(level.m_8055_(pos), level, pos, player);
        print("opened", chest);

        Networking.INSTANCE.sendToServer(new PacketPageManagement(PacketPageManagement.Action.ADD));
        print("added a page", chest);
        Networking.INSTANCE.sendToServer(new PacketChangePage(1));
        print("next page", chest);
        Networking.INSTANCE.sendToServer(new PacketChangePage(1));
        print("next page", chest);
        Networking.INSTANCE.sendToServer(new PacketPageManagement(PacketPageManagement.Action.DELETE));
        print("deleted the page", chest);
    }

    private static void print(String step, IPageableChest chest) {
        StringBuilder line = new StringBuilder(step + ": on page " + (chest.pageable_chests_k$getCurrentPageIndex() + 1) + " of " + chest.pageable_chests_k$getTotalPages());
        for (int page = 0; page < chest.pageable_chests_k$getTotalPages(); page++) {
            line.append(" | page ").append(page + 1).append(": ").append(chest.pageable_chests_k$getPageContents(page).stream().filter(s -> !s.m_41619_()).toList());
        }
        System.out.println(line);
    }
}
