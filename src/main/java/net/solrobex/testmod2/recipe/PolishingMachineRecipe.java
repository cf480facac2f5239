/*
 * Defines a polishing recipe whose item input and fluid input are each optional and which produces
 * one item result, with codecs for recipe JSON and network sync. matches checks only the inputs
 * the recipe declares. The item must satisfy the ingredient, and the fluid must be the same type
 * in at least the required amount. Item count is not compared.
 */
package net.solrobex.testmod2.recipe;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;
import org.jetbrains.annotations.NotNull;

public record PolishingMachineRecipe(Ingredient itemInput, FluidStack inputFluid, ItemStack output) implements Recipe<PolishingMachineRecipeInput> {

    @Override
    public boolean matches(PolishingMachineRecipeInput input, @NotNull Level level) {
        if (level.isClientSide()) {
            return false;
        }
        ItemStack item = input.getItemStack();
        FluidStack fluid = input.getFluid();

        // An empty ingredient means no item is required, so any item, or none, passes this block.
        if (!itemInput.isEmpty()) {
            if (item.isEmpty()) {
                return false;
            }
            if (!itemInput.test(item)) {
                return false;
            }
        }

        if (!inputFluid.isEmpty()) {
            if (fluid.isEmpty()) {
                return false;
            }
            if (fluid.getFluid() != inputFluid.getFluid()) {
                return false;
            }
            // The amount is a minimum, not an exact match; for example, a recipe needing 250
            // passes with 1000 in the input and fails with 100.
            if (fluid.getAmount() < inputFluid.getAmount()) {
                return false;
            }
        }

        // Reached when every declared input has passed, so a recipe that declares neither input
        // matches any server-side input.
        return true;
    }

    @Override
    public @NotNull ItemStack assemble(PolishingMachineRecipeInput input, HolderLookup.@NotNull Provider registries) {
        return output.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public @NotNull ItemStack getResultItem(HolderLookup.@NotNull Provider registries) {
        // Returns the stored stack itself, whereas assemble returns a copy.
        return output;
    }

    @Override
    public @NotNull RecipeSerializer<?> getSerializer() {
        return ModRecipes.POLISHING_MACHINE_SERIALIZER.get();
    }

    @Override
    public @NotNull RecipeType<?> getType() {
        return ModRecipes.POLISHING_MACHINE_TYPE.get();
    }

    /**
     * The declared minimum from the recipe, the same figure matches compares the input amount
     * against.
     */
    public int inputFluidAmount() {
        return inputFluid.getAmount();
    }

    /**
     * True when the recipe declares an item ingredient; hasFluidInput does the same for the fluid.
     */
    public boolean hasItemInput() {
        return !itemInput.isEmpty();
    }

    public boolean hasFluidInput() {
        return !inputFluid.isEmpty();
    }

    public static class Serializer implements RecipeSerializer<PolishingMachineRecipe> {
        /**
         * JSON form: item and ingredient may both be omitted, default to empty and then count as
         * not required; result is required. Here ingredient names the fluid, not the item.
         */
        public static final MapCodec<PolishingMachineRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                Ingredient.CODEC.optionalFieldOf("item", Ingredient.EMPTY).forGetter(PolishingMachineRecipe::itemInput),
                FluidStack.CODEC.optionalFieldOf("ingredient", FluidStack.EMPTY).forGetter(PolishingMachineRecipe::inputFluid),
                ItemStack.CODEC.fieldOf("result").forGetter(PolishingMachineRecipe::output)
        ).apply(inst, PolishingMachineRecipe::new));

        /**
         * The optional fluid codec lets an empty FluidStack from an omitted ingredient still be
         * sent to clients.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, PolishingMachineRecipe> STREAM_CODEC = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, PolishingMachineRecipe::itemInput,
                FluidStack.OPTIONAL_STREAM_CODEC, PolishingMachineRecipe::inputFluid,
                ItemStack.STREAM_CODEC, PolishingMachineRecipe::output,
                PolishingMachineRecipe::new
        );

        @Override
        public @NotNull MapCodec<PolishingMachineRecipe> codec() {
            return CODEC;
        }

        @Override
        public @NotNull StreamCodec<RegistryFriendlyByteBuf, PolishingMachineRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
