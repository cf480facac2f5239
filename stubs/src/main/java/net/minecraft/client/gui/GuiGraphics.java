// Stand-in for Minecraft: the GUI drawing surface. It draws nothing; it records every texture, text, rectangle,
// item and tooltip drawn (at screen coordinates, after the pose translation) so tests can read them back.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public enum Kind { TEXTURE, SPRITE, FILL, GRADIENT, TEXT, ITEM, TOOLTIP }

    /** One recorded draw. Unused parts are null (texture/text/item) or 0. */
    public record Draw(Kind kind, @Nullable ResourceLocation texture, @Nullable String text, @Nullable ItemStack item,
                       int x, int y, int width, int height, int color) {}

    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final List<Draw> draws = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public GuiGraphics() {
        this(Minecraft.getInstance());
    }

    public PoseStack pose() { return pose; }

    private void record(Kind kind, @Nullable ResourceLocation texture, @Nullable String text, @Nullable ItemStack item,
                        int x, int y, int width, int height, int color) {
        // Only the pose's translation is applied, cast to int; Minecraft transforms by the whole
        // pose matrix, so any scale or rotation pushed on the pose is ignored here.
        int tx = (int) pose.translationX();
        int ty = (int) pose.translationY();
        draws.add(new Draw(kind, texture, text, item, x + tx, y + ty, width, height, color));
    }

    // --- textures
    public void blit(ResourceLocation texture, int x, int y, int uOffset, int vOffset, int width, int height) {
        blit(texture, x, y, 0, (float) uOffset, (float) vOffset, width, height, 256, 256);
    }

    public void blit(ResourceLocation texture, int x, int y, int blitOffset, float uOffset, float vOffset,
                     int width, int height, int textureWidth, int textureHeight) {
        // The blit offset, the UV offsets and the texture size are ignored; only the target
        // rectangle is recorded.
        record(Kind.TEXTURE, texture, null, null, x, y, width, height, 0);
    }

    public void blit(ResourceLocation texture, int x, int y, float uOffset, float vOffset,
                     int width, int height, int textureWidth, int textureHeight) {
        blit(texture, x, y, 0, uOffset, vOffset, width, height, textureWidth, textureHeight);
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        record(Kind.SPRITE, sprite, null, null, x, y, width, height, 0);
    }

    // --- rectangles
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        fill(minX, minY, maxX, maxY, 0, color);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int z, int color) {
        int x1 = Math.min(minX, maxX), x2 = Math.max(minX, maxX);
        int y1 = Math.min(minY, maxY), y2 = Math.max(minY, maxY);
        record(Kind.FILL, null, null, null, x1, y1, x2 - x1, y2 - y1, color);
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        record(Kind.GRADIENT, null, null, null, Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), colorFrom);
    }

    // --- text; returns the x where the text ends, as the real method does
    public int drawString(Font font, @Nullable String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, @Nullable String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return 0;
        int width = font.width(text);
        record(Kind.TEXT, null, text, null, x, y, width, font.lineHeight, color);
        return x + width + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    // --- items and tooltips
    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) record(Kind.ITEM, null, null, stack.copy(), x, y, 16, 16, 0);
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the count text is recorded; Minecraft also draws the durability bar and cooldown
        // overlay here, which this stub skips.
        if (!stack.isEmpty() && stack.getCount() != 1) {
            String count = String.valueOf(stack.getCount());
            drawString(font, count, x + 19 - 2 - font.width(count), y + 6 + 3, 0xFFFFFF, true);
        }
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        renderComponentTooltip(font, List.of(text), mouseX, mouseY);
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        // Only the hover name is shown; Minecraft uses the stack's full tooltip lines.
        renderComponentTooltip(font, List.of(stack.getHoverName()), mouseX, mouseY);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        if (lines.isEmpty()) return;
        String text = lines.stream().map(Component::getString).collect(Collectors.joining("\n"));
        int width = 0;
        for (Component line : lines) width = Math.max(width, font.width(line));
        // The box sits at the mouse plus (12, -12) and is never clamped to the screen edges, as
        // Minecraft's default tooltip positioner does.
        record(Kind.TOOLTIP, null, text, null, mouseX + 12, mouseY - 12, width, lines.size() * 10, 0);
    }

    public List<Draw> getDraws(Kind kind) {
        return draws.stream().filter(d -> d.kind() == kind).collect(Collectors.toList());
    }

    public List<ResourceLocation> getTextures() {
        return draws.stream().filter(d -> d.texture() != null).map(Draw::texture).collect(Collectors.toList());
    }
}
