/*
 * Defines a one-input recipe that turns any stack its ingredient accepts into a fixed result
 * stack, along with the serializer that reads it from data-pack JSON and sends it over the
 * network. matches tests the single slot of an AcidConcentratorRecipeInput, and assemble then
 * hands out a copy of the stored result. The recipe type and serializer are fetched from
 * ModRecipes registry holders.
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
 * Components double as the getters in both codecs below, so their order must match the constructor
 * references used there.
 */
public record AcidConcentratorRecipe(
        Ingredient inputItem,
        ItemStack output
) implements Recipe<AcidConcentratorRecipeInput> {
    @Override
    public NonNullList<Ingredient> getIngredients() {
        NonNullList<Ingredient> list = NonNullList.create();
        list.add(this.inputItem);
        return list;
    }

    @Override
    public boolean matches(AcidConcentratorRecipeInput pInput, Level pLevel) {

        // A client-side level never matches, so any match is found only on the logical server.
        if (pLevel.isClientSide()) {
            return false;
        }

        // Slot 0 is read, though the input record returns its one stack for any index.
        return inputItem.test(pInput.getItem(0));
    }

    @Override
    public ItemStack assemble(AcidConcentratorRecipeInput input, HolderLookup.Provider registries) {
        // Copied so the caller can change or merge the result without altering the recipe's stored
        // stack.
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
        return ModRecipes.ACID_CONCENTRATOR_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.ACID_CONCENTRATOR_TYPE.get();
    }

    public static class Serializer implements RecipeSerializer<AcidConcentratorRecipe> {

        /**
         * JSON form: a required non-empty "ingredient" and a required "result" item stack.
         */
        public static final MapCodec<AcidConcentratorRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(AcidConcentratorRecipe::inputItem),
                ItemStack.CODEC.fieldOf("result").forGetter(AcidConcentratorRecipe::output)
        ).apply(inst, AcidConcentratorRecipe::new));

        /**
         * Writes the ingredient and then the result, and reads them back in that order into the
         * constructor.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, AcidConcentratorRecipe> STREAM_CODEC = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, AcidConcentratorRecipe::inputItem,
                ItemStack.STREAM_CODEC, AcidConcentratorRecipe::output,
                AcidConcentratorRecipe::new
        );

        @Override
        public MapCodec<AcidConcentratorRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, AcidConcentratorRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
