/*
 * Drives the mod's client screens through the host. It covers the page controls and their
 * positions on single and double chest screens, the sort button's modes and search filter, and key
 * handling around quick stack and the search box. It also covers the settings screen, whose
 * sub-screens write the config file and change what quick stack moves. The tests share static
 * state (the client's current screen, the active config and the sort mode), which reset restores
 * after each test. Helpers find widgets by texture or label and click one pixel inside them, so
 * each step acts on whatever screen the previous step left open.
 */
package com.obdenix.pageable_chests_k.client;

import static com.obdenix.pageable_chests_k.TestHost.DIRT;
import static com.obdenix.pageable_chests_k.TestHost.STONE;
import static com.obdenix.pageable_chests_k.TestHost.chest;
import static com.obdenix.pageable_chests_k.TestHost.doubleChest;
import static com.obdenix.pageable_chests_k.TestHost.item;
import static com.obdenix.pageable_chests_k.TestHost.contents;
import static com.obdenix.pageable_chests_k.TestHost.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdenix.kozhin_lib_k.class_library_k.CacheManager_k;
import com.obdenix.kozhin_lib_k.gui_library_k.ScreenBuilder_k;
import com.obdenix.kozhin_lib_k.gui_library_k.gui_components.BorderedImageButton;
import com.obdenix.pageable_chests_k.PageableChests;
import com.obdenix.pageable_chests_k.TestHost;
import com.obdenix.pageable_chests_k.client.gui.InfiniteChestsConfigScreen;
import com.obdenix.pageable_chests_k.client.gui.SlotSelectionScreen;
import com.obdenix.pageable_chests_k.config.InfiniteChestsConfig;
import com.obdenix.pageable_chests_k.core.IPageableChest;
import com.obdenix.pageable_chests_k.core.PageableUtils.SortMode;

import java.nio.file.Files;
import java.util.List;

import host.ModLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ClientScreensTest {
    private static final Item APPLE = item("minecraft:apple", "Apple", 64);
    /**
     * Zinc lives in another namespace and carries forge:ingots while apple has no tag, and the
     * sort test gets a different order for the pair from each mode.
     */
    private static final Item ZINC = item("amod:zinc", "Zinc", 64);
    private static final Minecraft MC = Minecraft.m_91087_();

    static {
        ZINC.tags.add(ResourceLocation.m_135820_("forge:ingots"));
    }

    private final Level level = new Level(false);
    private final BlockPos pos = new BlockPos(0, 64, 2);

    @AfterEach
    void reset() {
        // All three are static, so clearing them keeps one test's screen, config or sort mode from
        // leaking into the next.
        MC.f_91080_ = null;
        PageableChests.INFINITE_CHESTS_CONFIG = new InfiniteChestsConfig();
        ClientEvents.currentSortMode = SortMode.NAME;
    }

    /**
     * The block at at must already be a chest, since the cast needs IPageableChest; the stacks
     * fill page 0 from slot 0, then a newly logged-in player opens it.
     */
    private ServerPlayer openChest(BlockPos at, ItemStack... stacks) {
        IPageableChest chest = (IPageableChest) level.m_7702_(at);
        for (int i = 0; i < stacks.length; i++) chest.pageable_chests_k$getPageContents(0).set(i, stacks[i]);
        return TestHost.openChest(level, at);
    }

    private static List<AbstractWidget> widgets() { return MC.f_91080_.children().stream().map(AbstractWidget.class::cast).toList(); }

    private static AbstractWidget widget(String textureOrLabel) {
        // Image buttons match on their texture file name, so "add" finds ".../add.png"; other
        // widgets must match their full label, and the first match wins.
        return widgets().stream().filter(w -> w instanceof BorderedImageButton b ? b.getTexture().m_135815_().endsWith("/" + textureOrLabel + ".png") : w.m_6035_().getString().equals(textureOrLabel)).findFirst().orElseThrow();
    }

    private static void click(AbstractWidget w, int button) { MC.click(w.getX() + 1, w.getY() + 1, button); }

    private static void click(AbstractWidget w) { click(w, 0); }

    private static void type(String text) { text.chars().forEach(c -> MC.charTyped((char) c)); }

    /**
     * Index 6 is the page info label in the chest screen's child order, as the first test's
     * position list shows.
     */
    private static String info() { return widgets().get(6).m_6035_().getString(); }

    @Test
    void chestScreensGetThePageControlsWhereTheyAreComputed() {
        chest(level, pos);
        PageableChests.INFINITE_CHESTS_CONFIG.pageButtonsRightOffsetX = 10;
        ServerPlayer player = openChest(pos);
        // The expected positions already include the right offset of 10 set just above.
        assertEquals("[105,58, 316,58, 316,75, 105,75, 125,3, 240,3, 261,3, 303,157]", widgets().stream().map(w -> w.getX() + "," + w.getY()).toList().toString());
        assertEquals("1 / 1", info());
        // On a single page, right leaves 1 / 1. add then shows the new page as 2 / 2, and a delete
        // from page 2 leaves one page both on screen and in the chest.
        click(widget("right"));
        assertEquals("1 / 1", info());
        click(widget("add"));
        assertEquals("2 / 2", info());
        click(widget("left"));
        assertEquals("1 / 2", info());
        click(widget("right"));
        click(widget("delete"));
        assertEquals("1 / 1", info());
        assertEquals(1, ((IPageableChest) level.m_7702_(pos)).pageable_chests_k$getTotalPages());

        doubleChest(level, pos.relative(Direction.UP), Direction.SOUTH);
        openChest(pos.relative(Direction.UP));
        // The double chest screen puts Search and quick_stack at other heights than the single
        // chest screen does.
        assertEquals("[125,-32, 303,184]", List.of(widget("Search"), widget("quick_stack")).stream().map(w -> w.getX() + "," + w.getY()).toList().toString());

        MC.m_91152_(new InventoryScreen(player));
        // The player inventory screen gains only the quick_stack button.
        assertEquals(List.of("quick_stack"), widgets().stream().map(w -> ((BorderedImageButton) w).getTexture().m_135815_().replaceAll(".*/|\\.png", "")).toList());
    }

    @Test
    void theSortButtonSendsItsModeAndTheSearchTextThenSteps() {
        IPageableChest chest = chest(level, pos);
        openChest(pos, stack(ZINC, 1), stack(APPLE, 1));
        AbstractWidget sort = widget("sort_to_chest");
        // Starting from NAME, a left click orders apple before zinc and leaves TAG as the mode; a
        // right click then puts zinc first and leaves NAME.
        click(sort);
        assertEquals("[1 minecraft:apple, 1 amod:zinc]", chest.pageable_chests_k$getPageContents(0).subList(0, 2).toString());
        assertSame(SortMode.TAG, ClientEvents.currentSortMode);
        click(sort, 1);
        assertEquals("[1 amod:zinc, 1 minecraft:apple]", chest.pageable_chests_k$getPageContents(0).subList(0, 2).toString());
        assertSame(SortMode.NAME, ClientEvents.currentSortMode);
        click(widget("Search"));
        // With "zn" in the search box, a left click leaves zinc ahead of apple.
        type("zn");
        click(sort);
        assertEquals("[1 amod:zinc, 1 minecraft:apple]", chest.pageable_chests_k$getPageContents(0).subList(0, 2).toString());

        var tooltip = MC.render(sort.getX() + 1, sort.getY() + 1).tooltips.get(0);
        // Tooltip entry 3 names the previous, current and next modes; rendering with the cursor at
        // (0, 0) gives no tooltip.
        assertEquals("Prev: One Stack First  |  Curr: Name  |  Next: Tag", tooltip.get(3).getString());
        assertTrue(MC.render(0, 0).tooltips.isEmpty());
    }

    @Test
    void enterQuickStacksAndTheInventoryKeyClosesUnlessTypingInTheSearchBox() {
        assertTrue(MC.f_91066_.keyMappings.contains(KeyBindings.STACK_TO));
        assertEquals("Stack to Nearby Chests", Minecraft.translate(KeyBindings.STACK_TO.getName()));
        chest(level, pos);
        ServerPlayer player = openChest(pos, stack(STONE, 1));
        MC.f_91080_ = null;
        player.m_150109_().m_6836_(0, stack(STONE, 5));
        // With no screen open, this key press runs quick stack and the player gets the completion
        // message.
        MC.keyPress(257, 28);
        assertEquals("[Quick Stack to Nearby Chests Complete]", player.messages.toString());

        openChest(pos);
        click(widget("Search"));
        // While the search box has focus, this key press neither closes the screen nor adds text,
        // so only the typed "e" reaches the box; the same press on a fresh chest screen closes it.
        MC.keyPress(69, 18);
        type("e");
        assertEquals("e", ((EditBox) widget("Search")).m_94155_());
        openChest(pos);
        MC.keyPress(69, 18);
        assertNull(MC.f_91080_);
    }

    @Test
    void theSettingsScreenEditsSavesAndReachesTheServer() throws Exception {
        Item tagged = item("minecraft:iron_ingot", "Iron Ingot", 64);
        tagged.tags.add(ResourceLocation.m_135820_("forge:ingots"));
        chest(level, pos);
        ItemStack keep = stack(STONE, 1);
        keep.setHoverName("Keep");
        ServerPlayer player = openChest(pos, stack(DIRT, 1), stack(STONE, 1));
        player.m_150109_().m_6836_(0, keep);
        MC.f_91080_ = null;

        ModLoader.openConfigScreen(PageableChests.MOD_ID);
        ScreenBuilder_k settings = assertInstanceOf(InfiniteChestsConfigScreen.class, MC.f_91080_);
        click(settings.rows.get("Quick Stack XZ Search Range"));
        // The saved file later shows 9, so after this key press and the typed digit the field
        // holds just 9.
        MC.keyPress(259, 14);
        type("9");
        click(settings.rows.get("Quick Stack Facing Only"));
        assertEquals("ON", settings.rows.get("Quick Stack Facing Only").m_6035_().getString());
        click(settings.rows.get("Match By Any Tag"));
        click(settings.rows.get("Slot Index Blacklist"));
        assertInstanceOf(SlotSelectionScreen.class, MC.f_91080_);
        // Picking 3 and then Back & Save stores slot 3 as the only blacklisted slot.
        click(widget("3"));
        click(widget("Back & Save"));
        // Each pair is a settings row and an unchecked entry on the sub-screen it opens; the loop
        // reopens settings for each pick, and no screen is open after the last Save.
        String[][] subScreens = { { "Items Blacklist", "[ ] minecraft:dirt" }, { "Tags Blacklist", "[ ] forge:ingots" }, { "Whitelist Tags", "[ ] forge:ingots" }, { "Name Tag Blacklist", "[ ] Keep" } };
        for (String[] pick : subScreens) {
            ModLoader.openConfigScreen(PageableChests.MOD_ID);
            click(((ScreenBuilder_k) MC.f_91080_).rows.get(pick[0]));
            click(widget(pick[1]));
            click(widget("Save"));
        }
        assertNull(MC.f_91080_);

        JsonObject saved = JsonParser.parseString(Files.readString(CacheManager_k.CONFIG_PATH.resolve("Pageable Chests/infinite_chests_config.json"))).getAsJsonObject();
        // The eight keys are joined in a fixed order so that one string comparison checks every
        // saved value.
        assertEquals("{9,true,true,[3],[\"minecraft:dirt\"],[\"forge:ingots\"],[\"forge:ingots\"],[\"Keep\"]}", "{" + String.join(",", List.of("quickStackXZRange", "quickStackFacingOnly", "quickStackMatchByTags", "BLACKLIST_SLOTS", "BLACKLIST_IDS", "BLACKLIST_TAGS", "WHITELIST_TAGS", "BLACKLIST_NAMES").stream().map(k -> saved.get(k).toString()).toList()) + "}");

        player.m_150109_().m_6836_(1, stack(DIRT, 2));
        player.m_150109_().m_6836_(2, stack(STONE, 3));
        player.m_150109_().m_6836_(3, stack(STONE, 4));
        // Quick stack now moves only the 3 stone in slot 2. The name, item and slot rules hold
        // back the Keep stack, the dirt and slot 3's 4 stone.
        MC.keyPress(257, 28);
        assertEquals("[1 minecraft:stone{display:{Name:\"Keep\"}}, 2 minecraft:dirt, 4 minecraft:stone]", contents(player));
    }
}
