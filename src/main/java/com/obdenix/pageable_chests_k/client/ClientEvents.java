/*
 * Client-side event handlers. On the mod bus they register the quick-stack key mapping. On the
 * Forge bus they send the local config to the server at login, block one key mapping while a
 * focused EditBox sits in a container screen, and add widgets to container screens. Chest screens
 * whose menu also implements IMenuPageData get page arrows, add/delete page buttons, a search box,
 * a sort button and a page counter. Those screens and the player inventory also get a quick-stack
 * button. Each button only sends a packet; the client keeps only currentSortMode between clicks.
 */
package com.obdenix.pageable_chests_k.client;

import com.obdenix.kozhin_lib_k.gui_library_k.gui_components.BorderedImageButton;
import com.obdenix.pageable_chests_k.PageableChests;
import com.obdenix.pageable_chests_k.core.IMenuPageData;
import com.obdenix.pageable_chests_k.core.PageableUtils;
import com.obdenix.pageable_chests_k.network.Networking;
import com.obdenix.pageable_chests_k.network.packets.PacketChangePage;
import com.obdenix.pageable_chests_k.network.packets.PacketOrganize;
import com.obdenix.pageable_chests_k.network.packets.PacketPageManagement;
import com.obdenix.pageable_chests_k.network.packets.PacketQuickStack;
import com.obdenix.pageable_chests_k.network.packets.PacketSyncConfig;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

import static com.obdenix.pageable_chests_k.PageableChests.INFINITE_CHESTS_CONFIG;

@Mod.EventBusSubscriber(modid = "pageable_chests_k", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEvents {
    /**
     * Holds the mode the next left click sends, shown as "Next" in the tooltip; being static, it
     * is shared by every chest screen and kept between openings.
     */
    public static PageableUtils.SortMode currentSortMode = PageableUtils.SortMode.NAME;
    @SubscribeEvent
    public static void registerKeybindings(RegisterKeyMappingsEvent event) {
        event.register(KeyBindings.STACK_TO);
    }

    @Mod.EventBusSubscriber(modid = "pageable_chests_k", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class ForgeEvents {
        @SubscribeEvent
        public static void onClientJoin(ClientPlayerNetworkEvent.LoggingIn event) {
            // Sends the whole shared config to the server once per login.
            Networking.INSTANCE.sendToServer(new PacketSyncConfig(PageableChests.INFINITE_CHESTS_CONFIG));
        }

        @SubscribeEvent
        public static void onScreenKeyPressed(ScreenEvent.KeyPressed.Pre event) {
            // Cancelling the Pre event stops the screen from handling the key. This only happens
            // when a focused EditBox has m_93696_ true and the key matches the options mapping
            // f_92092_, so typing that key into the search box does not trigger the mapping.
            if (event.getScreen() instanceof AbstractContainerScreen<?> containerScreen) {
                if (containerScreen.m_7222_() instanceof AbstractWidget focused) {
                    if (focused.m_93696_() && focused instanceof EditBox) {
                        // Builds a key from the key code and scan code so it can be compared with
                        // the mapping.
                        InputConstants.Key key = InputConstants.m_84827_(event.getKeyCode(), event.getScanCode());
                        if (Minecraft.m_91087_().f_91066_.f_92092_.isActiveAndMatches(key)) event.setCanceled(true);
                    }
                }
            }
        }

        @SubscribeEvent
        public static void onScreenInit(ScreenEvent.Init.Post event) {
            boolean isChestMenu = false;
            AbstractContainerScreen<?> containerScreen = null;
            if (event.getScreen() instanceof AbstractContainerScreen<?> screen) {
                containerScreen = screen;
                // Page widgets need both checks, because IMenuPageData supplies the page index and
                // page total for the counter.
                if (screen.m_6262_() instanceof ChestMenu menu && menu instanceof IMenuPageData data) {
                    isChestMenu = true;
                    int left = screen.getGuiLeft();
                    int top = screen.getGuiTop();
                    // 176 serves as the panel width. Right-side buttons start 5 px past it;
                    // left-side buttons are drawn at btnX_Left - 15, ending 5 px before the left
                    // edge. With left=100 and zero offsets, right x=281 and left x=80.
                    int btnX_Right = left + 176 + 5 + INFINITE_CHESTS_CONFIG.pageButtonsRightOffsetX;
                    int btnX_Left = left - 5 + INFINITE_CHESTS_CONFIG.pageButtonsLeftOffsetX;
                    // Menus with m_39265_() above 4 lift the top row by 16 px, others by 8, plus
                    // the matching config offset. With top=50, more than 4 rows and offset 0,
                    // btnY_Top is 34 and the search row sits at 9.
                    int btnY_Top = top - (menu.m_39265_() > 4 ? 16 + INFINITE_CHESTS_CONFIG.pageTopDoubleChestOffsetY : 8 + INFINITE_CHESTS_CONFIG.pageTopSingleChestOffsetY);
                    // Arrows sit 22 px below the panel top; add and delete sit 17 px below them.
                    int btnY_Row = top + 22;

                    // The page change is sent as a relative step, -1 here and +1 for the right
                    // arrow.
                    event.addListener(new BorderedImageButton(btnX_Left - 15, btnY_Row + INFINITE_CHESTS_CONFIG.pageButtonsLeftOffsetY, 15, 15, ResourceLocation.fromNamespaceAndPath("pageable_chests_k", "textures/gui/left.png"), btn -> Networking.INSTANCE.sendToServer(new PacketChangePage(-1))));
                    event.addListener(new BorderedImageButton(btnX_Right, btnY_Row + INFINITE_CHESTS_CONFIG.pageButtonsRightOffsetY, 15, 15, ResourceLocation.fromNamespaceAndPath("pageable_chests_k", "textures/gui/right.png"), btn -> Networking.INSTANCE.sendToServer(new PacketChangePage(1))));
                    event.addListener(new BorderedImageButton(btnX_Right, btnY_Row + 17 + INFINITE_CHESTS_CONFIG.pageButtonsRightOffsetY, 15, 15, ResourceLocation.fromNamespaceAndPath("pageable_chests_k", "textures/gui/add.png"), btn -> Networking.INSTANCE.sendToServer(new PacketPageManagement(PacketPageManagement.Action.ADD))));
                    event.addListener(new BorderedImageButton(btnX_Left - 15, btnY_Row + 17 + INFINITE_CHESTS_CONFIG.pageButtonsLeftOffsetY, 15, 15, ResourceLocation.fromNamespaceAndPath("pageable_chests_k", "textures/gui/delete.png"), btn -> Networking.INSTANCE.sendToServer(new PacketPageManagement(PacketPageManagement.Action.DELETE))));
                    // The search text is only read when the sort button is clicked.
                    EditBox searchBox = new EditBox(Minecraft.m_91087_().f_91062_, left, btnY_Top - 25, 110, 15, Component.m_237113_("Search"));
                    searchBox.m_94151_(s -> {});
                    event.addListener(searchBox);
                    // The action lambda is empty; clicks are handled in the m_6375_ override below
                    // so left and right clicks behave differently.
                    BorderedImageButton sortBtn = new BorderedImageButton(left + 115, btnY_Top - 25, 15, 15, ResourceLocation.fromNamespaceAndPath("pageable_chests_k", "textures/gui/sort_to_chest.png"), btn -> {}) {
                        @Override
                        public boolean m_6375_(double mouseX, double mouseY, int button) {
                            // Left click sends the current mode and then advances it. With modes
                            // A, B, C and current B, it sends B and current becomes C. Right click
                            // with current C sets A... rather current becomes B and A is sent.
                            if (m_93680_(mouseX, mouseY)) {
                                if (button == 0) {
                                    Networking.INSTANCE.sendToServer(new PacketOrganize(searchBox.m_94155_(), currentSortMode.ordinal()));
                                    currentSortMode = currentSortMode.next();
                                    return true; // Left click
                                }
                                if (button == 1) {
                                    // Right click steps back, then sends the mode before the
                                    // new pending one, so "Curr" names the mode that ran.
                                    currentSortMode = currentSortMode.prev();
                                    Networking.INSTANCE.sendToServer(new PacketOrganize(searchBox.m_94155_(), currentSortMode.prev().ordinal()));
                                    return true; // Right click
                                }
                            }
                            // Other mouse buttons, and clicks where m_93680_ is false, fall
                            // through to the base handling.
                            return super.m_6375_(mouseX, mouseY, button);
                        }

                        @Override
                        public void m_87963_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
                            // The tooltip is drawn after the button itself, and only while
                            // m_274382_ is true.
                            super.m_87963_(graphics, mouseX, mouseY, partialTick);
                            if (this.m_274382_()) {
                                // Labels are shifted by one: "Next" is the mode the next left click
                                // sends, and "Curr" is the one before it.
                                List<Component> lines = List.of(
                                    Component.m_237113_("Sort/Search").m_130940_(ChatFormatting.GOLD),
                                    Component.m_237113_("Sort:").m_130940_(ChatFormatting.YELLOW),
                                    Component.m_237113_("Left Click: Run & Next Mode | Right Click: Run & Prev Mode").m_130940_(ChatFormatting.GRAY),
                                    Component.m_237113_("Prev: " + currentSortMode.prev().prev().getDisplayName() + "  |  Curr: " + currentSortMode.prev().getDisplayName() + "  |  Next: " + currentSortMode.getDisplayName()).m_130940_(ChatFormatting.WHITE),
                                    Component.m_237113_("If search is empty Sort is Active.").m_130940_(ChatFormatting.DARK_AQUA),
                                    Component.m_237119_(),
                                    Component.m_237113_("Search:").m_130940_(ChatFormatting.YELLOW),
                                    Component.m_237113_("Default (No Prefix): Name").m_130940_(ChatFormatting.GRAY),
                                    Component.m_237113_("mod_id: | encht_lvl: | encht_name: | name_tag: | tag:").m_130940_(ChatFormatting.GRAY),
                                    Component.m_237113_("Search ignores spaces, case, and allows missing letters.").m_130940_(ChatFormatting.DARK_AQUA)
                                );
                                // Draws all lines as one multi-line tooltip at the mouse position.
                                graphics.m_280666_(Minecraft.m_91087_().f_91062_, lines, mouseX, mouseY);
                            }
                        }
                    };
                    event.addListener(sortBtn);

                    // Inactive button that shows the current page and the page count
                    Button infoButton = new Button(left + 130 + 6, btnY_Top - 25, 40, 15, Component.m_237119_(), btn -> {}, new Button.CreateNarration() {
                            @NotNull
                            @Override
                            public MutableComponent m_253229_(@NotNull Supplier<MutableComponent> supplier) {
                                return supplier.get();
                            }
                        }) {
                        @Override
                        public @NotNull Component m_6035_() {
                            int p = data.pageable_chests_k$getPage() + 1;
                            int t = data.pageable_chests_k$getTotal();
                            return Component.m_237113_(p + " / " + t);
                        }
                    };
                    infoButton.f_93623_ = false;
                    event.addListener(infoButton);
                }
            }

            // Chest menus without IMenuPageData get no quick-stack button, since isChestMenu stays
            // false for them.
            if (isChestMenu || event.getScreen() instanceof InventoryScreen) {
                int left = 0;
                int top = 0;
                int extraY = 0;

                // The inventory screen is checked first; in the other branch containerScreen is
                // non-null because isChestMenu was set only after assigning it.
                if (event.getScreen() instanceof InventoryScreen invScreen) {
                    left = invScreen.getGuiLeft();
                    top = invScreen.getGuiTop();
                } else if (isChestMenu) {
                    left = containerScreen.getGuiLeft();
                    top = containerScreen.getGuiTop();
                    if (containerScreen.m_6262_() instanceof ChestMenu menu) {
                        if (menu.m_39265_() > 3) {
                            // Each row beyond 3 moves the button down 18 px; 6 rows give extraY
                            // 54.
                            extraY = (menu.m_39265_() - 3) * 18;
                        }
                    }
                }

                // With left=100, top=50, 6 rows and zero offsets, the button lands at x=278,
                // y=225.
                int btnX = left + 178 + INFINITE_CHESTS_CONFIG.quickStackButtonOffsetX;
                int btnY = top + 121 + extraY + INFINITE_CHESTS_CONFIG.quickStackButtonOffsetY;

                event.addListener(new BorderedImageButton(btnX, btnY, 15, 15,
                    ResourceLocation.fromNamespaceAndPath("pageable_chests_k", "textures/gui/quick_stack.png"),
                    button -> Networking.INSTANCE.sendToServer(new PacketQuickStack())));
            }
        }

        @SubscribeEvent
        public static void onKeyInput(InputEvent.Key event) {
            // Each key event where STACK_TO's m_90859_ returns true sends one quick-stack request.
            if (KeyBindings.STACK_TO.m_90859_()) {
                Networking.INSTANCE.sendToServer(new PacketQuickStack());
            }
        }
    }
}
