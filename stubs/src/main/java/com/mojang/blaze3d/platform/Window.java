// Stand-in for Mojang's blaze3d: the game window's size (no real window); GUI coordinates are scaled by the GUI scale.
package com.mojang.blaze3d.platform;

public class Window {
    private int width;
    private int height;
    private int guiScale;

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int getGuiScaledWidth() { return (int) Math.ceil(width / (double) guiScale); }
    public int getGuiScaledHeight() { return (int) Math.ceil(height / (double) guiScale); }
}
