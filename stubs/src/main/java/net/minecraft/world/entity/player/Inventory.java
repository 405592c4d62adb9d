// Stand-in for Minecraft 1.20.1's Inventory: the 36 main and hotbar slots.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public final NonNullList<ItemStack> f_35974_ = items;

    public Inventory() { super(36); }
}
