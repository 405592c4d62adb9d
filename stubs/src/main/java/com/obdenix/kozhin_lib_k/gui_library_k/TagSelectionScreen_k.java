// Replacement for the maker's library TagSelectionScreen_k: picks item tags among those the items
// carry.
package com.obdenix.kozhin_lib_k.gui_library_k;

import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.registries.ForgeRegistries;

public class TagSelectionScreen_k extends SelectionScreen_k {
    public TagSelectionScreen_k(Screen parent, Set<String> initial, Consumer<Set<String>> onSave) {
        super("Select Tags", parent, initial, onSave);
    }

    @Override
    Set<String> offered() {
        return ForgeRegistries.ITEMS.getKeys().stream().map(ForgeRegistries.ITEMS::getValue)
                .flatMap(item -> item.tags.stream()).map(Object::toString).collect(Collectors.toSet());
    }
}
