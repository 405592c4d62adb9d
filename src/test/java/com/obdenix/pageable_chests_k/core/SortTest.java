/*
 * Tests the organize path from start to finish. Each test fills pageable chests in a fresh Level
 * and opens one. It then sends a PacketOrganize with a search query and a sort mode's ordinal, and
 * reads back every page as display names with any count above one appended. The tests cover
 * merging across pages, dealing over both halves of a double chest, each SortMode's order,
 * searches that bring matches first even when misspelled, and the 250-page cap with the overflow
 * dropped into the level.
 */
package com.obdenix.pageable_chests_k.core;

import static com.obdenix.pageable_chests_k.TestHost.DIAMOND;
import static com.obdenix.pageable_chests_k.TestHost.DIRT;
import static com.obdenix.pageable_chests_k.TestHost.PEARL;
import static com.obdenix.pageable_chests_k.TestHost.STONE;
import static com.obdenix.pageable_chests_k.TestHost.chest;
import static com.obdenix.pageable_chests_k.TestHost.doubleChest;
import static com.obdenix.pageable_chests_k.TestHost.item;
import static com.obdenix.pageable_chests_k.TestHost.openChest;
import static com.obdenix.pageable_chests_k.TestHost.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.obdenix.pageable_chests_k.core.PageableUtils.SortMode;
import com.obdenix.pageable_chests_k.network.Networking;
import com.obdenix.pageable_chests_k.network.packets.PacketOrganize;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class SortTest {
    /**
     * Registered under the minecraft namespace while RUBY uses amod, so MOD_ID puts Ruby first:
     * amod sorts before minecraft. The minecraft items then follow by id: diamond_sword,
     * enchanted_book, granite.
     */
    private static final Item GRANITE = ForgeRegistries.ITEMS.register(ResourceLocation.m_135820_("minecraft:granite"), new BlockItem(Blocks.AIR, "Granite"));
    private static final Item RUBY = ForgeRegistries.ITEMS.register(ResourceLocation.m_135820_("amod:ruby"), new Item("Ruby", 64, Rarity.EPIC));
    private static final Item SWORD = item("minecraft:diamond_sword", "Diamond Sword", 1);

    static {
        // These tags give TAG mode its order: forge:gems sorts before forge:stone, so Ruby comes
        // before the Granite stacks and the untagged items come last. They are also what the
        // tag:stone search matches.
        GRANITE.tags.add(ResourceLocation.m_135820_("forge:stone"));
        RUBY.tags.add(ResourceLocation.m_135820_("forge:gems"));
    }

    /**
     * JUnit makes a new instance for each test, so every test gets its own Level and its
     * dropped-item list starts empty.
     */
    private final Level level = new Level(false);
    private final BlockPos pos = new BlockPos(0, 64, 0);

    /**
     * Builds a one-entry enchantment list under the given key. The sword uses Enchantments and the
     * book stack uses StoredEnchantments, and both end up in the ENCHANTMENT order and the encht_
     * searches.
     */
    private static ItemStack enchanted(ItemStack stack, String list, String id, int lvl) {
        CompoundTag enchantment = new CompoundTag();
        enchantment.m_128359_("id", id);
        enchantment.m_128405_("lvl", lvl);
        ListTag enchantments = new ListTag();
        enchantments.add(enchantment);
        stack.getOrCreateTag().m_128365_(list, enchantments);
        return stack;
    }

    /**
     * Stacks go into page 0 from slot 0 in argument order. PacketOrganize carries only a query and
     * a mode, so the chest is opened here to be the one the later organize acts on.
     */
    private IPageableChest filled(ItemStack... stacks) {
        IPageableChest chest = chest(level, pos);
        for (int i = 0; i < stacks.length; i++) chest.pageable_chests_k$getPageContents(0).set(i, stacks[i]);
        openChest(level, pos);
        return chest;
    }

    /**
     * Six stacks, with granite split 64, 64 and 10 to show partial stacks staying apart after
     * merging (138 = 64 + 64 + 10). The custom name Blade makes NAME sort the sword as Blade, not
     * by its item name, and gives NAME_TAG and name_tag:bld something to match.
     */
    private IPageableChest mixed() {
        ItemStack blade = enchanted(stack(SWORD, 1), "Enchantments", "minecraft:sharpness", 5);
        blade.setHoverName("Blade");
        return filled(stack(GRANITE, 64), stack(RUBY, 5), blade, enchanted(stack(Items.f_42690_, 1), "StoredEnchantments", "minecraft:mending", 3), stack(GRANITE, 64), stack(GRANITE, 10));
    }

    /**
     * Assertions read the pages right after sendToServer returns, so they take the organize as
     * finished by then. The count is appended only above 1, so single items show as a bare name
     * such as "Blade".
     */
    private static List<String> sorted(IPageableChest chest, String query, SortMode mode) {
        Networking.INSTANCE.sendToServer(new PacketOrganize(query, mode.ordinal()));
        List<String> names = new ArrayList<>();
        for (int page = 0; page < chest.pageable_chests_k$getTotalPages(); page++) {
            // Empty slots are skipped, so the list holds only the stacks in page order, not their
            // slot positions.
            chest.pageable_chests_k$getPageContents(page).stream().filter(s -> !s.m_41619_()).forEach(s -> names.add(s.m_41786_().getString() + (s.m_41613_() > 1 ? " " + s.m_41613_() : "")));
        }
        return names;
    }

    @Test
    void sortingMergesEveryPageIntoFullStacksInNameOrder() {
        // Worked case: Stone 30 + 50 = 80 becomes 64 + 16, and Dirt 10 + 60 = 70 becomes 64 + 6.
        // Everything fits on one page, so the second page is expected to be removed.
        IPageableChest chest = filled(stack(STONE, 30), stack(DIRT, 10), stack(DIAMOND, 5));
        chest.pageable_chests_k$createPage();
        chest.pageable_chests_k$getPageContents(1).set(3, stack(STONE, 50));
        chest.pageable_chests_k$getPageContents(1).set(9, stack(DIRT, 60));

        assertEquals(List.of("Diamond 5", "Dirt 64", "Dirt 6", "Stone 64", "Stone 16"), sorted(chest, "", SortMode.NAME));
        assertEquals(1, chest.pageable_chests_k$getTotalPages());
    }

    @Test
    void aDoubleChestIsDealtAcrossBothHalves() {
        BlockPos other = pos.relative(Direction.EAST);
        // The halves list holds the chest at pos first and the one to the east second. That second
        // half is the one opened before the second organize.
        List<IPageableChest> halves = doubleChest(level, pos, Direction.EAST);
        IPageableChest first = halves.get(0), second = halves.get(1);
        // 480 pearls in one oversized stack should be split into 30 stacks of 16. The first half's
        // 27 slots fill completely, and the second half gets the other 3 stacks and then the
        // stone, which sorts after Ender Pearl by name.
        first.pageable_chests_k$getPageContents(0).set(0, stack(PEARL, 16 * 30));
        second.pageable_chests_k$getPageContents(0).set(0, stack(STONE, 1));
        openChest(level, other);

        List<String> firstHalf = sorted(first, "", SortMode.NAME);
        assertEquals(27, firstHalf.size());
        assertEquals(List.of("Ender Pearl 16", "Ender Pearl 16", "Ender Pearl 16", "Stone"), sorted(second, "", SortMode.NAME).subList(0, 4));
    }

    @Test
    void eachModeOrdersByItsOwnRuleThenByIdAndName() {
        // Each row pairs a SortMode name with its expected order. Worked cases: ITEM_COUNT puts
        // Granite (138 in total) ahead of Ruby (5) and the single items. ONE_STACK_FIRST puts the
        // items that fill one stack ahead of Granite's three. RARITY leads with Ruby, the only
        // EPIC item. BLOCKS leads with Granite, the only BlockItem.
        String[][] expected = {
            { "MOD_ID", "Ruby 5, Blade, Enchanted Book, Granite 64, Granite 64, Granite 10" },
            { "RARITY", "Ruby 5, Blade, Enchanted Book, Granite 64, Granite 64, Granite 10" },
            { "ITEM_COUNT", "Granite 64, Granite 64, Granite 10, Ruby 5, Blade, Enchanted Book" },
            { "ONE_STACK_FIRST", "Ruby 5, Blade, Enchanted Book, Granite 64, Granite 64, Granite 10" },
            { "NAME", "Blade, Enchanted Book, Granite 64, Granite 64, Granite 10, Ruby 5" },
            { "TAG", "Ruby 5, Granite 64, Granite 64, Granite 10, Blade, Enchanted Book" },
            { "CATEGORY", "Blade, Enchanted Book, Granite 64, Granite 64, Granite 10, Ruby 5" },
            { "BLOCKS", "Granite 64, Granite 64, Granite 10, Ruby 5, Blade, Enchanted Book" },
            { "ENCHANTMENT", "Blade, Enchanted Book, Ruby 5, Granite 64, Granite 64, Granite 10" },
            { "NAME_TAG", "Blade, Ruby 5, Enchanted Book, Granite 64, Granite 64, Granite 10" },
        };
        IPageableChest chest = mixed();
        // One chest is organized again for each mode without refilling. Each expected order must
        // therefore come from the mode alone, not from where the previous sort left the stacks.
        for (String[] mode : expected) {
            // The mode name is passed as the assertion message so a failure names the mode.
            assertEquals(mode[1], String.join(", ", sorted(chest, "", SortMode.valueOf(mode[0]))), mode[0]);
        }
    }

    @Test
    void aSearchBringsMatchesFirstAndKeepsTheRestSorted() {
        IPageableChest chest = filled(stack(STONE, 1), stack(DIAMOND, 1), stack(DIRT, 1));
        assertEquals(List.of("Diamond", "Dirt", "Stone"), sorted(chest, "", SortMode.NAME));
        // A match moves to the front and the rest keep their NAME order: "Stne" lifts Stone above
        // Diamond and Dirt, and "drt" lifts Dirt.
        assertEquals(List.of("Stone", "Diamond", "Dirt"), sorted(chest, "Stne", SortMode.NAME));
        assertEquals(List.of("Dirt", "Diamond", "Stone"), sorted(chest, "drt", SortMode.NAME));

        chest = mixed();
        // Prefixed queries filter by mod id, enchantment level (written as a number, after a space
        // or as a word), enchantment name, custom name or tag. A plain word matches the name. Only
        // the first entry is checked.
        String[][] firstMatch = {
            { "mod_id:amd", "Ruby 5" }, { "encht_lvl:5", "Blade" }, { "encht_lvl: 3", "Enchanted Book" }, { "encht_lvl:five", "Blade" },
            { "encht_name:mendng", "Enchanted Book" }, { "name_tag:bld", "Blade" }, { "tag:stone", "Granite 64" }, { "ruby", "Ruby 5" },
        };
        for (String[] search : firstMatch) {
            assertEquals(search[1], sorted(chest, search[0], SortMode.NAME).get(0), search[0]);
        }
    }

    @Test
    void stacksBeyond250PagesAreDroppedAtTheChest() {
        // The sword stacks to 1, so 250 * 27 + 10 = 6760 single stacks are expected. 250 pages
        // hold 6750 of them and the remaining 10 land in level.droppedItems.
        IPageableChest chest = filled(stack(SWORD, 250 * 27 + 10));
        assertEquals(250 * 27, sorted(chest, "", SortMode.NAME).size());
        assertEquals(10, level.droppedItems.size());
    }
}
