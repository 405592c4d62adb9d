// Stand-in for Minecraft 1.20.1's ItemStack (with Forge's capabilities): an item, a count and an
// optional NBT tag holding the custom name and enchantments.
package net.minecraft.world.item;

import java.util.Objects;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;
    private ICapabilityProvider capabilities;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.item == b.item && Objects.equals(a.tag, b.tag);
    }

    public static ItemStack m_41712_(CompoundTag saved) {
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(saved.m_128461_("id")));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, saved.m_128451_("Count"));
        if (saved.m_128441_("tag")) stack.tag = saved.m_128469_("tag").copy();
        return stack;
    }

    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(item)));
        // Count is written as an int here, while the game writes it as a byte.
        out.m_128405_("Count", count);
        if (tag != null) out.m_128365_("tag", tag.copy());
        return out;
    }

    public boolean m_41619_() { return this == f_41583_ || item == null || count <= 0; }

    public ItemStack m_41777_() { return m_255036_(count); }

    public ItemStack m_255036_(int newCount) {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, newCount);
        if (tag != null) copy.tag = tag.copy();
        return copy;
    }

    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, count);
        ItemStack part = m_255036_(taken);
        m_41774_(taken);
        return part;
    }

    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int newCount) { count = newCount; }
    public void m_41769_(int amount) { count += amount; }
    public void m_41774_(int amount) { count -= amount; }
    public int m_41741_() { return item == null ? 64 : item.maxStackSize; }
    public Item m_41720_() { return item; }
    public boolean m_150930_(Item other) { return item == other; }

    public boolean m_41782_() { return tag != null; }
    public CompoundTag m_41783_() { return tag; }

    public CompoundTag getOrCreateTag() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public ListTag m_41785_() { return tag == null ? new ListTag() : tag.m_128437_("Enchantments", 10); }

    public Rarity m_41791_() {
        if (m_41785_().isEmpty()) return item.rarity;
        return item.rarity.ordinal() < Rarity.RARE.ordinal() ? Rarity.RARE : Rarity.EPIC;
    }

    public boolean m_41788_() { return tag != null && tag.m_128469_("display").m_128441_("Name"); }

    public Component m_41786_() {
        // The stored Name is shown as plain text here, while the game parses it as JSON text and
        // falls back to the item's translated name.
        return Component.m_237113_(m_41788_() ? tag.m_128469_("display").m_128461_("Name") : item.name);
    }

    public void setHoverName(String name) {
        CompoundTag display = getOrCreateTag().m_128469_("display");
        display.m_128359_("Name", name);
        tag.m_128365_("display", display);
    }

    public Stream<TagKey<Item>> m_204131_() {
        return item.tags.stream().map(t -> TagKey.m_203882_(ForgeRegistries.ITEMS.getRegistryKey(), t));
    }

    public boolean m_204117_(TagKey<Item> tagKey) { return item.tags.contains(tagKey.f_203868_()); }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        // Capabilities are built here on first request, from initCapabilities alone, while Forge
        // builds them when the stack is made and adds the ones attached through
        // AttachCapabilitiesEvent.
        if (capabilities == null && item != null) capabilities = item.initCapabilities(this, null);
        return capabilities == null ? LazyOptional.empty() : capabilities.getCapability(cap, null);
    }

    /**
     * This prints "empty" or the full id with its tag, while the game prints the count and the
     * item's registry path only.
     */
    @Override public String toString() { return m_41619_() ? "empty" : count + " " + ForgeRegistries.ITEMS.getKey(item) + (tag == null ? "" : tag.toString()); }
}
