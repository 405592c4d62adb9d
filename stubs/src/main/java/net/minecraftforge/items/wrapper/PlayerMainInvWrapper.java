// Stand-in for Forge 47's PlayerMainInvWrapper: an item handler over the player's main slots.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.entity.player.Inventory;

public class PlayerMainInvWrapper extends InvWrapper {
    public PlayerMainInvWrapper(Inventory inv) { super(inv); }
}
