// Replacement for the maker's library ScreenBuilder_k: a settings page laid out row by row. Int rows
// take typed numbers, boolean rows toggle, and buttons run their action. Each row's control is kept
// under its label in rows. The info message and titles are drawn at their row position, hovering a
// control shows its row's tooltip, and the mouse wheel moves the scroll offset in
// data.scroll_data[scroll_index] within contentHeight (rows start at 5 - offset, with a 5-pixel margin
// below) and lays the rows out again.
package com.obdenix.kozhin_lib_k.gui_library_k;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import com.obdenix.kozhin_lib_k.data_library_k.ScreenData_k;

import net.minecraft.client.gui.GuiGraphics;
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
    private final Map<Integer, Component> texts = new LinkedHashMap<>();
    private final Map<AbstractWidget, Component> tooltips = new HashMap<>();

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
        texts.clear();
        tooltips.clear();
        contentHeight = 0;
        yPos = 5 - (int) data.scroll_data[scroll_index];
    }

    protected void addInfoMessage(Component message) {
        texts.put(yPos, message);
        yPos += 30;
    }

    protected void addTitleMessage(String title) {
        texts.put(yPos, Component.m_237113_(title));
        yPos += 20;
    }
    protected void addSpace() { yPos += 10; }

    private <T extends AbstractWidget> void addRow(String label, T control, Component tooltip) {
        rows.put(label, m_142416_(control));
        if (tooltip != null) tooltips.put(control, tooltip);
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
        addRow(label, box, tooltip);
    }

    protected void buildBooleanRow(String label, Supplier<Boolean> get, Consumer<Boolean> set, Component tooltip) {
        addRow(label, Button.m_253074_(Component.m_237113_(get.get() ? "ON" : "OFF"), b -> {
            set.accept(!get.get());
            b.m_93666_(Component.m_237113_(get.get() ? "ON" : "OFF"));
        }).m_252987_(f_96543_ / 2 + 10, yPos, 60, 20).m_253136_(), tooltip);
    }

    protected void buildButton(String label, String buttonText, Button.OnPress onPress, Component tooltip) {
        addRow(label, Button.m_253074_(Component.m_237113_(buttonText), onPress).m_252987_(f_96543_ / 2 + 10, yPos, 100, 20).m_253136_(), tooltip);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        double offset = data.scroll_data[scroll_index] - delta * 20;
        data.scroll_data[scroll_index] = Math.max(0, Math.min(offset, contentHeight + 10 - f_96544_));
        m_232761_();
        return true;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        texts.forEach((y, text) -> graphics.drawString(f_96541_.f_91062_, text, 10, y, 0xFFFFFF));
        tooltips.forEach((control, tooltip) -> {
            if (control.isMouseOver(mouseX, mouseY)) graphics.m_280666_(f_96541_.f_91062_, List.of(tooltip), mouseX, mouseY);
        });
    }
}
