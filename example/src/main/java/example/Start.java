/*
 * Drives one scripted session through the host and prints what it sees. Mods load, two items are
 * registered, and a chest is placed with three stacks on its first page. A player holding stone
 * logs in and opens it, and six chest-screen buttons are clicked in turn. After each click a line
 * shows the info button's label and every page's non-empty stacks; the player's inventory,
 * messages and client menu come last. Finally the settings screen is hovered over two rows and
 * scrolled both ways. Every step reads or acts on the screen currently held by MINECRAFT, so the
 * steps must run in this order.
 */
package example;

import com.obdenix.kozhin_lib_k.gui_library_k.ScreenBuilder_k;
import com.obdenix.kozhin_lib_k.gui_library_k.gui_components.BorderedImageButton;
import com.obdenix.pageable_chests_k.core.IPageableChest;

import java.util.List;
import java.util.stream.IntStream;

import host.ModLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The host loads the mod and places a chest holding items; a player logs in, opens it and clicks the
 * chest screen's buttons.
 */
public class Start {
    /**
     * Client fetched once at class load; every login, click, render and scroll below goes through
     * it, and print reads its current screen.
     */
    private static final Minecraft MINECRAFT = Minecraft.m_91087_();

    public static void main(String[] args) throws Exception {
        ModLoader.loadMods();
        Item stone = ForgeRegistries.ITEMS.register(ResourceLocation.fromNamespaceAndPath("minecraft", "stone"), new Item("Stone", 64, Rarity.COMMON));
        Item diamond = ForgeRegistries.ITEMS.register(ResourceLocation.fromNamespaceAndPath("minecraft", "diamond"), new Item("Diamond", 64, Rarity.COMMON));

        Level level = new Level(false);
        BlockPos pos = new BlockPos(0, 64, 2);
        level.setBlock(pos, Blocks.CHEST.defaultBlockState());
        IPageableChest chest = (IPageableChest) level.m_7702_(pos);
        // Stone sits in slots 0 and 2 with diamond between them, so a sort that reorders or groups
        // by item shows up in the printed page.
        chest.pageable_chests_k$getPageContents(0).set(0, new ItemStack(stone, 32));
        chest.pageable_chests_k$getPageContents(0).set(1, new ItemStack(diamond, 3));
        chest.pageable_chests_k$getPageContents(0).set(2, new ItemStack(stone, 20));

        ServerPlayer player = new ServerPlayer(level);
        player.setPos(0.5, 64, 0.5);
        // These 40 stone match an item already in the chest, giving the final quick_stack click
        // something to move.
        player.m_150109_().m_6836_(0, new ItemStack(stone, 40));
        MINECRAFT.login(player);
        Blocks.CHEST.use(level.m_8055_(pos), level, pos, player);
        print("opened", chest);

        // add runs first so that right and left have a second page to move between; delete then
        // removes whichever page is shown.
        for (String button : new String[] { "add", "right", "left", "delete", "sort_to_chest", "quick_stack" }) {
            // Children are cast to AbstractWidget and matched by the button's texture path;
            // orElseThrow ends the run if no button uses that texture.
            AbstractWidget widget = MINECRAFT.f_91080_.children().stream().map(AbstractWidget.class::cast)
                    .filter(w -> w instanceof BorderedImageButton b && b.getTexture().m_135815_().equals("textures/gui/" + button + ".png")).findFirst().orElseThrow();
            // One pixel in from the corner lands inside the widget; 0 is the mouse button
            // argument, and the tests pass 1 to step the sort mode the other way.
            MINECRAFT.click(widget.getX() + 1, widget.getY() + 1, 0);
            print("clicked " + button, chest);
        }
        System.out.println("player inventory: " + player.m_150109_().f_35974_.stream().filter(s -> !s.m_41619_()).toList() + ", " + player.messages);
        System.out.println("client chest menu: " + nonEmpty(((ChestMenu) player.f_36096_.remote).m_39261_()));

        ModLoader.openConfigScreen("pageable_chests_k");
        ScreenBuilder_k settings = (ScreenBuilder_k) MINECRAFT.f_91080_;
        for (String row : new String[] { "Quick Stack XZ Search Range", "Quick Stack Y Search Range" }) {
            AbstractWidget box = settings.rows.get(row);
            GuiGraphics graphics = MINECRAFT.render(box.getX() + 1, box.getY() + 1);
            System.out.println("settings, hovering " + row + ": texts " + graphics.texts + ", tooltips " + graphics.tooltips);
        }
        // After each scroll, only rows lying wholly between y 0 and 240 are listed, so a row
        // pushed partly out drops from the printed line.
        for (double delta : new double[] { -100, 100 }) {
            MINECRAFT.scroll(200, 120, delta);
            System.out.println("settings, scrolled by " + delta + ": rows in the window " + settings.rows.entrySet().stream()
                    .filter(row -> row.getValue().getY() >= 0 && row.getValue().getY() + row.getValue().getHeight() <= 240).map(row -> row.getKey()).toList());
        }
    }

    private static List<ItemStack> nonEmpty(Container container) {
        return IntStream.range(0, container.m_6643_()).mapToObj(container::m_8020_).filter(s -> !s.m_41619_()).toList();
    }

    private static void print(String step, IPageableChest chest) {
        // The label comes from the first child whose f_93623_ flag is false; orElseThrow fails the
        // step if no child matches.
        String info = MINECRAFT.f_91080_.children().stream().map(AbstractWidget.class::cast).filter(w -> !w.f_93623_).findFirst().orElseThrow().m_6035_().getString();
        StringBuilder line = new StringBuilder(step + ": info button " + info);
        // The total is re-read on each pass, so pages added or deleted by the last click are
        // reflected; printed numbering starts at 1.
        for (int page = 0; page < chest.pageable_chests_k$getTotalPages(); page++) {
            line.append(" | page ").append(page + 1).append(": ").append(chest.pageable_chests_k$getPageContents(page).stream().filter(s -> !s.m_41619_()).toList());
        }
        System.out.println(line);
    }
}
