/*
 * Defines a recipe with one ingredient and one fixed result, together with its JSON and network
 * serializer. A CoalHydrogenationRecipeInput is matched by testing its only slot, and assemble
 * then hands back a copy of the stored output. The registered recipe type and serializer are
 * looked up through ModRecipes holders.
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

/**
 * Both codecs use these components as getters and rebuild the record through its constructor, so
 * the component order must stay as it is.
 */
public record CoalHydrogenationRecipe(
        Ingredient inputItem,
        ItemStack output
) implements Recipe<CoalHydrogenationRecipeInput> {
    @Override
    public NonNullList<Ingredient> getIngredients() {
        NonNullList<Ingredient> list = NonNullList.create();
        list.add(this.inputItem);
        return list;
    }

    @Override
    public boolean matches(CoalHydrogenationRecipeInput pInput, Level pLevel) {

        // No match is ever reported on the client; matching happens only on the server side.
        if (pLevel.isClientSide()) {
            return false;
        }

        // The input returns its single stack for any index, so slot 0 is simply its one stack.
        return inputItem.test(pInput.getItem(0));
    }

    @Override
    public ItemStack assemble(CoalHydrogenationRecipeInput input, HolderLookup.Provider registries) {
        // A copy, so whatever the caller does to the crafted stack leaves the recipe's output
        // untouched.
        return output.copy();
    }

    @Override
    public boolean canCraftInDimensions(int pWidth, int pHeight) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return output;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.COAL_HYDROGENATION_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.COAL_HYDROGENATION_TYPE.get();
    }

    public static class Serializer implements RecipeSerializer<CoalHydrogenationRecipe> {

        /**
         * JSON must contain a non-empty "ingredient" and a "result" item stack.
         */
        public static final MapCodec<CoalHydrogenationRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(CoalHydrogenationRecipe::inputItem),
                ItemStack.CODEC.fieldOf("result").forGetter(CoalHydrogenationRecipe::output)
        ).apply(inst, CoalHydrogenationRecipe::new));

        /**
         * Encodes the ingredient and then the result, and decodes them into the constructor in the
         * same order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, CoalHydrogenationRecipe> STREAM_CODEC = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, CoalHydrogenationRecipe::inputItem,
                ItemStack.STREAM_CODEC, CoalHydrogenationRecipe::output,
                CoalHydrogenationRecipe::new
        );

        @Override
        public MapCodec<CoalHydrogenationRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, CoalHydrogenationRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
