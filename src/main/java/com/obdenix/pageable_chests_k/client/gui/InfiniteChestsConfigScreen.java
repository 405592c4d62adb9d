/*
 * Builds the scrollable client-side settings screen for quick stack, tag matching, blacklists,
 * button offsets and logging, with each row reading from and writing to the shared
 * InfiniteChestsConfig instance. Plain value rows and toggles only change fields in memory, and
 * those changes are saved when the screen is left. Each blacklist or whitelist button instead
 * opens a separate selection screen. That screen's callback replaces the matching config set in
 * place and saves right away. Sizing depends on the constructor choosing scroll slot 2, which the
 * build method reads at its end to add to the content height.
 */
package com.obdenix.pageable_chests_k.client.gui;

import com.obdenix.kozhin_lib_k.data_library_k.ScreenData_k;
import com.obdenix.kozhin_lib_k.gui_library_k.ItemSelectionScreen_k;
import com.obdenix.kozhin_lib_k.gui_library_k.NamedItemScreen_k;
import com.obdenix.kozhin_lib_k.gui_library_k.ScreenBuilder_k;
import com.obdenix.kozhin_lib_k.gui_library_k.TagSelectionScreen_k;
import com.obdenix.pageable_chests_k.PageableChests;
import com.obdenix.pageable_chests_k.config.InfiniteChestsConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class InfiniteChestsConfigScreen extends ScreenBuilder_k {
    /**
     * The screen data object is handed to the builder base class, which keeps per-screen scroll
     * state in data.scroll_data.
     */
    public InfiniteChestsConfigScreen(Screen parent, ScreenData_k screenData) {
        super(Component.m_237113_("Infinite Chests Setting"), parent, screenData);
        // Picks entry 2 of data.scroll_data as this screen's scroll offset; the height calculation
        // at the end of the build reads this same entry.
        this.scroll_index = 2;
    }

    /** Leaving the screen saves the settings and sends them to the server. */
    @Override
    public void m_7861_() {
        PageableChests.INFINITE_CHESTS_CONFIG.saveConfigs();
    }

    @Override
    protected void m_232761_() {
        resetUI();
        InfiniteChestsConfig config = PageableChests.INFINITE_CHESTS_CONFIG;

        addInfoMessage(Component.m_237113_("These settings are specific to you only and your own rules, your friends will have their own configs, the rules are applied on the server when you stack."));

        addTitleMessage("General Settings");
        // Config fields are bytes, so the getter widens them and the setter narrows with
        // byteValue(). Values outside -128..127 wrap around, so 200 becomes -56 and 130 becomes
        // -126.
        buildIntRow("Quick Stack XZ Search Range", () -> (int) config.quickStackXZRange, val -> config.quickStackXZRange = val.byteValue(),
                Component.m_237113_("the quick stack search will use this number to from negative to positive from the player position to search this is used for XZ means wide range, and blow is used for depth range Y"));
        buildIntRow("Quick Stack Y Search Range", () -> (int) config.quickStackYRange, val -> config.quickStackYRange = val.byteValue(), null);
        // The label is set from the field only once, when the row is built. The click handler
        // therefore flips the field and then relabels the button itself, or the text would show
        // the old state until the next rebuild.
        buildButton("Quick Stack Facing Only", config.quickStackFacingOnly ? "ON" : "OFF", b -> {
                    config.quickStackFacingOnly = !config.quickStackFacingOnly;
                    b.m_93666_(Component.m_237113_(config.quickStackFacingOnly ? "ON" : "OFF"));
                }, Component.m_237113_("Only catch blocks that are in front of the player. Skips blocks behind you."));
        addSpace();

        addTitleMessage("Quick Stack Tag Matching");
        buildBooleanRow("Match By Any Tag", () -> config.quickStackMatchByTags, val -> config.quickStackMatchByTags = val,
                Component.m_237113_("If ON, items will stack into nearby chests if they share ANY tag with an item already in the chest."));
        buildButton("Whitelist Tags", "Open Modifier", b -> {
                    // The switch happens only when a screen is currently shown. The selection
                    // screen gets this screen's parent, not this screen.
                    if (Minecraft.m_91087_().f_91080_ != null) Minecraft.m_91087_().m_91152_(new TagSelectionScreen_k(parent, config.WHITELIST_TAGS, set -> {
                                // Clearing and refilling keeps the same set object that the config
                                // holds. Any other reference to WHITELIST_TAGS then sees the new
                                // contents.
                                config.WHITELIST_TAGS.clear();
                                config.WHITELIST_TAGS.addAll(set);
                                // Saved at once, unlike the value rows, which are only saved when
                                // this screen is left.
                                config.saveConfigs();
                            }));
                },
                Component.m_237113_("If 'Match By Any Tag' is OFF, only tags in this whitelist will be allowed to trigger tag-based stacking."));
        addSpace();

        addTitleMessage("Quick Stack Blacklists");
        buildButton("Slot Index Blacklist", "Open Modifier", b -> {
                    // SlotSelectionScreen's Back & Save switches to the screen passed here, so it
                    // returns to whatever opened this config screen. Its copy of the slot set
                    // reaches BLACKLIST_SLOTS only through this callback.
                    if (Minecraft.m_91087_().f_91080_ != null) Minecraft.m_91087_().m_91152_(new SlotSelectionScreen(parent, config.BLACKLIST_SLOTS, set -> {
                                config.BLACKLIST_SLOTS.clear();
                                config.BLACKLIST_SLOTS.addAll(set);
                                config.saveConfigs();
                            }));
                },
                Component.m_237113_("Select which slots in your inventory are ignored by Quick Stack."));
        buildButton("Items Blacklist", "Open Modifier", b -> {
                    // Same replace-then-save pattern as the slot blacklist, applied to item IDs.
                    if (Minecraft.m_91087_().f_91080_ != null) Minecraft.m_91087_().m_91152_(new ItemSelectionScreen_k(parent, config.BLACKLIST_IDS, set -> {
                                config.BLACKLIST_IDS.clear();
                                config.BLACKLIST_IDS.addAll(set);
                                config.saveConfigs();
                            }));
                },
                Component.m_237113_("normal item IDs anything from this list is banned to transferred by the quick stack operation."));
        buildButton("Tags Blacklist", "Open Modifier", b -> {
                    // Reuses the tag picker used for the whitelist, but writes into
                    // BLACKLIST_TAGS.
                    if (Minecraft.m_91087_().f_91080_ != null) Minecraft.m_91087_().m_91152_(new TagSelectionScreen_k(parent, config.BLACKLIST_TAGS, set -> {
                                config.BLACKLIST_TAGS.clear();
                                config.BLACKLIST_TAGS.addAll(set);
                                config.saveConfigs();
                            }));
                },
                Component.m_237113_("Item Tags this is to catch even more items at once with type and category to banned fron transferring, the menu will contain all the available in game Tags.\n")
                        .m_7220_(Component.m_237113_("You must open a world for forge to load the tags").m_130940_(ChatFormatting.AQUA)));
        buildButton("Name Tag Blacklist", "Open Modifier", b -> {
                    // Named item entries are stored in BLACKLIST_NAMES by the same clear, add and
                    // save sequence.
                    if (Minecraft.m_91087_().f_91080_ != null) Minecraft.m_91087_().m_91152_(new NamedItemScreen_k(parent, config.BLACKLIST_NAMES, set -> {
                                config.BLACKLIST_NAMES.clear();
                                config.BLACKLIST_NAMES.addAll(set);
                                config.saveConfigs();
                            }));
                },
                Component.m_237113_("The Blacklist will ban each item with name_tag name in the list from your inventory and the other type of holding storages.\n" +
                        "Use the screen to add the names, and all the named items from your inventory will be in the available listed, this is useful to keep your items with name_tags.\n")
                        .m_7220_(Component.m_237113_("for your inventory content you must open a world, and have those items in your inventory").m_130940_(ChatFormatting.AQUA)));
        addSpace();

        addTitleMessage("Button Offsets Settings");
        buildIntRow("Chest Buttons Left Offset X", () -> (int) config.pageButtonsLeftOffsetX, val -> config.pageButtonsLeftOffsetX = val.byteValue(), Component.m_237113_("Chest Menu Left Side buttons X Offset"));
        buildIntRow("Chest Buttons Left Offset Y", () -> (int) config.pageButtonsLeftOffsetY, val -> config.pageButtonsLeftOffsetY = val.byteValue(), Component.m_237113_("Chest Menu Left Side buttons Y Offset"));
        addSpace();
        buildIntRow("Chest Buttons Right Offset X", () -> (int) config.pageButtonsRightOffsetX, val -> config.pageButtonsRightOffsetX = val.byteValue(), Component.m_237113_("Chest Menu Right Side buttons X Offset"));
        buildIntRow("Chest Buttons Right Offset Y", () -> (int) config.pageButtonsRightOffsetY, val -> config.pageButtonsRightOffsetY = val.byteValue(), Component.m_237113_("Chest Menu Right Side buttons Y Offset"));
        addSpace();
        buildIntRow("Quick Stack Button Offset X", () -> (int) config.quickStackButtonOffsetX, val -> config.quickStackButtonOffsetX = val.byteValue(), Component.m_237113_("Quick Stack Button X Offset"));
        buildIntRow("Quick Stack Button Offset Y", () -> (int) config.quickStackButtonOffsetY, val -> config.quickStackButtonOffsetY = val.byteValue(), Component.m_237113_("Quick Stack Button Y Offset"));
        addSpace();
        // Single and double chest menus have separate top-row offsets, so a value tuned for one
        // layout does not shift the other.
        buildIntRow("Top Row Buttons Single Chest Y Offset", () -> (int) config.pageTopSingleChestOffsetY, val -> config.pageTopSingleChestOffsetY = val.byteValue(), Component.m_237113_("Top row buttons Y offset for single chest menu"));
        buildIntRow("Top Row Buttons Double Chest Y Offset", () -> (int) config.pageTopDoubleChestOffsetY, val -> config.pageTopDoubleChestOffsetY = val.byteValue(), Component.m_237113_("Top row buttons Y offset for double chest menu"));

        addTitleMessage("Log Settings");
        buildBooleanRow("Debug Logging", () -> config.isDebug, val -> config.isDebug = val, Component.m_237113_("Overall debug logs to catch errors or broken codes."));
        buildBooleanRow("Info Logging", () -> config.isInfo, val -> config.isInfo = val, Component.m_237113_("more info logging changes and useful information."));

        // Grows the scrollable height by how far yPos advanced during this build. The stored
        // scroll value for entry 2 is taken into account here, so the height reflects where the
        // rows were placed after scrolling.
        contentHeight += yPos - (5 - (int) data.scroll_data[scroll_index]);
    }
}
