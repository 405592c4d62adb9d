/*
 * Jade plugin that shows which items in the player's inventory would be quick-stacked into the
 * block being looked at. On the server, ChestDataProvider scans the main inventory slots. It keeps
 * one stack per item id plus NBT that QuickStackHandler.willAcceptItem accepts, and stores them as
 * a list under "PageableAcceptedItems". On the client, ChestStackProvider reads that list and
 * shows a heading followed by each stack as an item icon. The client provider is registered for
 * every Block and the data provider for every BlockEntity, and both report the same uid.
 */
package com.obdenix.pageable_chests_k.client;

import com.obdenix.pageable_chests_k.PageableChests;
import com.obdenix.pageable_chests_k.config.InfiniteChestsConfig;
import com.obdenix.pageable_chests_k.core.QuickStackHandler;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.PlayerMainInvWrapper;
import net.minecraftforge.registries.ForgeRegistries;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

@WailaPlugin
public class JadePlugin implements IWailaPlugin {

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerBlockComponent(new ChestStackProvider(), Block.class);
    }
    @Override
    public void register(IWailaCommonRegistration registration) {
        registration.registerBlockDataProvider(new ChestDataProvider(), BlockEntity.class);
    }


    public static class ChestDataProvider implements IServerDataProvider<BlockAccessor>, com.obdenix.pageable_chests_k.client.ChestDataProvider {
        @Override
        public void appendServerData(CompoundTag data, BlockAccessor accessor) {
            BlockEntity be = accessor.getBlockEntity();
            // The capability is looked up before the check below so it can decide whether a
            // non-chest block is scanned.
            LazyOptional<IItemHandler> targetCap = be.getCapability(ForgeCapabilities.ITEM_HANDLER);

            // Quick validation: if it's not a Chest or a Capability 'Sink', don't scan inventory
            if (!(be instanceof ChestBlockEntity) && !targetCap.isPresent()) return;

            PlayerMainInvWrapper playerInv = new PlayerMainInvWrapper(accessor.getPlayer().m_150109_());
            ListTag acceptedItemsTag = new ListTag();
            // Deduplicates stacks: two slots of the same item with equal NBT yield one entry,
            // while differing NBT counts separately.
            Set<String> trackedKeys = new HashSet<>();

            // Fetch config internally using the player from the accessor
            InfiniteChestsConfig config = PageableChests.getPlayerConfig(accessor.getPlayer());

            for (int i = 0; i < playerInv.getSlots(); i++) {
                // Blacklist entries are matched against the wrapper's slot index.
                if (config.BLACKLIST_SLOTS.contains(i)) continue;

                ItemStack stack = playerInv.getStackInSlot(i);
                if (stack.m_41619_() || config.shouldSkip(stack)) continue;

                // Build key using ID + NBT to allow for stacking differences
                var itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
                // A plain stone stack gives the key "minecraft:stone"; a stack with NBT gets the
                // tag text appended. Items with no registry id all share the key "", so only the
                // first of them that is accepted gets listed.
                String nbtTag = stack.m_41782_()? stack.m_41783_().toString() : "";
                String key = itemId != null? itemId.toString() + nbtTag : "";

                // A key is recorded only after acceptance, so a later stack with a rejected key is
                // checked again.
                if (!trackedKeys.contains(key)) {
                    // Check if the block actually accepts this specific item
                    if (QuickStackHandler.willAcceptItem(accessor.getBlockState(), be, accessor.getLevel(), accessor.getPosition(), stack, config)) {
                        // The whole stack, count included, is serialized into the list.
                        acceptedItemsTag.add(stack.m_41739_(new CompoundTag()));
                        trackedKeys.add(key);
                    }
                }
            }

            // The tag is left out when nothing is accepted, so the client-side check below fails
            // and no tooltip lines are added.
            if (!acceptedItemsTag.isEmpty()) {
                data.m_128365_("PageableAcceptedItems", acceptedItemsTag);
            }
        }

        @Override
        public ResourceLocation getUid() {
            return ResourceLocation.fromNamespaceAndPath(PageableChests.MOD_ID, "quick_stack_info");
        }
    }

    public static class ChestStackProvider implements IBlockComponentProvider {
        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            // Pull the list of accepted items sent from the server
            CompoundTag serverData = accessor.getServerData();
            if (serverData.m_128441_("PageableAcceptedItems")) {
                // 10 is the compound tag type
                ListTag list = serverData.m_128437_("PageableAcceptedItems", 10);

                if (!list.isEmpty()) {
                    tooltip.add(Component.m_237113_("Will Stack From Inventory:").m_130940_(ChatFormatting.GREEN));
                    // Rendered as Items
                    for (int i = 0; i < list.size(); i++) {
                        // Rebuilds each stack from its compound entry.
                        ItemStack stack = ItemStack.m_41712_(list.m_128728_(i));
                        // Icons are appended rather than added, so they follow the heading instead
                        // of each starting a new tooltip entry.
                        tooltip.append(tooltip.getElementHelper().item(stack));
                    }
                }
            }
        }
        @Override
        public ResourceLocation getUid() {
            return ResourceLocation.fromNamespaceAndPath(PageableChests.MOD_ID, "quick_stack_info");
        }
    }
}
