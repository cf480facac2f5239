/*
 * Defines a press recipe that turns a fluid into an item, with the codecs that load it from recipe
 * JSON and sync it to clients. A recipe matches when the input's fluid type equals its own,
 * checked only on the server. The required amount stays in the stored FluidStack and is read
 * through inputAmount; matches does not check it.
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

public record MoltenPressRecipe(FluidStack inputFluid, ItemStack output) implements Recipe<MoltenPressRecipeInput> {

    @Override
    public NonNullList<Ingredient> getIngredients() {
        // The list is always empty because the input is a fluid, not an item ingredient.
        return NonNullList.create();
    }

    @Override
    public boolean matches(MoltenPressRecipeInput pInput, Level pLevel) {
        if (pLevel.isClientSide()) {
            return false;
        }

        // Compares fluid type by identity only; for example, a recipe for 1000 units still matches
        // an input that holds 10 units of the same fluid.
        return inputFluid.getFluid() == pInput.getFluid().getFluid();
    }

    @Override
    public ItemStack assemble(MoltenPressRecipeInput pInput, HolderLookup.Provider pRegistries) {
        return output.copy();
    }

    @Override
    public boolean canCraftInDimensions(int pWidth, int pHeight) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider pRegistries) {
        // Returns a copy, as assemble does, so neither method lets the stored output be altered.
        return output.copy();
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.MOLTEN_PRESS_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.MOLTEN_PRESS_TYPE.get();
    }

    public int inputAmount(){return inputFluid.getAmount();}

    public static class Serializer implements RecipeSerializer<MoltenPressRecipe> {
        /**
         * JSON form: the fluid, including its amount, goes under ingredient and the item goes
         * under result; both fields are required.
         */
        public static final MapCodec<MoltenPressRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                FluidStack.CODEC.fieldOf("ingredient").forGetter(MoltenPressRecipe::inputFluid),
                ItemStack.CODEC.fieldOf("result").forGetter(MoltenPressRecipe::output)
        ).apply(inst, MoltenPressRecipe::new));

        public static final StreamCodec<RegistryFriendlyByteBuf, MoltenPressRecipe> STREAM_CODEC = StreamCodec.composite(
                FluidStack.STREAM_CODEC, MoltenPressRecipe::inputFluid,
                ItemStack.STREAM_CODEC, MoltenPressRecipe::output,
                MoltenPressRecipe::new
        );

        @Override
        public MapCodec<MoltenPressRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, MoltenPressRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
