// Stand-in for Minecraft 1.20.1's Items: the one vanilla item the mod names, registered as the game
// registers it.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_42690_ = ForgeRegistries.ITEMS.register(ResourceLocation.fromNamespaceAndPath("minecraft", "enchanted_book"), new EnchantedBookItem());
}
