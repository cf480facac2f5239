/*
 * Declares the mod's custom recipe types and recipe serializers under the testmod2 namespace, one
 * pair per machine, through two NeoForge deferred registers. Each static holder field queues an
 * entry on SERIALIZERS or TYPES while the class initializes. register then hands both registers to
 * the mod event bus, so the entries are created when the game fires its registry events. Recipe
 * classes such as RotaryScrubberRecipe read their pair back from these holders in getType and
 * getSerializer, and each type and its serializer share one path, e.g. rock_pulverizer. The
 * holders only resolve to values after register has attached the registers and the registry events
 * have run.
 */
package net.solrobex.testmod2.recipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static state and is never instantiated. Its static initializer always finishes before
 * register's body runs, because invoking a static method first initializes the class, so every
 * entry below is queued in time.
 */
public class ModRecipes {

    /**
     * An entry's id, e.g. testmod2:rock_pulverizer, is the value a recipe JSON puts in its type
     * field to pick the serializer that decodes it.
     */
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "testmod2");
    /**
     * Recipe lookups key on these RecipeType instances, so each machine finds only recipes of its
     * own type; the paths mirror the serializer paths one for one.
     */
    public static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "testmod2");


    /**
     * Attaches both registers to the mod event bus. Although the holder fields appear after this
     * method, they are all initialized in text order before this body executes, so every entry is
     * already queued.
     */
    public static void register(IEventBus eventBus) {
        // Each register handles only the registry it was created for, so swapping these two calls
        // changes nothing about which ids exist.
        SERIALIZERS.register(eventBus);
        TYPES.register(eventBus);
    }

    // ==================== ROCK PULVERIZER ====================

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<RockPulverizerRecipe>> ROCK_PULVERIZER_SERIALIZER =
            SERIALIZERS.register("rock_pulverizer", RockPulverizerRecipe.Serializer::new);

    /**
     * Anonymous RecipeType whose only override is toString, so logs show the path instead of an
     * object hash. The supplier lambda runs when the registry event fires, not when the class
     * loads.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<RockPulverizerRecipe>> ROCK_PULVERIZER_TYPE =
            TYPES.register("rock_pulverizer", () -> new RecipeType<>(){
                // Returns the same text as the registered path; if the id string above changes,
                // this must change with it or logs will name a stale id.
                public String toString() {
                    return "rock_pulverizer";
                }
            });

    // ==================== ROCK FRAGMENTER ====================

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<RockFragmenterRecipe>> ROCK_FRAGMENTER_SERIALIZER =
            SERIALIZERS.register("rock_fragmenter", RockFragmenterRecipe.Serializer::new);

    /**
     * The generic argument ties lookups of this type to RockFragmenterRecipe, so results need no
     * cast; the path rock_fragmenter matches its serializer above.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<RockFragmenterRecipe>> ROCK_FRAGMENTER_TYPE =
            TYPES.register("rock_fragmenter", () -> new RecipeType<>(){
                public String toString() {
                    return "rock_fragmenter";
                }
            });

    // ==================== MECHANICAL SORTER ====================

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<MechanicalSorterRecipe>> MECHANICAL_SORTER_SERIALIZER =
            SERIALIZERS.register("mechanical_sorter", MechanicalSorterRecipe.Serializer::new);

    /**
     * Same pattern for the sorter: type and serializer both live at testmod2:mechanical_sorter.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<MechanicalSorterRecipe>> MECHANICAL_SORTER_TYPE =
            TYPES.register("mechanical_sorter", () -> new RecipeType<>(){
                public String toString() {
                    return "mechanical_sorter";
                }
            });

    // ==================== FLOATATION CELL ====================

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<FloatationCellRecipe>> FLOATATION_CELL_SERIALIZER =
            SERIALIZERS.register("floatation_cell", FloatationCellRecipe.Serializer::new);

    /**
     * Path floatation_cell is spelled as here, so recipe JSON and lookups must use
     * testmod2:floatation_cell exactly.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<FloatationCellRecipe>> FLOATATION_CELL_TYPE =
            TYPES.register("floatation_cell", () -> new RecipeType<>(){
                public String toString() {
                    return "floatation_cell";
                }
            });

    // ==================== LEACHING VAT ====================

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<LeachingVatRecipe>> LEACHING_VAT_SERIALIZER =
            SERIALIZERS.register("leaching_vat", LeachingVatRecipe.Serializer::new);

    /**
     * Type for leaching vat recipes, paired with LeachingVatRecipe.Serializer under the same path.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<LeachingVatRecipe>> LEACHING_VAT_TYPE =
            TYPES.register("leaching_vat", () -> new RecipeType<>(){
                public String toString() {
                    return "leaching_vat";
                }
            });

    // ==================== ACID CONCENTRATOR ====================

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<AcidConcentratorRecipe>> ACID_CONCENTRATOR_SERIALIZER =
            SERIALIZERS.register("acid_concentrator", AcidConcentratorRecipe.Serializer::new);

    /**
     * Type for acid concentrator recipes; only its toString differs from the other anonymous
     * types.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<AcidConcentratorRecipe>> ACID_CONCENTRATOR_TYPE =
            TYPES.register("acid_concentrator", () -> new RecipeType<>(){
                public String toString() {
                    return "acid_concentrator";
                }
            });

    // ==================== CARBON INFUSION CHAMBER ====================

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<CarbonInfusionRecipe>> CARBON_INFUSION_SERIALIZER =
            SERIALIZERS.register("carbon_infusion_chamber", CarbonInfusionRecipe.Serializer::new);

    /**
     * The registered path is carbon_infusion_chamber, longer than the field name, so JSON must
     * reference testmod2:carbon_infusion_chamber.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<CarbonInfusionRecipe>> CARBON_INFUSION_TYPE =
            TYPES.register("carbon_infusion_chamber", () -> new RecipeType<>(){
                public String toString() {
                    return "carbon_infusion_chamber";
                }
            });

    // ==================== COAL HYDROGENATION ====================

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<CoalHydrogenationRecipe>> COAL_HYDROGENATION_SERIALIZER =
            SERIALIZERS.register("coal_hydrogenation", CoalHydrogenationRecipe.Serializer::new);

    /**
     * Type for coal hydrogenation recipes, sharing its path with the serializer registered just
     * above.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<CoalHydrogenationRecipe>> COAL_HYDROGENATION_TYPE =
            TYPES.register("coal_hydrogenation", () -> new RecipeType<>(){
                public String toString() {
                    return "coal_hydrogenation";
                }
            });

    // ==================== INDUSTRIAL FURNACE ====================

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<IndustrialFurnaceRecipe>> INDUSTRIAL_FURNACE_SERIALIZER =
            SERIALIZERS.register("industrial_furnace", IndustrialFurnaceRecipe.Serializer::new);

    /**
     * Type for industrial furnace recipes, distinct from any vanilla smelting type, so only
     * recipes declaring this type are found through it.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<IndustrialFurnaceRecipe>> INDUSTRIAL_FURNACE_TYPE =
            TYPES.register("industrial_furnace", () -> new RecipeType<>(){
                public String toString() {
                    return "industrial_furnace";
                }
            });

    // ==================== MOLTEN PRESS ====================

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<MoltenPressRecipe>> MOLTEN_PRESS_SERIALIZER =
            SERIALIZERS.register("molten_press", MoltenPressRecipe.Serializer::new);

    /**
     * Type for molten press recipes, paired with MoltenPressRecipe.Serializer.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<MoltenPressRecipe>> MOLTEN_PRESS_TYPE =
            TYPES.register("molten_press", () -> new RecipeType<>(){
                public String toString() {
                    return "molten_press";
                }
            });

    // ==================== INDUSTRIAL MIXER ====================

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<IndustrialMixerRecipe>> INDUSTRIAL_MIXER_SERIALIZER =
            SERIALIZERS.register("industrial_mixer", IndustrialMixerRecipe.Serializer::new);

    /**
     * Type for industrial mixer recipes, paired with IndustrialMixerRecipe.Serializer.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<IndustrialMixerRecipe>> INDUSTRIAL_MIXER_TYPE =
            TYPES.register("industrial_mixer", () -> new RecipeType<>(){
                public String toString() {
                    return "industrial_mixer";
                }
            });

    // ==================== POLISHING MACHINE ====================

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<PolishingMachineRecipe>> POLISHING_MACHINE_SERIALIZER =
            SERIALIZERS.register("polishing_machine", PolishingMachineRecipe.Serializer::new);

    /**
     * Type for polishing machine recipes, paired with PolishingMachineRecipe.Serializer.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<PolishingMachineRecipe>> POLISHING_MACHINE_TYPE =
            TYPES.register("polishing_machine", () -> new RecipeType<>(){
                public String toString() {
                    return "polishing_machine";
                }
            });

    /**
     * From here the type is declared before its serializer; the order of fields only changes the
     * order in which entries are queued, not which ids exist, since each register keeps its own
     * list.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<CNCPrecisionGrindingRecipe>> CNC_PRECISION_GRINDING_TYPE =
            TYPES.register("cnc_precision_grinding", () -> new RecipeType<>(){
                public String toString() {
                    return "cnc_precision_grinding";
                }
            });

    /**
     * Shares the path cnc_precision_grinding with the type above.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<CNCPrecisionGrindingRecipe>> CNC_PRECISION_GRINDING_SERIALIZER =
            SERIALIZERS.register("cnc_precision_grinding", CNCPrecisionGrindingRecipe.Serializer::new);

    /**
     * Type for CNC milling recipes; its serializer follows with the same path.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<CNCMillingRecipe>> CNC_MILLING_TYPE =
            TYPES.register("cnc_milling", () -> new RecipeType<>() {
                public String toString() {
                    return "cnc_milling";
                }
            });

    /**
     * Serializer for cnc_milling, selected when a recipe JSON names testmod2:cnc_milling.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<CNCMillingRecipe>> CNC_MILLING_SERIALIZER =
            SERIALIZERS.register("cnc_milling",
                    CNCMillingRecipe.Serializer::new);

    /**
     * Industrial Gemstone Faceting Machine Recipe Type
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<IndustrialGemstoneFacetingMachineRecipe>> INDUSTRIAL_GEMSTONE_FACETING_MACHINE_TYPE =
            TYPES.register("industrial_gemstone_faceting_machine", () -> new RecipeType<IndustrialGemstoneFacetingMachineRecipe>() {
                // Named after the full registered path, industrial_gemstone_faceting_machine.
                public String toString() {
                    return "industrial_gemstone_faceting_machine";
                }
            });

    /**
     * Industrial Gemstone Faceting Machine Recipe Serializer
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<IndustrialGemstoneFacetingMachineRecipe>> INDUSTRIAL_GEMSTONE_FACETING_MACHINE_SERIALIZER =
            SERIALIZERS.register("industrial_gemstone_faceting_machine",
                    IndustrialGemstoneFacetingMachineRecipe.Serializer::new);


    // ==================== INDUSTRIAL DIPPING VAT ====================

    public static final DeferredHolder<RecipeType<?>, RecipeType<IndustrialDippingVatRecipe>> INDUSTRIAL_DIPPING_VAT_TYPE =
            TYPES.register("industrial_dipping_vat", () -> new RecipeType<>() {
                // Type for dipping vat recipes, paired with the serializer registered next under
                // the same path.
                public String toString() {
                    return "industrial_dipping_vat";
                }
            });

    /**
     * Serializer at testmod2:industrial_dipping_vat.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<IndustrialDippingVatRecipe>> INDUSTRIAL_DIPPING_VAT_SERIALIZER =
            SERIALIZERS.register("industrial_dipping_vat",
                    IndustrialDippingVatRecipe.Serializer::new);

// ==================== SANDBLASTER ====================

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<SandblasterRecipe>> SANDBLASTER_SERIALIZER =
            SERIALIZERS.register("sandblasting", SandblasterRecipe.Serializer::new);

    /**
     * The path is sandblasting, not sandblaster, so JSON and lookups use testmod2:sandblasting for
     * both type and serializer.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<SandblasterRecipe>> SANDBLASTER_TYPE =
            TYPES.register("sandblasting", () -> new RecipeType<SandblasterRecipe>() {
                public String toString() {
                    return "sandblasting";
                }
            });


    /**
     * RotaryScrubberRecipe.getType returns this holder's value, so recipes decoded by the
     * serializer below are grouped under this type.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<RotaryScrubberRecipe>> ROTARY_SCRUBBER_TYPE = TYPES.register("rotary_scrubber",
            () -> new RecipeType<RotaryScrubberRecipe>()
            {
                public String toString() {
                    return "rotary_scrubber";
                }
            });

    /**
     * Rotary Scrubber Recipe Serializer
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<RotaryScrubberRecipe>> ROTARY_SCRUBBER_SERIALIZER = SERIALIZERS.register("rotary_scrubber",
            RotaryScrubberRecipe.Serializer::new);

// ==================== SLUDGE RECLAIMER ====================

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<SludgeReclaimerRecipe>> SLUDGE_RECLAIMER_SERIALIZER =
            SERIALIZERS.register("sludge_reclaimer", SludgeReclaimerRecipe.Serializer::new);

    /**
     * Type for sludge reclaimer recipes; the last entry queued on TYPES.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<SludgeReclaimerRecipe>> SLUDGE_RECLAIMER_TYPE =
            TYPES.register("sludge_reclaimer", () -> new RecipeType<SludgeReclaimerRecipe>() {
                public String toString() { return "sludge_reclaimer"; }
            });
}
