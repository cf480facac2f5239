/*
 * Decodes hand-written JSON through the codec of one serializer per recipe shape and checks the
 * fields of the record it builds. The fixtures follow fixed field conventions: item ingredients
 * are written as {"item": ...} or as an array of them. Item stacks use "id" and "count", with
 * count defaulting to 1, and fluid stacks use "id" and "amount". Other tests cover optional fields
 * and their defaults, JSON rejected with JsonParseException, and a round trip through the
 * sandblaster's StreamCodec over a registry-aware buffer.
 */
package net.solrobex.testmod2.recipe;

import static net.solrobex.testmod2.TestSupport.assertFluid;
import static net.solrobex.testmod2.TestSupport.assertStack;
import static net.solrobex.testmod2.TestSupport.items;
import static net.solrobex.testmod2.TestSupport.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.google.gson.JsonParseException;
import io.netty.buffer.Unpooled;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.material.Fluids;
import net.solrobex.testmod2.TestSupport;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * One test per JSON shape the serializers define, each read through one serializer of that shape
 * (every serializer's own file is read in RecipeManagerTypeTest).
 */
class RecipeCodecTest {

    /**
     * Runs once, before any test decodes ids such as minecraft:coal.
     */
    @BeforeAll
    static void bind() {
        TestSupport.bindRegistries();
    }

    /** Shared by rock_fragmenter, floatation_cell, leaching_vat, acid_concentrator, carbon_infusion_chamber, coal_hydrogenation, sludge_reclaimer. */
    @Test
    void ingredientToItem() {
        // An array ingredient lists alternatives, and items() returns them in the order written:
        // coal, then charcoal. The count of 3 sets the result's size.
        FloatationCellRecipe recipe = ModRecipes.FLOATATION_CELL_SERIALIZER.get().codec().decode(json("""
                {"ingredient": [{"item": "minecraft:coal"}, {"item": "minecraft:charcoal"}],
                 "result": {"id": "minecraft:diamond", "count": 3}}"""));

        assertEquals(List.of(Items.COAL, Items.CHARCOAL), items(recipe.inputItem()));
        assertStack(Items.DIAMOND, 3, recipe.output());
    }

    @Test
    void rockPulverizerInputCountDefaultsToOne() {
        String body = """
                "ingredient": {"item": "minecraft:coal"}, "result": {"id": "minecraft:diamond"}""";
        // The same body is decoded twice, once without input_count and once with 4, so that field
        // is the only difference.
        RockPulverizerRecipe bare = ModRecipes.ROCK_PULVERIZER_SERIALIZER.get().codec().decode(json("{" + body + "}"));
        RockPulverizerRecipe counted = ModRecipes.ROCK_PULVERIZER_SERIALIZER.get().codec().decode(json("{" + body + ", \"input_count\": 4}"));

        // An absent input_count gives 1.
        assertEquals(1, bare.inputCount());
        assertEquals(4, counted.inputCount());
        assertEquals(List.of(Items.COAL), items(counted.inputItem()));
        // A result without count has size 1.
        assertStack(Items.DIAMOND, 1, counted.output());
    }

    @Test
    void mechanicalSorterSideOutputsAreOptional() {
        String body = """
                "ingredient": {"item": "minecraft:coal"}, "result": {"id": "minecraft:iron_ingot"}""";
        // high_result and low_result are optional. When absent they decode to empty Optionals;
        // when present they keep their own counts (gold 2, and redstone 1 by default).
        MechanicalSorterRecipe bare = ModRecipes.MECHANICAL_SORTER_SERIALIZER.get().codec().decode(json("{" + body + "}"));
        MechanicalSorterRecipe full = ModRecipes.MECHANICAL_SORTER_SERIALIZER.get().codec().decode(json("{" + body + """
                , "high_result": {"id": "minecraft:gold_ingot", "count": 2}, "low_result": {"id": "minecraft:redstone"}}"""));

        assertTrue(bare.highOutput().isEmpty());
        assertTrue(bare.lowOutput().isEmpty());
        assertStack(Items.IRON_INGOT, 1, full.output());
        assertStack(Items.GOLD_INGOT, 2, full.highOutput().orElseThrow());
        assertStack(Items.REDSTONE, 1, full.lowOutput().orElseThrow());
    }

    @Test
    void industrialFurnaceItemToFluid() {
        // A result with an amount is read as a fluid stack: 144 mB of lava from an iron ingot.
        IndustrialFurnaceRecipe recipe = ModRecipes.INDUSTRIAL_FURNACE_SERIALIZER.get().codec().decode(json("""
                {"ingredient": {"item": "minecraft:iron_ingot"}, "result": {"id": "minecraft:lava", "amount": 144}}"""));

        assertEquals(List.of(Items.IRON_INGOT), items(recipe.inputItem()));
        assertFluid(Fluids.LAVA, 144, recipe.output());
    }

    @Test
    void moltenPressFluidToItem() {
        // Here the ingredient is a fluid stack with an amount, not an item ingredient.
        MoltenPressRecipe recipe = ModRecipes.MOLTEN_PRESS_SERIALIZER.get().codec().decode(json("""
                {"ingredient": {"id": "minecraft:lava", "amount": 250}, "result": {"id": "minecraft:iron_ingot", "count": 2}}"""));

        assertFluid(Fluids.LAVA, 250, recipe.inputFluid());
        assertStack(Items.IRON_INGOT, 2, recipe.output());
    }

    @Test
    void industrialMixerInputsDefaultToEmpty() {
        // Only result is given; the item input and both fluid inputs fall back to empty.
        IndustrialMixerRecipe bare = ModRecipes.INDUSTRIAL_MIXER_SERIALIZER.get().codec().decode(json("""
                {"result": {"id": "minecraft:water", "amount": 500}}"""));
        // Every field present: the item input is an ingredient, and the two fluids are stacks,
        // each with its own amount.
        IndustrialMixerRecipe full = ModRecipes.INDUSTRIAL_MIXER_SERIALIZER.get().codec().decode(json("""
                {"item": {"item": "minecraft:redstone"},
                 "ingredient1": {"id": "minecraft:water", "amount": 250},
                 "ingredient2": {"id": "minecraft:lava", "amount": 125},
                 "result": {"id": "minecraft:water", "amount": 500}}"""));

        assertTrue(bare.itemInput().isEmpty());
        assertTrue(bare.inputFluid1().isEmpty());
        assertTrue(bare.inputFluid2().isEmpty());
        assertFluid(Fluids.WATER, 500, bare.output());
        assertEquals(List.of(Items.REDSTONE), items(full.itemInput()));
        assertFluid(Fluids.WATER, 250, full.inputFluid1());
        assertFluid(Fluids.LAVA, 125, full.inputFluid2());
    }

    @Test
    void polishingMachineInputsDefaultToEmpty() {
        // Same pattern as the mixer with one fluid input; the bare result also shows count
        // defaulting to 1.
        PolishingMachineRecipe bare = ModRecipes.POLISHING_MACHINE_SERIALIZER.get().codec().decode(json("""
                {"result": {"id": "minecraft:diamond"}}"""));
        PolishingMachineRecipe full = ModRecipes.POLISHING_MACHINE_SERIALIZER.get().codec().decode(json("""
                {"item": {"item": "minecraft:coal"}, "ingredient": {"id": "minecraft:water", "amount": 100},
                 "result": {"id": "minecraft:diamond", "count": 2}}"""));

        assertTrue(bare.itemInput().isEmpty());
        assertTrue(bare.inputFluid().isEmpty());
        assertStack(Items.DIAMOND, 1, bare.output());
        assertEquals(List.of(Items.COAL), items(full.itemInput()));
        assertFluid(Fluids.WATER, 100, full.inputFluid());
        assertStack(Items.DIAMOND, 2, full.output());
    }

    /** Shared by cnc_precision_grinding, cnc_milling, industrial_gemstone_faceting_machine. */
    @Test
    void toolMachineSixFields() {
        // In this shape ingredient_item and tool are item stacks with id and count, not
        // ingredients. The tool, given without a count, comes back with 1.
        CNCPrecisionGrindingRecipe recipe = ModRecipes.CNC_PRECISION_GRINDING_SERIALIZER.get().codec().decode(json("""
                {"ingredient_fluid": {"id": "minecraft:water", "amount": 100},
                 "ingredient_item": {"id": "minecraft:diamond", "count": 2},
                 "tool": {"id": "minecraft:iron_ingot"},
                 "result_fluid": {"id": "minecraft:lava", "amount": 50},
                 "result_item": {"id": "minecraft:lapis_lazuli", "count": 3},
                 "waste": {"id": "minecraft:redstone", "count": 4}}"""));

        assertFluid(Fluids.WATER, 100, recipe.inputFluid());
        assertStack(Items.DIAMOND, 2, recipe.inputItem());
        assertStack(Items.IRON_INGOT, 1, recipe.tool());
        assertFluid(Fluids.LAVA, 50, recipe.outputFluid());
        assertStack(Items.LAPIS_LAZULI, 3, recipe.outputItem());
        assertStack(Items.REDSTONE, 4, recipe.wasteItem());
    }

    @Test
    void industrialDippingVatFluidAndItemToItem() {
        // Here ingredient is the fluid and ingredient_item the stack: 250 mB of water and 2 iron
        // ingots make 3 gold.
        IndustrialDippingVatRecipe recipe = ModRecipes.INDUSTRIAL_DIPPING_VAT_SERIALIZER.get().codec().decode(json("""
                {"ingredient": {"id": "minecraft:water", "amount": 250},
                 "ingredient_item": {"id": "minecraft:iron_ingot", "count": 2},
                 "result_item": {"id": "minecraft:gold_ingot", "count": 3}}"""));

        assertFluid(Fluids.WATER, 250, recipe.inputFluid());
        assertStack(Items.IRON_INGOT, 2, recipe.inputItem());
        assertStack(Items.GOLD_INGOT, 3, recipe.outputItem());
    }

    @Test
    void rotaryScrubberFluidAndItemToFluidAndItem() {
        // Fluid and item in, fluid and item out, each read with its own amount or count.
        RotaryScrubberRecipe recipe = ModRecipes.ROTARY_SCRUBBER_SERIALIZER.get().codec().decode(json("""
                {"ingredient_fluid": {"id": "minecraft:water", "amount": 1000},
                 "ingredient_item": {"id": "minecraft:coal", "count": 2},
                 "result_fluid": {"id": "minecraft:lava", "amount": 100},
                 "result_item": {"id": "minecraft:charcoal", "count": 3}}"""));

        assertFluid(Fluids.WATER, 1000, recipe.inputFluid());
        assertStack(Items.COAL, 2, recipe.inputItem());
        assertFluid(Fluids.LAVA, 100, recipe.outputFluid());
        assertStack(Items.CHARCOAL, 3, recipe.outputItem());
    }

    @Test
    void sandblastingSevenFields() {
        // Seven fields: ingredient and abrasive are ingredients, energy and processing_time are
        // whole numbers, pressure is a float, and there are two result stacks.
        SandblasterRecipe recipe = ModRecipes.SANDBLASTER_SERIALIZER.get().codec().decode(json(SANDBLASTING));

        assertEquals(List.of(Items.IRON_INGOT), items(recipe.inputItem()));
        assertEquals(List.of(Items.REDSTONE), items(recipe.abrasive()));
        assertEquals(2000, recipe.energyRequired());
        // 4.5 in the JSON decodes to exactly 4.5f, since binary floating point represents it
        // exactly.
        assertEquals(4.5f, recipe.pressureRequired());
        assertEquals(100, recipe.processingTime());
        assertStack(Items.GOLD_INGOT, 2, recipe.output());
        assertStack(Items.COAL, 1, recipe.dirtyAbrasive());
    }

    /** Required fields have no default, and an ingredient read with CODEC_NONEMPTY may not be empty. */
    @Test
    void missingRequiredFieldsAndEmptyIngredientsAreRejected() {
        // Dropping the text "energy": 2000, from the constant still leaves valid JSON, so the
        // failure can come only from the missing required energy.
        assertThrows(JsonParseException.class, () -> ModRecipes.SANDBLASTER_SERIALIZER.get().codec()
                .decode(json(SANDBLASTING.replace("\"energy\": 2000,", ""))));
        // The mixer given only ingredient1 fails because result has no default, unlike its inputs.
        assertThrows(JsonParseException.class, () -> ModRecipes.INDUSTRIAL_MIXER_SERIALIZER.get().codec()
                .decode(json("{\"ingredient1\": {\"id\": \"minecraft:water\", \"amount\": 250}}")));
        // An empty array ingredient is refused instead of decoding to an empty ingredient.
        assertThrows(JsonParseException.class, () -> ModRecipes.FLOATATION_CELL_SERIALIZER.get().codec()
                .decode(json("{\"ingredient\": [], \"result\": {\"id\": \"minecraft:diamond\"}}")));
    }

    /** The hand-written StreamCodec: any two reads swapped or a writer/reader mismatch breaks this. */
    @Test
    void sandblastingStreamCodecRoundTrips() {
        // Two alternatives, and values unlike those in SANDBLASTING. Energy 1200, pressure 2.5 and
        // time 80 differ from one another, as do the result counts 2 and 3. So a value read into
        // another field's place fails an assertion.
        SandblasterRecipe sent = new SandblasterRecipe(Ingredient.of(Items.IRON_INGOT, Items.COPPER_INGOT),
                Ingredient.of(Items.REDSTONE), 1200, 2.5f, 80,
                new ItemStack(Items.GOLD_INGOT, 2), new ItemStack(Items.COAL, 3));
        StreamCodec<RegistryFriendlyByteBuf, SandblasterRecipe> codec = ModRecipes.SANDBLASTER_SERIALIZER.get().streamCodec();
        // RegistryAccess.BUILT_IN backs the registry-aware buffer the StreamCodec writes to and
        // reads from.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.BUILT_IN);

        codec.encode(buf, sent);
        SandblasterRecipe read = codec.decode(buf);

        // Nothing is left unread: the reader consumed exactly the bytes the writer wrote. So a
        // reader that skips or lacks a field fails here even if the values happen to match.
        assertEquals(0, buf.readableBytes());
        // The order of the alternatives survives the trip.
        assertEquals(List.of(Items.IRON_INGOT, Items.COPPER_INGOT), items(read.inputItem()));
        assertEquals(List.of(Items.REDSTONE), items(read.abrasive()));
        assertEquals(1200, read.energyRequired());
        assertEquals(2.5f, read.pressureRequired());
        assertEquals(80, read.processingTime());
        assertStack(Items.GOLD_INGOT, 2, read.output());
        assertStack(Items.COAL, 3, read.dirtyAbrasive());
    }

    /**
     * Shared by sandblastingSevenFields and the rejection test. The rejection test removes the
     * energy entry by exact text, so that substring must stay as written.
     */
    private static final String SANDBLASTING = """
            {"ingredient": {"item": "minecraft:iron_ingot"}, "abrasive": {"item": "minecraft:redstone"},
             "energy": 2000, "pressure": 4.5, "processing_time": 100,
             "result": {"id": "minecraft:gold_ingot", "count": 2}, "dirty_abrasive": {"id": "minecraft:coal"}}""";
}
