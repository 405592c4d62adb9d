/*
 * Static helpers that let callers treat a chest the same way whether it is a single IPageableChest
 * or a CompoundContainer made of two. execute, getCurrentPageDisplay and getTotalPages dispatch on
 * the container type, and execute first lines up a double chest's page count and page index
 * through syncDoubleChest. organize pulls every stack out and hands the list to organizeChest,
 * which merges stacks and sorts them in place by a SortMode, with search matches put first when
 * there is a query, before the list is written back. For a double chest the sorted list is split
 * page by page between the two halves. matchesSearch and fuzzyMatch read the search query and its
 * prefixes.
 */
package com.obdenix.pageable_chests_k.core;

import com.obdenix.pageable_chests_k.PageableChests;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class PageableUtils {
    // ==========================================
    // 容器与菜单访问
    // ==========================================
    public static Pair<Container, Container> getCompoundContainers(CompoundContainer compound) {
        // Order matters: callers treat the first element as the half whose nonzero page index wins
        // and as the half that receives the first slots of each sorted double page.
        return Pair.of(
                compound.f_18910_,
                compound.f_18911_
        );
    }

    /**
     * 从服务端玩家当前打开的箱子菜单获取容器与菜单。
     */
    public static Pair<Container, AbstractContainerMenu> getContainerMenuPair(ServerPlayer player) {
        // Both stay null when the open menu is not a ChestMenu, so callers get a pair of nulls
        // rather than an exception.
        Container container1 = null;
        ChestMenu menu = null;
        if (player.f_36096_ instanceof ChestMenu chestMenu) {
            container1 = chestMenu.m_39261_();
            menu = chestMenu;
        }
        return new Pair<>(container1, menu);
    }

    /**
     * Runs action once for a single pageable chest, or once per half for a double chest after
     * syncing. A container of neither type is ignored. Because the call recurses, a half that is
     * itself a CompoundContainer would be synced and split again.
     */
    public static void execute(Container container, Consumer<IPageableChest> action) {
        if (container instanceof IPageableChest pageable) {
            action.accept(pageable);
        } else if (container instanceof CompoundContainer compound) {
            Pair<Container, Container> pair = getCompoundContainers(compound);
            // 先同步两个箱子的页数与页码
            syncDoubleChest(pair.getFirst(), pair.getSecond());

            // The sync above must come first so the action sees halves with equal page totals and
            // the same page index.
            execute(pair.getFirst(), action);
            execute(pair.getSecond(), action);
        }
    }

    /**
     * For a double chest the first half's index is reported, since syncDoubleChest keeps both
     * halves equal. Any other kind of container yields 0.
     */
    public static int getCurrentPageDisplay(Container container) {
        if (container instanceof IPageableChest pageable) {
            return pageable.pageable_chests_k$getCurrentPageIndex();
        } else if (container instanceof CompoundContainer compound) {
            Pair<Container, Container> pair = getCompoundContainers(compound);
            if (pair != null) {
                return getCurrentPageDisplay(pair.getFirst());
            } else PageableChests.LOGGER.SendToLoggerDebug("Double Chest getCurrentPageDisplay Failed", ChatFormatting.RED);
        }

        return 0;
    }

    /**
     * A container that is not pageable counts as one page, while the null-pair branch of a double
     * chest returns 0.
     */
    public static int getTotalPages(Container container) {
        if (container instanceof IPageableChest pageable) {
            return pageable.pageable_chests_k$getTotalPages();
        } else if (container instanceof CompoundContainer compound) {
            Pair<Container, Container> pair = getCompoundContainers(compound);
            if (pair != null) {
                return getTotalPages(pair.getFirst());
            } else {
                PageableChests.LOGGER.SendToLoggerDebug("Double Chest getTotalPages Failed", ChatFormatting.RED);
                return 0;
            }
        }

        return 1; // 默认为一页
    }

    // ==========================================
    // 高级排序算法外包层 (含双箱子鸽笼分配)
    // ==========================================

    /**
     * 双箱子页数同步引擎
     */
    private static void syncDoubleChest(Container container1, Container container2) {
        // Both halves are cast without a check, so each half must implement IPageableChest or a
        // ClassCastException is thrown.
        IPageableChest c1 = (IPageableChest) container1;
        IPageableChest c2 = (IPageableChest) container2;

        int total1 = c1.pageable_chests_k$getTotalPages();
        int total2 = c2.pageable_chests_k$getTotalPages();

        // --- 协议 1：全局页数骨架对齐 ---
        if (total1 != total2) {
            // Only the shorter half grows and pages are never removed. For example, totals 5 and 3
            // give the second half 2 appendNewPage calls.
            if (total1 > total2) {
                copyStructure(c2, total1, total2);
            } else {
                copyStructure(c1, total2, total1);
            }
        }

        // --- 协议 2：页码绝对坐标对齐 ---
        int idx1 = c1.pageable_chests_k$getCurrentPageIndex();
        int idx2 = c2.pageable_chests_k$getCurrentPageIndex();

        // Worked examples: indexes 0 and 3 give 3 for both halves, and indexes 2 and 4 give 2.
        if (idx1 != idx2) {
            // 如果两个箱子页码不一致，强制拉齐。
            // 优先保留主箱子的页码；如果主箱子在0页，跟随副箱子的页码。
            int targetIndex = idx1 > 0 ? idx1 : idx2;

            // 强制双子箱同页
            c1.pageable_chests_k$setPageIndex(targetIndex);
            c2.pageable_chests_k$setPageIndex(targetIndex);
        }
    }

    /**
     * 将 source 的页面骨架数量强制复制给 target (用于双箱子扩容同步)
     */
    private static void copyStructure(IPageableChest target, int sourceTotal, int targetTotal) {
        // Called only with the larger total as sourceTotal, so missingPages is positive. A zero or
        // negative difference would make the loop do nothing.
        int missingPages = sourceTotal - targetTotal;
        for (int i = 0; i < missingPages; i++) {
            target.pageable_chests_k$appendNewPage();
        }
    }

    /**
     * Containers that are neither pageable nor compound are left untouched. For a single chest,
     * the same list object is extracted, compacted and sorted in place, then inserted back.
     */
    public static void organize(Container container, String query, int sortModeIndex) {
        if (container instanceof IPageableChest pageable) {
            // 传统单箱子分页，提取出所有物品，处理完毕再塞回去
            List<ItemStack> allItems = pageable.pageable_chests_k$extractAllItems();
            organizeChest(query, allItems, sortModeIndex);
            pageable.pageable_chests_k$massInsert(allItems);
        } else if (container instanceof CompoundContainer compound) {
            organizeDoubleChest(compound, query, sortModeIndex);
        }
    }

    /**
     * 双箱子鸽笼池分配引擎 (合并 -> 排序 -> 充填 -> 塞回)
     */
    private static void organizeDoubleChest(CompoundContainer compound, String query, int sortModeIndex) {
        Pair<Container, Container> pair = getCompoundContainers(compound);
        if (pair == null) {
            PageableChests.LOGGER.SendToLoggerDebug("Double Chest organizeDoubleChest Failed", ChatFormatting.RED);
            return;
        }

        Container container1 = pair.getFirst();
        Container container2 = pair.getSecond();

        IPageableChest c1 = (IPageableChest) container1;
        IPageableChest c2 = (IPageableChest) container2;

        // 1. 提取两个箱子的所有物品
        List<ItemStack> allItems = new ArrayList<>();
        allItems.addAll(c1.pageable_chests_k$extractAllItems());
        allItems.addAll(c2.pageable_chests_k$extractAllItems());

        // 2. 用同一个统帅执行排序
        organizeChest(query, allItems, sortModeIndex);

        // 3. 将排好序的物品按两个箱子的容量交替分配：前一段给左箱子，后一段给右箱子
        List<ItemStack> itemsForC1 = new ArrayList<>();
        List<ItemStack> itemsForC2 = new ArrayList<>();
        int sizeC1 = container1.m_6643_();
        // The list is cut into blocks of one double page; in each block the first sizeC1 entries
        // go to c1 and the rest go to c2. Example: with sizeC1 27 and doublePageSize 54, indexes
        // 0-26 go to c1, 27-53 to c2 and 54-80 to c1 again, so page n of each half holds block n.
        // A doublePageSize of 0 would make the modulo throw ArithmeticException once there are
        // items.
        int doublePageSize = sizeC1 + container2.m_6643_();

        for (int i = 0; i < allItems.size(); i++) {
            if ((i % doublePageSize) < sizeC1) {
                itemsForC1.add(allItems.get(i));
            } else {
                itemsForC2.add(allItems.get(i));
            }
        }

        // 4. 分配数据
        c1.pageable_chests_k$massInsert(itemsForC1);
        c2.pageable_chests_k$massInsert(itemsForC2);
    }

    /**
     * Each non-empty input contributes its m_41777_ result, which first tops up earlier merged
     * stacks that m_150942_ accepts, up to m_41741_ minus m_41613_. Any remainder is then split
     * with m_41620_ into chunks of at most m_41741_. Example with a limit of 64: three matching
     * stacks of 40 become 64 and 56. The second stack adds 24 to the first and leaves 16 as a new
     * stack, and the third stack adds all 40 to that 16.
     */
    private static List<ItemStack> compressAndMerge(List<ItemStack> input) {
        List<ItemStack> merged = new ArrayList<>();

        for (ItemStack stack : input) {
            if (stack.m_41619_()) continue;

            ItemStack toInsert = stack.m_41777_();

            // 尝试与已合并的堆进行合并
            for (ItemStack existing : merged) {
                if (ItemStack.m_150942_(existing, toInsert)) {
                    int space = existing.m_41741_() - existing.m_41613_();
                    // Full stacks are passed over so the loop keeps looking for a later partial
                    // stack instead of stopping.
                    if (space <= 0) continue;

                    int transfer = Math.min(space, toInsert.m_41613_());
                    existing.m_41769_(transfer);
                    toInsert.m_41774_(transfer);

                    if (toInsert.m_41619_()) break; // 全部合并完成
                }
            }

            // 将剩余未合并的物品量拆分为多个满栈或不满堆存入
            while (!toInsert.m_41619_()) {
                int chunk = Math.min(toInsert.m_41741_(), toInsert.m_41613_());
                merged.add(toInsert.m_41620_(chunk));
            }
        }

        return merged;
    }

    /**
     * Changes allItems in place: the list is cleared, refilled with the merged stacks and sorted,
     * which is why organize can pass the same list to massInsert afterwards.
     */
    public static void organizeChest(String query, List<ItemStack> allItems, int sortModeIndex) {
        // 第一步：压缩成满载堆与整数倍堆
        List<ItemStack> compressed = compressAndMerge(allItems);

        // 把压缩后的列表写回原列表
        allItems.clear();
        allItems.addAll(compressed);

        // 第二步：排序
        SortMode mode = SortMode.values()[sortModeIndex % SortMode.values().length];

        // The mode above wraps the index by the ten modes, so 11 selects RARITY. Both maps are
        // filled only for ITEM_COUNT and ONE_STACK_FIRST, once before sorting, so the comparator
        // looks values up instead of recounting.
        Map<String, Integer> itemCounts = new HashMap<>();

        Map<ItemStack, Integer> sequenceMap = new IdentityHashMap<>();
        if (mode == SortMode.ITEM_COUNT || mode == SortMode.ONE_STACK_FIRST) {
            Map<String, Integer> seenCounts = new HashMap<>();
            for (ItemStack s : allItems) {
                ResourceLocation item = ForgeRegistries.ITEMS.getKey(s.m_41720_());
                if (item != null) {
                    // 统计键包含 NBT，相同物品不同 NBT 分开计数
                    String tagStr = s.m_41782_() ? s.m_41783_().toString() : "";
                    String key = item.toString() + tagStr;

                    // Example: two stacks of 64 and one of 10 that share a key give that key a
                    // total of 138.
                    itemCounts.put(key, itemCounts.getOrDefault(key, 0) + s.m_41613_());

                    // 用基于对象身份的 IdentityHashMap 追踪严格相对顺序
                    int seq = seenCounts.getOrDefault(key, 0);
                    // seq numbers the stacks of each key in list order as 0, 1, 2 and so on, so
                    // ONE_STACK_FIRST places every key's first stack ahead of any key's second
                    // stack.
                    sequenceMap.put(s, seq);
                    seenCounts.put(key, seq + 1);
                }
            }
        }

        // 核心比较器
        Comparator<ItemStack> comparator = (s1, s2) -> {
            ResourceLocation item1 = ForgeRegistries.ITEMS.getKey(s1.m_41720_());
            ResourceLocation item2 = ForgeRegistries.ITEMS.getKey(s2.m_41720_());
            // A stack with no registry key compares equal to any other stack, whatever the mode.
            if (item1 == null || item2 == null) return 0;

            String k1 = item1.toString();
            String k2 = item2.toString();
            int cmp = 0;

            switch (mode) {
                case MOD_ID:
                    // Only the text before the first colon, the namespace, is compared.
                    cmp = k1.split(":")[0].compareTo(k2.split(":")[0]);
                    break;
                case RARITY:
                    // The operands are swapped so a higher m_41791_ ordinal sorts first.
                    cmp = Integer.compare(s2.m_41791_().ordinal(), s1.m_41791_().ordinal());
                    break;
                case ITEM_COUNT:
                    String tagStr1 = s1.m_41782_() ? s1.m_41783_().toString() : "";
                    String tagStr2 = s2.m_41782_() ? s2.m_41783_().toString() : "";
                    String cKey1 = k1 + tagStr1;
                    String cKey2 = k2 + tagStr2;

                    // The operands are swapped so keys with a larger total in the chest come
                    // first.
                    cmp = Integer.compare(itemCounts.getOrDefault(cKey2, 0), itemCounts.getOrDefault(cKey1, 0));
                    break;
                case ONE_STACK_FIRST:
                    cmp = Integer.compare(sequenceMap.get(s1), sequenceMap.get(s2));
                    break;
                case NAME:
                    cmp = s1.m_41786_().getString().compareToIgnoreCase(s2.m_41786_().getString());
                    break;
                case TAG:
                    // Only the first entry from m_204131_ is used, and stacks with no entries
                    // compare as "zz".
                    String tag1 = s1.m_204131_().map(t -> t.f_203868_().toString()).findFirst().orElse("zz");
                    String tag2 = s2.m_204131_().map(t -> t.f_203868_().toString()).findFirst().orElse("zz");
                    cmp = tag1.compareTo(tag2);
                    break;
                case CATEGORY:
                    cmp = item1.m_135815_().compareTo(item2.m_135815_());
                    break;
                case BLOCKS:
                    // BlockItem stacks map to 0 and all others to 1, so blocks sort first.
                    cmp = Integer.compare((s1.m_41720_() instanceof BlockItem) ? 0 : 1, (s2.m_41720_() instanceof BlockItem) ? 0 : 1);
                    break;
                case ENCHANTMENT:
                    // Sums the "lvl" values of the compounds in getEnchants' list. Example: lvl 3
                    // and lvl 2 sum to 5, which sorts ahead of a single lvl 4 enchantment.
                    int e1 = getEnchants(s1).stream().filter(t -> t instanceof CompoundTag).mapToInt(t -> ((CompoundTag)t).m_128451_("lvl")).sum();
                    int e2 = getEnchants(s2).stream().filter(t -> t instanceof CompoundTag).mapToInt(t -> ((CompoundTag)t).m_128451_("lvl")).sum();
                    cmp = Integer.compare(e2, e1); // 总等级降序
                    break;
                case NAME_TAG:
                    // Stacks for which m_41788_ holds map to 0 and sort first.
                    cmp = Integer.compare(s1.m_41788_() ? 0 : 1, s2.m_41788_() ? 0 : 1);
                    break;
            }

            // Ties fall back to the full registry id and then to the case-insensitive name, so
            // two-group modes such as BLOCKS still have an order inside each group.
            if (cmp == 0) cmp = k1.compareTo(k2);
            if (cmp == 0) cmp = s1.m_41786_().getString().compareToIgnoreCase(s2.m_41786_().getString());

            return cmp;
        };

        // 智能顶置排序
        if (query != null && !query.isEmpty()) {
            // Search matches go ahead of non-matches, and each group keeps the chosen mode's
            // order. matchesSearch runs again on every comparison, so its cost repeats for each
            // pair compared.
            allItems.sort((s1, s2) -> {
                boolean m1 = matchesSearch(s1, query);
                boolean m2 = matchesSearch(s2, query);
                if (m1 && !m2) return -1;
                if (!m1 && m2) return 1;
                return comparator.compare(s1, s2);
            });
        } else {
            allItems.sort(comparator);
        }
    }

    // --- 容错附魔获取 ---
    public static ListTag getEnchants(ItemStack stack) {
        // Items.f_42690_ stacks are read through EnchantedBookItem.m_41163_ and other stacks
        // through m_41785_. Callers read the result as CompoundTag entries with "lvl" and "id"
        // keys and skip any other tag types.
        if (stack.m_150930_(Items.f_42690_)) return EnchantedBookItem.m_41163_(stack);
        return stack.m_41785_();
    }

    // --- 排序模式枚举 ---
    public enum SortMode {
        MOD_ID("Mod ID"),
        RARITY("Rarity"),
        ITEM_COUNT("Item Number In Chest"),
        ONE_STACK_FIRST("One Stack First"),
        NAME("Name"),
        TAG("Tag"),
        CATEGORY("Category"),
        BLOCKS("Blocks"),
        ENCHANTMENT("Enchantment Level"),
        NAME_TAG("Name Tag");

        private final String displayName;
        SortMode(String displayName) { this.displayName = displayName; }
        public String getDisplayName() { return displayName; }
        /**
         * Ordinal order matters because organizeChest selects a mode by index. next and prev wrap
         * around, so NAME_TAG.next() is MOD_ID and MOD_ID.prev() is NAME_TAG.
         */
        public SortMode next() { return values()[(this.ordinal() + 1) % values().length]; }
        public SortMode prev() { return values()[(this.ordinal() - 1 + values().length) % values().length]; }
    }

    // --- 模糊搜索方法 ---
    private static boolean fuzzyMatch(String query, String target) {
        if (query == null || query.isEmpty()) return true;
        if (target == null || target.isEmpty()) return false;

        String q = query.toLowerCase().replaceAll("\\s+", "");
        String t = target.toLowerCase().replaceAll("\\s+", "");

        int qIndex = 0;
        for (int tIndex = 0; tIndex < t.length() && qIndex < q.length(); tIndex++) {
            if (q.charAt(qIndex) == t.charAt(tIndex)) {
                qIndex++;
            }
        }
        return qIndex == q.length();
    }

    private static boolean matchesSearch(ItemStack stack, String query) {
        // The query is lowercased and trimmed once, and the first prefix that matches decides the
        // result, checked in the order below.
        String q = query.toLowerCase().trim();

        // A stack with a null registry key falls through to the later checks, which end in a name
        // match against the whole query.
        if (q.startsWith("mod_id:") && ForgeRegistries.ITEMS.getKey(stack.m_41720_()) != null) {
            String val = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).m_135827_(); // modid
            return fuzzyMatch(q.substring(7), val);
        }
        if (q.startsWith("encht_lvl:")) {
            // A value that Integer.parseInt rejects, such as an empty one, makes every stack a
            // non-match. Otherwise a stack matches when any of its enchantments has exactly that
            // lvl.
            String valStr = q.substring(10).trim();
            int targetLvl;

            try {
                targetLvl = Integer.parseInt(valStr);
            } catch (Exception e) {
                return false;
            }

            return getEnchants(stack).stream()
                    .filter(t -> t instanceof CompoundTag)
                    .anyMatch(t -> ((CompoundTag)t).m_128451_("lvl") == targetLvl);
        }
        if (q.startsWith("encht_name:")) {
            String searchName = q.substring(11).trim();
            return getEnchants(stack).stream()
                    .filter(t -> t instanceof CompoundTag)
                    .anyMatch(t -> {
                        String id = ((CompoundTag)t).m_128461_("id");
                        // Stripping the "minecraft:" namespace lets a bare name match. Ids from
                        // other namespaces keep their prefix, and it takes part in the subsequence
                        // test.
                        if (id.startsWith("minecraft:")) {
                            id = id.substring(10);
                        }
                        
                        return fuzzyMatch(searchName, id);
                    });
        }
        if (q.startsWith("name_tag:")) {
            // Only stacks for which m_41788_ holds can match this prefix.
            if (!stack.m_41788_()) return false;

            return fuzzyMatch(q.substring(9), stack.m_41786_().getString());
        }
        if (q.startsWith("tag:")) {
            String searchTag = q.substring(4);
            // The stack matches if the query is a subsequence of the f_203868_ string of any of
            // its entries.
            return stack.m_204131_().anyMatch(t -> fuzzyMatch(searchTag, t.f_203868_().toString()));
        }

        // With no known prefix, the whole query, including any prefix-like text, is matched
        // against the stack's name.
        return fuzzyMatch(q, stack.m_41786_().getString());
    }
}
