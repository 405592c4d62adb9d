package com.obdenix.pageable_chests_k;

import com.obdenix.pageable_chests_k.core.IPageableChest;

import java.util.List;

import host.ModLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/** What the tests share: the mod loaded once, items, chests and a logged-in player. */
public final class TestHost {
    static {
        try {
            ModLoader.loadMods();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static final Item STONE = item("minecraft:stone", "Stone", 64);
    public static final Item DIRT = item("minecraft:dirt", "Dirt", 64);
    public static final Item DIAMOND = item("minecraft:diamond", "Diamond", 64);
    public static final Item PEARL = item("minecraft:ender_pearl", "Ender Pearl", 16);

    private TestHost() { }

    public static Item item(String id, String name, int maxStackSize) {
        return ForgeRegistries.ITEMS.register(ResourceLocation.m_135820_(id), new Item(name, maxStackSize, Rarity.COMMON));
    }

    public static ItemStack stack(Item item, int count) { return new ItemStack(item, count); }

    public static IPageableChest chest(Level level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state);
        return (IPageableChest) level.m_7702_(pos);
    }

    /** The two halves of a double chest, the first at pos and the second towards its partner. */
    public static List<IPageableChest> doubleChest(Level level, BlockPos pos, Direction partner) {
        return List.of(chest(level, pos, Blocks.CHEST.doubleHalf(partner, true)), chest(level, pos.relative(partner), Blocks.CHEST.doubleHalf(partner.getOpposite(), false)));
    }

    public static IPageableChest chest(Level level, BlockPos pos) { return chest(level, pos, Blocks.CHEST.defaultBlockState()); }

    /** A player logged in at (0.5, 64, 0.5) who opens the chest at the position. */
    public static ServerPlayer openChest(Level level, BlockPos at) {
        ServerPlayer player = login(level, 0.5, 64, 0.5);
        Blocks.CHEST.use(level.m_8055_(at), level, at, player);
        return player;
    }

    /** The player's non-empty inventory stacks. */
    public static String contents(Player player) { return player.m_150109_().f_35974_.stream().filter(s -> !s.m_41619_()).toList().toString(); }

    /** A player standing at the position, logged in on this client. */
    public static ServerPlayer login(Level level, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(x, y, z);
        Minecraft.m_91087_().login(player);
        return player;
    }
}
