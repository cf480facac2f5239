/*
 * Tests of the mod's JEI plugin through a runtime loaded once before all tests, while a client
 * holds the recipes from testmod2_jei/client_recipes.json. The first test checks every category's
 * uid, its single catalyst and its recipe count. Another test loads a second runtime with no
 * connection. The rest lay out one recipe per category and compare the slots, in order, as "ROLE
 * ingredient" text. laidOut ties a recipe type and an index to that text through
 * JeiTestSupport.slots.
 */
package net.solrobex.testmod2.jei;

import static net.solrobex.testmod2.jei.ModJeiPlugin.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import mezz.jei.api.recipe.RecipeType;
import mezz.jei.runtime.StandInJeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.solrobex.testmod2.TestSupport;
import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.fluids.CopperSlurryFluid;
import net.solrobex.testmod2.item.ModItems;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * ModJeiPlugin loaded by the JEI runtime while a player is connected whose client level holds the
 * recipes of testmod2_jei/client_recipes.json; each category lays out a recipe the plugin fed it.
 */
class ModJeiPluginTest {
    /**
     * Set once in load() and only read afterwards. Every test except the no-connection one uses
     * this runtime.
     */
    private static StandInJeiRuntime jei;

    @BeforeAll
    static void load() throws Exception {
        jei = JeiTestSupport.loadPluginWithClientRecipes();
    }

    /**
     * The expected recipe type, the block whose item must be the category's only catalyst, and the
     * number of recipes the category must hold.
     */
    private record Tab(RecipeType<?> type, DeferredBlock<?> catalyst, int recipes) {
    }

    /**
     * Recipe-manager categories get exactly the client's recipes (the server level has none); the
     * hand-built ones get one recipe per slurry table entry, per dirty chemical, or one each.
     */
    @Test
    void everyCategoryIsRegisteredWithItsMachineAsCatalystAndGetsItsRecipes() {
        // There are 17 tabs. The two CNC types share one controller as their catalyst. Polishing
        // expects 2 recipes, which the polishing test reads at index 0 and 1.
        List<Tab> tabs = List.of(
                new Tab(ROCK_FRAGMENTER_RECIPE_TYPE, ModBlocks.ROCK_FRAGMENTER_BLOCK, 1),
                new Tab(MECHANICAL_SORTER_RECIPE_TYPE, ModBlocks.MECHANICAL_SORTER_BLOCK, 1),
                new Tab(ROCK_PULVERIZER_RECIPE_TYPE, ModBlocks.ROCK_PULVERIZER_BLOCK, 1),
                new Tab(FLOATATION_CELL_RECIPE_TYPE, ModBlocks.FLOATATION_CELL_BLOCK, 12),
                new Tab(ACID_CONCENTRATOR_RECIPE_TYPE, ModBlocks.ACID_CONCENTRATOR_BLOCK, 1),
                new Tab(LEACHING_VAT_RECIPE_TYPE, ModBlocks.LEACHING_VAT_BLOCK, 6),
                new Tab(COAL_HYDROGENATION_RECIPE_TYPE, ModBlocks.COAL_HYDROGENATION_BLOCK, 1),
                new Tab(SANDBLASTER_RECIPE_TYPE, ModBlocks.SANDBLASTER_CONTROLLER, 1),
                new Tab(CNC_PRECISION_GRINDING_RECIPE_TYPE, ModBlocks.CNC_MACHINE_CONTOLLER, 1),
                new Tab(CNC_MILLING_RECIPE_TYPE, ModBlocks.CNC_MACHINE_CONTOLLER, 1),
                new Tab(INDUSTRIAL_FURNACE_RECIPE_TYPE, ModBlocks.INDUSTRIAL_FURNACE_BLOCK, 1),
                new Tab(INDUSTRIAL_MIXER_RECIPE_TYPE, ModBlocks.INDUSTRIAL_MIXER_BLOCK, 1),
                new Tab(MOLTEN_PRESS_RECIPE_TYPE, ModBlocks.MOLTEN_PRESS_BLOCK, 1),
                new Tab(INDUSTRIAL_DIPPING_VAT_RECIPE_TYPE, ModBlocks.INDUSTRIAL_DIPPING_VAT_CONTROLLER, 1),
                new Tab(POLISHING_MACHINE_RECIPE_TYPE, ModBlocks.POLISHING_MACHINE_BLOCK, 2),
                new Tab(INDUSTRIAL_GEMSTONE_FACETING_MACHINE_RECIPE_TYPE, ModBlocks.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_CONTROLLER, 1),
                new Tab(ROTARY_SCRUBBER_RECIPE_TYPE, ModBlocks.ROTARY_SCRUBBER_CONTROLLER, 1));

        // Comparing sets of uids means no category can be missing or extra, and their order does
        // not matter.
        assertEquals(tabs.stream().map(tab -> tab.type().getUid()).collect(Collectors.toSet()),
                jei.getCategories().stream().map(category -> category.getRecipeType().getUid()).collect(Collectors.toSet()));
        for (Tab tab : tabs) {
            // The catalyst list must hold exactly one item whose registry key equals the block's
            // id. This holds only if the block's item is registered under the same id. The type
            // string in the message names the failing tab.
            assertEquals(List.of(tab.catalyst().getId()), jei.getCatalysts(tab.type()).stream()
                    .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem())).toList(), tab.type().toString());
            assertEquals(tab.recipes(), jei.getRecipes(tab.type()).size(), tab.type().toString());
        }
    }

    /** JEI may load before a world is joined: the tabs are still there, only empty. */
    @Test
    void withoutAConnectionEveryCategoryIsRegisteredButGetsNoRecipes() {
        TestSupport.bindRegistries();
        // The @BeforeAll load disconnects in its finally block, so no connection is left here.
        assertNull(Minecraft.getInstance().getConnection());

        // This runtime belongs to this test alone and leaves the shared one untouched.
        StandInJeiRuntime unjoined = StandInJeiRuntime.load();

        assertEquals(jei.getCategories().size(), unjoined.getCategories().size());
        // Every category must exist with the same count as when connected, and each must have an
        // empty recipe list.
        assertTrue(unjoined.getCategories().stream().allMatch(category -> unjoined.getRecipes(category.getRecipeType()).isEmpty()));
    }

    @Test
    void itemCategoriesShowEveryItemTheIngredientMatchesAndTheResult() {
        for (RecipeType<?> type : List.of(ROCK_FRAGMENTER_RECIPE_TYPE, MECHANICAL_SORTER_RECIPE_TYPE, ROCK_PULVERIZER_RECIPE_TYPE)) {
            // The single input slot lists every item the ingredient matches (coal and charcoal),
            // so the three item categories must give the same two lines.
            assertEquals(List.of("INPUT 1 minecraft:coal, 1 minecraft:charcoal", "OUTPUT 2 minecraft:diamond"),
                    laidOut(type, 0), type.toString());
        }
    }

    @Test
    void machiningCategoriesShowFluidWorkpieceAndToolThenProductFluidAndWaste() {
        for (RecipeType<?> type : List.of(CNC_PRECISION_GRINDING_RECIPE_TYPE, CNC_MILLING_RECIPE_TYPE,
                INDUSTRIAL_GEMSTONE_FACETING_MACHINE_RECIPE_TYPE)) {
            // Each of the three machining types must lay out six slots in this order: fluid,
            // workpiece, tool, product, fluid waste, item waste.
            assertEquals(List.of("INPUT 100 mB minecraft:water", "INPUT 1 minecraft:diamond", "INPUT 1 minecraft:iron_ingot",
                            "OUTPUT 3 minecraft:lapis_lazuli", "OUTPUT 50 mB minecraft:lava", "OUTPUT 2 minecraft:redstone"),
                    laidOut(type, 0), type.toString());
        }
    }

    @Test
    void rotaryScrubberShowsTheExactInputStack() {
        assertEquals(List.of("INPUT 1000 mB minecraft:water", "INPUT 4 minecraft:coal",
                        "OUTPUT 1 minecraft:charcoal", "OUTPUT 100 mB minecraft:lava"),
                laidOut(ROTARY_SCRUBBER_RECIPE_TYPE, 0));
    }

    /** Either polishing input may be absent; only the inputs a recipe has get a slot. */
    @Test
    void polishingMachineShowsOnlyTheInputsTheRecipeHas() {
        // Index 0 has only a fluid input and index 1 has only an item input. Each must get exactly
        // one input slot.
        assertEquals(List.of("INPUT 250 mB minecraft:water", "OUTPUT 1 minecraft:diamond"),
                laidOut(POLISHING_MACHINE_RECIPE_TYPE, 0));
        assertEquals(List.of("INPUT 1 minecraft:coal", "OUTPUT 2 minecraft:charcoal"),
                laidOut(POLISHING_MACHINE_RECIPE_TYPE, 1));
    }

    @Test
    void sandblasterShowsItemAndAbrasiveThenProductAndDirtyAbrasive() {
        assertEquals(List.of("INPUT 1 minecraft:iron_ingot", "INPUT 1 minecraft:redstone",
                        "OUTPUT 1 minecraft:gold_ingot", "OUTPUT 1 minecraft:coal"),
                laidOut(SANDBLASTER_RECIPE_TYPE, 0));
    }

    @Test
    void industrialFurnaceShowsItemToFluid() {
        assertEquals(List.of("INPUT 1 minecraft:iron_ingot", "OUTPUT 250 mB minecraft:lava"),
                laidOut(INDUSTRIAL_FURNACE_RECIPE_TYPE, 0));
    }

    @Test
    void industrialMixerShowsTwoFluidsToOne() {
        assertEquals(List.of("INPUT 300 mB minecraft:water", "INPUT 200 mB minecraft:lava", "OUTPUT 500 mB minecraft:water"),
                laidOut(INDUSTRIAL_MIXER_RECIPE_TYPE, 0));
    }

    @Test
    void moltenPressShowsFluidToItem() {
        assertEquals(List.of("INPUT 250 mB minecraft:lava", "OUTPUT 2 minecraft:gold_ingot"),
                laidOut(MOLTEN_PRESS_RECIPE_TYPE, 0));
    }

    @Test
    void dippingVatShowsFluidAndItemToItem() {
        assertEquals(List.of("INPUT 250 mB minecraft:water", "INPUT 1 minecraft:iron_ingot", "OUTPUT 1 minecraft:gold_ingot"),
                laidOut(INDUSTRIAL_DIPPING_VAT_RECIPE_TYPE, 0));
    }

    @Test
    void floatationCellShowsWaterToSlurryAndSludgeForEachDust() {
        // The recipe is picked by its input item, not by its position among the 12.
        FloatationCellJeiRecipe iron = jei.getRecipes(FLOATATION_CELL_RECIPE_TYPE).stream()
                .filter(recipe -> recipe.input().getItem() == ModItems.IRON_DUST_POWDER.get())
                .findFirst().orElseThrow();

        // The dust's input slot comes last in the list, because the order follows the category's
        // layout order and not inputs before outputs.
        assertEquals(List.of("INPUT 100 mB minecraft:water", "OUTPUT 175 mB testmod2:iron_slurry",
                        "OUTPUT 175 mB testmod2:flotation_sludge", "INPUT 1 testmod2:iron_dust_powder"),
                JeiTestSupport.slots(jei.getCategory(FLOATATION_CELL_RECIPE_TYPE), iron));
    }

    @Test
    void acidConcentratorShowsWaterAndSulfuricAcidToConcentratedAcid() {
        assertEquals(List.of("INPUT 1000 mB minecraft:water", "INPUT 1000 mB mekanism:sulfuric_acid",
                        "OUTPUT 1000 mB testmod2:concentrated_sulfuric_acid"),
                laidOut(ACID_CONCENTRATOR_RECIPE_TYPE, 0));
    }

    @Test
    void leachingVatShowsSlurryAndAcidToItsDirtyChemical() {
        // The recipe is picked by its slurry fluid, not by its position among the 6.
        LeachingVatJeiRecipe copper = jei.getRecipes(LEACHING_VAT_RECIPE_TYPE).stream()
                .filter(recipe -> recipe.slurryInput().getFluid() == CopperSlurryFluid.SOURCE.get())
                .findFirst().orElseThrow();

        assertEquals(List.of("INPUT 1000 mB testmod2:copper_slurry", "INPUT 1000 mB testmod2:concentrated_sulfuric_acid",
                        "OUTPUT 1000 mB mekanism:dirty_copper"),
                JeiTestSupport.slots(jei.getCategory(LEACHING_VAT_RECIPE_TYPE), copper));
    }

    @Test
    void coalHydrogenationShowsPowderOilAndHydrogenToSlurry() {
        assertEquals(List.of("INPUT 1 testmod2:crushed_coal_powder", "INPUT 250 mB pneumaticcraft:oil",
                        "INPUT 100 mB mekanism:hydrogen", "OUTPUT 500 mB testmod2:hydrogenated_coal_slurry"),
                laidOut(COAL_HYDROGENATION_RECIPE_TYPE, 0));
    }

    /**
     * index is a position in the runtime's recipe list for the type. An index past the end fails
     * the test with an IndexOutOfBoundsException.
     */
    private static <T> List<String> laidOut(RecipeType<T> type, int index) {
        return JeiTestSupport.slots(jei.getCategory(type), jei.getRecipes(type).get(index));
    }
}
