/*
 * Defines a two-ingredient recipe: matches needs the input stack to pass inputItem and the
 * abrasive stack to pass abrasive, and assemble returns a copy of the output. Besides the output,
 * it carries a dirty abrasive stack and three numbers (energy, pressure, processing time) that
 * matching ignores; they are only stored, exposed through getters and serialized. The nested
 * Serializer decodes all seven fields by name from data files and hand-writes the network form.
 * There, the writer and reader lambdas must walk the fields in the same order.
 */
package net.solrobex.testmod2.recipe;

import com.mojang.serialization.Codec;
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

public record SandblasterRecipe(Ingredient inputItem, Ingredient abrasive, int energyRequired, float pressureRequired,
                                int processingTime, ItemStack output, ItemStack dirtyAbrasive) implements Recipe<SandblasterRecipeInput> {

    @Override
    public NonNullList<Ingredient> getIngredients() {
        // List order is input first and abrasive second, matching slots 0 and 1 of
        // SandblasterRecipeInput.
        final NonNullList<Ingredient> list = NonNullList.create();
        list.add(this.inputItem);
        list.add(this.abrasive);
        return list;
    }

    @Override
    public boolean matches(final SandblasterRecipeInput input, final Level level) {
        // Client-side lookups never match, so the recipe is only found on the server.
        if (level.isClientSide()) {
            return false;
        }
        // Both tests must pass; getAbrasive returns the same stack as getItem(1).
        return this.inputItem.test(input.getItem(0)) && this.abrasive.test(input.getAbrasive());
    }

    @Override
    public ItemStack assemble(final SandblasterRecipeInput input, final HolderLookup.Provider provider) {
        // Only the main output is copied here; dirtyAbrasive is reached through getDirtyAbrasive
        // instead.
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

    /**
     * Returns the stored stack itself, not a copy, so a caller that changes it changes the
     * recipe's stack.
     */
    public ItemStack getDirtyAbrasive() {
        return this.dirtyAbrasive;
    }

    public int getEnergyRequired() {
        return this.energyRequired;
    }

    public float getPressureRequired() {
        return this.pressureRequired;
    }

    public int getProcessingTime() {
        return this.processingTime;
    }

    public static class Serializer implements RecipeSerializer<SandblasterRecipe> {
        public static final MapCodec<SandblasterRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(SandblasterRecipe::inputItem),
                Ingredient.CODEC_NONEMPTY.fieldOf("abrasive").forGetter(SandblasterRecipe::abrasive),
                Codec.INT.fieldOf("energy").forGetter(SandblasterRecipe::energyRequired),
                Codec.FLOAT.fieldOf("pressure").forGetter(SandblasterRecipe::pressureRequired),
                Codec.INT.fieldOf("processing_time").forGetter(SandblasterRecipe::processingTime),
                ItemStack.CODEC.fieldOf("result").forGetter(SandblasterRecipe::output),
                ItemStack.CODEC.fieldOf("dirty_abrasive").forGetter(SandblasterRecipe::dirtyAbrasive)
        ).apply(inst, SandblasterRecipe::new));

        public static final StreamCodec<RegistryFriendlyByteBuf, SandblasterRecipe> STREAM_CODEC = StreamCodec.of(
                (RegistryFriendlyByteBuf buf, SandblasterRecipe recipe) -> {
                    // The write order (two ingredients, energy, pressure, time, output, dirty
                    // abrasive) is the read order below; changing one side alone would misread
                    // every later field.
                    Ingredient.CONTENTS_STREAM_CODEC.encode(buf, recipe.inputItem());
                    Ingredient.CONTENTS_STREAM_CODEC.encode(buf, recipe.abrasive());
                    // Ints go out as VarInts, so a processing time of 200 takes two bytes, while
                    // the float always takes four.
                    buf.writeVarInt(recipe.energyRequired());
                    buf.writeFloat(recipe.pressureRequired());
                    buf.writeVarInt(recipe.processingTime());
                    ItemStack.STREAM_CODEC.encode(buf, recipe.output());
                    ItemStack.STREAM_CODEC.encode(buf, recipe.dirtyAbrasive());
                },
                (RegistryFriendlyByteBuf buf) -> {
                    Ingredient inputItem = Ingredient.CONTENTS_STREAM_CODEC.decode(buf);
                    Ingredient abrasive = Ingredient.CONTENTS_STREAM_CODEC.decode(buf);
                    int energyRequired = buf.readVarInt();
                    float pressureRequired = buf.readFloat();
                    int processingTime = buf.readVarInt();
                    ItemStack output = ItemStack.STREAM_CODEC.decode(buf);
                    ItemStack dirtyAbrasive = ItemStack.STREAM_CODEC.decode(buf);

                    return new SandblasterRecipe(inputItem, abrasive, energyRequired, pressureRequired, processingTime, output, dirtyAbrasive);
                }
        );

        @Override
        public MapCodec<SandblasterRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, SandblasterRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.SANDBLASTER_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.SANDBLASTER_TYPE.get();
    }
}
