/*
 * Defines a single-ingredient recipe: matches tests slot 0 of a SludgeReclaimerRecipeInput against
 * the one ingredient, and assemble returns a copy of the fixed output. The nested Serializer
 * decodes "ingredient" and "result" from data files and writes the same two fields to the network
 * in that order. getSerializer and getType point back at the entries held in ModRecipes.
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

public record SludgeReclaimerRecipe(Ingredient inputItem, ItemStack output) implements Recipe<SludgeReclaimerRecipeInput> {

    @Override
    public NonNullList<Ingredient> getIngredients() {
        // Built fresh on each call, holding just the input ingredient.
        final NonNullList<Ingredient> list = NonNullList.create();
        list.add(this.inputItem);
        return list;
    }

    @Override
    public boolean matches(final SludgeReclaimerRecipeInput input, final Level level) {
        // Returns false for every client-side lookup, so matching only succeeds on the server.
        if (level.isClientSide()) {
            return false;
        }
        return this.inputItem.test(input.getItem(0));
    }

    @Override
    public ItemStack assemble(final SludgeReclaimerRecipeInput input, final HolderLookup.Provider provider) {
        // Copied so callers can change the result freely; getResultItem gives back the stored
        // stack itself.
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

    public static class Serializer implements RecipeSerializer<SludgeReclaimerRecipe> {
        public static final MapCodec<SludgeReclaimerRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(SludgeReclaimerRecipe::inputItem),
                ItemStack.CODEC.fieldOf("result").forGetter(SludgeReclaimerRecipe::output)
        ).apply(inst, SludgeReclaimerRecipe::new));

        public static final StreamCodec<RegistryFriendlyByteBuf, SludgeReclaimerRecipe> STREAM_CODEC = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, SludgeReclaimerRecipe::inputItem,
                ItemStack.STREAM_CODEC, SludgeReclaimerRecipe::output,
                SludgeReclaimerRecipe::new);

        @Override
        public MapCodec<SludgeReclaimerRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, SludgeReclaimerRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.SLUDGE_RECLAIMER_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.SLUDGE_RECLAIMER_TYPE.get();
    }
}
