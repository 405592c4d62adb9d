// Stand-in for Minecraft 1.20.1's ChestMenu: the menu over a chest's container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    private final int rows;

    public ChestMenu(MenuType<?> type, int id, Inventory inventory, Container container, int rows) {
        super(type, id);
        this.slots = container;
        this.rows = rows;
    }

    public Container m_39261_() { return slots; }
    public int m_39265_() { return rows; }
}
