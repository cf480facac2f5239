// Stand-in for Minecraft: a GUI element that receives mouse and key input.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean mouseClicked(double mouseX, double mouseY, int button) { return false; }

    default boolean isMouseOver(double mouseX, double mouseY) { return false; }
}
