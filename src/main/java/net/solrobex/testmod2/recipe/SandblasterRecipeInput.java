/*
 * Holds the item and abrasive stacks as a two-slot recipe input, with slot 0 as the item and slot
 * 1 as the abrasive.
 */
package net.solrobex.testmod2.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

public record SandblasterRecipeInput(ItemStack input, ItemStack abrasive) implements RecipeInput {

    @Override
    public ItemStack getItem(int i) {
        return switch (i) {
            case 0 -> input;
            case 1 -> abrasive;
            // Any other index yields the empty stack rather than failing.
            default -> ItemStack.EMPTY;
        };
    }


    @Override
    public int size() {
        return 2;
    }

    public ItemStack getInput() {
        return this.input;
    }

    public ItemStack getAbrasive() {
        return this.abrasive;
    }

}
