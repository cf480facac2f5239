/*
 * Describes a scrubber recipe that turns one fluid plus one item into an output fluid and an
 * output item. The nested Serializer decodes it from JSON with a map codec and sends it over the
 * network with a stream codec. matches compares a RotaryScrubberRecipeInput by fluid kind and item
 * kind only, while the amount accessors expose quantities that matches itself never compares. The
 * type and serializer come from the rotary_scrubber holders in ModRecipes.
 */
package net.solrobex.testmod2.recipe;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Fluid amounts and stack counts from the JSON are kept in these components but are not part of
 * matching.
 */
public record RotaryScrubberRecipe(FluidStack inputFluid, ItemStack inputItem, FluidStack outputFluid, ItemStack outputItem) implements Recipe<RotaryScrubberRecipeInput> {

    // Overriding recipe methods
    @Override
    public boolean matches(RotaryScrubberRecipeInput input, net.minecraft.world.level.Level level) {
        // Client-side levels never match, so lookups done there always find nothing.
        if (level.isClientSide()) return false;
        // Empty fluid or item fails before any kind comparison.
        if (input.fluid().isEmpty()) return false;
        if (input.item().isEmpty()) return false;
        // Compares fluid kind by reference; the amount is ignored, so 10 mB of the right fluid
        // matches a recipe asking for 1000 mB.
        if (this.inputFluid.getFluid() != input.fluid().getFluid()) return false;
        // isSameItem checks item kind only, ignoring count and components.
        if (!ItemStack.isSameItem(input.item(), this.inputItem)) return false;
        return true;
    }

    @Override
    public ItemStack assemble(RotaryScrubberRecipeInput input, net.minecraft.core.HolderLookup.Provider provider) {
        // Copies so a caller can change the returned stack without altering the recipe's stored
        // result.
        return outputItem.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true; // Scrubber recipes always craft, no shape required
    }

    @Override
    public net.minecraft.world.item.ItemStack getResultItem(net.minecraft.core.HolderLookup.Provider provider) {
        return this.outputItem.copy();
    }

    @Override
    public net.minecraft.core.NonNullList<net.minecraft.world.item.crafting.Ingredient> getIngredients() {
        net.minecraft.core.NonNullList<net.minecraft.world.item.crafting.Ingredient> ingredients = net.minecraft.core.NonNullList.create();
        // Only the item becomes an Ingredient; the fluid has no Ingredient form, so anything
        // reading ingredients sees a single entry.
        ingredients.add(net.minecraft.world.item.crafting.Ingredient.of(this.inputItem));
        return ingredients;
    }

    public RecipeType<?> getType() {
        return ModRecipes.ROTARY_SCRUBBER_TYPE.get();
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.ROTARY_SCRUBBER_SERIALIZER.get();
    }

    // Custom methods for getting fluid and item amounts
    public int inputFluidAmount() {return this.inputFluid.getAmount();}
    public int inputItemAmount() {return this.inputItem.getCount();}
    public int outputFluidAmount() {return this.outputFluid.getAmount();}
    public int outputItemAmount() {return this.outputItem.getCount();}

    // Getters for the output item and fluid
    public ItemStack getResult1() {return outputItem.copy();}
    /**
     * Returns a copy so a caller can drain or resize it without changing the recipe.
     */
    public FluidStack getOutputFluid() {return outputFluid.copy();}

    public static class Serializer implements RecipeSerializer<RotaryScrubberRecipe> {
        /**
         * JSON keys are ingredient_fluid, ingredient_item, result_fluid and result_item; fieldOf
         * makes all four required.
         */
        public static final MapCodec<RotaryScrubberRecipe> CODEC = RecordCodecBuilder.mapCodec(inst ->
                inst.group(
                        FluidStack.CODEC.fieldOf("ingredient_fluid").forGetter(RotaryScrubberRecipe::inputFluid),
                        ItemStack.CODEC.fieldOf("ingredient_item").forGetter(RotaryScrubberRecipe::inputItem),
                        FluidStack.CODEC.fieldOf("result_fluid").forGetter(RotaryScrubberRecipe::outputFluid),
                        ItemStack.CODEC.fieldOf("result_item").forGetter(RotaryScrubberRecipe::outputItem)
                ).apply(inst, RotaryScrubberRecipe::new)
        );

        /**
         * Encodes the four fields in this fixed order and decodes them back in the same order, so
         * both sides must share this layout.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, RotaryScrubberRecipe> STREAM_CODEC =
                StreamCodec.composite(
                        FluidStack.STREAM_CODEC,
                        RotaryScrubberRecipe::inputFluid,
                        ItemStack.STREAM_CODEC,
                        RotaryScrubberRecipe::inputItem,
                        FluidStack.STREAM_CODEC,
                        RotaryScrubberRecipe::outputFluid,
                        ItemStack.STREAM_CODEC,
                        RotaryScrubberRecipe::outputItem,
                        RotaryScrubberRecipe::new
                );


        @Override
        public MapCodec<RotaryScrubberRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, RotaryScrubberRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
