/*
 * Declares and registers every block of the "testmod2" namespace, each paired with an item of the
 * same name. Each public static field is built by registerBlock, which adds a block supplier to
 * the BLOCKS deferred register and then adds a matching BlockItem supplier to ModItems.ITEMS. No
 * block object exists while the fields initialize; each DeferredBlock is only a handle that
 * resolves once the block registry event runs. That event only reaches BLOCKS after
 * register(IEventBus) has attached it to the mod event bus, so that call must happen during mod
 * setup. The fields group into plain blocks, single-block machines at strength 3.5, and multiblock
 * parts at strength 5.0 that need a proper tool to drop.
 */
package net.solrobex.testmod2.block;

import java.util.function.Supplier;

import net.solrobex.testmod2.block.custom.AcidConcentratorBlock;
import net.solrobex.testmod2.block.custom.AdvancedMagicBlock;
import net.solrobex.testmod2.block.custom.BaseMagicBlock;
import net.solrobex.testmod2.block.custom.BiomassPelletCombustorBlock;
import net.solrobex.testmod2.block.custom.CarbonInfusionChamberBlock;
import net.solrobex.testmod2.block.custom.CoalHydrogenationChamberBlock;
import net.solrobex.testmod2.block.custom.CoalLiquefactionBlock;
import net.solrobex.testmod2.block.custom.ElectrolysisChamberBlock;
import net.solrobex.testmod2.block.custom.FloatationCellBlock;
import net.solrobex.testmod2.block.custom.IndustrialFurnaceBlock;
import net.solrobex.testmod2.block.custom.IndustrialMixerBlock;
import net.solrobex.testmod2.block.custom.LeachingVatBlock;
import net.solrobex.testmod2.block.custom.MechanicalSorterBlock;
import net.solrobex.testmod2.block.custom.MoltenPressBlock;
import net.solrobex.testmod2.block.custom.PolishingMachineBlock;
import net.solrobex.testmod2.block.custom.RockFragmenterBlock;
import net.solrobex.testmod2.block.custom.RockPulverizerBlock;
import net.solrobex.testmod2.block.custom.SludgeReclaimerBlock;
import net.solrobex.testmod2.block.custom.SlurrySmelterBlock;
import net.solrobex.testmod2.block.custom.multiblock.CNCMachine.CNCMachineCasingBlock;
import net.solrobex.testmod2.block.custom.multiblock.CNCMachine.CNCMachineControllerBlock;
import net.solrobex.testmod2.block.custom.multiblock.CNCMachine.CNCMachineFluidPortBlock;
import net.solrobex.testmod2.block.custom.multiblock.CNCMachine.CNCMachineItemInputBlock;
import net.solrobex.testmod2.block.custom.multiblock.CNCMachine.CNCMachineMillingBlock;
import net.solrobex.testmod2.block.custom.multiblock.CNCMachine.CNCMachinePowerPortBlock;
import net.solrobex.testmod2.block.custom.multiblock.CNCMachine.CNCMachinePrecisionGrindingBlock;
import net.solrobex.testmod2.block.custom.multiblock.CNCMachine.CNCMachineSolventAbrasiveBlock;
import net.solrobex.testmod2.block.custom.multiblock.IndustrialDippingVat.IndustrialDippingVatCasingBlock;
import net.solrobex.testmod2.block.custom.multiblock.IndustrialDippingVat.IndustrialDippingVatControllerBlock;
import net.solrobex.testmod2.block.custom.multiblock.IndustrialDippingVat.IndustrialDippingVatFluidPortBlock;
import net.solrobex.testmod2.block.custom.multiblock.IndustrialDippingVat.IndustrialDippingVatItemInputBlock;
import net.solrobex.testmod2.block.custom.multiblock.IndustrialDippingVat.IndustrialDippingVatPowerPortBlock;
import net.solrobex.testmod2.block.custom.multiblock.IndustrialGemstoneFacetingMachine.IndustrialGemstoneFacetingMachineCasingBlock;
import net.solrobex.testmod2.block.custom.multiblock.IndustrialGemstoneFacetingMachine.IndustrialGemstoneFacetingMachineControllerBlock;
import net.solrobex.testmod2.block.custom.multiblock.IndustrialGemstoneFacetingMachine.IndustrialGemstoneFacetingMachineFluidPortBlock;
import net.solrobex.testmod2.block.custom.multiblock.IndustrialGemstoneFacetingMachine.IndustrialGemstoneFacetingMachineItemInputBlock;
import net.solrobex.testmod2.block.custom.multiblock.IndustrialGemstoneFacetingMachine.IndustrialGemstoneFacetingMachinePowerPortBlock;
import net.solrobex.testmod2.block.custom.multiblock.RotaryScrubberMachine.RotaryScrubberCasingBlock;
import net.solrobex.testmod2.block.custom.multiblock.RotaryScrubberMachine.RotaryScrubberControllerBlock;
import net.solrobex.testmod2.block.custom.multiblock.RotaryScrubberMachine.RotaryScrubberFluidPortBlock;
import net.solrobex.testmod2.block.custom.multiblock.RotaryScrubberMachine.RotaryScrubberItemInputBlock;
import net.solrobex.testmod2.block.custom.multiblock.RotaryScrubberMachine.RotaryScrubberPowerPortBlock;
import net.solrobex.testmod2.block.custom.multiblock.Sandblaster.SandblasterCasingBlock;
import net.solrobex.testmod2.block.custom.multiblock.Sandblaster.SandblasterControllerBlock;
import net.solrobex.testmod2.block.custom.multiblock.Sandblaster.SandblasterItemInputBlock;
import net.solrobex.testmod2.block.custom.multiblock.Sandblaster.SandblasterPowerPortBlock;
import net.solrobex.testmod2.block.custom.multiblock.Sandblaster.SandblasterPressurePortBlock;
import net.solrobex.testmod2.block.custom.multiblock.Sandblaster.SandblasterSandInputBlock;
import net.solrobex.testmod2.block.custom.multiblock.pressuregenerator.PressureGeneratorCasingBlock;
import net.solrobex.testmod2.block.custom.multiblock.pressuregenerator.PressureGeneratorControllerBlock;
import net.solrobex.testmod2.block.custom.multiblock.pressuregenerator.PressureGeneratorFluidPortBlock;
import net.solrobex.testmod2.block.custom.multiblock.pressuregenerator.PressureGeneratorPressurePortBlock;
import net.solrobex.testmod2.entity.MagicBlockVariant;
import net.solrobex.testmod2.item.ModItems;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds no instances; every member is static, and the class does its registration work when it is
 * first loaded, because each field initializer calls registerBlock.
 */
public class ModBlocks {
    /**
     * Must stay the first field: static initializers run top to bottom, and every field below
     * calls registerBlock, which uses BLOCKS; declared later, it would still be null at that point
     * and class loading would fail. createBlocks ties each entry to the "testmod2" namespace, so
     * "magic_block" becomes the id "testmod2:magic_block".
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("testmod2");

    /**
     * The string, not the field name, is the registry id that saved worlds, models, loot tables
     * and translations refer to, so renaming the string breaks existing references while renaming
     * the field does not. strength(2f) sets both destroy time and explosion resistance to 2. With
     * the vanilla rate of speed / hardness / 30 per tick, a bare hand (speed 1) needs 2 × 30 = 60
     * ticks, or 3 seconds. requiresCorrectToolForDrops makes the block drop nothing when broken
     * with the wrong tool.
     */
    public static final DeferredBlock<Block> CHERRY_BOOKSHELF_BLOCK = registerBlock("cherry_bookshelf_block",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<Block> SANDBLASTED_IRON_BLOCK = registerBlock("sandblasted_iron_block",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f).requiresCorrectToolForDrops()));

    /**
     * Unlike the other machine fields, this constructor takes a second argument besides the
     * properties. The variant passed here is fixed at registration, so every placed magic_block
     * shares it.
     */
    public static final  DeferredBlock<BaseMagicBlock> MAGIC_BLOCK = registerBlock("magic_block",
            () -> new BaseMagicBlock(BlockBehaviour.Properties.of().strength(2f), MagicBlockVariant.DEFAULT));

    /**
     * No requiresCorrectToolForDrops here, so it drops whatever its loot table gives even when
     * broken by hand. Strength 4 makes it slower to break than magic_block at 2.
     */
    public static final DeferredBlock<AdvancedMagicBlock> ADVANCED_MAGIC_BLOCK = registerBlock("advanced_magic_block",
            () -> new AdvancedMagicBlock(BlockBehaviour.Properties.of().strength(4f)));

    /**
     * Starts the run of single-block machines, all at strength 3.5 with no tool requirement for
     * drops. Each field's generic type is the concrete block class, so callers can use that
     * class's own methods through get() without a cast.
     */
    public static final DeferredBlock<RockPulverizerBlock> ROCK_PULVERIZER_BLOCK = registerBlock("rock_pulverizer_block",
            () -> new RockPulverizerBlock(BlockBehaviour.Properties.of().strength(3.5f)));

    public static final DeferredBlock<RockFragmenterBlock> ROCK_FRAGMENTER_BLOCK = registerBlock("rock_fragmenter_block",
            () -> new RockFragmenterBlock(BlockBehaviour.Properties.of().strength(3.5f)));

    public static final DeferredBlock<MechanicalSorterBlock> MECHANICAL_SORTER_BLOCK = registerBlock("mechanical_sorter_block",
            () -> new MechanicalSorterBlock(BlockBehaviour.Properties.of().strength(3.5f)));

    public static final DeferredBlock<FloatationCellBlock> FLOATATION_CELL_BLOCK = registerBlock("floatation_cell_block",
            () -> new FloatationCellBlock(BlockBehaviour.Properties.of().strength(3.5f)));

    public static final DeferredBlock<LeachingVatBlock> LEACHING_VAT_BLOCK = registerBlock("leaching_vat_block",
            () -> new LeachingVatBlock(BlockBehaviour.Properties.of().strength(3.5f)));

    public static final DeferredBlock<AcidConcentratorBlock> ACID_CONCENTRATOR_BLOCK = registerBlock("acid_concentrator_block",
            () -> new AcidConcentratorBlock(BlockBehaviour.Properties.of().strength(3.5f)));

    public static final DeferredBlock<SludgeReclaimerBlock> SLUDGE_RECLAIMER_BLOCK = registerBlock("sludge_reclaimer_block",
            () -> new SludgeReclaimerBlock(BlockBehaviour.Properties.of().strength(3.5f)));

    /**
     * The field name and the id differ here: the block is stored under
     * "biomass_pellet_combustor_block" even though the field omits the suffix. Lookups by id must
     * use the string.
     */
    public static final DeferredBlock<BiomassPelletCombustorBlock> BIOMASS_PELLET_COMBUSTOR = registerBlock("biomass_pellet_combustor_block",
            () -> new BiomassPelletCombustorBlock(BlockBehaviour.Properties.of().strength(3.5f)));

    public static final DeferredBlock<CarbonInfusionChamberBlock> CARBON_INFUSION_CHAMBER_BLOCK = registerBlock("carbon_infusion_chamber_block",
            () -> new CarbonInfusionChamberBlock(BlockBehaviour.Properties.of().strength(3.5f)));

    public static final DeferredBlock<CoalLiquefactionBlock> COAL_LIQUEFACTION_BLOCK = registerBlock("coal_liquefaction_block",
            () -> new CoalLiquefactionBlock(BlockBehaviour.Properties.of().strength(3.5f)));

    public static final DeferredBlock<CoalHydrogenationChamberBlock> COAL_HYDROGENATION_BLOCK = registerBlock("coal_hydrogenation_block",
            () -> new CoalHydrogenationChamberBlock(BlockBehaviour.Properties.of().strength(3.5f)));

    public static final DeferredBlock<SlurrySmelterBlock> SLURRY_SMELTER_BLOCK = registerBlock("slurry_smelter_block",
            () -> new SlurrySmelterBlock(BlockBehaviour.Properties.of().strength(3.5f)));

    /**
     * This id has no "_block" suffix, unlike most neighbours, and the item shares the same id,
     * since registerBlock reuses the name for both.
     */
    public static final DeferredBlock<ElectrolysisChamberBlock> ELECTROLYSIS_CHAMBER = registerBlock("electrolysis_chamber",
            () -> new ElectrolysisChamberBlock(BlockBehaviour.Properties.of().strength(3.5f)));

    public static final DeferredBlock<IndustrialFurnaceBlock> INDUSTRIAL_FURNACE_BLOCK = registerBlock("industrial_furnace_block",
            () -> new IndustrialFurnaceBlock(BlockBehaviour.Properties.of().strength(3.5f)));

    public static final DeferredBlock<MoltenPressBlock> MOLTEN_PRESS_BLOCK = registerBlock("molten_press_block",
            () -> new MoltenPressBlock(BlockBehaviour.Properties.of().strength(3.5f)));

    public static final DeferredBlock<IndustrialMixerBlock> INDUSTRIAL_MIXER_BLOCK = registerBlock("industrial_mixer_block",
            () -> new IndustrialMixerBlock(BlockBehaviour.Properties.of().strength(3.5f)));

    /**
     * A plain Block with no behaviour of its own, given the 3.5 machine strength and no tool
     * requirement. That differs from the other plain blocks above, which use 2 and need a tool.
     */
    public static final DeferredBlock<Block> ATOMIC_COATED_IRON_BLOCK = registerBlock("atomic_coated_iron_block",
            () -> new Block(BlockBehaviour.Properties.of().strength(3.5f)));

    public static final DeferredBlock<PolishingMachineBlock> POLISHING_MACHINE_BLOCK = registerBlock("polishing_machine_block",
            () -> new PolishingMachineBlock(BlockBehaviour.Properties.of().strength(3.5f)));

    /**
     * Begins the multiblock parts, which all use strength 5.0 with requiresCorrectToolForDrops. At
     * hardness 5 the vanilla formula uses /100 instead of /30 for a player without the correct
     * tool, so a bare hand needs 5 × 100 = 500 ticks (25 seconds) and gets no drop. This group
     * registers four pressure generator parts: casing, controller, pressure port and fluid port.
     */
    public static final DeferredBlock<PressureGeneratorCasingBlock> PRESSURE_GENERATOR_CASING = registerBlock("pressure_generator_casing",
            () -> new PressureGeneratorCasingBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<PressureGeneratorControllerBlock> PRESSURE_GENERATOR_CONTROLLER = registerBlock("pressure_generator_controller",
            () -> new PressureGeneratorControllerBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<PressureGeneratorPressurePortBlock> PRESSURE_GENERATOR_PRESSURE_PORT = registerBlock("pressure_generator_pressure_port",
            () -> new PressureGeneratorPressurePortBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<PressureGeneratorFluidPortBlock> PRESSURE_GENERATOR_FLUID_PORT = registerBlock("pressure_generator_fluid_port",
            () -> new PressureGeneratorFluidPortBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    /**
     * The six sandblaster parts, the largest set after the CNC machine. Besides its item input,
     * this set has a separate sand input and a pressure port.
     */
    public static final DeferredBlock<SandblasterCasingBlock> SANDBLASTER_CASING = registerBlock("sandblaster_casing",
            () -> new SandblasterCasingBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<SandblasterControllerBlock> SANDBLASTER_CONTROLLER = registerBlock("sandblaster_controller",
            () -> new SandblasterControllerBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<SandblasterItemInputBlock> SANDBLASTER_ITEM_INPUT = registerBlock("sandblaster_item_input",
            () -> new SandblasterItemInputBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<SandblasterSandInputBlock> SANDBLASTER_SAND_INPUT = registerBlock("sandblaster_sand_input",
            () -> new SandblasterSandInputBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<SandblasterPressurePortBlock> SANDBLASTER_PRESSURE_PORT = registerBlock("sandblaster_pressure_port",
            () -> new SandblasterPressurePortBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<SandblasterPowerPortBlock> SANDBLASTER_POWER_PORT = registerBlock("sandblaster_power_port",
            () -> new SandblasterPowerPortBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    /**
     * The eight CNC machine parts. The field name is spelled CONTOLLER while the id is
     * "cnc_machine_controller"; other code must reference the field as spelled, and the id stays
     * as written.
     */
    public static final DeferredBlock<CNCMachineControllerBlock> CNC_MACHINE_CONTOLLER = registerBlock("cnc_machine_controller",
            () -> new CNCMachineControllerBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<CNCMachineCasingBlock> CNC_MACHINE_CASING = registerBlock("cnc_machine_casing",
            () -> new CNCMachineCasingBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<CNCMachinePrecisionGrindingBlock> CNC_MACHINE_PRECISION_GRINDING = registerBlock("cnc_machine_precision_grinding",
            () -> new CNCMachinePrecisionGrindingBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<CNCMachineMillingBlock> CNC_MACHINE_MILLING = registerBlock("cnc_machine_milling",
            () -> new CNCMachineMillingBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<CNCMachinePowerPortBlock> CNC_MACHINE_POWER_PORT = registerBlock("cnc_machine_power_port",
            () -> new CNCMachinePowerPortBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<CNCMachineFluidPortBlock> CNC_MACHINE_FLUID_PORT = registerBlock("cnc_machine_fluid_port",
            () -> new CNCMachineFluidPortBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<CNCMachineItemInputBlock> CNC_MACHINE_ITEM_INPUT = registerBlock("cnc_machine_item_input",
            () -> new CNCMachineItemInputBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<CNCMachineSolventAbrasiveBlock> CNC_MACHINE_SOLVENT_ABRASIVE = registerBlock("cnc_machine_solvent_abrasive",
            () -> new CNCMachineSolventAbrasiveBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    /**
     * The five industrial dipping vat parts: casing, controller, fluid port, item input and power
     * port.
     */
    public static final DeferredBlock<IndustrialDippingVatCasingBlock> INDUSTRIAL_DIPPING_VAT_CASING = registerBlock("industrial_dipping_vat_casing",
            () -> new IndustrialDippingVatCasingBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<IndustrialDippingVatControllerBlock> INDUSTRIAL_DIPPING_VAT_CONTROLLER = registerBlock("industrial_dipping_vat_controller",
            () -> new IndustrialDippingVatControllerBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<IndustrialDippingVatFluidPortBlock> INDUSTRIAL_DIPPING_VAT_FLUID_PORT = registerBlock("industrial_dipping_vat_fluid_port",
            () -> new IndustrialDippingVatFluidPortBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<IndustrialDippingVatItemInputBlock> INDUSTRIAL_DIPPING_VAT_ITEM_INPUT = registerBlock("industrial_dipping_vat_item_input",
            () -> new IndustrialDippingVatItemInputBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<IndustrialDippingVatPowerPortBlock> INDUSTRIAL_DIPPING_VAT_POWER_PORT = registerBlock("industrial_dipping_vat_power_port",
            () -> new IndustrialDippingVatPowerPortBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    /**
     * The five rotary scrubber parts, registered in a different order from the dipping vat.
     * Registration order inside a DeferredRegister does not change the ids.
     */
    public static final DeferredBlock<RotaryScrubberCasingBlock> ROTARY_SCRUBBER_CASING = registerBlock("rotary_scrubber_casing",
            () -> new RotaryScrubberCasingBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<RotaryScrubberPowerPortBlock> ROTARY_SCRUBBER_POWER_PORT = registerBlock("rotary_scrubber_power_port",
            () -> new RotaryScrubberPowerPortBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<RotaryScrubberControllerBlock> ROTARY_SCRUBBER_CONTROLLER = registerBlock("rotary_scrubber_controller",
            () -> new RotaryScrubberControllerBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    /**
     * The id and field say "item_port" while the class is an item input block; the string
     * "rotary_scrubber_item_port" is the id for both the block and its item.
     */
    public static final DeferredBlock<RotaryScrubberItemInputBlock> ROTARY_SCRUBBER_ITEM_PORT = registerBlock("rotary_scrubber_item_port",
            () -> new RotaryScrubberItemInputBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<RotaryScrubberFluidPortBlock> ROTARY_SCRUBBER_FLUID_PORT = registerBlock("rotary_scrubber_fluid_port",
            () -> new RotaryScrubberFluidPortBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    /**
     * The five gemstone faceting machine parts, with the same port set as the dipping vat and
     * scrubber. Their ids are long, and each also names an item, so matching asset and language
     * entries must use the full string.
     */
    public static final DeferredBlock<IndustrialGemstoneFacetingMachineCasingBlock> INDUSTRIAL_GEMSTONE_FACETING_MACHINE_CASING = registerBlock("industrial_gemstone_faceting_machine_casing",
            () -> new IndustrialGemstoneFacetingMachineCasingBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<IndustrialGemstoneFacetingMachineControllerBlock> INDUSTRIAL_GEMSTONE_FACETING_MACHINE_CONTROLLER = registerBlock("industrial_gemstone_faceting_machine_controller",
            () -> new IndustrialGemstoneFacetingMachineControllerBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<IndustrialGemstoneFacetingMachinePowerPortBlock> INDUSTRIAL_GEMSTONE_FACETING_MACHINE_POWER_PORT = registerBlock("industrial_gemstone_faceting_machine_power_port",
            () -> new IndustrialGemstoneFacetingMachinePowerPortBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<IndustrialGemstoneFacetingMachineItemInputBlock> INDUSTRIAL_GEMSTONE_FACETING_MACHINE_ITEM_PORT = registerBlock("industrial_gemstone_faceting_machine_item_port",
            () -> new IndustrialGemstoneFacetingMachineItemInputBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    public static final DeferredBlock<IndustrialGemstoneFacetingMachineFluidPortBlock> INDUSTRIAL_GEMSTONE_FACETING_MACHINE_FLUID_PORT = registerBlock("industrial_gemstone_faceting_machine_fluid_port",
            () -> new IndustrialGemstoneFacetingMachineFluidPortBlock(BlockBehaviour.Properties.of().strength(5.0f).requiresCorrectToolForDrops()));

    /**
     * Generic over the block subclass so each field keeps its exact type; the supplier is stored,
     * not called, so the constructor runs only when the registry event fires. The same name
     * becomes both the block id and the item id, so a name that is already taken in either
     * register is refused by DeferredRegister and stops class loading.
     */
    private static <T extends Block> DeferredBlock<T> registerBlock(String name, Supplier<T> block) {
        // Returns a handle whose get() fails until the block registry has fired; nothing in this
        // class calls get() eagerly.
        DeferredBlock<T> toReturn = BLOCKS.register(name, block);
        // Runs for every block without exception, so every entry here gets an item, including
        // multiblock parts. Touching ModItems.ITEMS here also forces ModItems to load during
        // ModBlocks initialization.
        registerBlockItem(name, toReturn);
        // The returned handle is the one stored in the public field; the item holds its own
        // reference to the same handle, so both resolve to the same block instance.
        return toReturn;
    }

    /**
     * Takes the block handle rather than the block itself, because the block does not exist yet
     * when this runs during class loading.
     */
    private static <T extends Block> void registerBlockItem(String name, DeferredBlock<T> block) {
        // block.get() sits inside the lambda so it runs only when the item registry fires; called
        // directly, it would fail because blocks are not yet registered. NeoForge fires the block
        // registry before the item registry, so by then the block is available. Every item gets
        // default Item.Properties, with no stack size or other settings changed. These entries
        // only take effect if ModItems.ITEMS is itself attached to the event bus.
        ModItems.ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
    }

    /**
     * Must be called with the mod event bus during mod construction, before registry events fire.
     * The first access to ModBlocks here runs all the field initializers above, so every block and
     * item is queued by the time BLOCKS is attached.
     */
    public static void register(IEventBus eventBus) {
        // Hooks the register into the registry event so that the stored suppliers run then. A
        // DeferredRegister may be attached to a bus only once, and entries added after the event
        // has fired are refused.
        BLOCKS.register(eventBus);
    }
}
