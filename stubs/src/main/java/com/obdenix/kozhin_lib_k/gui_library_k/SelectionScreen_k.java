// Replacement for the maker's library's selection screens: one toggle button per offered entry and
// a Save button that hands the chosen set to the callback and returns to the parent screen.
package com.obdenix.kozhin_lib_k.gui_library_k;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

abstract class SelectionScreen_k extends Screen {
    private final Screen parent;
    private final Set<String> selected;
    private final Consumer<Set<String>> onSave;

    SelectionScreen_k(String title, Screen parent, Set<String> initial, Consumer<Set<String>> onSave) {
        super(Component.m_237113_(title));
        this.parent = parent;
        this.selected = new TreeSet<>(initial);
        this.onSave = onSave;
    }

    /** The entries the user may pick from. */
    abstract Set<String> offered();

    private String label(String entry) { return (selected.contains(entry) ? "[x] " : "[ ] ") + entry; }

    @Override
    protected void m_7856_() {
        Set<String> entries = new TreeSet<>(offered());
        entries.addAll(selected);
        List<String> list = new ArrayList<>(entries);
        for (int i = 0; i < list.size(); i++) {
            String entry = list.get(i);
            m_142416_(Button.m_253074_(Component.m_237113_(label(entry)), b -> {
                if (!selected.remove(entry)) selected.add(entry);
                b.m_93666_(Component.m_237113_(label(entry)));
            }).m_252987_(10, 30 + i * 22, 200, 20).m_253136_());
        }
        m_142416_(Button.m_253074_(Component.m_237113_("Save"), b -> {
            onSave.accept(new TreeSet<>(selected));
            f_96541_.m_91152_(parent);
        }).m_252987_(220, 30, 80, 20).m_253136_());
    }
}
