/*
 * Moves items from a server player's inventory into nearby storage that already holds matching
 * items. performQuickStack scans a box around the player, optionally only blocks in front, and
 * collects TargetContainer entries through addContainer, or through SuffocationCompat when that
 * mod is loaded. Each inventory slot that is not blacklisted or skipped goes through
 * distributeItemToTargets; an item exposing an item-handler capability is treated as a backpack,
 * and its contents are sent instead. Pageable and double chests are filled by merging into partial
 * stacks, then filling empty slots, then appending pages up to 250. Other inventories use
 * ItemHandlerHelper.insertItemStacked, and willAcceptItem applies the same matching without moving
 * anything.
 */
package com.obdenix.pageable_chests_k.core;

import com.obdenix.pageable_chests_k.compat.SuffocationCompat;
import com.obdenix.pageable_chests_k.config.InfiniteChestsConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.wrapper.InvWrapper;

public class QuickStackHandler {

    public static void performQuickStack(ServerPlayer player, byte rangeXZ, byte rangeY, InfiniteChestsConfig config) {
        Level level = player.m_9236_();
        BlockPos playerPos = player.m_20183_();
        List<TargetContainer> nearbyTargets = new ArrayList<>();
        Vec3 lookVec = player.m_20154_();

        // Covers (2*rangeXZ+1)² columns; rangeXZ 3 gives 49 columns, each scanned over 2*rangeY+1
        // heights.
        for (int x = -rangeXZ; x <= rangeXZ; x++) {
            for (int z = -rangeXZ; z <= rangeXZ; z++) {
                // Skip columns that aren't loaded
                if (!level.m_46749_(playerPos.m_7918_(x, 0, z)))
                    continue;

                for (int y = -rangeY; y <= rangeY; y++) {
                    BlockPos pos = playerPos.m_7918_(x, y, z);
                    // The player's own block position is never a target.
                    if (pos.equals(playerPos)) continue;

                    // Only check blocks in the player's FOV (dot product of look vector and direction to block > 0)
                    if (config.quickStackFacingOnly) {
                        // Vector from the player's position to the block centre. A negative dot
                        // product means the block is behind the player; a dot of exactly 0
                        // (side-on) is still kept.
                        Vec3 toBlock = new Vec3(
                                pos.m_123341_() + 0.5 - player.m_20185_(),
                                pos.m_123342_() + 0.5 - player.m_20188_(),
                                pos.m_123343_() + 0.5 - player.m_20189_()
                        );
                        if (lookVec.m_82526_(toBlock) < 0) continue;
                    }

                    BlockState state = level.m_8055_(pos);
                    BlockEntity be = level.m_7702_(pos);
                    if (be != null) {
                        // With the suffocation mod loaded, SuffocationCompat replaces addContainer
                        // for every block entity found.
                        if (ModList.get().isLoaded("suffocation")) {
                            SuffocationCompat.handleSuffocationBlocks(state, level, pos, nearbyTargets);
                        } else {
                            addContainer(state, be, level, pos, nearbyTargets);
                        }
                    }
                }
            }
        }

        // No targets means the inventory is left untouched and no message is sent.
        if (nearbyTargets.isEmpty()) return;

        // Indexes run over f_35974_ and are the same numbers checked against BLACKLIST_SLOTS.
        for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
            if (config.BLACKLIST_SLOTS.contains(i)) continue;

            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41619_() || config.shouldSkip(stack)) continue;

            // Support for backpack quick stack
            LazyOptional<IItemHandler> itemCap = stack.getCapability(ForgeCapabilities.ITEM_HANDLER);
            // For a backpack only its contents are distributed; the backpack item itself stays in
            // the player's slot.
            if (itemCap.isPresent() && itemCap.resolve().isPresent()) {
                IItemHandler backpackHandler = itemCap.resolve().get();
                processBackpackSource(backpackHandler, nearbyTargets, config);
            } else {
                ItemStack remaining = distributeItemToTargets(stack, nearbyTargets, config);
                // The slot is overwritten with whatever could not be placed, which may be the full
                // original count.
                player.m_150109_().m_6836_(i, remaining);
            }
        }

        // Runs once after every slot is processed, followed by a single status message.
        player.f_36095_.m_38946_();
        player.m_5661_(Component.m_237113_("Quick Stack to Nearby Chests Complete"), true);
    }

    /**
     * Tries the unsided capability first, then each Direction in enum order, returning the first
     * one present. A Container without any capability is wrapped in InvWrapper; null means the
     * caller adds no target.
     */
    private static IItemHandler getValidItemHandler(BlockEntity be) {
        LazyOptional<IItemHandler> cap = be.getCapability(ForgeCapabilities.ITEM_HANDLER, null);
        if (cap.isPresent() && cap.resolve().isPresent()) return cap.resolve().get();
        for (Direction dir : Direction.values()) {
            cap = be.getCapability(ForgeCapabilities.ITEM_HANDLER, dir);
            if (cap.isPresent() && cap.resolve().isPresent()) return cap.resolve().get();
        }
        // Use InvWrapper for inventories without the item handler capability
        if (be instanceof Container container) {
            return new InvWrapper(container);
        }
        return null;
    }

    /**
     * A target is either container-backed or handler-backed, never both. isPaged is set only for
     * container-backed targets that are an IPageableChest or a CompoundContainer.
     */
    public static class TargetContainer {
        final Container container;
        final IItemHandler itemHandler;

        final boolean isPaged;
        final BlockEntity be;

        TargetContainer(Container container, BlockEntity be) {
            this.container = container;
            this.itemHandler = null;
            this.be = be;
            this.isPaged = container instanceof IPageableChest || container instanceof CompoundContainer;
        }

        TargetContainer(IItemHandler handler, BlockEntity be) {
            this.container = null;
            this.itemHandler = handler;
            this.be = be;
            this.isPaged = false;
        }

        /**
         * Recognises the same double chest reached from either half. Scanning the left and then
         * the right half yields two CompoundContainers, and the pair comparison marks the second
         * as a duplicate.
         */
        boolean isSame(Container other) {
            if (this.container == other) return true;
            if (this.container instanceof CompoundContainer && other instanceof CompoundContainer) {
                var pair1 = PageableUtils.getCompoundContainers((CompoundContainer) this.container);
                var pair2 = PageableUtils.getCompoundContainers((CompoundContainer) other);
                if (pair1 != null && pair2 != null) {
                    return pair1.getFirst() == pair2.getFirst() || pair1.getFirst() == pair2.getSecond();
                }
            }
            return false;
        }
    }

    /**
     * For a ChestBlock, the container from m_51511_ is preferred, with the block entity itself as
     * fallback. added becomes true even for a duplicate, so a chest never also gets a handler
     * target. Handler targets for other blocks are not deduplicated.
     */
    public static void addContainer(BlockState state, BlockEntity be, Level level, BlockPos pos, List<TargetContainer> list) {
        boolean added = false;
        
        // 1. Try Vanilla/Pageable Container support
        if (state.m_60734_() instanceof ChestBlock chestBlock) {
            Container container = ChestBlock.m_51511_(chestBlock, state, level, pos, true);
            if (container == null && be instanceof Container) {
                container = (Container) be;
            }
            if (container != null) {
                final Container finalContainer = container;
                boolean alreadyAdded = list.stream().anyMatch(t -> t.isSame(finalContainer));
                if (!alreadyAdded) {
                    list.add(new TargetContainer(container, be));
                }
                added = true;
            }
        }
        
        // 2. Fallback to generic ItemHandler if no regular container was matched or accessible
        if (!added) {
            IItemHandler handler = getValidItemHandler(be);
            if (handler != null) {
                list.add(new TargetContainer(handler, be));
            }
        }
    }

    private static ItemStack distributeItemToTargets(ItemStack stack, List<TargetContainer> targets, InfiniteChestsConfig config) {
        // Works on a copy; the caller stores the returned remainder in place of the original.
        ItemStack currentStack = stack.m_41777_();
        for (TargetContainer target : targets) {
            if (currentStack.m_41619_()) break;
            // Paged targets do their own matching inside tryStackToPagedContainer, so
            // genericContains is not checked here.
            if (target.isPaged) {
                tryStackToPagedContainer(target.container, currentStack, config);
            } else if (target.itemHandler != null) {
                // Only insert into handlers that already hold a matching item
                if (genericContains(target.itemHandler, currentStack, config)) {
                    ItemStack toInsert = currentStack.m_41777_();
                    ItemStack remainder = ItemHandlerHelper.insertItemStacked(target.itemHandler, toInsert, false);
                    // Only an actual change updates the count and marks dirty. For example, 20
                    // offered with 5 left over sets currentStack to 5.
                    if (remainder.m_41613_() != currentStack.m_41613_()) {
                        currentStack.m_41764_(remainder.m_41613_());
                        if (target.be != null) target.be.m_6596_();
                    }
                }
            }
        }
        return currentStack;
    }

    /**
     * Needs at least one half to already hold a match. The halves are then interleaved page by
     * page in three passes: merging, empty slots, new pages. mutableStack shrinks in place, so
     * later targets see only what is left.
     */
    private static boolean tryStackToPagedContainer(Container container, ItemStack mutableStack, InfiniteChestsConfig config) {
        IPageableChest firstChest = null;
        IPageableChest secondChest = null;
        
        if (container instanceof CompoundContainer compound) {
            var pair = PageableUtils.getCompoundContainers(compound);
            if (pair != null) {
                firstChest = (IPageableChest) pair.getFirst();
                secondChest = (IPageableChest) pair.getSecond();
            }
        } else if (container instanceof IPageableChest ipc) {
            firstChest = ipc;
        }

        if (firstChest == null) return false;

        boolean firstMatches = pagedChestContains(firstChest, mutableStack, config);
        boolean secondMatches = secondChest != null && pagedChestContains(secondChest, mutableStack, config);
        
        if (!firstMatches && !secondMatches) return false;

        boolean changed = false;
        // Pages are walked up to the larger of the two halves' page counts.
        int totalPages = Math.max(firstChest.pageable_chests_k$getTotalPages(), secondChest != null ? secondChest.pageable_chests_k$getTotalPages() : 0);

        for (int page = 0; page < totalPages && !mutableStack.m_41619_(); page++) {
            if (mergeOnly(firstChest.pageable_chests_k$getPageContents(page), mutableStack)) {
                changed = true;
            }
            if (secondChest != null && !mutableStack.m_41619_()) {
                if (mergeOnly(secondChest.pageable_chests_k$getPageContents(page), mutableStack)) {
                    changed = true;
                }
            }
        }

        for (int page = 0; page < totalPages && !mutableStack.m_41619_(); page++) {
            if (fillEmptyOnly(firstChest.pageable_chests_k$getPageContents(page), mutableStack)) {
                changed = true;
            }
            if (secondChest != null && !mutableStack.m_41619_()) {
                if (fillEmptyOnly(secondChest.pageable_chests_k$getPageContents(page), mutableStack)) {
                    changed = true;
                }
            }
        }

        // New pages are appended to both halves together so they keep equal counts. At 250 pages
        // the loop stops and the rest stays in mutableStack.
        while (!mutableStack.m_41619_() && totalPages < 250) {
            firstChest.pageable_chests_k$appendNewPage();
            if (secondChest != null) {
                secondChest.pageable_chests_k$appendNewPage();
            }
            totalPages++;
            if (fillEmptyOnly(firstChest.pageable_chests_k$getPageContents(totalPages - 1), mutableStack)) {
                changed = true;
            }
            if (secondChest != null && !mutableStack.m_41619_()) {
                if (fillEmptyOnly(secondChest.pageable_chests_k$getPageContents(totalPages - 1), mutableStack)) {
                    changed = true;
                }
            }
        }
        
        // Both halves are marked dirty when anything moved, even if only one received items.
        if (changed) {
            if (firstChest instanceof BlockEntity be1) be1.m_6596_();
            if (secondChest instanceof BlockEntity be2) be2.m_6596_();
        }
        return changed;
    }

    /**
     * Tops up matching slots to their own m_41741_. A slot at 50 of 64 takes 14 from a stack of
     * 20, leaving 6; both stacks change in place.
     */
    private static boolean mergeOnly(List<ItemStack> list, ItemStack stack) {
        boolean changed = false;
        for (ItemStack slot : list) {
            if (stack.m_41619_()) break;
            if (ItemStack.m_150942_(slot, stack)) {
                int space = slot.m_41741_() - slot.m_41613_();
                if (space > 0) {
                    int toMove = Math.min(space, stack.m_41613_());
                    slot.m_41769_(toMove);
                    stack.m_41774_(toMove);
                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * Each empty slot receives up to m_41741_ items split off the stack with m_41620_, until the
     * stack runs out.
     */
    private static boolean fillEmptyOnly(List<ItemStack> list, ItemStack stack) {
        boolean changed = false;
        for (int i = 0; i < list.size(); i++) {
            if (stack.m_41619_()) break;
            if (list.get(i).m_41619_()) {
                int toMove = Math.min(stack.m_41741_(), stack.m_41613_());
                list.set(i, stack.m_41620_(toMove));
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Each qualifying bag slot is pulled out whole and distributed; any remainder is reinserted
     * with insertItemStacked, so it may land in a different bag slot.
     */
    private static void processBackpackSource(IItemHandler backpack, List<TargetContainer> targets, InfiniteChestsConfig config) {
        for (int i = 0; i < backpack.getSlots(); i++) {
            ItemStack stackInBag = backpack.getStackInSlot(i);
            if (stackInBag.m_41619_() || config.shouldSkip(stackInBag)) continue;

            // Pull the stack out of the bag
            ItemStack extracted = backpack.extractItem(i, stackInBag.m_41613_(), false);
            if (extracted.m_41619_()) continue;

            ItemStack remaining = distributeItemToTargets(extracted, targets, config);
            if (!remaining.m_41619_()) {
                // Failed to stack some, return the leftovers to the bag
                ItemHandlerHelper.insertItemStacked(backpack, remaining, false);
            }
        }
    }

    /**
     * With quickStackMatchByTags on, any shared tag counts; with it off, only a shared tag listed
     * in WHITELIST_TAGS counts. With it off and an empty whitelist, tags never match.
     */
    private static boolean sharesValidTag(ItemStack chestItem, ItemStack playerItem, InfiniteChestsConfig config) {
        if (chestItem.m_41619_() || playerItem.m_41619_()) return false;
        
        boolean globalMatch = config.quickStackMatchByTags;
        var whitelist = config.WHITELIST_TAGS;
        
        // If both global match is off and whitelist is empty, we completely skip tag checks
        if (!globalMatch && whitelist.isEmpty()) return false;

        Set<String> chestTags = chestItem.m_204131_()
                .map(t -> t.f_203868_().toString())
                .collect(Collectors.toSet());
                
        return playerItem.m_204131_().map(t -> t.f_203868_().toString()).anyMatch(tagStr -> {
            if (chestTags.contains(tagStr)) {
                // If global match is on, ANY shared tag counts.
                // If global match is off, only shared tags present in the whitelist count.
                return globalMatch || whitelist.contains(tagStr);
            }
            return false;
        });
    }

    /**
     * Scans every page and stops at the first slot that is an exact m_150942_ match or shares a
     * qualifying tag.
     */
    private static boolean pagedChestContains(IPageableChest chest, ItemStack stack, InfiniteChestsConfig config) {
        int total = chest.pageable_chests_k$getTotalPages();
        for (int i = 0; i < total; i++) {
            for (ItemStack s : chest.pageable_chests_k$getPageContents(i)) {
                if (!s.m_41619_() && (ItemStack.m_150942_(s, stack) || sharesValidTag(s, stack, config))) return true;
            }
        }
        return false;
    }

    /**
     * Same matching as pagedChestContains, over every slot of a generic handler.
     */
    private static boolean genericContains(IItemHandler handler, ItemStack stack, InfiniteChestsConfig config) {
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack s = handler.getStackInSlot(i);
            if (!s.m_41619_() && (ItemStack.m_150942_(s, stack) || sharesValidTag(s, stack, config))) return true;
        }
        return false;
    }

    /**
     * Follows addContainer's order without changing anything. A double chest whose halves cannot
     * be resolved returns false with no handler fallback. A chest container that is neither
     * compound nor pageable falls through to the handler check.
     */
    public static boolean willAcceptItem(BlockState state, BlockEntity be, Level level, BlockPos pos, ItemStack stack, InfiniteChestsConfig config) {
        // 1. Try Vanilla/Pageable Container support
        if (state.m_60734_() instanceof ChestBlock chestBlock) {
            Container container = ChestBlock.m_51511_(chestBlock, state, level, pos, true);
            if (container == null && be instanceof Container) {
                container = (Container) be;
            }
            if (container instanceof CompoundContainer compound) {
                var pair = PageableUtils.getCompoundContainers(compound);
                if (pair != null) {
                    if (pagedChestContains((IPageableChest) pair.getFirst(), stack, config)) return true;
                    if (pagedChestContains((IPageableChest) pair.getSecond(), stack, config)) return true;
                }
                return false;
            } else if (container instanceof IPageableChest ipc) {
                return pagedChestContains(ipc, stack, config);
            }
        }
        
        // 2. Fallback to generic ItemHandler check
        IItemHandler handler = getValidItemHandler(be);
        if (handler != null) {
            return genericContains(handler, stack, config);
        }
        
        return false;
    }
}
