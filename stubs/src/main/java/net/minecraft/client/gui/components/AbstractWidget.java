// Stand-in for Minecraft 1.20.1's AbstractWidget: bounds, label, focus, hover and left clicks.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements GuiEventListener {
    private final int x, y, width, height;
    private Component message;
    private boolean focused;
    private boolean isHovered;
    public boolean f_93623_ = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public boolean m_93696_() { return focused; }
    @Override public void setFocused(boolean focused) { this.focused = focused; }
    public boolean m_274382_() { return isHovered; }
    public void m_93666_(Component message) { this.message = message; }
    public Component m_6035_() { return message; }

    /**
     * Bounds only, whereas Minecraft's also requires the widget to be active and visible.
     */
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    protected boolean m_93680_(double mouseX, double mouseY) { return f_93623_ && isMouseOver(mouseX, mouseY); }

    public void onClick(double mouseX, double mouseY) { }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Plays no click sound and has no visible flag to check, unlike Minecraft's widget.
        if (button != 0 || !m_93680_(mouseX, mouseY)) return false;
        onClick(mouseX, mouseY);
        return true;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        isHovered = isMouseOver(mouseX, mouseY);
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);
}
