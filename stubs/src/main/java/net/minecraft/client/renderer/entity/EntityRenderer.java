// Stand-in for Minecraft: draws entities of one type (here: only names its texture and shadow; nothing is drawn).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    private final Font font;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.font = context.getFont();
    }

    public abstract ResourceLocation getTextureLocation(T entity);
}
