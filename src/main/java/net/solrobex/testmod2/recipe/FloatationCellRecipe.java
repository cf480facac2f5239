/*
 * Defines a floatation cell recipe in which one item ingredient yields a copy of a fixed item
 * stack. matches tests slot 0 of the input against the ingredient, and assemble hands out a copy
 * of the stored output. The nested Serializer reads the "ingredient" and "result" keys from recipe
 * data and sends the same two fields over the network, rebuilding the record through its
 * constructor each time. getSerializer and getType look up entries held by ModRecipes, so those
 * must be registered before either is called.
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

public record FloatationCellRecipe(Ingredient inputItem, ItemStack output) implements Recipe<FloatationCellRecipeInput> {

    @Override
    public NonNullList<Ingredient> getIngredients() {
        NonNullList<Ingredient> list = NonNullList.create();
        list.add(inputItem);
        return list;
    }

    @Override
    public boolean matches(FloatationCellRecipeInput input, Level level) {
        // A client-side level never matches, so recipe lookups succeed only on the server.
        if(level.isClientSide()) {
            return false;
        }

        return inputItem.test(input.getItem(0));
    }

    @Override
    public ItemStack assemble(FloatationCellRecipeInput input, HolderLookup.Provider registries) {
        // Returns a copy so the caller can change or use up the result without touching the
        // recipe's stored output.
        return output.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // Returns the stored stack itself, so any change made to it would also change every later
        // result that assemble copies.
        return output;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.FLOATATION_CELL_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.FLOATATION_CELL_TYPE.get();
    }

    public static class Serializer implements RecipeSerializer<FloatationCellRecipe> {
        /**
         * CODEC_NONEMPTY makes decoding fail on an empty ingredient, and both keys are required.
         */
        public static final MapCodec<FloatationCellRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(FloatationCellRecipe::inputItem),
                ItemStack.CODEC.fieldOf("result").forGetter(FloatationCellRecipe::output)
        ).apply(inst, FloatationCellRecipe::new));

        /**
         * The order of the pairs sets the wire order: the ingredient first, then the result.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, FloatationCellRecipe> STREAM_CODEC = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, FloatationCellRecipe::inputItem,
                ItemStack.STREAM_CODEC, FloatationCellRecipe::output,
                FloatationCellRecipe::new);

        @Override
        public MapCodec<FloatationCellRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, FloatationCellRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
