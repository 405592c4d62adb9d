// Stand-in for Minecraft 1.20.1's InventoryMenu: the player's own menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        super(null, 0);
        this.slots = inventory;
    }
}
