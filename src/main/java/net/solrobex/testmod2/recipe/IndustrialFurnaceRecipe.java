/*
 * Defines a recipe that turns one item ingredient into a fluid stack. Because the product is a
 * fluid, assemble and getResultItem both return the empty item stack, and the fluid has to be read
 * from output(). matches tests slot 0 of the input on the server only. The Serializer reads the
 * "ingredient" and "result" keys and sends the two fields over the network in that order.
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

public record IndustrialFurnaceRecipe(Ingredient inputItem, FluidStack output) implements Recipe<IndustrialFurnaceRecipeInput> {

    @Override
    public NonNullList<Ingredient> getIngredients() {
        NonNullList<Ingredient> list = NonNullList.create();
        list.add(inputItem);
        return list;
    }

    @Override
    public boolean matches(IndustrialFurnaceRecipeInput input, Level level) {
        // A client-side level never matches, so lookups succeed only on the server.
        if(level.isClientSide()) {
            return false;
        }

        // IndustrialFurnaceRecipeInput ignores the index, so asking for slot 0 yields its single
        // stack.
        return inputItem.test(input.getItem(0));
    }

    @Override
    public ItemStack assemble(IndustrialFurnaceRecipeInput input, HolderLookup.Provider registries) {
        // The item result is always empty because the product is the fluid held in output.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // Empty for the same reason as in assemble, so anything that shows an item result shows
        // nothing for this recipe.
        return ItemStack.EMPTY;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.INDUSTRIAL_FURNACE_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.INDUSTRIAL_FURNACE_TYPE.get();
    }

    public static class Serializer implements RecipeSerializer<IndustrialFurnaceRecipe> {
        /**
         * CODEC_NONEMPTY rejects an empty ingredient, and "result" must be present as a fluid
         * stack.
         */
        public static final MapCodec<IndustrialFurnaceRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(IndustrialFurnaceRecipe::inputItem),
                FluidStack.CODEC.fieldOf("result").forGetter(IndustrialFurnaceRecipe::output)
        ).apply(inst, IndustrialFurnaceRecipe::new));

        /**
         * Wire order is the ingredient, then the fluid result.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, IndustrialFurnaceRecipe> STREAM_CODEC = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, IndustrialFurnaceRecipe::inputItem,
                FluidStack.STREAM_CODEC, IndustrialFurnaceRecipe::output,
                IndustrialFurnaceRecipe::new);

        @Override
        public MapCodec<IndustrialFurnaceRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, IndustrialFurnaceRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
