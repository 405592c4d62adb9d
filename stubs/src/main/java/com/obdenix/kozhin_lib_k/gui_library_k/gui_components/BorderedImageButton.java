// Replacement for the maker's library BorderedImageButton: a button drawn with a texture.
package com.obdenix.kozhin_lib_k.gui_library_k.gui_components;

import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class BorderedImageButton extends Button {
    private final ResourceLocation texture;

    public BorderedImageButton(int x, int y, int width, int height, ResourceLocation texture, OnPress onPress) {
        super(x, y, width, height, Component.m_237119_(), onPress, Supplier::get);
        this.texture = texture;
    }

    public ResourceLocation getTexture() { return texture; }

    @Override
    public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.blit(texture, getX(), getY(), getWidth(), getHeight());
    }
}
