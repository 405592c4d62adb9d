// Stand-in for Minecraft 1.20.1's GuiEventListener.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean m_6375_(double mouseX, double mouseY, int button) { return false; }
    default boolean keyPressed(int keyCode, int scanCode, int modifiers) { return false; }
    default boolean charTyped(char c, int modifiers) { return false; }
    /**
     * A no-op default here, whereas Minecraft's declares this abstract.
     */
    default void setFocused(boolean focused) { }
}
