// Stand-in for Minecraft 1.20.1's CompoundContainer (a double chest), with the two halves opened
// by the mod's access transformer.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/**
 * Unlike the game's CompoundContainer, this one has no removeItem, isEmpty or stillValid, because
 * the Container here declares none of them.
 */
public class CompoundContainer implements Container {
    public final Container f_18910_;
    public final Container f_18911_;

    public CompoundContainer(Container first, Container second) { f_18910_ = first; f_18911_ = second; }

    @Override public int m_6643_() { return f_18910_.m_6643_() + f_18911_.m_6643_(); }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot < f_18910_.m_6643_() ? f_18910_.m_8020_(slot) : f_18911_.m_8020_(slot - f_18910_.m_6643_());
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < f_18910_.m_6643_()) f_18910_.m_6836_(slot, stack);
        else f_18911_.m_6836_(slot - f_18910_.m_6643_(), stack);
    }

    @Override public void m_6211_() { f_18910_.m_6211_(); f_18911_.m_6211_(); }
    @Override public void m_6596_() { f_18910_.m_6596_(); f_18911_.m_6596_(); }
}
