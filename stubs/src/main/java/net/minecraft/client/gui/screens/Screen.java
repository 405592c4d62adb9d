// Stand-in for Minecraft 1.20.1's Screen: widgets, focus, clicks, the mouse wheel, keys and
// rendering. Opening it runs init and then posts Forge's ScreenEvent.Init.Post.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Screen {
    protected final Component title;
    public int f_96543_, f_96544_;
    protected Minecraft f_96541_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) { this.title = title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_232761_();
        // Only Post is posted, whereas Forge also posts ScreenEvent.Init.Pre before the screen
        // builds its widgets.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
    }

    public List<GuiEventListener> children() { return children; }
    public GuiEventListener m_7222_() { return focused; }

    public <T extends GuiEventListener> T m_142416_(T widget) {
        children.add(widget);
        return widget;
    }

    protected void m_169413_() {
        children.clear();
        focused = null;
    }

    protected void m_7856_() { }

    protected void m_232761_() {
        m_169413_();
        m_7856_();
    }

    public void m_7379_() { f_96541_.m_91152_(null); }

    public void m_7861_() { }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                if (focused != null) focused.setFocused(false);
                focused = child;
                child.setFocused(true);
                return true;
            }
        }
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double delta) { return false; }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape always closes here, without Minecraft's shouldCloseOnEsc check.
        if (keyCode == 256) {
            m_7379_();
            return true;
        }
        return focused != null && focused.keyPressed(keyCode, scanCode, modifiers);
    }

    public boolean charTyped(char c, int modifiers) { return focused != null && focused.charTyped(c, modifiers); }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draws every widget child, whereas Minecraft's Screen draws only its renderables list,
        // which addWidget does not fill.
        for (GuiEventListener child : children) {
            if (child instanceof AbstractWidget widget) widget.render(graphics, mouseX, mouseY, partialTick);
        }
    }
}
