package net.solrobex.testmod2.entity.client;

import net.solrobex.testmod2.entity.custom.GeckoEntity;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Renderer for the gecko. It has no model of its own, so only the shadow and name tag are drawn.
 * Its texture is a blank placeholder.
 */
public class GeckoRenderer extends EntityRenderer<GeckoEntity> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("testmod2", "textures/entity/gecko/gecko.png");

    public GeckoRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(GeckoEntity entity) {
        return TEXTURE;
    }
}
