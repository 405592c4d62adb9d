// Stand-in for Minecraft 1.20.1's EditBox: takes typed text while focused.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }

    public void m_94151_(Consumer<String> responder) { this.responder = responder; }
    public String m_94155_() { return value; }

    public void setValue(String value) {
        this.value = value;
        if (responder != null) responder.accept(value);
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!m_93696_()) return false;
        // Typing always appends at the end, with no cursor, length limit or filter as Minecraft's
        // edit box has.
        setValue(value + c);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!m_93696_() || keyCode != 259 || value.isEmpty()) return false;
        setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { }
}
