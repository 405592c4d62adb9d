// Stand-in for Minecraft 1.20.1's ServerPlayer. Opening a container gives the server a ChestMenu
// over it and the client a ChestMenu over a plain container of the same size, as the game's
// open-screen packet does, then opens the client's screen.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    private int menuId;

    public ServerPlayer(Level level) { super(level); }

    public ChestMenu openMenu(Container container) {
        int rows = container.m_6643_() / 9;
        ChestMenu menu = new ChestMenu(null, ++menuId, m_150109_(), container, rows);
        ChestMenu clientMenu = new ChestMenu(null, menuId, new Inventory(), new SimpleContainer(container.m_6643_()), rows);
        menu.remote = clientMenu;
        f_36096_ = menu;
        menu.m_38946_();
        Minecraft.m_91087_().m_91152_(new ContainerScreen(clientMenu, Component.m_237113_("Chest")));
        return menu;
    }
}
