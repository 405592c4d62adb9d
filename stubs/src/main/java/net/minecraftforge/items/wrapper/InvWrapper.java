// Stand-in for Forge 47's InvWrapper: an item handler over a plain Container.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

public class InvWrapper implements IItemHandler {
    private final Container inv;

    public InvWrapper(Container inv) { this.inv = inv; }

    @Override public int getSlots() { return inv.m_6643_(); }
    @Override public ItemStack getStackInSlot(int slot) { return inv.m_8020_(slot); }
    /**
     * Fixed at 64 here, unlike Forge, which returns the container's own maximum stack size.
     */
    @Override public int getSlotLimit(int slot) { return 64; }
    /**
     * Always true here, unlike Forge, which asks the container whether the slot accepts the item.
     */
    @Override public boolean isItemValid(int slot, ItemStack stack) { return true; }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        ItemStack existing = inv.m_8020_(slot);
        if (!existing.m_41619_() && !ItemStack.m_150942_(existing, stack)) return stack;
        int room = Math.min(stack.m_41741_(), getSlotLimit(slot)) - existing.m_41613_();
        if (room <= 0) return stack;
        int moved = Math.min(room, stack.m_41613_());
        if (!simulate) {
            if (existing.m_41619_()) inv.m_6836_(slot, stack.m_255036_(moved));
            else existing.m_41769_(moved);
            inv.m_6596_();
        }
        return moved == stack.m_41613_() ? ItemStack.f_41583_ : stack.m_255036_(stack.m_41613_() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = inv.m_8020_(slot);
        if (amount <= 0 || existing.m_41619_()) return ItemStack.f_41583_;
        int taken = Math.min(amount, existing.m_41613_());
        if (simulate) return existing.m_255036_(taken);
        ItemStack out = existing.m_41620_(taken);
        inv.m_6596_();
        return out;
    }
}
