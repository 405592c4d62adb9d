// Stand-in for Minecraft 1.20.1's DataSlot: one int synced from the server menu to the client's.
package net.minecraft.world.inventory;

public abstract class DataSlot {
    public abstract int m_6501_();
    public abstract void m_6422_(int value);
}
