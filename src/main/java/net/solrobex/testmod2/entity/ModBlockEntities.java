/*
 * Declares every block entity type of the testmod2 mod under one deferred register, so that each
 * machine's block is tied to the constructor that builds its block entity. Each public field holds
 * a lazy handle: its lambda runs only when the register fires during registry setup. At that point
 * the lambda looks up the matching block from ModBlocks, so those blocks must already be
 * registered. The simple machines come first, then the multiblock controllers and their power,
 * fluid, item and pressure ports. The mod must call register with its event bus before any handle
 * here is read.
 */
package net.solrobex.testmod2.entity;

import java.util.function.Supplier;

import net.solrobex.testmod2.block.ModBlocks;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds static handles only and is never instantiated. Class loading creates every registry entry
 * in field order, but no block entity type is built until the block entity type registry is
 * populated. Code that needs a type, such as a block creating its entity or a renderer binding to
 * it, should read the handle's get() only after registration has finished. Reading it before
 * registration finishes fails because the handle is not yet bound.
 */
public class ModBlockEntities {
    /**
     * Targets the vanilla block entity type registry under the "testmod2" namespace. Each string
     * passed to register below becomes the path of an id such as testmod2:rock_pulverizer_be.
     * Block entity data saved in worlds refers to the type by that id, so renaming a string stops
     * existing placed machines from loading as that type. The string must also be unique within
     * this register. Three entries use ids ending in "_block" rather than "_be", and those ids are
     * kept exactly as written. In each builder call, the constructor reference is the factory for
     * new instances. The listed blocks are the only ones the type is valid on. Only MAGICBLOCK_BE
     * lists two blocks: MAGIC_BLOCK and ADVANCED_MAGIC_BLOCK share one type and one entity class.
     * Every other entry binds exactly one block. The null passed to build means no data-fixer type
     * is attached to the entry.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "testmod2");

    /**
     * Magic Block Entity
     **/
    public static final Supplier<BlockEntityType<MagicBlockEntity>> MAGICBLOCK_BE =
            BLOCK_ENTITIES.register("magicblock_be", () -> BlockEntityType.Builder.of(
                MagicBlockEntity::new, new Block[]{ModBlocks.MAGIC_BLOCK.get(),
                    ModBlocks.ADVANCED_MAGIC_BLOCK.get()}).build(null));
    /*
     * Rock Pulverizer Block Entity
     */
    public static final Supplier<BlockEntityType<RockPulverizerEntity>> ROCK_PULVERIZER_BE =
            BLOCK_ENTITIES.register("rock_pulverizer_be", () -> BlockEntityType.Builder.of
                    (RockPulverizerEntity::new, ModBlocks.ROCK_PULVERIZER_BLOCK.get()).build(null));
    /*
     * Rock Fragmenter Block Entity
     */
    public static final Supplier<BlockEntityType<RockFragmenterEntity>> ROCK_FRAGMENTER_BE =
            BLOCK_ENTITIES.register("rock_fragmenter_be", () -> BlockEntityType.Builder.of
                    (RockFragmenterEntity::new, ModBlocks.ROCK_FRAGMENTER_BLOCK.get()).build(null));
    /*
     * Mechanical Sorter Block Entity
     */
    public static final Supplier<BlockEntityType<MechanicalSorterEntity>> MECHANICAL_SORTER_BE =
            BLOCK_ENTITIES.register("mechanical_sorter_be", () -> BlockEntityType.Builder.of
                    (MechanicalSorterEntity::new, ModBlocks.MECHANICAL_SORTER_BLOCK.get()).build(null));
    /*
     * Floatation Cell Block Entity
     */
    public static final Supplier<BlockEntityType<FloatationCellEntity>> FLOATATION_CELL_BE =
            BLOCK_ENTITIES.register("floatation_cell_be", () -> BlockEntityType.Builder.of
                    (FloatationCellEntity::new, ModBlocks.FLOATATION_CELL_BLOCK.get()).build(null));
    /*
     * Leaching Vat Block Entity
     */
    public static final Supplier<BlockEntityType<LeachingVatEntity>> LEACHING_VAT_BE =
            BLOCK_ENTITIES.register("leaching_vat_be", () -> BlockEntityType.Builder.of
                    (LeachingVatEntity::new, ModBlocks.LEACHING_VAT_BLOCK.get()).build(null));
    /*
     * Acid Concentrator Block Entity
     */
    public static final Supplier<BlockEntityType<AcidConcentratorEntity>> ACID_CONCENTRATOR_BE =
            BLOCK_ENTITIES.register("acid_concentrator_be", () -> BlockEntityType.Builder.of
                    (AcidConcentratorEntity::new, ModBlocks.ACID_CONCENTRATOR_BLOCK.get()).build(null));
    /*
     * Sludge Reclaimer Block Entity
     */
    public static final Supplier<BlockEntityType<SludgeReclaimerEntity>> SLUDGE_RECLAIMER_BE =
            BLOCK_ENTITIES.register("sludge_reclaimer_be", () -> BlockEntityType.Builder.of
                    (SludgeReclaimerEntity::new, ModBlocks.SLUDGE_RECLAIMER_BLOCK.get()).build(null));
    /*
     * Biomass Pellet Combustor Block Entity
     */
    public static final Supplier<BlockEntityType<BiomassPelletCombustorEntity>> BIOMASS_PELLET_COMBUSTOR_BE =
            BLOCK_ENTITIES.register("biomass_pellet_combustor_be", () -> BlockEntityType.Builder.of
                    (BiomassPelletCombustorEntity::new, ModBlocks.BIOMASS_PELLET_COMBUSTOR.get()).build(null));
    /**
     * Carbon Infusion Chamber Block Entity
     */
    public static final Supplier<BlockEntityType<CarbonInfusionEntity>> CARBON_INFUSION_CHAMBER_BE =
            BLOCK_ENTITIES.register("carbon_infusion_chamber_block", () -> BlockEntityType.Builder.of
                    (CarbonInfusionEntity::new, ModBlocks.CARBON_INFUSION_CHAMBER_BLOCK.get()).build(null));
    /**
     * Coal Liquefaction Chamber Block Entity
     */
    public static final Supplier<BlockEntityType<CoalLiquefactionEntity>> COAL_LIQUEFACTION_BE =
            BLOCK_ENTITIES.register("coal_liquefaction_block", () -> BlockEntityType.Builder.of
                    (CoalLiquefactionEntity::new, ModBlocks.COAL_LIQUEFACTION_BLOCK.get()).build(null));
    /**
     * Coal Hydrogenation Chamber Block Entity
     */
    public static final Supplier<BlockEntityType<CoalHydrogenationChamberEntity>> COAL_HYDROGENATION_BE =
            BLOCK_ENTITIES.register("coal_hydrogenation_block", () -> BlockEntityType.Builder.of
                    (CoalHydrogenationChamberEntity::new, ModBlocks.COAL_HYDROGENATION_BLOCK.get()).build(null));
    /*
     * Slurry Smelter Block Entity
     */
    public static final Supplier<BlockEntityType<SlurrySmelterEntity>> SLURRY_SMELTER_BE =
            BLOCK_ENTITIES.register("slurry_smelter_be", () -> BlockEntityType.Builder.of
                    (SlurrySmelterEntity::new, ModBlocks.SLURRY_SMELTER_BLOCK.get()).build(null));
    /**
     * Electrolysis Chamber Block Entity
     */
    public static final Supplier<BlockEntityType<ElectrolysisChamberEntity>> ELECTROLYSIS_BE =
            BLOCK_ENTITIES.register("electrolysis_chamber_be", () -> BlockEntityType.Builder.of
                    (ElectrolysisChamberEntity::new, ModBlocks.ELECTROLYSIS_CHAMBER.get()).build(null));
    /**
     * Industrial Furnace Block Entity
     */
    public static final Supplier<BlockEntityType<IndustrialFurnaceEntity>> INDUSTRIAL_FURNACE_BE =
            BLOCK_ENTITIES.register("industrial_furnace_be", () -> BlockEntityType.Builder.of
                    (IndustrialFurnaceEntity::new, ModBlocks.INDUSTRIAL_FURNACE_BLOCK.get()).build(null));
    /**
     * Molten Press Block Entity
     */
    public static final Supplier<BlockEntityType<MoltenPressEntity>> MOLTEN_PRESS_BE =
            BLOCK_ENTITIES.register("molten_press_be", () -> BlockEntityType.Builder.of
                    (MoltenPressEntity::new, ModBlocks.MOLTEN_PRESS_BLOCK.get()).build(null));
    /**
     * Industrial Mixer Block Entity
     */
    public static final Supplier<BlockEntityType<IndustrialMixerEntity>> INDUSTRIAL_MIXER_BE =
            BLOCK_ENTITIES.register("industrial_mixer_be", () -> BlockEntityType.Builder.of
                    (IndustrialMixerEntity::new, ModBlocks.INDUSTRIAL_MIXER_BLOCK.get()).build(null));
    /**
     * Polishing Machine Block Entity
     */
    public static final Supplier<BlockEntityType<PolishingMachineEntity>> POLISHING_MACHINE_BE =
            BLOCK_ENTITIES.register("polishing_machine_be", () -> BlockEntityType.Builder.of
                    (PolishingMachineEntity::new, ModBlocks.POLISHING_MACHINE_BLOCK.get()).build(null));


    /* MULTIBLOCK BLOCK ENTITY REGISTRY **/

    /**
     * Pressure Generator Controller
     */
    public static final Supplier<BlockEntityType<PressureGeneratorBlockEntity>> PRESSURE_GENERATOR_BE =
            BLOCK_ENTITIES.register("pressure_generator_be", () -> BlockEntityType.Builder.of
                    (PressureGeneratorBlockEntity::new, ModBlocks.PRESSURE_GENERATOR_CONTROLLER.get()).build(null));
    /**
     * Pressure Generator Pressure Port
     */
    public static final Supplier<BlockEntityType<PressureGeneratorPressurePortBlockEntity>> PRESSURE_GENERATOR_PRESSURE_PORT_BE =
            BLOCK_ENTITIES.register("pressure_generator_pressure_port_be", () -> BlockEntityType.Builder.of
                    (PressureGeneratorPressurePortBlockEntity::new, ModBlocks.PRESSURE_GENERATOR_PRESSURE_PORT.get()).build(null));
    /**
     * Pressure Generator Fluid Port
     */
    public static final Supplier<BlockEntityType<PressureGeneratorFluidPortBlockEntity>> PRESSURE_GENERATOR_FLUID_PORT_BE =
            BLOCK_ENTITIES.register("pressure_generator_fluid_port_be", () -> BlockEntityType.Builder.of
                    (PressureGeneratorFluidPortBlockEntity::new, ModBlocks.PRESSURE_GENERATOR_FLUID_PORT.get()).build(null));
    /**
     * Sandblaster Pressure Port
     */
    public static final Supplier<BlockEntityType<SandblasterPressurePortBlockEntity>> SANDBLASTER_PRESSURE_PORT_BE =
            BLOCK_ENTITIES.register("sandblaster_pressure_port_be", () -> BlockEntityType.Builder.of
                    (SandblasterPressurePortBlockEntity::new, ModBlocks.SANDBLASTER_PRESSURE_PORT.get()).build(null));
    /**
     * Sandblaster Block Entity
     */
    public static final Supplier<BlockEntityType<SandblasterBlockEntity>> SANDBLASTER_BE =
            BLOCK_ENTITIES.register("sandblaster_be", () -> BlockEntityType.Builder.of
                    (SandblasterBlockEntity::new, ModBlocks.SANDBLASTER_CONTROLLER.get()).build(null));
    /**
     * Sandblaster Item Input
     */
    public static final Supplier<BlockEntityType<SandblasterItemInputBlockEntity>> SANDBLASTER_ITEM_INPUT_BE =
            BLOCK_ENTITIES.register("sandblaster_item_input_be", () -> BlockEntityType.Builder.of
                    (SandblasterItemInputBlockEntity::new, ModBlocks.SANDBLASTER_ITEM_INPUT.get()).build(null));
    /**
     * Sandblaster Sand Input
     */
    public static final Supplier<BlockEntityType<SandblasterSandInputBlockEntity>> SANDBLASTER_SAND_INPUT_BE =
            BLOCK_ENTITIES.register("sandblaster_sand_input_be", () -> BlockEntityType.Builder.of
                    (SandblasterSandInputBlockEntity::new, ModBlocks.SANDBLASTER_SAND_INPUT.get()).build(null));
    /**
     * Sandblaster Power Port
     */
    public static final Supplier<BlockEntityType<SandblasterPowerPortBlockEntity>> SANDBLASTER_POWER_PORT_BE =
            BLOCK_ENTITIES.register("sandblaster_power_port_be", () -> BlockEntityType.Builder.of
                    (SandblasterPowerPortBlockEntity::new, ModBlocks.SANDBLASTER_POWER_PORT.get()).build(null));
    /**
     * CNC Machine Block Entity
     */
    public static final Supplier<BlockEntityType<CNCMachineBlockEntity>> CNC_MACHINE_BE =
            BLOCK_ENTITIES.register("cnc_machine_be", () -> BlockEntityType.Builder.of
                    (CNCMachineBlockEntity::new, ModBlocks.CNC_MACHINE_CONTOLLER.get()).build(null));
    /**
     * CNC Machine Power Port Block Entity
     */
    public static final Supplier<BlockEntityType<CNCMachinePowerPortBlockEntity>> CNC_MACHINE_POWER_PORT_BE =
            BLOCK_ENTITIES.register("cnc_machine_power_port_be", () -> BlockEntityType.Builder.of
                    (CNCMachinePowerPortBlockEntity::new, ModBlocks.CNC_MACHINE_POWER_PORT.get()).build(null));
    /**
     * CNC Machine Fluid Port Block Entity
     */
    public static final Supplier<BlockEntityType<CNCMachineFluidPortBlockEntity>> CNC_MACHINE_FLUID_PORT_BE =
            BLOCK_ENTITIES.register("cnc_machine_fluid_port_be", () -> BlockEntityType.Builder.of
                    (CNCMachineFluidPortBlockEntity::new, ModBlocks.CNC_MACHINE_FLUID_PORT.get()).build(null));
    /**
     * CNC Machine Item Input Port Block Entity
     */
    public static final Supplier<BlockEntityType<CNCMachineItemInputBlockEntity>> CNC_MACHINE_ITEM_INPUT_BE =
            BLOCK_ENTITIES.register("cnc_machine_item_input_be", () -> BlockEntityType.Builder.of
                    (CNCMachineItemInputBlockEntity::new, ModBlocks.CNC_MACHINE_ITEM_INPUT.get()).build(null));
    /**
     * CNC Machine Solvent/Abrasive Block Entity
     */
    public static final Supplier<BlockEntityType<CNCMachineSolventAbrasiveBlockEntity>> CNC_MACHINE_SOLVENT_ABRASIVE_BE =
            BLOCK_ENTITIES.register("cnc_machine_solvent_abrasive_be", () -> BlockEntityType.Builder.of
                    (CNCMachineSolventAbrasiveBlockEntity::new, ModBlocks.CNC_MACHINE_SOLVENT_ABRASIVE.get()).build(null));
    /**
     * Industrial Dipping Vat Block Entity
     */
    public static final Supplier<BlockEntityType<IndustrialDippingVatBlockEntity>> INDUSTRIAL_DIPPING_VAT_BE =
            BLOCK_ENTITIES.register("industrial_dipping_vat_be", () -> BlockEntityType.Builder.of
                    (IndustrialDippingVatBlockEntity::new, ModBlocks.INDUSTRIAL_DIPPING_VAT_CONTROLLER.get()).build(null));
    /**
     * Industrial Dipping Vat Fluid Port
     */
    public static final Supplier<BlockEntityType<IndustrialDippingVatFluidPortBlockEntity>> INDUSTRIAL_DIPPING_VAT_FLUID_PORT_BE =
            BLOCK_ENTITIES.register("industrial_dipping_vat_fluid_port_be", () -> BlockEntityType.Builder.of
                    (IndustrialDippingVatFluidPortBlockEntity::new, ModBlocks.INDUSTRIAL_DIPPING_VAT_FLUID_PORT.get()).build(null));
    /**
     * Industrial Dipping Vat Item Port
     */
    public static final Supplier<BlockEntityType<IndustrialDippingVatItemInputBlockEntity>> INDUSTRIAL_DIPPING_VAT_ITEM_INPUT_BE =
            BLOCK_ENTITIES.register("industrial_dipping_vat_item_input_be", () -> BlockEntityType.Builder.of
                    (IndustrialDippingVatItemInputBlockEntity::new, ModBlocks.INDUSTRIAL_DIPPING_VAT_ITEM_INPUT.get()).build(null));
    /**
     * Industrial Dipping Vat Power Port
     */
    public static final Supplier<BlockEntityType<IndustrialDippingVatPowerPortBlockEntity>> INDUSTRIAL_DIPPING_VAT_POWER_PORT_BE =
            BLOCK_ENTITIES.register("industrial_dipping_vat_power_port_be", () -> BlockEntityType.Builder.of
                    (IndustrialDippingVatPowerPortBlockEntity::new, ModBlocks.INDUSTRIAL_DIPPING_VAT_POWER_PORT.get()).build(null));
    /**
     * Industrial Gemstone Faceting Machine Block Entity
     */
    public static final Supplier<BlockEntityType<IndustrialGemstoneFacetingMachineBlockEntity>> INDUSTRIAL_GEMSTONE_FACETING_MACHINE_BE =
            BLOCK_ENTITIES.register("industrial_gemstone_faceting_machine_be", () -> BlockEntityType.Builder.of
                    (IndustrialGemstoneFacetingMachineBlockEntity::new, ModBlocks.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_CONTROLLER.get()).build(null));
    /**
     * Industrial Gemstone Faceting Machine Power Port Block Entity
     */
    public static final Supplier<BlockEntityType<IndustrialGemstoneFacetingMachinePowerPortBlockEntity>> INDUSTRIAL_GEMSTONE_FACETING_MACHINE_POWER_PORT_BE =
            BLOCK_ENTITIES.register("industrial_gemstone_faceting_machine_power_port_be", () -> BlockEntityType.Builder.of
                    (IndustrialGemstoneFacetingMachinePowerPortBlockEntity::new, ModBlocks.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_POWER_PORT.get()).build(null));
    /**
     * Industrial Gemstone Faceting Machine Item Port Block Entity
     */
    public static final Supplier<BlockEntityType<IndustrialGemstoneFacetingMachineItemInputBlockEntity>> INDUSTRIAL_GEMSTONE_FACETING_MACHINE_ITEM_INPUT_BE =
            BLOCK_ENTITIES.register("industrial_gemstone_faceting_machine_item_input_be", () -> BlockEntityType.Builder.of
                    (IndustrialGemstoneFacetingMachineItemInputBlockEntity::new, ModBlocks.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_ITEM_PORT.get()).build(null));
    /**
     * Industrial Gemstone Faceting Machine Fluid Port Block Entity
     */
    public static final Supplier<BlockEntityType<IndustrialGemstoneFacetingMachineFluidPortBlockEntity>> INDUSTRIAL_GEMSTONE_FACETING_MACHINE_FLUID_PORT_BE =
            BLOCK_ENTITIES.register("industrial_gemstone_faceting_machine_fluid_port_be", () -> BlockEntityType.Builder.of
                    (IndustrialGemstoneFacetingMachineFluidPortBlockEntity::new, ModBlocks.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_FLUID_PORT.get()).build(null));
    /**
     * Rotary Scrubber Block Entity
     */
    public static final Supplier<BlockEntityType<RotaryScrubberBlockEntity>> ROTARY_SCRUBBER_BE =
            BLOCK_ENTITIES.register("rotary_scrubber_be", () -> BlockEntityType.Builder.of
                    (RotaryScrubberBlockEntity::new, ModBlocks.ROTARY_SCRUBBER_CONTROLLER.get()).build(null));
    /**
     * Rotary Scrubber Power Port Block Entity
     */
    public static final Supplier<BlockEntityType<RotaryScrubberPowerPortBlockEntity>> ROTARY_SCRUBBER_POWER_PORT_BE =
            BLOCK_ENTITIES.register("rotary_scrubber_power_port_be", () -> BlockEntityType.Builder.of
                    (RotaryScrubberPowerPortBlockEntity::new, ModBlocks.ROTARY_SCRUBBER_POWER_PORT.get()).build(null));
    /**
     * Rotary Scrubber Item Port Block Entity
     */
    public static final Supplier<BlockEntityType<RotaryScrubberItemInputBlockEntity>> ROTARY_SCRUBBER_ITEM_INPUT_BE =
            BLOCK_ENTITIES.register("rotary_scrubber_item_input_be", () -> BlockEntityType.Builder.of
                    (RotaryScrubberItemInputBlockEntity::new, ModBlocks.ROTARY_SCRUBBER_ITEM_PORT.get()).build(null));
    /**
     * Rotary Scrubber Fluid Port Block Entity
     */
    public static final Supplier<BlockEntityType<RotaryScrubberFluidPortBlockEntity>> ROTARY_SCRUBBER_FLUID_PORT_BE =
            BLOCK_ENTITIES.register("rotary_scrubber_fluid_port_be", () -> BlockEntityType.Builder.of
                    (RotaryScrubberFluidPortBlockEntity::new, ModBlocks.ROTARY_SCRUBBER_FLUID_PORT.get()).build(null));

    /**
     * Hooks the deferred register into the mod event bus so that all the suppliers above are run
     * when the block entity type registry is built. It must be called once, during mod
     * construction, with the mod's own bus rather than the game event bus. The block register in
     * ModBlocks must be set up as well, because each builder lambda calls get() on a block handle.
     */
    public static void register(IEventBus eventBus) {
        // Until this call runs, none of the registrations above ever happen. Every handle would
        // then stay unbound, and any block that asks for its entity type would fail on get().
        BLOCK_ENTITIES.register(eventBus);
    }
}
