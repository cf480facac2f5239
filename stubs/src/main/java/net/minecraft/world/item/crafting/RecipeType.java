// Stand-in for Minecraft: the kind of a recipe; a machine looks its recipes up by it.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
}
