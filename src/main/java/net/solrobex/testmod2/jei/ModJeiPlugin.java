/*
 * Registers this mod's machines with the JEI recipe viewer on the client. The static RecipeType
 * constants tie the three registration callbacks together: registerCategories builds a display
 * category for each type, registerRecipeCatalysts links each machine block item to a type, and
 * registerRecipes fills the types with recipes under the same constants. Most recipe lists are
 * read from the recipe manager synced over the client connection and either passed through as they
 * are or copied into JEI wrapper records. The acid concentrator, leaching vat, coal hydrogenation
 * and floatation cell lists are built in code from fixed amounts, a Java map or chemicals looked
 * up in the Mekanism registry.
 */
package net.solrobex.testmod2.jei;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import mekanism.api.MekanismAPI;
import mekanism.api.chemical.Chemical;
import mekanism.api.chemical.ChemicalStack;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.entity.FloatationCellEntity;
import net.solrobex.testmod2.fluids.ConcentratedSulfuricAcidFluid;
import net.solrobex.testmod2.fluids.CopperSlurryFluid;
import net.solrobex.testmod2.fluids.GoldSlurryFluid;
import net.solrobex.testmod2.fluids.HydrogenatedCoalSlurryFluid;
import net.solrobex.testmod2.fluids.IronSlurryFluid;
import net.solrobex.testmod2.fluids.LeadSlurryFluid;
import net.solrobex.testmod2.fluids.OsmiumSlurryFluid;
import net.solrobex.testmod2.fluids.TinSlurryFluid;
import net.solrobex.testmod2.item.ModItems;
import net.solrobex.testmod2.recipe.CNCMillingJeiRecipe;
import net.solrobex.testmod2.recipe.CNCMillingRecipe;
import net.solrobex.testmod2.recipe.CNCPrecisionGrindingJeiRecipe;
import net.solrobex.testmod2.recipe.CNCPrecisionGrindingRecipe;
import net.solrobex.testmod2.recipe.IndustrialDippingVatJeiRecipe;
import net.solrobex.testmod2.recipe.IndustrialDippingVatRecipe;
import net.solrobex.testmod2.recipe.IndustrialFurnaceJeiRecipe;
import net.solrobex.testmod2.recipe.IndustrialFurnaceRecipe;
import net.solrobex.testmod2.recipe.IndustrialGemstoneFacetingMachineJeiRecipe;
import net.solrobex.testmod2.recipe.IndustrialMixerJeiRecipe;
import net.solrobex.testmod2.recipe.IndustrialMixerRecipe;
import net.solrobex.testmod2.recipe.MechanicalSorterRecipe;
import net.solrobex.testmod2.recipe.ModRecipes;
import net.solrobex.testmod2.recipe.MoltenPressJeiRecipe;
import net.solrobex.testmod2.recipe.MoltenPressRecipe;
import net.solrobex.testmod2.recipe.PolishingMachineRecipe;
import net.solrobex.testmod2.recipe.RockFragmenterRecipe;
import net.solrobex.testmod2.recipe.RockPulverizerRecipe;
import net.solrobex.testmod2.recipe.RotaryScrubberRecipe;
import net.solrobex.testmod2.recipe.SandblasterJeiRecipe;
import net.solrobex.testmod2.recipe.SandblasterRecipe;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

@JeiPlugin
public class ModJeiPlugin implements IModPlugin {

    /**
     * Each RecipeType pairs a JEI uid with the class of the objects it displays; types whose class
     * is the data recipe itself get the recipe manager's values unchanged, while types with a
     * JeiRecipe class need a mapping step in registerRecipes, and the element type of every list
     * passed to addRecipes must match the type parameter here.
     */
    public static final RecipeType<RockFragmenterRecipe> ROCK_FRAGMENTER_RECIPE_TYPE =
            new RecipeType<>(ModRecipes.ROCK_FRAGMENTER_TYPE.getId(), RockFragmenterRecipe.class);

    public static final RecipeType<MechanicalSorterRecipe> MECHANICAL_SORTER_RECIPE_TYPE =
            new RecipeType<>(ModRecipes.MECHANICAL_SORTER_TYPE.getId(), MechanicalSorterRecipe.class);

    public static final RecipeType<RockPulverizerRecipe> ROCK_PULVERIZER_RECIPE_TYPE =
            new RecipeType<>(ModRecipes.ROCK_PULVERIZER_TYPE.getId(), RockPulverizerRecipe.class);

    /**
     * Reuses the data recipe type id as the JEI uid but displays wrapper records, which
     * registerRecipes builds from the floatation cell's output map rather than from the recipe
     * manager.
     */
    public static final RecipeType<FloatationCellJeiRecipe> FLOATATION_CELL_RECIPE_TYPE =
            new RecipeType<>(ModRecipes.FLOATATION_CELL_TYPE.getId(), FloatationCellJeiRecipe.class);

    /**
     * The uid is written out here instead of taken from ModRecipes, so it is chosen freely; it
     * still has to be distinct from every other JEI recipe type uid, since two types sharing a uid
     * would collide inside JEI.
     */
    public static final RecipeType<AcidConcentratorJeiRecipe> ACID_CONCENTRATOR_RECIPE_TYPE =
            new RecipeType<>(
                    ResourceLocation.fromNamespaceAndPath("testmod2", "acid_concentrator"),
                    AcidConcentratorJeiRecipe.class
            );

    public static final RecipeType<LeachingVatJeiRecipe> LEACHING_VAT_RECIPE_TYPE =
            new RecipeType<>(
                    ResourceLocation.fromNamespaceAndPath("testmod2", "leaching_vat"),
                    LeachingVatJeiRecipe.class
            );

    public static final RecipeType<CoalHydrogenationJeiRecipe> COAL_HYDROGENATION_RECIPE_TYPE =
            new RecipeType<>(
                    ResourceLocation.fromNamespaceAndPath("testmod2", "coal_hydrogenation_block"),
                    CoalHydrogenationJeiRecipe.class
            );

    public static final RecipeType<IndustrialFurnaceJeiRecipe> INDUSTRIAL_FURNACE_RECIPE_TYPE =
            new RecipeType<>(ModRecipes.INDUSTRIAL_FURNACE_TYPE.getId(), IndustrialFurnaceJeiRecipe.class);

    public static final RecipeType<IndustrialMixerJeiRecipe> INDUSTRIAL_MIXER_RECIPE_TYPE =
            new RecipeType<>(ModRecipes.INDUSTRIAL_MIXER_TYPE.getId(), IndustrialMixerJeiRecipe.class);

    public static final RecipeType<MoltenPressJeiRecipe> MOLTEN_PRESS_RECIPE_TYPE =
            new RecipeType<>(ModRecipes.MOLTEN_PRESS_TYPE.getId(), MoltenPressJeiRecipe.class);

    public static final RecipeType<SandblasterJeiRecipe> SANDBLASTER_RECIPE_TYPE =
            new RecipeType<>(ModRecipes.SANDBLASTER_TYPE.getId(), SandblasterJeiRecipe.class);

    /**
     * The JEI uid path here is independent of the CNC_PRECISION_GRINDING_TYPE id that
     * registerRecipes reads recipes from; only this constant links the category, the catalyst and
     * the recipes.
     */
    public static final RecipeType<CNCPrecisionGrindingJeiRecipe> CNC_PRECISION_GRINDING_RECIPE_TYPE =
            new RecipeType<>(
                    ResourceLocation.fromNamespaceAndPath("testmod2", "precision_lens_recipe"),
                    CNCPrecisionGrindingJeiRecipe.class
            );

    /**
     * Shares the CNC machine controller as catalyst with precision grinding, so the two types need
     * distinct uids to appear as separate JEI tabs.
     */
    public static final RecipeType<CNCMillingJeiRecipe> CNC_MILLING_RECIPE_TYPE =
            new RecipeType<>(
                    ResourceLocation.fromNamespaceAndPath("testmod2", "cnc_milling"),
                    CNCMillingJeiRecipe.class
            );

    /**
     * Displays wrapper records built from the dipping vat data recipes, whose item input is turned
     * into an Ingredient in registerRecipes.
     */
    public static final RecipeType<net.solrobex.testmod2.recipe.IndustrialDippingVatJeiRecipe> INDUSTRIAL_DIPPING_VAT_RECIPE_TYPE =
            new RecipeType<>(
                    ResourceLocation.fromNamespaceAndPath("testmod2", "industrial_dipping_vat"),
                    net.solrobex.testmod2.recipe.IndustrialDippingVatJeiRecipe.class
            );

    public static final RecipeType<PolishingMachineRecipe> POLISHING_MACHINE_RECIPE_TYPE =
            new RecipeType<>(ModRecipes.POLISHING_MACHINE_TYPE.getId(), PolishingMachineRecipe.class);

    /**
     * Uses the same wrapper shape as the CNC types: input fluid, item and tool ingredients, output
     * fluid, output item and waste item.
     */
    public static final RecipeType<IndustrialGemstoneFacetingMachineJeiRecipe> INDUSTRIAL_GEMSTONE_FACETING_MACHINE_RECIPE_TYPE =
            new RecipeType<>(ModRecipes.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_TYPE.getId(), IndustrialGemstoneFacetingMachineJeiRecipe.class);

    public static final RecipeType<RotaryScrubberRecipe> ROTARY_SCRUBBER_RECIPE_TYPE =
            new RecipeType<>(ModRecipes.ROTARY_SCRUBBER_TYPE.getId(), RotaryScrubberRecipe.class);

    /**
     * JEI identifies this plugin by the returned id, so it must stay stable and must not clash
     * with another plugin's uid.
     */
    @Override
    public ResourceLocation getPluginUid() {
        return ResourceLocation.fromNamespaceAndPath("testmod2", "jei_plugin");
    }

    /**
     * Registers one category per RecipeType constant; a type that gets a catalyst or recipes later
     * needs its category registered here first, or JEI has nowhere to display them.
     */
    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // One GuiHelper is fetched and shared by all seventeen categories, which use it to build
        // their backgrounds, icons and drawables.
        IGuiHelper guiHelper = registration.getJeiHelpers().getGuiHelper();

        registration.addRecipeCategories(
                new RockFragmenterRecipeCategory(guiHelper),
                new MechanicalSorterRecipeCategory(guiHelper),
                new RockPulverizerRecipeCategory(guiHelper),
                new FloatationCellRecipeCategory(guiHelper),
                new AcidConcentratorRecipeCategory(guiHelper),
                new LeachingVatRecipeCategory(guiHelper),
                new CoalHydrogenationRecipeCategory(guiHelper),
                new SandblasterRecipeCategory(guiHelper),
                new CNCPrecisionGrindingRecipeCategory(guiHelper),
                new CNCMillingRecipeCategory(guiHelper),
                new IndustrialFurnaceRecipeCategory(guiHelper),
                new IndustrialMixerRecipeCategory(guiHelper),
                new MoltenPressRecipeCategory(guiHelper),
                new net.solrobex.testmod2.jei.IndustrialDippingVatRecipeCategory(guiHelper),
                new PolishingMachineRecipeCategory(guiHelper),
                new IndustrialGemstoneFacetingMachineRecipeCategory(guiHelper),
                new RotaryScrubberRecipeCategory(guiHelper)
        );
    }

    /**
     * Each catalyst makes the item form of a machine block show up in its type's JEI tab, and
     * looking up uses of that item lists the type's recipes.
     */
    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        registration.addRecipeCatalyst(
                new ItemStack(ModBlocks.ROCK_FRAGMENTER_BLOCK.get()),
                ROCK_FRAGMENTER_RECIPE_TYPE
        );

        registration.addRecipeCatalyst(
                new ItemStack(ModBlocks.MECHANICAL_SORTER_BLOCK.get()),
                MECHANICAL_SORTER_RECIPE_TYPE
        );

        registration.addRecipeCatalyst(
                new ItemStack(ModBlocks.ROCK_PULVERIZER_BLOCK.get()),
                ROCK_PULVERIZER_RECIPE_TYPE
        );

        registration.addRecipeCatalyst(
                new ItemStack(ModBlocks.FLOATATION_CELL_BLOCK.get()),
                FLOATATION_CELL_RECIPE_TYPE
        );

        registration.addRecipeCatalyst(
                new ItemStack(ModBlocks.ACID_CONCENTRATOR_BLOCK.get()),
                ACID_CONCENTRATOR_RECIPE_TYPE
        );

        registration.addRecipeCatalyst(
                new ItemStack(ModBlocks.LEACHING_VAT_BLOCK.get()),
                LEACHING_VAT_RECIPE_TYPE
        );

        registration.addRecipeCatalyst(
                new ItemStack(ModBlocks.COAL_HYDROGENATION_BLOCK.get()),
                COAL_HYDROGENATION_RECIPE_TYPE
        );

        registration.addRecipeCatalyst(
                new ItemStack(ModBlocks.INDUSTRIAL_FURNACE_BLOCK.get()),
                INDUSTRIAL_FURNACE_RECIPE_TYPE
        );

        registration.addRecipeCatalyst(
                new ItemStack(ModBlocks.INDUSTRIAL_MIXER_BLOCK.get()),
                INDUSTRIAL_MIXER_RECIPE_TYPE
        );

        registration.addRecipeCatalyst(
                new ItemStack(ModBlocks.MOLTEN_PRESS_BLOCK.get()),
                MOLTEN_PRESS_RECIPE_TYPE
        );

        registration.addRecipeCatalyst(
                new ItemStack(ModBlocks.SANDBLASTER_CONTROLLER.get()),
                SANDBLASTER_RECIPE_TYPE
        );

        // The CNC machine controller is registered twice, once for precision grinding here and
        // once for milling below, so looking up uses of that one item lists both types.
        registration.addRecipeCatalyst(
                new ItemStack(ModBlocks.CNC_MACHINE_CONTOLLER.get()),
                CNC_PRECISION_GRINDING_RECIPE_TYPE
        );

        registration.addRecipeCatalyst(
                new ItemStack(ModBlocks.CNC_MACHINE_CONTOLLER.get()),
                CNC_MILLING_RECIPE_TYPE
        );

        registration.addRecipeCatalyst(
                new ItemStack(ModBlocks.INDUSTRIAL_DIPPING_VAT_CONTROLLER.get()),
                INDUSTRIAL_DIPPING_VAT_RECIPE_TYPE
        );

        registration.addRecipeCatalyst(
                new ItemStack(ModBlocks.POLISHING_MACHINE_BLOCK.get()),
                POLISHING_MACHINE_RECIPE_TYPE
        );

        registration.addRecipeCatalyst(
                new ItemStack(ModBlocks.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_CONTROLLER.get()),
                INDUSTRIAL_GEMSTONE_FACETING_MACHINE_RECIPE_TYPE
        );

        registration.addRecipeCatalyst(
                new ItemStack(ModBlocks.ROTARY_SCRUBBER_CONTROLLER.get()),
                ROTARY_SCRUBBER_RECIPE_TYPE
        );
    }

    /**
     * Reads data recipes from the client's synced recipe manager and builds the code-defined
     * lists, then adds every list under its type; either early return below skips all seventeen
     * types, including those that need nothing from the connection.
     */
    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        Minecraft minecraft = Minecraft.getInstance();

        // With no client connection there is no recipe manager to read, so the method logs and
        // registers no recipes at all.
        if (minecraft.getConnection() == null) {
            System.out.println("JEI: Client connection is null while registering recipes!");
            return;
        }

        // The sulfuric acid chemical is needed only for the single acid concentrator recipe, yet
        // the guard below makes its absence abort registration for every type.
        Optional<Holder.Reference<Chemical>> sulfuricAcidHolderOpt =
                MekanismAPI.CHEMICAL_REGISTRY.getHolder(
                        ResourceLocation.tryParse("mekanism:sulfuric_acid")
                );

        if (sulfuricAcidHolderOpt.isEmpty()) {
            System.out.println("JEI: Could not find Mekanism sulfuric acid!");
            return;
        }

        Holder<Chemical> sulfuricAcidHolder =
                sulfuricAcidHolderOpt.get();

        // Safe to dereference here because the null check above returned early when the connection
        // was missing.
        RecipeManager recipeManager = minecraft.getConnection().getRecipeManager();

        // getAllRecipesFor yields recipe holders; holder.value() unwraps each one to the recipe
        // record, which this type displays unchanged. An empty result registers no recipes but is
        // not an error.
        List<RockFragmenterRecipe> recipes = recipeManager
                .getAllRecipesFor(ModRecipes.ROCK_FRAGMENTER_TYPE.get())
                .stream()
                .map(holder -> holder.value())
                .toList();

        List<MechanicalSorterRecipe> sorterRecipes = recipeManager
                .getAllRecipesFor(ModRecipes.MECHANICAL_SORTER_TYPE.get())
                .stream()
                .map(holder -> holder.value())
                .toList();

        List<RockPulverizerRecipe> pulverizerRecipes = recipeManager
                .getAllRecipesFor(ModRecipes.ROCK_PULVERIZER_TYPE.get())
                .stream()
                .map(holder -> holder.value())
                .toList();

        // Builds one JEI recipe per entry of the floatation cell's output map: the key is turned
        // into an input ItemStack of one item and the value is a supplier called here to get the
        // output. The list follows the map's iteration order.
        List<FloatationCellJeiRecipe> floatationRecipes = FloatationCellEntity.SLURRY_OUTPUTS.entrySet()
                .stream()
                .map(entry -> new FloatationCellJeiRecipe(
                        new ItemStack(entry.getKey()),
                        entry.getValue().get()
                ))
                .toList();

        // A single fixed recipe: 1000 units of water plus 1000 units of Mekanism sulfuric acid
        // give 1000 units of concentrated sulfuric acid.
        List<AcidConcentratorJeiRecipe> acidConcentratorRecipes = List.of(
                new AcidConcentratorJeiRecipe(
                        new FluidStack(Fluids.WATER, 1000),
                        sulfuricAcidHolder.value().getStack(1000),
                        new FluidStack(ConcentratedSulfuricAcidFluid.SOURCE.get(), 1000)
                )
        );

        // Copies the four sandblaster record fields into the wrapper in the order the wrapper's
        // constructor takes them: input, abrasive, output and dirty abrasive.
        List<SandblasterJeiRecipe> sandblasterRecipes = recipeManager
                .getAllRecipesFor(ModRecipes.SANDBLASTER_TYPE.get())
                .stream()
                .map(holder -> holder.value())
                .map(recipe -> new SandblasterJeiRecipe(
                        recipe.inputItem(),
                        recipe.abrasive(),
                        recipe.output(),
                        recipe.dirtyAbrasive()
                ))
                .toList();

        // inputItem and tool are wrapped with Ingredient.of because the JEI wrapper takes
        // Ingredient slots for them, while the fluids, output item and waste item are passed
        // through as they are.
        List<CNCPrecisionGrindingJeiRecipe> cncPrecisionGrindingRecipes = recipeManager
                .getAllRecipesFor(ModRecipes.CNC_PRECISION_GRINDING_TYPE.get())
                .stream()
                .map(holder -> holder.value())
                .map(recipe -> new CNCPrecisionGrindingJeiRecipe(
                        recipe.inputFluid(),
                        Ingredient.of(recipe.inputItem()),
                        Ingredient.of(recipe.tool()),
                        recipe.outputFluid(),
                        recipe.outputItem(),
                        recipe.wasteItem()
                ))
                .toList();

        // Same mapping as precision grinding but read from the milling data type and added under
        // the milling JEI type.
        List<CNCMillingJeiRecipe> cncMillingRecipes = recipeManager
                .getAllRecipesFor(ModRecipes.CNC_MILLING_TYPE.get())
                .stream()
                .map(holder -> holder.value())
                .map(recipe -> new CNCMillingJeiRecipe(
                        recipe.inputFluid(),
                        Ingredient.of(recipe.inputItem()),
                        Ingredient.of(recipe.tool()),
                        recipe.outputFluid(),
                        recipe.outputItem(),
                        recipe.wasteItem()
                ))
                .toList();

        // Only the input item and output are carried into the wrapper; any other fields of the
        // furnace recipe are not shown in JEI.
        List<IndustrialFurnaceJeiRecipe> industrialFurnaceRecipes = recipeManager
                .getAllRecipesFor(ModRecipes.INDUSTRIAL_FURNACE_TYPE.get())
                .stream()
                .map(holder -> holder.value())
                .map(recipe -> new IndustrialFurnaceJeiRecipe(
                        recipe.inputItem(),
                        recipe.output()
                ))
                .toList();

        // Two fluid inputs are kept as separate arguments, so the wrapper can place them in two
        // separate slots in front of one output.
        List<IndustrialMixerJeiRecipe> industrialMixerRecipes = recipeManager
                .getAllRecipesFor(ModRecipes.INDUSTRIAL_MIXER_TYPE.get())
                .stream()
                .map(holder -> holder.value())
                .map(recipe -> new IndustrialMixerJeiRecipe(
                        recipe.inputFluid1(),
                        recipe.inputFluid2(),
                        recipe.output()
                ))
                .toList();

        // One fluid input maps to one output in the press wrapper.
        List<MoltenPressJeiRecipe> moltenPressRecipes = recipeManager
                .getAllRecipesFor(ModRecipes.MOLTEN_PRESS_TYPE.get())
                .stream()
                .map(holder -> holder.value())
                .map(recipe -> new MoltenPressJeiRecipe(
                        recipe.inputFluid(),
                        recipe.output()
                ))
                .toList();

        // Only the item input is converted with Ingredient.of; the input fluid and output item
        // keep their recipe types.
        List<IndustrialDippingVatJeiRecipe> industrialDippingVatRecipes = recipeManager
                .getAllRecipesFor(ModRecipes.INDUSTRIAL_DIPPING_VAT_TYPE.get())
                .stream()
                .map(holder -> holder.value())
                .map(recipe -> new IndustrialDippingVatJeiRecipe(
                        recipe.inputFluid(),
                        Ingredient.of(recipe.inputItem()),
                        recipe.outputItem()
                ))
                .toList();

        // Polishing recipes are displayed as the data recipe records themselves, so no wrapper
        // step is needed.
        List<PolishingMachineRecipe> polishingMachineRecipes = recipeManager
                .getAllRecipesFor(ModRecipes.POLISHING_MACHINE_TYPE.get())
                .stream()
                .map(holder -> holder.value())
                .toList();

        // Uses the same six-field mapping as the CNC recipes, with inputItem and tool wrapped as
        // Ingredients.
        List<IndustrialGemstoneFacetingMachineJeiRecipe> industrialGemstoneFacetingMachineRecipes = recipeManager
                .getAllRecipesFor(ModRecipes.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_TYPE.get())
                .stream()
                .map(holder -> holder.value())
                .map(recipe -> new IndustrialGemstoneFacetingMachineJeiRecipe(
                        recipe.inputFluid(),
                        Ingredient.of(recipe.inputItem()),
                        Ingredient.of(recipe.tool()),
                        recipe.outputFluid(),
                        recipe.outputItem(),
                        recipe.wasteItem()
                ))
                .toList();

        // Rotary scrubber recipes are passed through unchanged, matching the RotaryScrubberRecipe
        // type parameter.
        List<RotaryScrubberRecipe> rotaryScrubberRecipes = recipeManager
                .getAllRecipesFor(ModRecipes.ROTARY_SCRUBBER_TYPE.get())
                .stream()
                .map(holder -> holder.value())
                .toList();

        // Slurry fluid -> id of the Mekanism chemical the leaching vat produces from it
        Map<Fluid, String> leachingOutputs = new HashMap<>();
        // The slurry fluids are map keys, so if two SOURCE suppliers ever returned the same fluid
        // the later put would replace the earlier entry and one leaching recipe would vanish.
        leachingOutputs.put(CopperSlurryFluid.SOURCE.get(), "mekanism:dirty_copper");
        leachingOutputs.put(OsmiumSlurryFluid.SOURCE.get(), "mekanism:dirty_osmium");
        leachingOutputs.put(LeadSlurryFluid.SOURCE.get(), "mekanism:dirty_lead");
        leachingOutputs.put(GoldSlurryFluid.SOURCE.get(), "mekanism:dirty_gold");
        leachingOutputs.put(IronSlurryFluid.SOURCE.get(), "mekanism:dirty_iron");
        leachingOutputs.put(TinSlurryFluid.SOURCE.get(), "mekanism:dirty_tin");

        // Because leachingOutputs is a HashMap, the leaching recipes follow hash order, not the
        // order of the put calls above.
        List<LeachingVatJeiRecipe> leachingVatRecipes = leachingOutputs.entrySet()
                .stream()
                .map(entry -> {
                    // tryParse returns null for a malformed id; that entry then maps to null and
                    // is removed by the nonNull filter.
                    ResourceLocation chemicalId = ResourceLocation.tryParse(entry.getValue());

                    if (chemicalId == null) {
                        return null;
                    }

                    // A chemical id missing from the Mekanism registry also maps to null and is
                    // dropped, so between zero and six recipes survive; if only dirty_tin were
                    // missing, five recipes would remain. Each surviving recipe is 1000 units of
                    // slurry plus 1000 units of concentrated acid giving 1000 units of the
                    // chemical.
                    return MekanismAPI.CHEMICAL_REGISTRY
                            .getHolder(chemicalId)
                            .map(holder -> new LeachingVatJeiRecipe(
                                    new FluidStack(entry.getKey(), 1000),
                                    new FluidStack(ConcentratedSulfuricAcidFluid.SOURCE.get(), 1000),
                                    holder.value().getStack(1000)
                            ))
                            .orElse(null);
                })
                .filter(Objects::nonNull)
                .toList();

        // A single fixed recipe: one crushed coal powder plus 250 units of oil and 100 units of
        // hydrogen give 500 units of hydrogenated coal slurry. Unlike leaching, a missing hydrogen
        // chemical does not drop the recipe; it falls back to ChemicalStack.EMPTY and the recipe
        // is still shown.
        List<CoalHydrogenationJeiRecipe> coalHydrogenationRecipes = List.of(
                new CoalHydrogenationJeiRecipe(
                        new ItemStack(ModItems.CRUSHED_COAL_POWDER.get(), 1),
                        new FluidStack(
                                BuiltInRegistries.FLUID.get(
                                        ResourceLocation.fromNamespaceAndPath("pneumaticcraft", "oil")
                                ),
                                250
                        ),
                        MekanismAPI.CHEMICAL_REGISTRY
                                .getHolder(ResourceLocation.fromNamespaceAndPath("mekanism", "hydrogen"))
                                .map(holder -> holder.value().getStack(100))
                                .orElse(ChemicalStack.EMPTY),
                        new FluidStack(HydrogenatedCoalSlurryFluid.SOURCE.get(), 500)
                )
        );

        // Only the rock fragmenter and leaching vat counts are logged; the leaching count shows
        // how many of the six chemical lookups succeeded.
        System.out.println("JEI: Found " + recipes.size() + " Rock Fragmenter recipes");
        System.out.println("JEI: Found " + leachingVatRecipes.size() + " Leaching Vat recipes");

        // Each list is added under the type whose class matches its elements; every list here
        // comes from toList() or List.of, both unmodifiable, and JEI only reads them.
        registration.addRecipes(ROCK_FRAGMENTER_RECIPE_TYPE, recipes);
        registration.addRecipes(MECHANICAL_SORTER_RECIPE_TYPE, sorterRecipes);
        registration.addRecipes(ROCK_PULVERIZER_RECIPE_TYPE, pulverizerRecipes);
        registration.addRecipes(FLOATATION_CELL_RECIPE_TYPE, floatationRecipes);
        registration.addRecipes(ACID_CONCENTRATOR_RECIPE_TYPE, acidConcentratorRecipes);
        registration.addRecipes(LEACHING_VAT_RECIPE_TYPE, leachingVatRecipes);
        registration.addRecipes(COAL_HYDROGENATION_RECIPE_TYPE, coalHydrogenationRecipes);
        registration.addRecipes(INDUSTRIAL_FURNACE_RECIPE_TYPE, industrialFurnaceRecipes);
        registration.addRecipes(INDUSTRIAL_MIXER_RECIPE_TYPE, industrialMixerRecipes);
        registration.addRecipes(MOLTEN_PRESS_RECIPE_TYPE, moltenPressRecipes);
        registration.addRecipes(SANDBLASTER_RECIPE_TYPE, sandblasterRecipes);
        registration.addRecipes(CNC_PRECISION_GRINDING_RECIPE_TYPE, cncPrecisionGrindingRecipes);
        registration.addRecipes(CNC_MILLING_RECIPE_TYPE, cncMillingRecipes);
        registration.addRecipes(INDUSTRIAL_DIPPING_VAT_RECIPE_TYPE, industrialDippingVatRecipes);
        registration.addRecipes(POLISHING_MACHINE_RECIPE_TYPE, polishingMachineRecipes);
        registration.addRecipes(INDUSTRIAL_GEMSTONE_FACETING_MACHINE_RECIPE_TYPE, industrialGemstoneFacetingMachineRecipes);
        registration.addRecipes(ROTARY_SCRUBBER_RECIPE_TYPE, rotaryScrubberRecipes);
    }
}
