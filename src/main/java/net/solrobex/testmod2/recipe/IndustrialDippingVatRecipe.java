/*
 * Defines the dipping vat recipe, in which a fluid stack plus an item stack give an output item
 * stack. matches compares only the fluid type and the item type and ignores both amounts, which
 * stay readable through inputFluidAmount and inputItemAmount. The result is handed out only as
 * copies. The Serializer reads "ingredient" (the fluid), "ingredient_item" and "result_item", and
 * sends the same three fields over the network in that order.
 */
package net.solrobex.testmod2.recipe;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;

public record IndustrialDippingVatRecipe(FluidStack inputFluid, ItemStack inputItem, ItemStack outputItem) implements Recipe<IndustrialDippingVatRecipeInput> {

    @Override
    public NonNullList<Ingredient> getIngredients() {
        NonNullList<Ingredient> ingredients = NonNullList.create();
        // The required stack is wrapped as an Ingredient because this method must return
        // ingredients and the record stores an ItemStack.
        ingredients.add(Ingredient.of(inputItem));
        return ingredients;
    }

    @Override
    public boolean matches(IndustrialDippingVatRecipeInput input, Level level) {
        if (level.isClientSide()) {
            return false;
        }
        // An empty fluid or an empty item never matches, whatever the recipe asks for.
        if (input.getFluid().isEmpty() || input.getItem().isEmpty()) {
            return false;
        }
        // Fluid types are compared by reference and amounts are not checked: a recipe that needs
        // 1000 of water matches an input holding only 10 of water.
        if (inputFluid.getFluid() != input.getFluid().getFluid()) {
            return false;
        }
        // The same applies to items: an input stack of 1 matches a recipe whose inputItem has a
        // count of 4.
        if (inputItem.getItem() != input.getItem().getItem()) {
            return false;
        }

        return true;
    }

    @Override
    public ItemStack assemble(IndustrialDippingVatRecipeInput input, HolderLookup.Provider provider) {
        return outputItem.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // Returns a copy, as assemble and getResult do, so no caller can change the stored output.
        return outputItem.copy();
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.INDUSTRIAL_DIPPING_VAT_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.INDUSTRIAL_DIPPING_VAT_TYPE.get();
    }

    /**
     * Exposes the required fluid amount, which matches does not check.
     */
    public int inputFluidAmount() {
        return inputFluid.getAmount();
    }

    /**
     * Exposes the count of the required item stack, which matches does not check either.
     */
    public int inputItemAmount() {
        return inputItem.getCount();
    }

    public int outputItemAmount() {
        return outputItem.getCount();
    }

    public ItemStack getResult() {
        return outputItem.copy();
    }

    public static class Serializer implements RecipeSerializer<IndustrialDippingVatRecipe> {
        /**
         * All three keys are required; "ingredient" holds the fluid, not an item.
         */
        public static final MapCodec<IndustrialDippingVatRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                FluidStack.CODEC.fieldOf("ingredient").forGetter(IndustrialDippingVatRecipe::inputFluid),
                ItemStack.CODEC.fieldOf("ingredient_item").forGetter(IndustrialDippingVatRecipe::inputItem),
                ItemStack.CODEC.fieldOf("result_item").forGetter(IndustrialDippingVatRecipe::outputItem)
        ).apply(inst, IndustrialDippingVatRecipe::new));

        public static final StreamCodec<RegistryFriendlyByteBuf, IndustrialDippingVatRecipe> STREAM_CODEC = StreamCodec.composite(
                FluidStack.STREAM_CODEC, IndustrialDippingVatRecipe::inputFluid,
                ItemStack.STREAM_CODEC, IndustrialDippingVatRecipe::inputItem,
                ItemStack.STREAM_CODEC, IndustrialDippingVatRecipe::outputItem,
                IndustrialDippingVatRecipe::new);

        @Override
        public MapCodec<IndustrialDippingVatRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, IndustrialDippingVatRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
