// Stand-in for Mekanism: a chemical kind (gas, slurry, ...); stacks of it are ChemicalStacks.
package mekanism.api.chemical;

import mekanism.api.MekanismAPI;

import net.minecraft.resources.ResourceLocation;

public class Chemical {
    private final ResourceLocation icon;
    private final int tint;
    private final boolean empty;

    public Chemical(ChemicalBuilder builder) {
        this(builder, false);
    }

    /** Only MekanismAPI.EMPTY_CHEMICAL is built with empty = true. */
    public Chemical(ChemicalBuilder builder, boolean empty) {
        this.icon = builder.getTexture();
        this.tint = builder.getTint();
        this.empty = empty;
    }

    /** A new stack of this chemical; the empty chemical always gives ChemicalStack.EMPTY. */
    public ChemicalStack getStack(long amount) {
        return isEmptyType() || amount <= 0 ? ChemicalStack.EMPTY : new ChemicalStack(this, amount);
    }

    public boolean isEmptyType() { return empty; }

    /** The id this chemical is registered under, or null while unregistered. */
    public ResourceLocation getRegistryName() {
        return MekanismAPI.CHEMICAL_REGISTRY.getResourceKey(this).map(key -> key.location()).orElse(null);
    }

    @Override
    public String toString() {
        if (empty) return MekanismAPI.EMPTY_CHEMICAL_NAME.toString();
        ResourceLocation id = getRegistryName();
        return id == null ? "unregistered chemical " + icon : id.toString();
    }
}
