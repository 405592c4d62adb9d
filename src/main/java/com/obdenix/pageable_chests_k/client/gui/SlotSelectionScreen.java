/*
 * Lets the player pick which of 36 inventory slot indices to blacklist, laid out as a 9-wide grid
 * of toggle buttons with the hotbar at the bottom. It works on its own copy of the starting set.
 * The copy is handed to onSave only by Back & Save, and closing the screen any other way drops the
 * edits.
 */
package com.obdenix.pageable_chests_k.client.gui;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SlotSelectionScreen extends Screen {
    private final Screen parent;
    private final Set<Integer> selectedSlots;
    private final Consumer<Set<Integer>> onSave;
    /**
     * Starts true whatever the initial selection is, so the first press of the toggle-all button
     * always selects all 36 slots.
     */
    private boolean isToggleAll = true;

    public SlotSelectionScreen(Screen parent, Set<Integer> initialSlots, Consumer<Set<Integer>> onSave) {
        super(Component.m_237113_("Select Slots to Blacklist"));
        this.parent = parent;
        // A copy of the starting set, so toggling does not touch the caller's set before saving.
        this.selectedSlots = new HashSet<>(initialSlots);
        this.onSave = onSave;
    }

    @Override
    protected void m_7856_() {
        // 198 by 88 is the 9-by-4 grid area at a 22-pixel pitch; subtracting it from the screen
        // size and halving centres the grid.
        int startX = (this.f_96543_ - 198) / 2;
        int startY = (this.f_96544_ - 88) / 2;
        for (int i = 0; i < 36; i++) {
            int slot = i;
            // Hotbar slots (0-8) go on the bottom row, the main inventory fills the rows above
            int row = (i < 9) ? 3 : (i - 9) / 9;
            int col = (i < 9) ? i : (i - 9) % 9;
            this.m_142416_(Button.m_253074_(Component.m_237113_(String.valueOf(slot)), b -> {
                if (selectedSlots.contains(slot)) selectedSlots.remove(slot);
                else selectedSlots.add(slot);
                // Selected slots show "X" instead of their number.
                b.m_93666_(Component.m_237113_(selectedSlots.contains(slot) ? "X" : String.valueOf(slot)));
            }).m_252987_(startX + col * 22, startY + row * 22, 20, 20).m_253136_()).m_93666_(Component.m_237113_(selectedSlots.contains(slot) ? "X" : String.valueOf(slot)));
        }

        this.m_142416_(Button.m_253074_(Component.m_237113_(isToggleAll ? "Enable All" : "Disable All"), b -> {
            if (isToggleAll) for (int i = 0; i < 36; i++) selectedSlots.add(i);
            else selectedSlots.clear();
            isToggleAll = !isToggleAll;
            // Re-running m_7856_ rebuilds every button from the updated set, so all slot labels
            // and this button's label change together.
            this.m_169413_();
            this.m_7856_();
        }).m_252987_(this.f_96543_ / 2 - 85, startY + 95, 80, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("Back & Save"), b -> {
            onSave.accept(selectedSlots);
            if (f_96541_ != null) {
                f_96541_.m_91152_(parent);
            }
        }).m_252987_(this.f_96543_ / 2 + 5, startY + 95, 80, 20).m_253136_());
    }

    @Override
    public void m_7379_() {
        assert f_96541_ != null;
        f_96541_.m_91152_(parent);
    }
}
