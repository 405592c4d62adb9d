// Stand-in for Minecraft 1.20.1's InventoryScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    /**
     * The title here is literal text, unlike the game's translatable crafting title.
     */
    public InventoryScreen(Player player) { super(player.f_36095_, Component.m_237113_("Crafting")); }
}
