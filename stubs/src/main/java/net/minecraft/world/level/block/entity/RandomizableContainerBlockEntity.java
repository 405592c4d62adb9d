// Stand-in for Minecraft 1.20.1's RandomizableContainerBlockEntity: a container over getItems().
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class RandomizableContainerBlockEntity extends BlockEntity implements Container {
    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    protected abstract NonNullList<ItemStack> m_7086_();

    /**
     * No pending loot table is filled in before slot access here, unlike Minecraft's class.
     */
    @Override public ItemStack m_8020_(int slot) { return m_7086_().get(slot); }
    @Override public void m_6836_(int slot, ItemStack stack) { m_7086_().set(slot, stack); m_6596_(); }
    @Override public void m_6211_() { m_7086_().clear(); }
}
