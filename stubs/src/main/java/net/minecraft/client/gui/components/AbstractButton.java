// Stand-in for Minecraft: a widget that does something when pressed (click, or Enter/Space when focused).
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public abstract class AbstractButton extends AbstractWidget {
    private static final ResourceLocation SPRITE = ResourceLocation.withDefaultNamespace("widget/button");
    private static final ResourceLocation SPRITE_DISABLED = ResourceLocation.withDefaultNamespace("widget/button_disabled");
    private static final ResourceLocation SPRITE_HIGHLIGHTED = ResourceLocation.withDefaultNamespace("widget/button_highlighted");

    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress();

    /**
     * Only a left click reaches onPress here; Minecraft's button also presses on Enter or Space
     * while focused, and this stub has no key handler.
     */
    @Override
    public void onClick(double mouseX, double mouseY) { onPress(); }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        ResourceLocation sprite = !active ? SPRITE_DISABLED : isMouseOver(mouseX, mouseY) ? SPRITE_HIGHLIGHTED : SPRITE;
        guiGraphics.blitSprite(sprite, getX(), getY(), getWidth(), getHeight());
        int color = active ? 0xFFFFFF : 0xA0A0A0;
        guiGraphics.drawCenteredString(Minecraft.getInstance().font, getMessage(), getX() + getWidth() / 2,
                getY() + (getHeight() - 8) / 2, color | 0xFF000000);
    }
}
