// Stand-in for Mekanism: its JEI integration's chemical ingredient type.
package mekanism.client.recipe_viewer.jei;

import mekanism.api.chemical.ChemicalStack;

import mezz.jei.api.ingredients.IIngredientType;

public final class MekanismJEI {
    public static final IIngredientType<ChemicalStack> TYPE_CHEMICAL = new IIngredientType<>() {
        @Override public Class<? extends ChemicalStack> getIngredientClass() { return ChemicalStack.class; }

    };

    private MekanismJEI() {}
}
