/*
 * Defines a single-ingredient recipe that also carries an input count: matches tests slot 0 of a
 * RockPulverizerRecipeInput against the ingredient, and assemble returns a copy of the fixed
 * output. The nested Serializer reads "ingredient", an optional "input_count" and "result" from
 * data files. It sends the same three fields over the network in the same order, and getSerializer
 * and getType resolve the entries held in ModRecipes.
 */
package net.solrobex.testmod2.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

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

public record RockPulverizerRecipe(Ingredient inputItem, int inputCount, ItemStack output) implements Recipe<RockPulverizerRecipeInput> {

    @Override
    public NonNullList<Ingredient> getIngredients() {
        final NonNullList<Ingredient> list = NonNullList.create();
        list.add(this.inputItem);
        return list;
    }

    @Override
    public boolean matches(RockPulverizerRecipeInput rockPulverizerRecipeInput, Level level) {
        // Unlike the other recipes here, there is no client-side check, so this can match on
        // either side. Only the ingredient is tested; inputCount takes no part in the comparison.
        return inputItem.test(rockPulverizerRecipeInput.getItem(0));
    }

    @Override
    public ItemStack assemble(final RockPulverizerRecipeInput rockPulverizerRecipeInput, final HolderLookup.Provider provider) {
        // A copy, so changes made by the caller never reach the stored output, which getResultItem
        // returns directly.
        return this.output.copy();
    }

    @Override
    public boolean canCraftInDimensions(final int width, final int height) {
        return true;
    }

    public ItemStack getResultItem(final HolderLookup.Provider provider) {
        return this.output;
    }
    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.ROCK_PULVERIZER_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.ROCK_PULVERIZER_TYPE.get();
    }
    public static class Serializer implements RecipeSerializer<RockPulverizerRecipe> {
        public static final MapCodec<RockPulverizerRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(RockPulverizerRecipe::inputItem),
                Codec.INT.optionalFieldOf("input_count", 1).forGetter(RockPulverizerRecipe::inputCount),
                ItemStack.CODEC.fieldOf("result").forGetter(RockPulverizerRecipe::output)
        ).apply(inst, RockPulverizerRecipe::new));
        public static final StreamCodec<RegistryFriendlyByteBuf, RockPulverizerRecipe> STREAM_CODEC = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, RockPulverizerRecipe::inputItem,
                ByteBufCodecs.VAR_INT, RockPulverizerRecipe::inputCount,
                ItemStack.STREAM_CODEC, RockPulverizerRecipe::output,
                RockPulverizerRecipe::new);

        @Override
        public MapCodec<RockPulverizerRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, RockPulverizerRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
