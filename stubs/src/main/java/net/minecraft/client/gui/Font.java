// Stand-in for Minecraft: the GUI font's measurements (a fixed 6 px per character; no glyphs are loaded).
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) { return text == null ? 0 : text.codePointCount(0, text.length()) * 6; }

    public int width(Component text) { return width(text.getString()); }
}
