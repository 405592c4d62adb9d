/*
 * Holds the mod's settings: blacklist and whitelist sets, quick-stack options and GUI button
 * offsets, plus shouldSkip, which tests an item stack against the blacklists. toNetwork and
 * fromNetwork are a pair that must write and read fields in exactly the same order, because the
 * buffer carries no field names. saveConfigs writes this object to a JSON file through
 * CacheManager_k and then sends PageableChests.INFINITE_CHESTS_CONFIG to the server in a
 * PacketSyncConfig. loadConfigs reads the same path and passes the constructor as the fallback
 * supplier.
 */
package com.obdenix.pageable_chests_k.config;

import com.obdenix.kozhin_lib_k.class_library_k.CacheManager_k;
import com.obdenix.pageable_chests_k.PageableChests;
import com.obdenix.pageable_chests_k.network.Networking;
import com.obdenix.pageable_chests_k.network.packets.PacketSyncConfig;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class InfiniteChestsConfig {

    public boolean isDebug = true;
    public boolean isInfo = true;

    /**
     * Not written by toNetwork, so a config built by fromNetwork keeps the initial value of 1.
     */
    public byte configsVersion = 1;

    // ====== 核心黑名单系统 (名单数据) ======
    public Set<String> BLACKLIST_IDS = new HashSet<>();
    /**
     * Each entry is parsed into a ResourceLocation again on every shouldSkip call, so the cost of
     * that call grows with the size of this set.
     */
    public Set<String> BLACKLIST_TAGS = new HashSet<>();
    public Set<String> BLACKLIST_NAMES = new HashSet<>();
    /**
     * Slot numbers are synced as raw ints after a count, but shouldSkip does not read them.
     */
    public Set<Integer> BLACKLIST_SLOTS = new HashSet<>();
    public Set<String> WHITELIST_TAGS = new HashSet<>();

    public boolean quickStackMatchByTags = false;
    public boolean quickStackFacingOnly = false;

    /**
     * These eight offsets, isDebug and isInfo are not part of the network encoding, so a received
     * config holds them at their initial values.
     */
    public byte pageButtonsLeftOffsetX = 0;
    public byte pageButtonsLeftOffsetY = 0;
    public byte pageTopSingleChestOffsetY = 0;
    public byte pageTopDoubleChestOffsetY = 0;
    public byte pageButtonsRightOffsetX = 0;
    public byte pageButtonsRightOffsetY = 0;
    public byte quickStackButtonOffsetX = 0;
    public byte quickStackButtonOffsetY = 0;

    /**
     * Both ranges are bytes and go over the network with writeByte and readByte, so only values
     * from -128 to 127 survive a round trip.
     */
    public byte quickStackXZRange = 5;
    public byte quickStackYRange = 3;

    // ==========================================================
    // 核心过滤器方法
    // ==========================================================

    /**
     * 判断物品是否应该被拦截，不允许进入基于分页组件的容器
     */
    public boolean shouldSkip(ItemStack stack) {
        // Stacks for which m_41619_ holds count as skipped before any registry or tag lookup is
        // done.
        if (stack.m_41619_()) return true;

// 基于 ID 匹配
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // The match uses the string form of the registry key, namespace:path, so entries must be
        // written in that form to match.
        if (itemId != null && BLACKLIST_IDS.contains(itemId.toString())) return true;

        // 基于 Tag 匹配
        for (String tagString : BLACKLIST_TAGS) {
            // 无法解析的字符串会被跳过
            ResourceLocation rl = ResourceLocation.m_135820_(tagString);
            // An entry that does not parse is passed over and the loop goes on, so one bad string
            // does not stop the other tags from being checked.
            if (rl != null) {
                TagKey<Item> tagKey = TagKey.m_203882_(ForgeRegistries.ITEMS.getRegistryKey(), rl);
                if (stack.m_204117_(tagKey)) return true;
            }
        }

        // 基于物品自定义名称匹配
        if (stack.m_41788_()) {
            String itemName = stack.m_41786_().getString();
            // Once m_41788_ holds, the name set alone decides the result, so the final false is
            // reached only when m_41788_ is false.
            return BLACKLIST_NAMES.contains(itemName);
        }

        return false;
    }

    // ==========================================================
    // 网络包编解码器 (用于同步配置)
    // ==========================================================
    public void toNetwork(FriendlyByteBuf buf) {
        // The order is two booleans, two bytes, four string sets and then the slot count with its
        // ints, and fromNetwork reads in that order. Changing one side without the other shifts
        // every later field.
        buf.writeBoolean(this.quickStackMatchByTags);
        buf.writeBoolean(this.quickStackFacingOnly);
        buf.writeByte(this.quickStackXZRange);
        buf.writeByte(this.quickStackYRange);
        writeSetString(buf, this.BLACKLIST_IDS);
        writeSetString(buf, this.BLACKLIST_TAGS);
        writeSetString(buf, this.BLACKLIST_NAMES);
        writeSetString(buf, this.WHITELIST_TAGS);
        buf.writeInt(this.BLACKLIST_SLOTS.size());
        for (int i : this.BLACKLIST_SLOTS) {
            buf.writeInt(i);
        }
    }

    /**
     * Starts from a fresh instance, so any field that is not read here keeps its initializer
     * value.
     */
    public static InfiniteChestsConfig fromNetwork(FriendlyByteBuf buf) {
        InfiniteChestsConfig cfg = new InfiniteChestsConfig();
        cfg.quickStackMatchByTags = buf.readBoolean();
        cfg.quickStackFacingOnly = buf.readBoolean();
        cfg.quickStackXZRange = buf.readByte();
        cfg.quickStackYRange = buf.readByte();
        cfg.BLACKLIST_IDS = readSetString(buf);
        cfg.BLACKLIST_TAGS = readSetString(buf);
        cfg.BLACKLIST_NAMES = readSetString(buf);
        cfg.WHITELIST_TAGS = readSetString(buf);
        int c = buf.readInt();
        for (int i = 0; i < c; i++) cfg.BLACKLIST_SLOTS.add(buf.readInt());
        return cfg;
    }

    /**
     * Each set is written as an int size followed by its strings through m_130070_, and
     * readSetString mirrors this with m_130277_. An empty set writes only 0.
     */
    private void writeSetString(FriendlyByteBuf buf, Set<String> set) {
        buf.writeInt(set.size());
        for (String s : set) buf.m_130070_(s);
    }

    /**
     * Always returns a new HashSet, so repeated strings in the stream collapse into one entry.
     */
    private static Set<String> readSetString(FriendlyByteBuf buf) {
        Set<String> set = new HashSet<>();
        int c = buf.readInt();
        for (int i = 0; i < c; i++) set.add(buf.m_130277_());
        return set;
    }

    /**
     * The file is saved before the packet is sent. The packet carries the shared
     * PageableChests.INFINITE_CHESTS_CONFIG, which is not necessarily this instance.
     */
    public void saveConfigs() {
        CacheManager_k.saveSimpleConfig(CacheManager_k.CONFIG_PATH.resolve("Pageable Chests/infinite_chests_config.json"), this, InfiniteChestsConfig.class);
        Networking.INSTANCE.sendToServer(new PacketSyncConfig(PageableChests.INFINITE_CHESTS_CONFIG));
    }

    /**
     * The path must stay identical to the one in saveConfigs, or saved settings will not be found
     * on load.
     */
    public static InfiniteChestsConfig loadConfigs() {
        return CacheManager_k.loadSimpleConfig(
                CacheManager_k.CONFIG_PATH.resolve("Pageable Chests/infinite_chests_config.json"),
                InfiniteChestsConfig.class,
                InfiniteChestsConfig::new
        );
    }
}
