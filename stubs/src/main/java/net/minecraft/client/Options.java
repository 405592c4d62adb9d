// Stand-in for Minecraft 1.20.1's Options: the inventory key and the registered key mappings, whose
// names and categories must have translations.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    public final KeyMapping f_92092_ = new KeyMapping("key.inventory", InputConstants.Type.KEYSYM, 69, "key.categories.inventory");
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(f_92092_));

    public void register(KeyMapping mapping) {
        Minecraft.translate(mapping.getName());
        Minecraft.translate(mapping.getCategory());
        keyMappings.add(mapping);
    }
}
