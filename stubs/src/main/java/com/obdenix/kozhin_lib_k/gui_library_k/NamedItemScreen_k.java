// Replacement for the maker's library NamedItemScreen_k: picks custom names among the named items in
// the player's inventory.
package com.obdenix.kozhin_lib_k.gui_library_k;

import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class NamedItemScreen_k extends SelectionScreen_k {
    public NamedItemScreen_k(Screen parent, Set<String> initial, Consumer<Set<String>> onSave) {
        super("Select Named Items", parent, initial, onSave);
    }

    @Override
    Set<String> offered() {
        if (Minecraft.m_91087_().player == null) return Set.of();
        return Minecraft.m_91087_().player.m_150109_().f_35974_.stream().filter(s -> !s.m_41619_() && s.m_41788_())
                .map(s -> s.m_41786_().getString()).collect(Collectors.toSet());
    }
}
