// Stand-in for Minecraft 1.20.1's KeyMapping (with Forge's isActiveAndMatches): counts presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private final String category;
    private final InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.key = type.getOrCreate(keyCode);
    }

    public String getName() { return name; }
    public String getCategory() { return category; }
    public InputConstants.Key getKey() { return key; }
    public void click() { clickCount++; }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /**
     * Ignores the key conflict context and modifier keys, which Forge's version also checks.
     */
    public boolean isActiveAndMatches(InputConstants.Key other) { return key == other; }
}
