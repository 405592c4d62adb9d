/*
 * Presents the pages of an IPageableChest as one flat IItemHandler. Each handler slot index is
 * split into a page and a position within that page by dividing by pageSize. Reads and extracts
 * touch only pages that already exist. A real (non-simulated) insert into a slot past the last
 * page first appends pages, up to 250. Writes go straight into the lists returned by
 * pageable_chests_k$getPageContents, and the chest is marked dirty through m_6596_ when it is a
 * BlockEntity.
 */
package com.obdenix.pageable_chests_k.core;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.IItemHandler;

import org.jetbrains.annotations.NotNull;

public class PagedItemHandler implements IItemHandler {
    private final IPageableChest chest;
    /**
     * Divisor for every slot mapping, so it must be nonzero; with pageSize 27, slot 60 maps to
     * page 2, local slot 6.
     */
    private final int pageSize;

    public PagedItemHandler(IPageableChest chest, int pageSize) {
        this.chest = chest;
        this.pageSize = pageSize;
    }

    @Override
    public int getSlots() {
        // Cap at 250 pages
        int total = chest.pageable_chests_k$getTotalPages();
        // Reports one page more than exists so inserts can reach the next page; with 3 pages of 27
        // slots this gives min(108, 6750) = 108.
        return Math.min((total + 1) * pageSize, 250 * pageSize);
    }

    @Override
    @NotNull
    public ItemStack getStackInSlot(int slot) {
        int page = slot / pageSize;
        int localSlot = slot % pageSize;

        // Slots on the extra, not-yet-created page read as ItemStack.f_41583_.
        if (page >= chest.pageable_chests_k$getTotalPages()) {
            return ItemStack.f_41583_;
        }

        return chest.pageable_chests_k$getPageContents(page).get(localSlot);
    }

    @Override
    @NotNull
    public ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) return ItemStack.f_41583_;

        int page = slot / pageSize;
        int localSlot = slot % pageSize;

        // Auto-create page if needed (up to limit), but not for a simulation
        while (!simulate && page >= chest.pageable_chests_k$getTotalPages() && chest.pageable_chests_k$getTotalPages() < 250) {
            chest.pageable_chests_k$appendNewPage();
        }

        // If we couldn't create a page or slot is invalid. A simulation reads a page that would be
        // created as empty.
        if (page >= chest.pageable_chests_k$getTotalPages() && (!simulate || page >= 250)) return stack;

        // A simulated insert into a page that does not exist yet sees ItemStack.f_41583_ here. A
        // slot on page 250 or later is already refused above, because the append loop stops at 250
        // pages.
        ItemStack existing = page < chest.pageable_chests_k$getTotalPages() ? chest.pageable_chests_k$getPageContents(page).get(localSlot) : ItemStack.f_41583_;
        // The room left is this cap minus what the slot holds. Example: the slot has 40 and 30 are
        // offered, so limit becomes 24, reachedLimit is true, 24 are stored and 6 are returned.
        int limit = Math.min(stack.m_41741_(), 64); // Default limit

        if (!existing.m_41619_()) {
            // A slot holding a different item refuses the whole stack.
            if (!ItemStack.m_150942_(stack, existing)) return stack;
            limit -= existing.m_41613_();
        }

        if (limit <= 0) return stack;

        boolean reachedLimit = stack.m_41613_() > limit;

        if (!simulate) {
            if (existing.m_41619_()) {
                chest.pageable_chests_k$getPageContents(page).set(localSlot, reachedLimit ? stack.m_255036_(limit) : stack.m_41777_());
            } else {
                existing.m_41769_(reachedLimit ? limit : stack.m_41613_());
            }
            
            // Mark dirty
            if (chest instanceof BlockEntity be) {
                be.m_6596_();
            }
        }

        // The part that did not fit is returned; an empty result means everything was accepted (or
        // would be, when simulating).
        return reachedLimit ? stack.m_255036_(stack.m_41613_() - limit) : ItemStack.f_41583_;
    }

    @Override
    @NotNull
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        int page = slot / pageSize;
        int localSlot = slot % pageSize;

        if (page >= chest.pageable_chests_k$getTotalPages()) return ItemStack.f_41583_;

        ItemStack existing = chest.pageable_chests_k$getPageContents(page).get(localSlot);
        if (existing.m_41619_()) return ItemStack.f_41583_;

        // Capped at the existing stack's own m_41741_, whatever amount is requested.
        int toExtract = Math.min(amount, existing.m_41741_());

        // When the slot holds no more than the capped request, the whole slot is emptied and its
        // full contents returned. Otherwise only toExtract is taken off, and m_255036_ builds the
        // returned part.
        if (existing.m_41613_() <= toExtract) {
            if (!simulate) {
                chest.pageable_chests_k$getPageContents(page).set(localSlot, ItemStack.f_41583_);
                if (chest instanceof BlockEntity be) {
                    be.m_6596_();
                }
            }
            return existing.m_41777_();
        } else {
            if (!simulate) {
                existing.m_41774_(toExtract);
                if (chest instanceof BlockEntity be) {
                    be.m_6596_();
                }
            }
            return existing.m_255036_(toExtract);
        }
    }

    @Override
    public int getSlotLimit(int slot) {
        // Same fixed 64 as the cap in insertItem, for every slot.
        return 64; // Default limit
    }

    @Override
    public boolean isItemValid(int slot, @NotNull ItemStack stack) {
        // Accepts anything here; insertItem itself still refuses stacks that differ from the
        // slot's item.
        return true;
    }
}
