// Stand-in for Forge 47's ItemHandlerHelper: stacked insertion, matching slots first.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
    public static ItemStack insertItemStacked(IItemHandler inventory, ItemStack stack, boolean simulate) {
        if (inventory == null || stack.m_41619_()) return stack;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int i = 0; i < inventory.getSlots() && !stack.m_41619_(); i++) {
                ItemStack slot = inventory.getStackInSlot(i);
                // Matches a slot by item alone, while Forge's version merges only into stacks
                // whose tags are equal too.
                boolean matches = pass == 0 ? !slot.m_41619_() && slot.m_41720_() == stack.m_41720_() : slot.m_41619_();
                if (matches) stack = inventory.insertItem(i, stack, simulate);
            }
        }
        return stack;
    }
}
