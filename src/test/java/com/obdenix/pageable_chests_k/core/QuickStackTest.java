/*
 * Checks quick stack end to end. Each test logs in a player with a config built for it, sends the
 * quick-stack packet as that player, and asserts what stayed in the inventory and where the rest
 * went. Cases cover how stacks spread over a chest's pages and how each config rule narrows what
 * moves. Others cover which targets count (double chests, item handlers, plain containers, a chest
 * inside a suffocation multiblock), emptying a backpack item, and the Jade tooltip preview. Cases
 * that need a clean world build a new Level, so chests from earlier setups take no part.
 */
package com.obdenix.pageable_chests_k.core;

import static com.obdenix.pageable_chests_k.TestHost.DIAMOND;
import static com.obdenix.pageable_chests_k.TestHost.DIRT;
import static com.obdenix.pageable_chests_k.TestHost.STONE;
import static com.obdenix.pageable_chests_k.TestHost.chest;
import static com.obdenix.pageable_chests_k.TestHost.contents;
import static com.obdenix.pageable_chests_k.TestHost.doubleChest;
import static com.obdenix.pageable_chests_k.TestHost.item;
import static com.obdenix.pageable_chests_k.TestHost.login;
import static com.obdenix.pageable_chests_k.TestHost.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdenix.pageable_chests_k.PageableChests;
import com.obdenix.pageable_chests_k.client.JadePlugin;
import com.obdenix.pageable_chests_k.config.InfiniteChestsConfig;
import com.obdenix.pageable_chests_k.network.Networking;
import com.obdenix.pageable_chests_k.network.packets.PacketQuickStack;
import com.obdenix.suffocation.core.MultiBlockEntity;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.items.wrapper.InvWrapper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import snownee.jade.impl.JadeHost;

class QuickStackTest {
    private static final Item COBBLE = item("minecraft:cobblestone", "Cobblestone", 64);
    private static final Item ANDESITE = item("minecraft:andesite", "Andesite", 64);
    /** A backpack from another mod: its stack carries an item handler over its own slots. */
    private static final Item BACKPACK = new Item("Backpack", 1, Rarity.COMMON) {
        @Override
        public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) {
            // LazyOptional keeps the handler it first builds, so every lookup on this stack
            // reaches the same nine slots, and the test can fill the bag before quick stack
            // empties it.
            LazyOptional<InvWrapper> handler = LazyOptional.of(() -> new InvWrapper(new SimpleContainer(9)));
            return new ICapabilityProvider() {
                @Override public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return cap == ForgeCapabilities.ITEM_HANDLER ? handler.cast() : LazyOptional.empty(); }
            };
        }
    };

    static {
        // Cobblestone and andesite share forge:stone while stone has no tag, which the tag rules
        // in the tests rely on.
        COBBLE.tags.add(ResourceLocation.m_135820_("forge:stone"));
        ANDESITE.tags.add(ResourceLocation.m_135820_("forge:stone"));
    }

    /**
     * Not final, because tests replace it with a fresh Level between cases.
     */
    private Level level = new Level(false);
    private final BlockPos pos = new BlockPos(0, 64, 2);

    @AfterEach
    void resetClientConfig() { PageableChests.INFINITE_CHESTS_CONFIG = new InfiniteChestsConfig(); }

    /** A player at the origin, facing +z, logged in with the rules the edit sets. */
    private ServerPlayer player(Consumer<InfiniteChestsConfig> rules, ItemStack... inventory) {
        InfiniteChestsConfig config = new InfiniteChestsConfig();
        rules.accept(config);
        // The config is installed before login; the two-player case shows that each player keeps
        // the rules in place when they logged in.
        PageableChests.INFINITE_CHESTS_CONFIG = config;
        ServerPlayer player = login(level, 0.5, 64, 0.5);
        for (int i = 0; i < inventory.length; i++) player.m_150109_().m_6836_(i, inventory[i]);
        return player;
    }

    private static void quickStack(ServerPlayer as) {
        // The packet is sent as the client's player, so that player must be set first.
        Minecraft.m_91087_().player = as;
        Networking.INSTANCE.sendToServer(new PacketQuickStack());
    }

    private IPageableChest chestWith(BlockPos at, ItemStack... stacks) {
        IPageableChest chest = chest(level, at);
        for (int i = 0; i < stacks.length; i++) chest.pageable_chests_k$getPageContents(0).set(i, stacks[i]);
        return chest;
    }

    @Test
    void quickStackTopsUpEveryPageThenFillsThenGrows() {
        IPageableChest chest = chestWith(pos, stack(STONE, 60));
        chest.pageable_chests_k$createPage();
        chest.pageable_chests_k$getPageContents(1).set(0, stack(STONE, 50));
        ServerPlayer player = player(c -> { }, stack(STONE, 64), stack(STONE, 40), stack(DIRT, 10));
        // With 60 and 50 stone on pages 0 and 1 and 104 stone to move, the existing stacks are
        // topped up first (4 and 14). The remaining 86 then fill page 0's empty slots as 64 and
        // 22, and the dirt finds no match and stays.
        quickStack(player);

        assertEquals("[10 minecraft:dirt]", contents(player));
        assertEquals(List.of("Quick Stack to Nearby Chests Complete"), player.messages);
        assertEquals("[64 minecraft:stone, 64 minecraft:stone, 22 minecraft:stone]", chest.pageable_chests_k$getPageContents(0).stream().filter(s -> !s.m_41619_()).toList().toString());
        assertEquals("64 minecraft:stone", chest.pageable_chests_k$getPageContents(1).get(0).toString());

        level = new Level(false);
        IPageableChest full = chest(level, pos);
        for (int i = 0; i < 27; i++) full.pageable_chests_k$getPageContents(0).set(i, stack(STONE, 64));
        // A chest with all 27 slots full of stone gets a second page that holds the 30 new stone.
        quickStack(player(c -> { }, stack(STONE, 30)));
        assertEquals(2, full.pageable_chests_k$getTotalPages());
        assertEquals("30 minecraft:stone", full.pageable_chests_k$getPageContents(1).get(0).toString());
    }

    @Test
    void eachRuleSentAtLoginChangesWhatMoves() {
        ItemStack keep = stack(STONE, 3);
        keep.setHoverName("Keep");
        String named = "3 minecraft:stone{display:{Name:\"Keep\"}}";
        List<Consumer<InfiniteChestsConfig>> rules = List.of(c -> { }, c -> c.BLACKLIST_IDS.add("minecraft:dirt"), c -> c.BLACKLIST_NAMES.add("Keep"),
                c -> c.BLACKLIST_SLOTS.add(1), c -> c.BLACKLIST_TAGS.add("forge:stone"), c -> c.quickStackMatchByTags = true,
                c -> c.WHITELIST_TAGS.add("forge:stone"), c -> c.WHITELIST_TAGS.add("forge:ores"), c -> c.quickStackFacingOnly = true, c -> c.quickStackXZRange = 40);
        // Entry i is the inventory expected after rule i. With no rule, only cobblestone and
        // diamond stay. Tag matching or whitelisting forge:stone also moves the cobblestone, the
        // facing rule keeps the dirt meant for the chest behind, and a whitelist of forge:ores
        // changes nothing.
        List<String> left = List.of("5 minecraft:cobblestone, 2 minecraft:diamond", "4 minecraft:dirt, 5 minecraft:cobblestone, 2 minecraft:diamond",
                named + ", 5 minecraft:cobblestone, 2 minecraft:diamond", "1 minecraft:stone, 5 minecraft:cobblestone, 2 minecraft:diamond",
                "5 minecraft:cobblestone, 2 minecraft:diamond, 6 minecraft:andesite", "2 minecraft:diamond", "2 minecraft:diamond",
                "5 minecraft:cobblestone, 2 minecraft:diamond", "4 minecraft:dirt, 5 minecraft:cobblestone, 2 minecraft:diamond", "5 minecraft:cobblestone, 2 minecraft:diamond");
        // Each rule runs in a new level. A chest in front of the player holds stone, andesite and
        // a one-item Keep stack, one behind holds dirt, and one at x 35 holds diamond. The player
        // carries the Keep stack, stone, dirt, cobblestone, diamond and andesite.
        for (int i = 0; i < rules.size(); i++) {
            level = new Level(false);
            chestWith(pos, stack(STONE, 1), stack(ANDESITE, 1), keep.m_255036_(1));
            chestWith(new BlockPos(0, 64, -2), stack(DIRT, 1));
            chestWith(new BlockPos(35, 64, 0), stack(DIAMOND, 1));
            ServerPlayer player = player(rules.get(i), keep.m_41777_(), stack(STONE, 1), stack(DIRT, 4), stack(COBBLE, 5), stack(DIAMOND, 2), stack(ANDESITE, 6));
            quickStack(player);
            assertEquals("[" + left.get(i) + "]", contents(player), "rule " + i);
        }

        // keepsDirt logs in before its config is replaced, yet still keeps its dirt, so the rules
        // are taken per player at login.
        ServerPlayer keepsDirt = player(c -> c.BLACKLIST_IDS.add("minecraft:dirt"), stack(DIRT, 4));
        ServerPlayer movesDirt = player(c -> { }, stack(DIRT, 4));
        quickStack(keepsDirt);
        quickStack(movesDirt);
        assertEquals(List.of("[4 minecraft:dirt]", "[]"), List.of(contents(keepsDirt), contents(movesDirt)));
    }

    @Test
    void doubleChestsHandlersAndPlainContainersTakeOnlyWhatTheyHold() {
        List<IPageableChest> halves = doubleChest(level, pos, Direction.EAST);
        IPageableChest first = halves.get(0), second = halves.get(1);
        // The first half is full of stone, so the 10 stone go to the second half's slot 0, and
        // neither half gains a page.
        for (int i = 0; i < 27; i++) first.pageable_chests_k$getPageContents(0).set(i, stack(STONE, 64));
        SimpleContainer handlerSlots = new SimpleContainer(9);
        handlerSlots.m_6836_(0, stack(DIRT, 1));
        // A new InvWrapper is built for each lookup, but they all share handlerSlots, so what
        // quick stack inserts shows up there.
        place(new BlockPos(-2, 64, 2), new BlockEntity(null, new BlockPos(-2, 64, 2), null) {
            @Override public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return cap == ForgeCapabilities.ITEM_HANDLER ? LazyOptional.of(() -> new InvWrapper(handlerSlots)).cast() : LazyOptional.empty(); }
        });
        SimpleContainer plainSlots = new SimpleContainer(9);
        plainSlots.m_6836_(0, stack(DIAMOND, 1));
        place(new BlockPos(2, 64, -2), new PlainContainer(new BlockPos(2, 64, -2), plainSlots));

        // Dirt and diamond go to the handler block and the plain container that already hold them;
        // cobblestone matches nothing and stays.
        ServerPlayer player = player(c -> { }, stack(STONE, 10), stack(DIRT, 5), stack(DIAMOND, 7), stack(COBBLE, 3));
        quickStack(player);
        assertEquals("[3 minecraft:cobblestone]", contents(player));
        assertEquals("10 minecraft:stone", second.pageable_chests_k$getPageContents(0).get(0).toString());
        assertEquals(1, first.pageable_chests_k$getTotalPages() * second.pageable_chests_k$getTotalPages());
        assertEquals(List.of("6 minecraft:dirt", "8 minecraft:diamond"), List.of(handlerSlots.m_8020_(0).toString(), plainSlots.m_8020_(0).toString()));
    }

    private void place(BlockPos at, BlockEntity be) {
        level.setBlock(at, new Block().defaultBlockState());
        level.setBlockEntity(be);
    }

    /** A block entity that is a plain Container, with no capability. */
    private static class PlainContainer extends BlockEntity implements Container {
        private final SimpleContainer slots;

        PlainContainer(BlockPos at, SimpleContainer slots) {
            super(null, at, null);
            this.slots = slots;
        }

        /**
         * Each member forwards to the wrapped SimpleContainer, and getCapability is not
         * overridden.
         */
        @Override public int m_6643_() { return slots.m_6643_(); }
        @Override public ItemStack m_8020_(int slot) { return slots.m_8020_(slot); }
        @Override public void m_6836_(int slot, ItemStack stack) { slots.m_6836_(slot, stack); }
        @Override public void m_6211_() { slots.m_6211_(); }
    }

    @Test
    void aBackpackIsEmptiedIntoChestsAndKeepsWhatFindsNoPlace() {
        IPageableChest chest = chestWith(pos, stack(STONE, 1));
        ItemStack backpack = stack(BACKPACK, 1);
        var bag = backpack.getCapability(ForgeCapabilities.ITEM_HANDLER).resolve().orElseThrow();
        // The bag holds 20 stone and 5 dirt. Afterwards the stone has joined the chest's stone and
        // the dirt sits in the bag's first slot, with the backpack still in the player's slot 0.
        bag.insertItem(0, stack(STONE, 20), false);
        bag.insertItem(1, stack(DIRT, 5), false);
        ServerPlayer player = player(c -> { }, backpack);
        quickStack(player);

        assertEquals("21 minecraft:stone", chest.pageable_chests_k$getPageContents(0).get(0).toString());
        assertEquals(List.of("5 minecraft:dirt", "empty"), List.of(bag.getStackInSlot(0).toString(), bag.getStackInSlot(1).toString()));
        assertTrue(player.m_150109_().m_8020_(0).m_150930_(BACKPACK));
    }

    @Test
    void aChestInsideASuffocationMultiblockIsATarget() {
        Level inner = new Level(false);
        IPageableChest chest = chest(inner, pos);
        chest.pageable_chests_k$getPageContents(0).set(0, stack(STONE, 1));
        MultiBlockEntity multi = new MultiBlockEntity(pos, null);
        multi.addContained(inner.m_8055_(pos), (BlockEntity) chest, inner);
        place(pos, multi);
        // The suffocation mod is marked loaded only inside try, and finally clears the flag so
        // that other tests see it unloaded.
        ModList.get().setLoaded("suffocation", true);
        try {
            ServerPlayer player = player(c -> { }, stack(STONE, 4));
            quickStack(player);
            // The 4 stone go into the chest held inside the multiblock, making 5.
            assertEquals("[]", contents(player));
            assertEquals("5 minecraft:stone", chest.pageable_chests_k$getPageContents(0).get(0).toString());
        } finally {
            ModList.get().setLoaded("suffocation", false);
        }
    }

    @Test
    void jadeShowsWhatTheLookedAtBlockWouldTake() {
        chestWith(pos, stack(STONE, 1));
        BlockPos diamondChest = new BlockPos(0, 64, 4);
        chestWith(diamondChest, stack(DIAMOND, 1));
        ServerPlayer player = player(c -> { }, stack(STONE, 3), stack(DIRT, 2), stack(STONE, 5));
        JadeHost jade = new JadeHost(new JadePlugin());

        // Looking at the stone chest gives one heading line and a single element equal to 3 stone;
        // the dirt is not shown.
        JadeHost.Tooltip tooltip = jade.lookAt(player, level, pos);
        assertEquals("[Will Stack From Inventory:]", tooltip.lines.toString());
        assertEquals(List.of(new JadeHost.ItemElement(stack(STONE, 3))).toString(), tooltip.elements.toString());
        // The player carries no diamond, and the diamond chest gets no lines.
        assertEquals(0, jade.lookAt(player, level, diamondChest).lines.size());
    }
}
