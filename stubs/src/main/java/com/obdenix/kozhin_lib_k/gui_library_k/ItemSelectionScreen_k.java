// Replacement for the maker's library ItemSelectionScreen_k: picks item ids among the registered
// items.
package com.obdenix.kozhin_lib_k.gui_library_k;

import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemSelectionScreen_k extends SelectionScreen_k {
    public ItemSelectionScreen_k(Screen parent, Set<String> initial, Consumer<Set<String>> onSave) {
        super("Select Items", parent, initial, onSave);
    }

    @Override
    Set<String> offered() { return ForgeRegistries.ITEMS.getKeys().stream().map(Object::toString).collect(Collectors.toSet()); }
}
