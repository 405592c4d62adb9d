// Stand-in for Minecraft 1.20.1's Player: inventory, open menu and the messages shown to it.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private final Inventory inventory = new Inventory();
    public final InventoryMenu f_36095_ = new InventoryMenu(inventory);
    public AbstractContainerMenu f_36096_ = f_36095_;
    public final List<String> messages = new ArrayList<>();

    public Player(Level level) { super(level); }

    public Inventory m_150109_() { return inventory; }
    /**
     * This records the plain text whether or not actionBar is set, while the game's Player ignores
     * the message.
     */
    public void m_5661_(Component message, boolean actionBar) { messages.add(message.getString()); }
}
