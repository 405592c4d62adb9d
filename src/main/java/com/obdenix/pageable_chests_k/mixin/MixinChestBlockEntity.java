/*
 * Gives each chest block entity many pages of slots while the container itself holds one page at a
 * time. The live slot list from m_7086_ shows the page at currentPage, and the other pages sit in
 * pageStorage as separate lists. A page switch first snapshots the live slots into the map, then
 * copies the target page's stacks back into the live slots. Saving and loading write the whole map
 * plus the current index into the block entity's tag. The item-handler capability hands out one
 * shared PagedItemHandler built over this chest.
 */
package com.obdenix.pageable_chests_k.mixin;

import com.obdenix.pageable_chests_k.core.IPageableChest;
import com.obdenix.pageable_chests_k.core.PagedItemHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ChestBlockEntity.class)
public abstract class MixinChestBlockEntity extends RandomizableContainerBlockEntity implements IPageableChest {

    /**
     * Maps a page index to its slot list, each sized to the container's slot count; keys need not
     * be contiguous. It may hold a copy of the current page from the last snapshot, which goes
     * stale as the live slots change, so reads of the current page use the live slots.
     */
    @Unique private final Map<Integer, NonNullList<ItemStack>> pageable_chests_k$pageStorage = new HashMap<>();
    /**
     * Index of the page shown in the live slots; it need not be a key of pageStorage, for example
     * right after createPage.
     */
    @Unique private int pageable_chests_k$currentPage = 0;
    /**
     * Cached capability; null until first requested and again after invalidateCaps.
     */
    @Unique private LazyOptional<IItemHandler> pageable_chests_k$itemHandler;

    protected MixinChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Unique
    private void pageable_chests_k$saveCurrentPageToMemory() {
        // Each stack is copied so later edits to the live slots do not alter the stored page; the
        // list starts with m_6643_ empty stacks.
        NonNullList<ItemStack> currentCopy = NonNullList.m_122780_(this.m_6643_(), ItemStack.f_41583_);

        for (int i = 0; i < this.m_7086_().size(); i++) {
            currentCopy.set(i, this.m_7086_().get(i).m_41777_());
        }

        pageable_chests_k$pageStorage.put(pageable_chests_k$currentPage, currentCopy);
    }

    @Override
    public void pageable_chests_k$setPageIndex(int index) {
        // Switching to the page already shown does nothing, so the live slots are not overwritten
        // by a possibly stale stored copy.
        if (index == pageable_chests_k$currentPage) return;
        pageable_chests_k$saveCurrentPageToMemory();
        pageable_chests_k$changePageToTarget(index);
    }

    @Override
    public List<ItemStack> pageable_chests_k$extractAllItems() {
        // The helper snapshots the live page first, so the current items are counted once, from
        // the fresh copy.
        List<ItemStack> allItems = pageable_chests_k$getAllItemsAsList();
        // After collecting, every page is emptied and the chest returns to page 0 with reset live
        // slots; the caller receives the stacks.
        pageable_chests_k$pageStorage.clear();
        this.m_6211_();
        pageable_chests_k$currentPage = 0;
        return allItems;
    }

    @Override
    public void pageable_chests_k$massInsert(List<ItemStack> items) {
        this.pageable_chests_k$pageStorage.clear();
        this.m_6211_();

        int pageSize = this.m_6643_();
        this.pageable_chests_k$pageStorage.put(0, NonNullList.m_122780_(pageSize, ItemStack.f_41583_));

        // At most 250 pages are filled: with 27 slots per page that is 6750 stacks, and any stack
        // past that index is spilled at the chest's block position.
        int maxItems = 250 * pageSize;

        // Items beyond the page limit are dropped into the world
        if (items.size() > maxItems) {
            for (int i = maxItems; i < items.size(); i++) {
                assert this.f_58857_ != null;
                Containers.m_18992_(this.f_58857_, this.f_58858_.m_123341_(), this.f_58858_.m_123342_(), this.f_58858_.m_123343_(), items.get(i));
            }
            items = items.subList(0, maxItems);
        }

        // Stacks are laid out in order, so with 27 slots per page, list index 30 goes to page 1,
        // slot 3. A page is created only when a stack lands on it, but page 0 exists even for an
        // empty list.
        for (int i = 0; i < items.size(); i++) {
            int pageIndex = i / pageSize;
            int slotIndex = i % pageSize;

            this.pageable_chests_k$pageStorage.computeIfAbsent(pageIndex, k -> NonNullList.m_122780_(pageSize, ItemStack.f_41583_))
                    .set(slotIndex, items.get(i));
        }

        this.pageable_chests_k$currentPage = 0;
        NonNullList<ItemStack> firstPage = this.pageable_chests_k$pageStorage.get(0);
        if (firstPage != null) {
            // The live slots get copies of page 0, so stored lists and live slots share no stack
            // objects.
            for (int i = 0; i < pageSize; i++) {
                this.m_7086_().set(i, firstPage.get(i).m_41777_());
            }
        }

        this.m_6596_();
    }

    @Override
    public int pageable_chests_k$getTotalPages() {
        // Counts up to the highest index seen, not the number of stored lists: keys {0, 1} with
        // currentPage 3 gives 4.
        int maxKey = pageable_chests_k$pageStorage.keySet().stream().max(Integer::compare).orElse(0);
        return Math.max(pageable_chests_k$currentPage, maxKey) + 1;
    }

    @Override
    public NonNullList<ItemStack> pageable_chests_k$getPageContents(int pageIndex) {
        // Any other index not yet stored gets an empty list that stays in the map, so asking for a
        // page creates it.
        if (pageIndex == pageable_chests_k$currentPage) return this.m_7086_();
        return pageable_chests_k$pageStorage.computeIfAbsent(pageIndex, k -> NonNullList.m_122780_(this.m_6643_(), ItemStack.f_41583_));
    }

    @Override
    public void pageable_chests_k$changePage(int delta) {
        // Steps one page by the sign of delta and wraps using the highest stored key. With keys
        // {0, 1, 2}, moving forward from 2 gives 0 and moving back from 0 gives 2. A current page
        // above every key, as after createPage, wraps forward to 0. With delta 0 or a single
        // stored page 0, nothing changes.
        int maxPage = pageable_chests_k$pageStorage.keySet().stream().max(Integer::compare).orElse(0);
        int targetPage = pageable_chests_k$currentPage;

        if (delta > 0) {
            if (pageable_chests_k$currentPage < maxPage) {
                targetPage++;
            } else {
                targetPage = 0;
            }
        } else if (delta < 0) {
            if (pageable_chests_k$currentPage > 0) {
                targetPage--;
            } else {
                targetPage = maxPage;
            }
        }

        if (targetPage == pageable_chests_k$currentPage) return;

        pageable_chests_k$saveCurrentPageToMemory();
        pageable_chests_k$changePageToTarget(targetPage);
    }

    @Override
    public int pageable_chests_k$getCurrentPageIndex() {
        return pageable_chests_k$currentPage;
    }

    // Page data is not sent to clients in the update tag
    @Override
    @NotNull
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        // The removed key is the same one onSave writes the page list under.
        tag.m_128473_("main_modpack_mods$Pages");
        return tag;
    }

    @Override
    public void pageable_chests_k$createPage() {
        // Refuses once 250 pages are counted. After the snapshot the old page is a key, so the new
        // index is one past the highest key; the new page starts as reset live slots and is stored
        // only at the next snapshot.
        if (pageable_chests_k$getTotalPages() >= 250) return;
        pageable_chests_k$saveCurrentPageToMemory();
        int maxPage = pageable_chests_k$pageStorage.keySet().stream().max(Integer::compare).orElse(0);
        pageable_chests_k$currentPage = maxPage + 1;
        this.m_6211_();
        this.m_6596_();
    }

    @Override
    public void pageable_chests_k$appendNewPage() {
        // Adds an empty page after all existing ones without leaving the current page; the -1
        // default makes an empty map with currentPage 0 put the new page at index 1.
        int maxKey = pageable_chests_k$pageStorage.keySet().stream().max(Integer::compare).orElse(-1);
        int nextIndex = Math.max(pageable_chests_k$currentPage, maxKey) + 1;
        this.pageable_chests_k$pageStorage.put(nextIndex, NonNullList.m_122780_(this.m_6643_(), ItemStack.f_41583_));
        this.m_6596_();
    }

    @Override
    public void pageable_chests_k$deletePage() {
        // Page 0 is never deleted.
        if (pageable_chests_k$currentPage == 0) return;

        // Only when the level exists and its f_46443_ flag is false are the current page's stacks
        // spilled and the live slots emptied.
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            for (int i = 0; i < this.m_6643_(); i++) {
                ItemStack stack = this.m_7086_().get(i);
                if (!stack.m_41619_()) {
                    Containers.m_18992_(this.f_58857_, this.f_58858_.m_123341_(), this.f_58858_.m_123342_(), this.f_58858_.m_123343_(), stack);
                    this.m_7086_().set(i, ItemStack.f_41583_);
                }
            }
        }

        // The deleted page's stored copy is discarded, not written back.
        pageable_chests_k$pageStorage.remove(pageable_chests_k$currentPage);
        int maxPage = pageable_chests_k$pageStorage.keySet().stream().max(Integer::compare).orElse(0);

        // Shift the following pages down by one
        for (int i = pageable_chests_k$currentPage + 1; i <= maxPage; i++) {
            if (pageable_chests_k$pageStorage.containsKey(i)) {
                pageable_chests_k$pageStorage.put(i - 1, pageable_chests_k$pageStorage.remove(i));
            }
        }

        // Shows the previous page; this path skips the snapshot because the deleted page must not
        // be saved again.
        int targetPage = pageable_chests_k$currentPage - 1;
        pageable_chests_k$changePageToTarget(targetPage);
    }

    @Unique
    private void pageable_chests_k$changePageToTarget(int targetPage) {
        // The index is set before loading, and a target with no stored list resets the live slots
        // through m_6211_. Callers snapshot the old page beforehand when its contents must be
        // kept.
        pageable_chests_k$currentPage = targetPage;
        NonNullList<ItemStack> prevContent = pageable_chests_k$pageStorage.get(targetPage);
        if (prevContent != null) {
            for (int i = 0; i < this.m_6643_(); i++) {
                this.m_7086_().set(i, prevContent.get(i).m_41777_());
            }
        } else {
            this.m_6211_();
        }
        this.m_6596_();
    }

    @Override
    public void pageable_chests_k$dropHiddenContents(Level level, BlockPos pos) {
        // Spills every stored page except the one at currentPage, whose items are in the live
        // slots, then empties the map so the spilled stacks are not written again by a later save.
        for (Map.Entry<Integer, NonNullList<ItemStack>> entry : pageable_chests_k$pageStorage.entrySet()) {
            int pageIndex = entry.getKey();
            if (pageIndex == pageable_chests_k$currentPage) continue;

            NonNullList<ItemStack> pageItems = entry.getValue();
            for (ItemStack stack : pageItems) {
                if (!stack.m_41619_()) {
                    Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), stack);
                }
            }
        }
        pageable_chests_k$pageStorage.clear();
    }

    @Unique
    private List<ItemStack> pageable_chests_k$getAllItemsAsList() {
        // The returned stacks are the stored objects, not copies; empty stacks are left out.
        pageable_chests_k$saveCurrentPageToMemory();

        List<ItemStack> allItems = new ArrayList<>();

        for (NonNullList<ItemStack> page : pageable_chests_k$pageStorage.values()) {
            for (ItemStack stack : page) {
                if (!stack.m_41619_()) allItems.add(stack);
            }
        }
        return allItems;
    }

    @Inject(method = "saveAdditional", at = @At("HEAD"))
    private void pageable_chests_k$onSave(CompoundTag tag, CallbackInfo ci) {
        // Runs before the chest's own save so the live page is in the map. Each page becomes a
        // compound holding PageIndex and its items, and the current index is stored beside the
        // list.
        pageable_chests_k$saveCurrentPageToMemory();

        ListTag pagesTag = new ListTag();
        for (Map.Entry<Integer, NonNullList<ItemStack>> entry : pageable_chests_k$pageStorage.entrySet()) {
            CompoundTag pageCompound = new CompoundTag();
            pageCompound.m_128405_("PageIndex", entry.getKey());
            ContainerHelper.m_18973_(pageCompound, entry.getValue());
            pagesTag.add(pageCompound);
        }

        tag.m_128365_("main_modpack_mods$Pages", pagesTag);
        tag.m_128405_("main_modpack_mods$CurrentPage", pageable_chests_k$currentPage);
    }

    @Inject(method = "load", at = @At("TAIL"))
    private void pageable_chests_k$onLoad(CompoundTag tag, CallbackInfo ci) {
        // Runs after the chest's own load has filled the live slots. The map is rebuilt from
        // nothing, so a tag without the pages key leaves only the live slots.
        pageable_chests_k$pageStorage.clear();

        if (tag.m_128441_("main_modpack_mods$Pages")) {
            ListTag pagesTag = tag.m_128437_("main_modpack_mods$Pages", 10);
            for (int i = 0; i < pagesTag.size(); i++) {
                CompoundTag pageCompound = pagesTag.m_128728_(i);
                int index = pageCompound.m_128451_("PageIndex");
                // Each list is sized to this chest's slot count before the saved items are read
                // into it.
                NonNullList<ItemStack> list = NonNullList.m_122780_(this.m_6643_(), ItemStack.f_41583_);
                ContainerHelper.m_18980_(pageCompound, list);
                pageable_chests_k$pageStorage.put(index, list);
            }
        }

        pageable_chests_k$currentPage = tag.m_128451_("main_modpack_mods$CurrentPage");
    }

    @Override
    public <T> @NotNull LazyOptional<T> getCapability(@NotNull Capability<T> cap, Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            // Created once and then reused until the caps are invalidated, so every caller shares
            // one PagedItemHandler for this chest.
            if (pageable_chests_k$itemHandler == null) {
                // The handler receives this chest and its slot count, and LazyOptional builds it
                // only when first resolved.
                pageable_chests_k$itemHandler = LazyOptional.of(() -> new PagedItemHandler(this, this.m_6643_()));
            }
            return pageable_chests_k$itemHandler.cast();
        }
        // Other capabilities fall through to the chest's normal handling.
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        if (pageable_chests_k$itemHandler != null) {
            // Invalidating tells holders of the old optional that it is gone; clearing the field
            // makes the next query build a fresh handler.
            pageable_chests_k$itemHandler.invalidate();
            pageable_chests_k$itemHandler = null;
        }
    }
}
