/*
 * Defines a single-ingredient recipe that maps any accepted stack to one stored result, and the
 * serializer that loads it from JSON and syncs it to clients. matches checks slot 0 of a
 * CarbonInfusionRecipeInput, and assemble returns a copy of the result. ModRecipes holders provide
 * the type and serializer instances.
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
 * Component order is relied on by the codec getters and the constructor references below.
 */
public record CarbonInfusionRecipe(
        Ingredient inputItem,
        ItemStack output
) implements Recipe<CarbonInfusionRecipeInput> {
    @Override
    public NonNullList<Ingredient> getIngredients() {
        NonNullList<Ingredient> list = NonNullList.create();
        list.add(this.inputItem);
        return list;
    }

    @Override
    public boolean matches(CarbonInfusionRecipeInput pInput, Level pLevel) {

        // Client-side levels are refused, so matching happens only on the server.
        if (pLevel.isClientSide()) {
            return false;
        }

        // Any index would do, since the input record ignores it and returns its one stack.
        return inputItem.test(pInput.getItem(0));
    }

    @Override
    public ItemStack assemble(CarbonInfusionRecipeInput input, HolderLookup.Provider registries) {
        // Returns a copy so that edits to the crafted stack cannot reach the recipe's own result.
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
        return ModRecipes.CARBON_INFUSION_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.CARBON_INFUSION_TYPE.get();
    }

    public static class Serializer implements RecipeSerializer<CarbonInfusionRecipe> {

        /**
         * Reads a required non-empty "ingredient" and a required "result" stack from JSON.
         */
        public static final MapCodec<CarbonInfusionRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(CarbonInfusionRecipe::inputItem),
                ItemStack.CODEC.fieldOf("result").forGetter(CarbonInfusionRecipe::output)
        ).apply(inst, CarbonInfusionRecipe::new));

        /**
         * Sends the ingredient and then the result; decoding passes them to the constructor in
         * that same order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, CarbonInfusionRecipe> STREAM_CODEC = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, CarbonInfusionRecipe::inputItem,
                ItemStack.STREAM_CODEC, CarbonInfusionRecipe::output,
                CarbonInfusionRecipe::new
        );

        @Override
        public MapCodec<CarbonInfusionRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, CarbonInfusionRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
