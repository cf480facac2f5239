// Stand-in for Minecraft: the kind of a recipe; a machine looks its recipes up by it.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation id) {
        return new RecipeType<>() {
            @Override public String toString() { return id.toString(); }
        };
    }
}
