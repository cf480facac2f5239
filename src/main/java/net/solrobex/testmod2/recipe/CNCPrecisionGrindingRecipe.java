/*
 * Defines a precision-grinding recipe that consumes a fluid, an item and a tool and produces a
 * fluid, an item and a waste item. It also holds the serializer pair for data-pack JSON and
 * network sync. matches looks only at which fluid, item and tool sit in a
 * CNCPrecisionGrindingRecipeInput. Calling code reads the quantities through the amount accessors
 * and gets copied outputs from getResult1, getResult2 and getOutputFluid. ModRecipes holders
 * supply the registered type and serializer.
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
import net.neoforged.neoforge.fluids.FluidStack;

public record CNCPrecisionGrindingRecipe(
        FluidStack inputFluid,
        ItemStack inputItem,
        ItemStack tool,
        FluidStack outputFluid,
        ItemStack outputItem,
        ItemStack wasteItem
) implements Recipe<CNCPrecisionGrindingRecipeInput> {
    /**
     * The input item comes first and the tool second, mirroring slots 0 and 1 of
     * CNCPrecisionGrindingRecipeInput.
     */
    @Override
    public NonNullList<Ingredient> getIngredients() {
        NonNullList<Ingredient> ingredients = NonNullList.create();
        ingredients.add(Ingredient.of(this.inputItem));
        ingredients.add(Ingredient.of(this.tool));
        return ingredients;
    }

    @Override
    public boolean matches(CNCPrecisionGrindingRecipeInput pInput, Level pLevel) {

        // On the client this always reports no match.
        if (pLevel.isClientSide()) {
            return false;
        }

        // An empty fluid, item or tool fails at once, so the type checks below never see empty
        // stacks.
        if (pInput.getFluid().isEmpty() || pInput.getItem().isEmpty() || pInput.getTool().isEmpty()) {
            return false;
        }

        // Only types are compared, not quantities. An input holding a fluid amount of 1 and one
        // item therefore matches a recipe that stores 1000 and 4 of them.
        if (this.inputFluid.getFluid() != pInput.getFluid().getFluid()) {
            return false;
        }
        if (this.inputItem.getItem() != pInput.getItem().getItem()) {
            return false;
        }
        if (this.tool.getItem() != pInput.getTool().getItem()) {
            return false;
        }

        return true;
    }

    @Override
    public ItemStack assemble(CNCPrecisionGrindingRecipeInput input, HolderLookup.Provider registries) {
        // Gives a copy of the main item only; the fluid and waste outputs come from getOutputFluid
        // and getResult2.
        return this.outputItem.copy();
    }

    @Override
    public boolean canCraftInDimensions(int pWidth, int pHeight) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return this.outputItem.copy();
    }

    /**
     * These amount accessors return quantities from the stored stacks without copying, and matches
     * does not use them.
     */
    public int inputFluidAmount() {
        return this.inputFluid.getAmount();
    }

    public int inputItemAmount() {
        return this.inputItem.getCount();
    }

    public int outputFluidAmount() {
        return this.outputFluid.getAmount();
    }

    public int outputItemAmount() {
        return this.outputItem.getCount();
    }

    public int wasteItemAmount() {
        return this.wasteItem.getCount();
    }

    /**
     * getResult1 yields the main item and getResult2 the waste, each as a new copy on every call.
     */
    public ItemStack getResult1() {
        return this.outputItem.copy();
    }

    public ItemStack getResult2() {
        return this.wasteItem.copy();
    }

    public FluidStack getOutputFluid() {
        return this.outputFluid.copy();
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.CNC_PRECISION_GRINDING_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.CNC_PRECISION_GRINDING_TYPE.get();
    }

    public static class Serializer implements RecipeSerializer<CNCPrecisionGrindingRecipe> {

        /**
         * All six keys are required: ingredient_fluid, ingredient_item, tool, result_fluid,
         * result_item and waste. Because item fields use the full stack codec, counts written in
         * JSON survive and feed the amount accessors.
         */
        public static final MapCodec<CNCPrecisionGrindingRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                FluidStack.CODEC.fieldOf("ingredient_fluid").forGetter(CNCPrecisionGrindingRecipe::inputFluid),
                ItemStack.CODEC.fieldOf("ingredient_item").forGetter(CNCPrecisionGrindingRecipe::inputItem),
                ItemStack.CODEC.fieldOf("tool").forGetter(CNCPrecisionGrindingRecipe::tool),
                FluidStack.CODEC.fieldOf("result_fluid").forGetter(CNCPrecisionGrindingRecipe::outputFluid),
                ItemStack.CODEC.fieldOf("result_item").forGetter(CNCPrecisionGrindingRecipe::outputItem),
                ItemStack.CODEC.fieldOf("waste").forGetter(CNCPrecisionGrindingRecipe::wasteItem)
        ).apply(inst, CNCPrecisionGrindingRecipe::new));

        /**
         * The constructor receives decoded values in pair order, so the pairs must follow
         * component order. Reordering two same-typed entries compiles but silently exchanges those
         * fields after decoding.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, CNCPrecisionGrindingRecipe> STREAM_CODEC = StreamCodec.composite(
                FluidStack.STREAM_CODEC, CNCPrecisionGrindingRecipe::inputFluid,
                ItemStack.STREAM_CODEC, CNCPrecisionGrindingRecipe::inputItem,
                ItemStack.STREAM_CODEC, CNCPrecisionGrindingRecipe::tool,
                FluidStack.STREAM_CODEC, CNCPrecisionGrindingRecipe::outputFluid,
                ItemStack.STREAM_CODEC, CNCPrecisionGrindingRecipe::outputItem,
                ItemStack.STREAM_CODEC, CNCPrecisionGrindingRecipe::wasteItem,
                CNCPrecisionGrindingRecipe::new
        );

        @Override
        public MapCodec<CNCPrecisionGrindingRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, CNCPrecisionGrindingRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
