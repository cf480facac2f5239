// Stand-in for Minecraft: a world. Client or server side, its registries and its recipes.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;

public class Level {
    public final boolean isClientSide;
    private RecipeManager recipeManager;

    public Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() { return isClientSide; }

    public RegistryAccess registryAccess() { return RegistryAccess.BUILT_IN; }

    public RecipeManager getRecipeManager() {
        if (recipeManager == null) recipeManager = RecipeManager.load();
        return recipeManager;
    }

    public void setRecipeManager(RecipeManager recipeManager) { this.recipeManager = recipeManager; }
}
