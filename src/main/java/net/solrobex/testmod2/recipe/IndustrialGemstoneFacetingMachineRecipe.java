/*
 * Defines a faceting recipe: it consumes a fluid, an input item and a tool, and yields a result
 * fluid, a result item and a waste item. matches compares only fluid and item types, never
 * amounts. Quantities are exposed by separate amount accessors, and the result getters return
 * copies so that callers cannot change the stored stacks. The nested Serializer provides a
 * MapCodec for data files and a StreamCodec for network sync, and both list the six components in
 * constructor order.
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

/**
 * Recipe for the Industrial Gemstone Faceting Machine.
 * Supports fluid + item + tool inputs, a fluid output and two item outputs (result + waste).
 */
public record IndustrialGemstoneFacetingMachineRecipe(
        FluidStack inputFluid,
        ItemStack inputItem,
        ItemStack tool,
        FluidStack outputFluid,
        ItemStack outputItem,
        ItemStack wasteItem) implements Recipe<IndustrialGemstoneFacetingMachineRecipeInput> {

    /**
     * Wraps the input item and the tool as single-item Ingredients. The fluid is left out because
     * Ingredient covers items only.
     */
    public NonNullList<Ingredient> getIngredients() {
        NonNullList<Ingredient> ingredients = NonNullList.create();
        ingredients.add(Ingredient.of(inputItem));
        ingredients.add(Ingredient.of(tool));
        return ingredients;
    }

    @Override
    public boolean matches(IndustrialGemstoneFacetingMachineRecipeInput input, Level level) {
        // A client-side level never matches, so this recipe can be found by lookup only on the
        // server.
        if (level.isClientSide())
            return false;
        // Any empty slot fails straight away. This also stops an empty input from matching a
        // recipe whose stored stack is itself empty, since both would report the same empty item.
        if (input.getFluid().isEmpty() || input.getItem().isEmpty() || input.getTool().isEmpty())
            return false;
        // Only types are compared, using identity checks, and amounts, counts and components are
        // ignored. For example, 1 mB of the right fluid, one gem and the tool still match a recipe
        // that needs 1000 mB and 4 gems. Any quantity check has to use inputFluidAmount and
        // inputItemAmount.
        if (inputFluid.getFluid() != input.getFluid().getFluid())
            return false;
        if (this.inputItem.getItem() != input.getItem().getItem())
            return false;
        if (this.tool.getItem() != input.getTool().getItem())
            return false;
        return true;
    }

    @Override
    public ItemStack assemble(IndustrialGemstoneFacetingMachineRecipeInput input, HolderLookup.Provider provider) {
        // Returns a copy, so the caller can change or insert the stack without altering the
        // recipe's own outputItem.
        return this.outputItem.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // There is no crafting grid, so any size is accepted.
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider provider) {
        return this.outputItem.copy();
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_TYPE.get();
    }

    public int inputFluidAmount() {
        return inputFluid.getAmount();
    }

    public int inputItemAmount() {
        return inputItem.getCount();
    }

    public int outputFluidAmount() {
        return outputFluid.getAmount();
    }

    public int outputItemAmount() {
        return outputItem.getCount();
    }

    public int wasteItemAmount() {
        return wasteItem.getCount();
    }

    /**
     * getResult1 returns a copy of the main output and getResult2 a copy of the waste, each a
     * fresh stack on every call.
     */
    public ItemStack getResult1() {
        return outputItem.copy();
    }

    public ItemStack getResult2() {
        return wasteItem.copy();
    }

    public FluidStack getOutputFluid() {
        return this.outputFluid.copy();
    }

    public static class Serializer implements RecipeSerializer<IndustrialGemstoneFacetingMachineRecipe> {
        /**
         * The field names in data files differ from the record component names; for example,
         * ingredient_fluid maps to inputFluid and waste maps to wasteItem. fieldOf makes all six
         * fields required.
         */
        public static final MapCodec<IndustrialGemstoneFacetingMachineRecipe> CODEC = RecordCodecBuilder.mapCodec(
                instance -> instance.group(
                        FluidStack.CODEC.fieldOf("ingredient_fluid")
                                .forGetter(IndustrialGemstoneFacetingMachineRecipe::inputFluid),
                        ItemStack.CODEC.fieldOf("ingredient_item")
                                .forGetter(IndustrialGemstoneFacetingMachineRecipe::inputItem),
                        ItemStack.CODEC.fieldOf("tool")
                                .forGetter(IndustrialGemstoneFacetingMachineRecipe::tool),
                        FluidStack.CODEC.fieldOf("result_fluid")
                                .forGetter(IndustrialGemstoneFacetingMachineRecipe::outputFluid),
                        ItemStack.CODEC.fieldOf("result_item")
                                .forGetter(IndustrialGemstoneFacetingMachineRecipe::outputItem),
                        ItemStack.CODEC.fieldOf("waste")
                                .forGetter(IndustrialGemstoneFacetingMachineRecipe::wasteItem))
                        .apply(instance, IndustrialGemstoneFacetingMachineRecipe::new));

        /**
         * Writes and reads the six components in this order and rebuilds the recipe through the
         * canonical constructor. The list must therefore follow the record's component order, and
         * any change here alters the network format.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, IndustrialGemstoneFacetingMachineRecipe> STREAM_CODEC = StreamCodec
                .composite(
                        FluidStack.STREAM_CODEC, IndustrialGemstoneFacetingMachineRecipe::inputFluid,
                        ItemStack.STREAM_CODEC, IndustrialGemstoneFacetingMachineRecipe::inputItem,
                        ItemStack.STREAM_CODEC, IndustrialGemstoneFacetingMachineRecipe::tool,
                        FluidStack.STREAM_CODEC, IndustrialGemstoneFacetingMachineRecipe::outputFluid,
                        ItemStack.STREAM_CODEC, IndustrialGemstoneFacetingMachineRecipe::outputItem,
                        ItemStack.STREAM_CODEC, IndustrialGemstoneFacetingMachineRecipe::wasteItem,
                        IndustrialGemstoneFacetingMachineRecipe::new);

        @Override
        public MapCodec<IndustrialGemstoneFacetingMachineRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, IndustrialGemstoneFacetingMachineRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
