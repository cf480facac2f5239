/*
 * Describes a milling recipe that takes a fluid, an item and a tool and yields a fluid, an item
 * and a waste item, plus its JSON and network serializers. matches compares only the types of the
 * fluid, item and tool in a CNCMillingRecipeInput. The amount accessors, getResult1, getResult2
 * and getOutputFluid give calling code the quantities and copies of each output. The type and
 * serializer come from ModRecipes holders.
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

public record CNCMillingRecipe(
        FluidStack inputFluid,
        ItemStack inputItem,
        ItemStack tool,
        FluidStack outputFluid,
        ItemStack outputItem,
        ItemStack wasteItem
) implements Recipe<CNCMillingRecipeInput> {
    /**
     * Index 0 holds the input item and index 1 the tool, the same order
     * CNCMillingRecipeInput.getItem uses.
     */
    @Override
    public NonNullList<Ingredient> getIngredients() {
        NonNullList<Ingredient> ingredients = NonNullList.create();
        ingredients.add(Ingredient.of(this.inputItem));
        ingredients.add(Ingredient.of(this.tool));
        return ingredients;
    }

    @Override
    public boolean matches(CNCMillingRecipeInput pInput, Level pLevel) {

        if (pLevel.isClientSide()) {
            return false;
        }

        // Any empty fluid, item or tool slot rules out a match before the type checks run.
        if (pInput.getFluid().isEmpty() || pInput.getItem().isEmpty() || pInput.getTool().isEmpty()) {
            return false;
        }

        // Comparisons use != on types only, so amounts and counts are not checked here. For
        // example, a fluid amount of 1 and a single item pass a recipe that stores 1000 and 4.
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
    public ItemStack assemble(CNCMillingRecipeInput input, HolderLookup.Provider registries) {
        // Only the main output item is returned; the output fluid and waste are reached through
        // getOutputFluid and getResult2.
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
     * These amount accessors read quantities straight from the stored stacks, and matches does not
     * consult them.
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
     * Result 1 is the main item and result 2 the waste; each call returns a fresh copy.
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
        return ModRecipes.CNC_MILLING_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.CNC_MILLING_TYPE.get();
    }

    public static class Serializer implements RecipeSerializer<CNCMillingRecipe> {

        /**
         * Six required JSON keys: ingredient_fluid, ingredient_item, tool, result_fluid,
         * result_item and waste. Items use the full stack codec, so a count given for
         * ingredient_item is kept and later read by inputItemAmount.
         */
        public static final MapCodec<CNCMillingRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                FluidStack.CODEC.fieldOf("ingredient_fluid").forGetter(CNCMillingRecipe::inputFluid),
                ItemStack.CODEC.fieldOf("ingredient_item").forGetter(CNCMillingRecipe::inputItem),
                ItemStack.CODEC.fieldOf("tool").forGetter(CNCMillingRecipe::tool),
                FluidStack.CODEC.fieldOf("result_fluid").forGetter(CNCMillingRecipe::outputFluid),
                ItemStack.CODEC.fieldOf("result_item").forGetter(CNCMillingRecipe::outputItem),
                ItemStack.CODEC.fieldOf("waste").forGetter(CNCMillingRecipe::wasteItem)
        ).apply(inst, CNCMillingRecipe::new));

        /**
         * Decoded values go to the constructor by position, so the pairs must stay in component
         * order. Swapping two ItemStack entries would still compile but would swap those fields on
         * the receiving side.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, CNCMillingRecipe> STREAM_CODEC = StreamCodec.composite(
                FluidStack.STREAM_CODEC, CNCMillingRecipe::inputFluid,
                ItemStack.STREAM_CODEC, CNCMillingRecipe::inputItem,
                ItemStack.STREAM_CODEC, CNCMillingRecipe::tool,
                FluidStack.STREAM_CODEC, CNCMillingRecipe::outputFluid,
                ItemStack.STREAM_CODEC, CNCMillingRecipe::outputItem,
                ItemStack.STREAM_CODEC, CNCMillingRecipe::wasteItem,
                CNCMillingRecipe::new
        );

        @Override
        public MapCodec<CNCMillingRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, CNCMillingRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
