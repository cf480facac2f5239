/*
 * Defines a mixer recipe with an optional item ingredient, up to two optional input fluids and a
 * fluid result. An empty ingredient or an empty fluid in the recipe means that input isn't
 * required, so matches checks each input only when the recipe names it. Fluids must match by type
 * and be present in at least the recipe's amount. The item result is always the empty stack, so
 * the product comes from output and outputAmount. The Serializer treats the three inputs as
 * optional keys and "result" as required.
 */
package net.solrobex.testmod2.recipe;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;

public record IndustrialMixerRecipe(Ingredient itemInput, FluidStack inputFluid1, FluidStack inputFluid2, FluidStack output) implements Recipe<IndustrialMixerRecipeInput> {
    @Override
    public boolean matches(IndustrialMixerRecipeInput input, Level level) {
        if (level.isClientSide()) {
            return false;
        }

        ItemStack item = input.getItemStack();
        FluidStack fluid1 = input.getFluid1();
        FluidStack fluid2 = input.getFluid2();

        // This check is skipped when the recipe has no item ingredient, so then any item, or none,
        // is accepted.
        if (!itemInput.isEmpty()) {
            if (item.isEmpty()) {
                return false;
            }
            if (!itemInput.test(item)) {
                return false;
            }
        }

        // Example: if the recipe needs 250 of fluid A, an input holding 200 of A fails the amount
        // check, 300 of A passes, and 300 of fluid B fails the type check.
        if (!inputFluid1.isEmpty()) {
            if (fluid1.isEmpty()) {
                return false;
            }
            if (fluid1.getFluid() != inputFluid1.getFluid()) {
                return false;
            }
            if (fluid1.getAmount() < inputFluid1.getAmount()) {
                return false;
            }
        }

        // The slots aren't interchangeable: fluid2 is compared only with inputFluid2, so the right
        // fluids in swapped tanks don't match.
        if (!inputFluid2.isEmpty()) {
            if (fluid2.isEmpty()) {
                return false;
            }
            if (fluid2.getFluid() != inputFluid2.getFluid()) {
                return false;
            }
            if (fluid2.getAmount() < inputFluid2.getAmount()) {
                return false;
            }
        }

        // Extra fluid, or an item the recipe doesn't name, doesn't stop a match.
        return true;
    }

    @Override
    public ItemStack assemble(IndustrialMixerRecipeInput input, HolderLookup.Provider provider) {
        // The item result is always empty because the product is the fluid in output.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return ItemStack.EMPTY;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.INDUSTRIAL_MIXER_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.INDUSTRIAL_MIXER_TYPE.get();
    }

    /**
     * Required amount of the first fluid, which is 0 when the recipe names none.
     */
    public int input1Amount() {
        return inputFluid1.getAmount();
    }

    public int input2Amount() {
        return inputFluid2.getAmount();
    }

    public int outputAmount() {
        return output.getAmount();
    }

    /**
     * False for recipes decoded without an "item" key, because those get the empty ingredient.
     */
    public boolean hasItemInput() {
        return !itemInput.isEmpty();
    }

    public static class Serializer implements RecipeSerializer<IndustrialMixerRecipe> {
        /**
         * A missing "item", "ingredient1" or "ingredient2" key decodes as the empty ingredient or
         * the empty fluid stack, which matches treats as not required.
         */
        public static final MapCodec<IndustrialMixerRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                Ingredient.CODEC.optionalFieldOf("item", Ingredient.EMPTY).forGetter(IndustrialMixerRecipe::itemInput),
                FluidStack.CODEC.optionalFieldOf("ingredient1", FluidStack.EMPTY).forGetter(IndustrialMixerRecipe::inputFluid1),
                FluidStack.CODEC.optionalFieldOf("ingredient2", FluidStack.EMPTY).forGetter(IndustrialMixerRecipe::inputFluid2),
                FluidStack.CODEC.fieldOf("result").forGetter(IndustrialMixerRecipe::output)
        ).apply(inst, IndustrialMixerRecipe::new));

        /**
         * The inputs use the optional fluid codec so that empty fluids can be sent; the order of
         * the four pairs is the wire order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, IndustrialMixerRecipe> STREAM_CODEC = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, IndustrialMixerRecipe::itemInput,
                FluidStack.OPTIONAL_STREAM_CODEC, IndustrialMixerRecipe::inputFluid1,
                FluidStack.OPTIONAL_STREAM_CODEC, IndustrialMixerRecipe::inputFluid2,
                FluidStack.STREAM_CODEC, IndustrialMixerRecipe::output,
                IndustrialMixerRecipe::new);

        @Override
        public MapCodec<IndustrialMixerRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, IndustrialMixerRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
