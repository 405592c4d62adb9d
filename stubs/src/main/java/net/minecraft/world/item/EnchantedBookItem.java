// Stand-in for Minecraft 1.20.1's EnchantedBookItem: its enchantments sit under StoredEnchantments.
package net.minecraft.world.item;

import net.minecraft.nbt.ListTag;

public class EnchantedBookItem extends Item {
    EnchantedBookItem() { super("Enchanted Book", 1, Rarity.UNCOMMON); }

    public static ListTag m_41163_(ItemStack stack) {
        return stack.m_41782_() ? stack.m_41783_().m_128437_("StoredEnchantments", 10) : new ListTag();
    }
}
