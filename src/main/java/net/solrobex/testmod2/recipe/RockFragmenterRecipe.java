/*
 * Defines a single-ingredient recipe: matches tests the stack in slot 0 of a
 * RockFragmenterRecipeInput against one ingredient, and assemble hands back a fresh copy of the
 * fixed output. The nested Serializer carries two codecs over the same two fields, one for data
 * files keyed "ingredient" and "result" and one for the network in that same field order.
 * getSerializer and getType tie the record to the entries held in ModRecipes.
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

public record RockFragmenterRecipe(Ingredient inputItem, ItemStack output) implements Recipe<RockFragmenterRecipeInput> {

    @Override
    public NonNullList<Ingredient> getIngredients() {
        // A new list is built on every call and holds only the input ingredient, so callers may
        // change it without touching the recipe.
        final NonNullList<Ingredient> list = NonNullList.create();
        list.add(this.inputItem);
        return list;
    }

    @Override
    public boolean matches(final RockFragmenterRecipeInput input, final Level level) {
        // Every client-side lookup reports no match, so this recipe can only be found while
        // running on the server.
        if (level.isClientSide()) {
            return false;
        }
        return this.inputItem.test(input.getItem(0));
    }

    @Override
    public ItemStack assemble(final RockFragmenterRecipeInput input, final HolderLookup.Provider provider) {
        // Copied so the caller may change or keep the result without altering the template stack,
        // which getResultItem returns as-is.
        return this.output.copy();
    }

    @Override
    public boolean canCraftInDimensions(final int width, final int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(final HolderLookup.Provider provider) {
        return this.output;
    }

    public static class Serializer implements RecipeSerializer<RockFragmenterRecipe> {
        public static final MapCodec<RockFragmenterRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(RockFragmenterRecipe::inputItem),
                ItemStack.CODEC.fieldOf("result").forGetter(RockFragmenterRecipe::output)
        ).apply(inst, RockFragmenterRecipe::new));

        public static final StreamCodec<RegistryFriendlyByteBuf, RockFragmenterRecipe> STREAM_CODEC = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, RockFragmenterRecipe::inputItem,
                ItemStack.STREAM_CODEC, RockFragmenterRecipe::output,
                RockFragmenterRecipe::new);

        @Override
        public MapCodec<RockFragmenterRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, RockFragmenterRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.ROCK_FRAGMENTER_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.ROCK_FRAGMENTER_TYPE.get();
    }
}
