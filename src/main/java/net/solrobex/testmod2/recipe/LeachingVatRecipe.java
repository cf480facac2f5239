/*
 * Defines a leaching vat recipe in which one item ingredient yields a copy of a fixed item stack.
 * matches tests slot 0 of the input on the server only, and assemble copies the stored output. The
 * nested Serializer reads the "ingredient" and "result" keys and sends the same two fields over
 * the network in that order. getSerializer and getType resolve entries held by ModRecipes, which
 * must be registered first.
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

public record LeachingVatRecipe(Ingredient inputItem, ItemStack output) implements Recipe<LeachingVatRecipeInput> {

    @Override
    public NonNullList<Ingredient> getIngredients() {
        NonNullList<Ingredient> list = NonNullList.create();
        list.add(inputItem);
        return list;
    }

    @Override
    public boolean matches(LeachingVatRecipeInput input, Level level) {
        // A client-side level never matches, so lookups succeed only on the server.
        if(level.isClientSide()) {
            return false;
        }

        // LeachingVatRecipeInput ignores the index, so slot 0 is its single stack.
        return inputItem.test(input.getItem(0));
    }

    @Override
    public ItemStack assemble(LeachingVatRecipeInput input, HolderLookup.Provider registries) {
        // Returns a copy so the caller can use up the result without changing the stored output.
        return output.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // Returns the stored stack itself, so any change made to it would carry into every later
        // assemble.
        return output;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.LEACHING_VAT_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.LEACHING_VAT_TYPE.get();
    }

    public static class Serializer implements RecipeSerializer<LeachingVatRecipe> {
        /**
         * An empty ingredient fails to decode, and both keys are required.
         */
        public static final MapCodec<LeachingVatRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(LeachingVatRecipe::inputItem),
                ItemStack.CODEC.fieldOf("result").forGetter(LeachingVatRecipe::output)
        ).apply(inst, LeachingVatRecipe::new));

        /**
         * Wire order is the ingredient, then the result.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, LeachingVatRecipe> STREAM_CODEC = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, LeachingVatRecipe::inputItem,
                ItemStack.STREAM_CODEC, LeachingVatRecipe::output,
                LeachingVatRecipe::new);

        @Override
        public MapCodec<LeachingVatRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, LeachingVatRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
