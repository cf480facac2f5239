/*
 * Defines a sorting recipe that maps one input ingredient to a main result plus an optional pair
 * of high and low results, with the codecs that load it from recipe JSON and sync it over the
 * network. Matching runs only on the server and tests the single input slot, and assemble hands
 * out a copy of the main result.
 */
package net.solrobex.testmod2.recipe;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * highOutput and lowOutput are separate optionals, but hasQualityOutputs reports them only when
 * both are set.
 */
public record MechanicalSorterRecipe(
        Ingredient inputItem,
        ItemStack output,
        Optional<ItemStack> highOutput,
        Optional<ItemStack> lowOutput) implements Recipe<MechanicalSorterRecipeInput> {

    @Override
    public NonNullList<Ingredient> getIngredients() {
        // Exposes the single input as a one-element list for code that inspects ingredients
        // generically.
        NonNullList<Ingredient> list = NonNullList.create();
        list.add(inputItem);
        return list;
    }

    @Override
    public boolean matches(MechanicalSorterRecipeInput pInput, Level pLevel) {
        // Client-side levels never match, so lookups for this recipe type succeed only on the
        // server.
        if (pLevel.isClientSide()) {
            return false;
        }

        // Only slot 0 is tested, and the input record returns its one stack for any index anyway.
        return inputItem.test(pInput.getItem(0));
    }

    @Override
    public ItemStack assemble(MechanicalSorterRecipeInput pInput, HolderLookup.Provider pRegistries) {
        // Copied so the caller can change or consume the stack without altering the recipe's
        // stored output.
        return output.copy();
    }

    @Override
    public boolean canCraftInDimensions(int pWidth, int pHeight) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider pRegistries) {
        return output;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.MECHANICAL_SORTER_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.MECHANICAL_SORTER_TYPE.get();
    }

    public boolean hasQualityOutputs() {
        // One present and one absent counts as no quality outputs; for example, high set with low
        // missing returns false.
        return highOutput.isPresent() && lowOutput.isPresent();
    }

    public static class Serializer implements RecipeSerializer<MechanicalSorterRecipe> {
        /**
         * JSON form: ingredient is required and may not be empty, result is required, and
         * high_result and low_result may be left out, becoming empty optionals.
         */
        public static final MapCodec<MechanicalSorterRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(MechanicalSorterRecipe::inputItem),
                ItemStack.CODEC.fieldOf("result").forGetter(MechanicalSorterRecipe::output),
                ItemStack.CODEC.optionalFieldOf("high_result").forGetter(MechanicalSorterRecipe::highOutput),
                ItemStack.CODEC.optionalFieldOf("low_result").forGetter(MechanicalSorterRecipe::lowOutput)
        ).apply(inst, MechanicalSorterRecipe::new));

        /**
         * Network form, written in the order ingredient, result, high, low; each optional stack is
         * preceded by a presence flag.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, MechanicalSorterRecipe> STREAM_CODEC = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, MechanicalSorterRecipe::inputItem,
                ItemStack.STREAM_CODEC, MechanicalSorterRecipe::output,
                ByteBufCodecs.optional(ItemStack.STREAM_CODEC), MechanicalSorterRecipe::highOutput,
                ByteBufCodecs.optional(ItemStack.STREAM_CODEC), MechanicalSorterRecipe::lowOutput,
                MechanicalSorterRecipe::new
        );

        @Override
        public MapCodec<MechanicalSorterRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, MechanicalSorterRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
