/*
 * Checks paging on the server side. Packets sent through Networking change the shown page with
 * wrap-around, add pages up to a cap, and delete pages by dropping their items. The same pages
 * serve both halves of a double chest. Further tests cover what the client menu mirrors, save and
 * load, the drops when the block is removed, and the item handler that reaches every page as one
 * slot range. Packet effects are asserted right after sending, and the chest's Container view
 * shows the current page's stacks.
 */
package com.obdenix.pageable_chests_k.core;

import static com.obdenix.pageable_chests_k.TestHost.DIAMOND;
import static com.obdenix.pageable_chests_k.TestHost.DIRT;
import static com.obdenix.pageable_chests_k.TestHost.PEARL;
import static com.obdenix.pageable_chests_k.TestHost.STONE;
import static com.obdenix.pageable_chests_k.TestHost.chest;
import static com.obdenix.pageable_chests_k.TestHost.doubleChest;
import static com.obdenix.pageable_chests_k.TestHost.openChest;
import static com.obdenix.pageable_chests_k.TestHost.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdenix.pageable_chests_k.network.Networking;
import com.obdenix.pageable_chests_k.network.packets.PacketChangePage;
import com.obdenix.pageable_chests_k.network.packets.PacketPageManagement;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.Test;

class PagesTest {
    private final Level level = new Level(false);
    private final BlockPos pos = new BlockPos(0, 64, 0);

    private static void send(Object packet) { Networking.INSTANCE.sendToServer(packet); }

    private static void add() { send(new PacketPageManagement(PacketPageManagement.Action.ADD)); }

    /**
     * Empty stacks are left out, so an empty page prints as [].
     */
    private static String names(List<ItemStack> stacks) { return stacks.stream().filter(s -> !s.m_41619_()).map(ItemStack::toString).toList().toString(); }

    @Test
    void changePageShowsEachPageAndWrapsAround() {
        IPageableChest chest = chest(level, pos);
        Container slots = (Container) chest;
        // Writes through the Container view land on the page shown: page 0 here, then the new page
        // once add switches to it.
        slots.m_6836_(0, stack(STONE, 10));
        openChest(level, pos);
        add();
        assertEquals("[]", names(chest.pageable_chests_k$getPageContents(1)));
        slots.m_6836_(0, stack(DIAMOND, 2));

        // With two pages and page 1 shown, +1 wraps to page 0 and -1 wraps back; the slots swap to
        // each page's stacks while page 0 keeps its stone.
        send(new PacketChangePage(1));
        assertEquals(0, chest.pageable_chests_k$getCurrentPageIndex());
        assertEquals("10 minecraft:stone", slots.m_8020_(0).toString());
        send(new PacketChangePage(-1));
        assertEquals(1, chest.pageable_chests_k$getCurrentPageIndex());
        assertEquals("2 minecraft:diamond", slots.m_8020_(0).toString());
        assertEquals("[10 minecraft:stone]", names(chest.pageable_chests_k$getPageContents(0)));
    }

    @Test
    void addStopsAt250PagesAndDeleteDropsThePageAndShiftsTheRest() {
        IPageableChest chest = chest(level, pos);
        Container slots = (Container) chest;
        openChest(level, pos);
        // Three adds, each followed by a write to slot 0, leave stone, dirt and diamond on pages 1
        // to 3 of four, with page 3 shown. The two steps back then show page 1.
        for (int i = 1; i <= 3; i++) {
            add();
            slots.m_6836_(0, stack(i == 1 ? STONE : i == 2 ? DIRT : DIAMOND, i));
        }
        send(new PacketChangePage(-1));
        send(new PacketChangePage(-1));
        send(new PacketPageManagement(PacketPageManagement.Action.DELETE));

        // Deleting page 1 drops its stone, shows page 0 and shifts dirt and diamond down to pages
        // 1 and 2.
        assertEquals("[1 minecraft:stone]", level.droppedItems.toString());
        assertEquals(0, chest.pageable_chests_k$getCurrentPageIndex());
        assertEquals(3, chest.pageable_chests_k$getTotalPages());
        assertEquals("[2 minecraft:dirt]", names(chest.pageable_chests_k$getPageContents(1)));
        assertEquals("[3 minecraft:diamond]", names(chest.pageable_chests_k$getPageContents(2)));

        // A delete on page 0 keeps all three pages and drops nothing more.
        send(new PacketPageManagement(PacketPageManagement.Action.DELETE));
        assertEquals(3, chest.pageable_chests_k$getTotalPages());
        assertEquals(1, level.droppedItems.size());

        // 300 adds stop at 250 pages in total.
        for (int i = 0; i < 300; i++) add();
        assertEquals(250, chest.pageable_chests_k$getTotalPages());
    }

    @Test
    void bothHalvesOfADoubleChestKeepTheSamePages() {
        BlockPos other = pos.relative(Direction.EAST);
        List<IPageableChest> halves = doubleChest(level, pos, Direction.EAST);
        IPageableChest first = halves.get(0), second = halves.get(1);
        for (BlockPos half : List.of(pos, other)) {
            // Asked from either position, the compound container holds the same two halves in the
            // same order.
            CompoundContainer container = assertInstanceOf(CompoundContainer.class, ChestBlock.m_51511_(Blocks.CHEST, level.m_8055_(half), level, half, false));
            assertSame(first, container.f_18910_);
            assertSame(second, container.f_18911_);
        }

        openChest(level, other);
        add();
        add();
        // Adds sent from the partner's screen reach both halves, and +1 from the last of three
        // pages wraps both to page 0.
        send(new PacketChangePage(1));
        for (IPageableChest half : List.of(first, second)) {
            assertEquals(3, half.pageable_chests_k$getTotalPages());
            assertEquals(0, half.pageable_chests_k$getCurrentPageIndex());
        }
    }

    /** The three-page chest at the position, showing its first page, joined by a new partner to the east and opened. */
    private List<IPageableChest> pagedChestGetsAPartner(BlockPos at) {
        // The chest is switched to page 0 before the partner is placed, so the joined chest opens
        // there.
        threePages(at).pageable_chests_k$setPageIndex(0);
        List<IPageableChest> halves = doubleChest(level, at, Direction.EAST);
        openChest(level, at);
        return halves;
    }

    @Test
    void aPagedChestThatGetsAPartnerStaysOnItsPageForTheFirstAction() {
        IPageableChest paged = pagedChestGetsAPartner(pos).get(0);
        // Delete on page 0 changes nothing here: nothing drops and three pages remain.
        send(new PacketPageManagement(PacketPageManagement.Action.DELETE));
        assertEquals("[]", level.droppedItems.toString());
        assertEquals(3, paged.pageable_chests_k$getTotalPages());

        List<IPageableChest> halves = pagedChestGetsAPartner(pos.relative(Direction.DOWN));
        // +1 moves the paged half from page 0 to page 1, so its dirt shows in slot 4, and the new
        // partner follows to index 1.
        send(new PacketChangePage(1));
        assertEquals("2 minecraft:dirt", ((Container) halves.get(0)).m_8020_(4).toString());
        assertEquals(1, halves.get(1).pageable_chests_k$getCurrentPageIndex());
    }

    @Test
    void theClientMenuShowsTheServersPageAndTotal() {
        chest(level, pos);
        ServerPlayer player = openChest(level, pos);
        IMenuPageData client = (IMenuPageData) player.f_36096_.remote;
        // The client side of the open menu reports page then total: 0 of 1 at first, the newest
        // page after each add, and one page less after a step back.
        assertEquals(List.of(0, 1), List.of(client.pageable_chests_k$getPage(), client.pageable_chests_k$getTotal()));
        add();
        add();
        assertEquals(List.of(2, 3), List.of(client.pageable_chests_k$getPage(), client.pageable_chests_k$getTotal()));
        send(new PacketChangePage(-1));
        assertEquals(List.of(1, 3), List.of(client.pageable_chests_k$getPage(), client.pageable_chests_k$getTotal()));
    }

    /** A chest of three pages (stone, dirt at slot 4, diamond), showing the second. */
    private IPageableChest threePages(BlockPos at) {
        IPageableChest chest = chest(level, at);
        chest.pageable_chests_k$getPageContents(0).set(0, stack(STONE, 1));
        // Pages are built in order, and page 1 is then shown, so slot 4 of the chest view holds
        // the dirt.
        chest.pageable_chests_k$createPage();
        chest.pageable_chests_k$getPageContents(1).set(4, stack(DIRT, 2));
        chest.pageable_chests_k$createPage();
        chest.pageable_chests_k$getPageContents(2).set(8, stack(DIAMOND, 3));
        chest.pageable_chests_k$setPageIndex(1);
        return chest;
    }

    @Test
    void pagesSurviveSaveAndLoadButNotTheUpdateTag() {
        IPageableChest chest = threePages(pos);
        // A fresh entity loaded from the saved tag gets the same page count, shown page and page
        // contents.
        CompoundTag saved = ((ChestBlockEntity) chest).saveWithoutMetadata();

        ChestBlockEntity loaded = new ChestBlockEntity(pos, Blocks.CHEST.defaultBlockState());
        loaded.m_142466_(saved);
        IPageableChest copy = (IPageableChest) loaded;
        assertEquals(3, copy.pageable_chests_k$getTotalPages());
        assertEquals(1, copy.pageable_chests_k$getCurrentPageIndex());
        for (int page = 0; page < 3; page++) {
            assertEquals(chest.pageable_chests_k$getPageContents(page).toString(), copy.pageable_chests_k$getPageContents(page).toString());
        }
        assertEquals("2 minecraft:dirt", loaded.m_8020_(4).toString());
        // The tag from m_5995_ does not carry the pages key.
        assertFalse(loaded.m_5995_().m_128441_("main_modpack_mods$Pages"));
    }

    @Test
    void breakingAChestDropsEveryPageOnce() {
        threePages(pos);
        level.setBlock(pos, Blocks.AIR.defaultBlockState());
        // Setting air a second time drops nothing more, so each page's stack appears exactly once.
        level.setBlock(pos, Blocks.AIR.defaultBlockState());
        assertEquals(List.of("1 minecraft:stone", "2 minecraft:dirt", "3 minecraft:diamond"), level.droppedItems.stream().map(ItemStack::toString).sorted().toList());
    }

    @Test
    void theItemHandlerReachesEveryPage() {
        IPageableChest chest = chest(level, pos);
        IItemHandler handler = ((ChestBlockEntity) chest).getCapability(ForgeCapabilities.ITEM_HANDLER, null).resolve().orElseThrow();
        assertInstanceOf(PagedItemHandler.class, handler);
        // On a one-page chest the handler reports 54 slots; slot 54 is slot 0 of the third page,
        // at 27 slots to a page.
        assertEquals(54, handler.getSlots());

        // A simulated insert accepts all 40 without adding pages; the real insert adds pages up to
        // the one holding slot 54.
        assertTrue(handler.insertItem(54, stack(STONE, 40), true).m_41619_());
        assertEquals(1, chest.pageable_chests_k$getTotalPages());

        assertTrue(handler.insertItem(54, stack(STONE, 40), false).m_41619_());
        assertEquals(3, chest.pageable_chests_k$getTotalPages());
        // Pearls stack to 16, so 4 of the 20 come back; 48 stone offered to the slot holding 40
        // leave 24 unplaced; slot 55, once it holds dirt, refuses stone.
        assertEquals("4 minecraft:ender_pearl", handler.insertItem(60, stack(PEARL, 20), false).toString());
        assertEquals("24 minecraft:stone", handler.insertItem(54, stack(STONE, 48), true).toString());
        assertEquals("empty", handler.insertItem(55, stack(DIRT, 1), false).toString());
        assertEquals("1 minecraft:stone", handler.insertItem(55, stack(STONE, 1), false).toString());

        assertEquals("30 minecraft:stone", handler.extractItem(54, 30, false).toString());
        assertEquals("[10 minecraft:stone, 1 minecraft:dirt, 16 minecraft:ender_pearl]", names(chest.pageable_chests_k$getPageContents(2)));
        // Handler access leaves page 0 shown.
        assertEquals(0, chest.pageable_chests_k$getCurrentPageIndex());
    }
}
