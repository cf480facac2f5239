// Stand-in for Mekanism: the look of a chemical (texture and tint) before it is built.
package mekanism.api.chemical;

import net.minecraft.resources.ResourceLocation;

public class ChemicalBuilder {
    private final ResourceLocation texture;
    private int tint = 0xFFFFFF;

    protected ChemicalBuilder(ResourceLocation texture) {
        this.texture = texture;
    }

    public static ChemicalBuilder builder(ResourceLocation texture) {
        return new ChemicalBuilder(texture);
    }

    /** RGB colour laid over the texture. */
    public ChemicalBuilder tint(int tint) {
        this.tint = tint;
        return this;
    }

    public ResourceLocation getTexture() { return texture; }

    public int getTint() { return tint; }
}
