// Replacement for the maker's library ScreenBuilder_k: a settings page laid out row by row. Int rows
// take typed numbers, boolean rows toggle, and buttons run their action. Each row's control is kept
// under its label in rows.
package com.obdenix.kozhin_lib_k.gui_library_k;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import com.obdenix.kozhin_lib_k.data_library_k.ScreenData_k;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class ScreenBuilder_k extends Screen {
    protected final Screen parent;
    protected final ScreenData_k data;
    protected int scroll_index;
    protected int contentHeight;
    protected int yPos;
    public final Map<String, AbstractWidget> rows = new LinkedHashMap<>();

    protected ScreenBuilder_k(Component title, Screen parent, ScreenData_k data) {
        super(title);
        this.parent = parent;
        this.data = data;
    }

    @Override
    protected void m_7856_() { m_232761_(); }

    @Override
    protected abstract void m_232761_();

    protected void resetUI() {
        m_169413_();
        rows.clear();
        contentHeight = 0;
        yPos = 30 - (int) data.scroll_data[scroll_index];
    }

    protected void addInfoMessage(Component message) { yPos += 30; }
    protected void addTitleMessage(String title) { yPos += 20; }
    protected void addSpace() { yPos += 10; }

    private <T extends AbstractWidget> void addRow(String label, T control) {
        rows.put(label, m_142416_(control));
        yPos += 24;
    }

    protected void buildIntRow(String label, Supplier<Integer> get, Consumer<Integer> set, Component tooltip) {
        EditBox box = new EditBox(null, f_96543_ / 2 + 10, yPos, 60, 20, Component.m_237113_(label));
        box.setValue(String.valueOf(get.get()));
        box.m_94151_(text -> {
            try {
                set.accept(Integer.parseInt(text.trim()));
            } catch (NumberFormatException ignored) {
                // An unfinished number leaves the setting as it was.
            }
        });
        addRow(label, box);
    }

    protected void buildBooleanRow(String label, Supplier<Boolean> get, Consumer<Boolean> set, Component tooltip) {
        addRow(label, Button.m_253074_(Component.m_237113_(get.get() ? "ON" : "OFF"), b -> {
            set.accept(!get.get());
            b.m_93666_(Component.m_237113_(get.get() ? "ON" : "OFF"));
        }).m_252987_(f_96543_ / 2 + 10, yPos, 60, 20).m_253136_());
    }

    protected void buildButton(String label, String buttonText, Button.OnPress onPress, Component tooltip) {
        addRow(label, Button.m_253074_(Component.m_237113_(buttonText), onPress).m_252987_(f_96543_ / 2 + 10, yPos, 100, 20).m_253136_());
    }
}
