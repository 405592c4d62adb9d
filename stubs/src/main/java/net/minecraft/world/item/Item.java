// Stand-in for Minecraft 1.20.1's Item: a name, a stack size, a rarity and the item tags the host
// assigns. initCapabilities is Forge's hook for items that carry capabilities.
package net.minecraft.world.item;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public class Item {
    final String name;
    final int maxStackSize;
    final Rarity rarity;
    public final Set<ResourceLocation> tags = new LinkedHashSet<>();

    public Item(String name, int maxStackSize, Rarity rarity) {
        this.name = name;
        this.maxStackSize = maxStackSize;
        this.rarity = rarity;
    }

    public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) { return null; }
}
