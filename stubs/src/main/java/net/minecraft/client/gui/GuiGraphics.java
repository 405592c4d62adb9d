// Stand-in for Minecraft 1.20.1's GuiGraphics: records the text and tooltips drawn, and looks each
// texture up on the class path, so a missing one fails.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public final List<String> texts = new ArrayList<>();
    public final List<List<Component>> tooltips = new ArrayList<>();

    public void drawString(Font font, Component text, int x, int y, int color) { texts.add(text.getString()); }

    public void m_280666_(Font font, List<Component> lines, int mouseX, int mouseY) { tooltips.add(lines); }

    public void blit(ResourceLocation texture, int x, int y, int width, int height) {
        String path = "assets/" + texture.m_135827_() + "/" + texture.m_135815_();
        if (ClassLoader.getSystemResource(path) == null) throw new IllegalStateException("Missing texture " + path);
    }
}
