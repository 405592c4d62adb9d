/*
 * Contract that a container implements so it can hold several pages of slots while showing one
 * page at a time. PageableUtils drives it: it reads the page count and index, appends pages to
 * line up the halves of a double chest, and for sorting calls extractAllItems and then massInsert
 * with the reordered list.
 */
package com.obdenix.pageable_chests_k.core;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface IPageableChest {
    // ============================================
    // 核心分页引擎
    // ============================================
    void pageable_chests_k$changePage(int delta); // 翻页
    int pageable_chests_k$getCurrentPageIndex(); // 获取当前看到的页
    void pageable_chests_k$createPage();
    void pageable_chests_k$appendNewPage(); // 在末尾追加新页
    void pageable_chests_k$deletePage();
    void pageable_chests_k$dropHiddenContents(Level world, BlockPos worldPosition); // 在指定位置掉落隐藏页中的物品

    // ============================================
    // 外部引擎接口 (清空、提取与置入)
    // ============================================
    void pageable_chests_k$setPageIndex(int index); // 强制将渲染指针滚动到指定的页
    int pageable_chests_k$getTotalPages(); // 获取当前页面总数
    List<ItemStack> pageable_chests_k$extractAllItems(); // 抽空
    NonNullList<ItemStack> pageable_chests_k$getPageContents(int pageIndex); // 获取指定页的内容
    void pageable_chests_k$massInsert(List<ItemStack> items); // 将重新洗牌的物品强制写入
}
