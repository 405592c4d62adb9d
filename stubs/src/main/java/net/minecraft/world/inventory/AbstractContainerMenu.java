// Stand-in for Minecraft 1.20.1's AbstractContainerMenu. broadcastChanges copies the slots and data
// slots to the client's menu (remote), as the game's sync packets do.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;

public abstract class AbstractContainerMenu {
    private final List<DataSlot> dataSlots = new ArrayList<>();
    protected Container slots;
    public AbstractContainerMenu remote;

    protected AbstractContainerMenu(MenuType<?> type, int id) { }

    protected DataSlot m_38895_(DataSlot slot) {
        dataSlots.add(slot);
        return slot;
    }

    public void m_38946_() {
        if (remote == null) return;
        for (int i = 0; i < slots.m_6643_(); i++) remote.slots.m_6836_(i, slots.m_8020_(i).m_41777_());
        for (int i = 0; i < dataSlots.size(); i++) remote.dataSlots.get(i).m_6422_(dataSlots.get(i).m_6501_());
    }
}
