// Stand-in for Minecraft 1.20.1's Inventory: the 36 main and hotbar slots.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);

    @Override public int m_6643_() { return f_35974_.size(); }
    @Override public ItemStack m_8020_(int slot) { return f_35974_.get(slot); }
    @Override public void m_6836_(int slot, ItemStack stack) { f_35974_.set(slot, stack); }
    @Override public void m_6211_() { f_35974_.clear(); }
    @Override public void m_6596_() { }
}
