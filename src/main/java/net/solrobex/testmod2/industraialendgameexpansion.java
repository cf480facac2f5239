/*
 * Sets up the mod: the constructor attaches every deferred register and event listener to the mod
 * event bus, and the real work runs later as NeoForge fires those events. Common setup checks a
 * fixed list of block and block-entity holders on the main thread. registerCapabilities tells
 * NeoForge which energy, fluid and item handler each machine or port block entity exposes, and on
 * which faces. Most machines are wrapped in a holder check that logs a warning and skips them
 * instead of failing. The nested client class runs only on the physical client; it registers the
 * entity renderer, fluid render layers, block tints and the screen for each menu type.
 */
package net.solrobex.testmod2;

import com.mojang.logging.LogUtils;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.block.custom.ConcentratedSulfuricAcidBlock;
import net.solrobex.testmod2.block.custom.FlotationSludgeBlock;
import net.solrobex.testmod2.block.custom.IronSlurryBlock;
import net.solrobex.testmod2.block.custom.multiblock.CNCMachine.CNCMachineFluidPortBlock;
import net.solrobex.testmod2.block.custom.multiblock.CNCMachine.CNCMachineItemInputBlock;
import net.solrobex.testmod2.block.custom.multiblock.CNCMachine.CNCMachineSolventAbrasiveBlock;
import net.solrobex.testmod2.chemical.ModChemicals;
import net.solrobex.testmod2.chemical.MyChemicalCapabilityRegistrar;
import net.solrobex.testmod2.chemical.MyChemicalRegistry;
import net.solrobex.testmod2.datagen.ModItemModelProvider;
import net.solrobex.testmod2.entity.ModBlockEntities;
import net.solrobex.testmod2.entity.ModEntities;
import net.solrobex.testmod2.entity.PolishingMachineEntity;
import net.solrobex.testmod2.entity.client.GeckoRenderer;
import net.solrobex.testmod2.fluids.FlotationSludgeFluid;
import net.solrobex.testmod2.fluids.IronSlurryFluid;
import net.solrobex.testmod2.fluids.ModFluidBlocks;
import net.solrobex.testmod2.fluids.ModFluids;
import net.solrobex.testmod2.item.ModCreativeModeTabs;
import net.solrobex.testmod2.item.ModItems;
import net.solrobex.testmod2.network.ModPackets;
import net.solrobex.testmod2.recipe.ModRecipes;
import net.solrobex.testmod2.screen.ModMenuTypes;
import net.solrobex.testmod2.screen.custom.AcidConcentratorScreen;
import net.solrobex.testmod2.screen.custom.BiomassPelletCombustorScreen;
import net.solrobex.testmod2.screen.custom.CNCMachineScreen;
import net.solrobex.testmod2.screen.custom.CarbonInfusionChamberScreen;
import net.solrobex.testmod2.screen.custom.CoalHydrogenationChamberScreen;
import net.solrobex.testmod2.screen.custom.CoalLiquefactionBlockScreen;
import net.solrobex.testmod2.screen.custom.ElectrolysisChamberScreen;
import net.solrobex.testmod2.screen.custom.FloatationCellScreen;
import net.solrobex.testmod2.screen.custom.IndustrialDippingVatScreen;
import net.solrobex.testmod2.screen.custom.IndustrialFurnaceScreen;
import net.solrobex.testmod2.screen.custom.IndustrialGemstoneFacetingMachineScreen;
import net.solrobex.testmod2.screen.custom.IndustrialMixerScreen;
import net.solrobex.testmod2.screen.custom.LeachingVatScreen;
import net.solrobex.testmod2.screen.custom.MagicBlockScreen;
import net.solrobex.testmod2.screen.custom.MechanicalSorterScreen;
import net.solrobex.testmod2.screen.custom.MoltenPressScreen;
import net.solrobex.testmod2.screen.custom.PolishingMachineScreen;
import net.solrobex.testmod2.screen.custom.PressureGeneratorScreen;
import net.solrobex.testmod2.screen.custom.RockFragmenterScreen;
import net.solrobex.testmod2.screen.custom.RockPulverizerScreen;
import net.solrobex.testmod2.screen.custom.RotaryScrubberScreen;
import net.solrobex.testmod2.screen.custom.SandblasterScreen;
import net.solrobex.testmod2.screen.custom.SludgeReclaimerScreen;
import net.solrobex.testmod2.screen.custom.SlurrySmelterScreen;
import net.solrobex.testmod2.util.ModValidationHelper;
import net.solrobex.testmod2.util.TankType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.Direction;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.RangedWrapper;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;

/**
 * The mod loader finds this class through the annotation, matches it to MODID, and builds one
 * instance, passing in this mod's event bus and container.
 */
@Mod(industraialendgameexpansion.MODID)
public class industraialendgameexpansion {
    /**
     * ClientModEvents uses this same constant in its subscriber annotation, so its listeners are
     * attached to this mod's bus and no other.
     */
    public static final String MODID = "testmod2";
    /**
     * One shared logger for the "not registered yet" warnings and the render-layer info lines in
     * the capability and client code.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Only wires things up. Each register call hands a deferred register or listener to the bus,
     * and registry entries, capabilities and setup work happen later when the bus fires the
     * matching events.
     */
    public industraialendgameexpansion(IEventBus modEventBus, ModContainer modContainer) {

        // Called directly, not through the bus, so it runs at once during construction, before any
        // register below is attached.
        MyChemicalRegistry.init();
        ModCreativeModeTabs.register(modEventBus);
        ModFluids.register(modEventBus);
        ModFluidBlocks.register(modEventBus);
        // Added as a plain method reference, so the @SubscribeEvent annotation on registerPayloads
        // plays no part in how it is called.
        modEventBus.addListener(this::registerPayloads);
        ModItems.register(modEventBus);
        ModBlocks.register(modEventBus);
        ModEntities.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModMenuTypes.register(modEventBus);
        ModRecipes.register(modEventBus);
        // With the check here, ModChemicals.register is never invoked when Mekanism is absent, so
        // none of its chemicals go onto the bus in that case.
        if (ModList.get().isLoaded("mekanism")) {
            ModChemicals.register(modEventBus);
        }
        // commonSetup and addCreative are bound to this instance; registerCapabilities is static
        // and is added by class reference on the next line.
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::addCreative);
        // Four listeners handle RegisterCapabilitiesEvent: this method,
        // MyChemicalCapabilityRegistrar and the two lambdas below. They are added, and so run, in
        // that order.
        modEventBus.addListener(industraialendgameexpansion::registerCapabilities);
        modEventBus.addListener(MyChemicalCapabilityRegistrar::register);
        // Adds the item model provider to data generation, passing includeClient() as its run flag
        // so it runs only when client data is requested.
        modEventBus.addListener((GatherDataEvent e) -> e.getGenerator().addProvider(e.includeClient(),
                new ModItemModelProvider(e.getPackOutput(), e.getExistingFileHelper())));

    // The mod check runs inside the listener, when the event fires. PNCCapabilityRegistrar is only
    // touched when pneumaticcraft is loaded, and it needs no import because it is in this package.
    modEventBus.addListener((RegisterCapabilitiesEvent e) -> {
        if (ModList.get().isLoaded("pneumaticcraft")) {
            PNCCapabilityRegistrar.register(e);
        }
    });

    // Same pattern for Mekanism, separate from ModChemicals: here only capability providers are
    // registered, and only when the event fires.
    modEventBus.addListener((RegisterCapabilitiesEvent e) -> {
        if (ModList.get().isLoaded("mekanism")) {
            MekanismCapabilityRegistrar.register(e);
        }
    });
    
        // Registers the COMMON config spec; its values are read from the config file that the
        // loader manages for this mod.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

    }

    /**
     * Runs during common setup, after the deferred registers have been filled, so the holders
     * passed to the helper can be checked at this point.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
    // enqueueWork makes the checks run on the main thread after the parallel setup phase, not on a
    // worker thread.
    event.enqueueWork(() -> {
        // Validate all block suppliers
        ModValidationHelper.validateSupplier("CHERRY_BOOKSHELF_BLOCK", ModBlocks.CHERRY_BOOKSHELF_BLOCK);
        // Each call pairs a label string with the holder it checks. Keep the label equal to the
        // field name so any message from the helper points to the right entry.
        ModValidationHelper.validateSupplier("MAGIC_BLOCK", ModBlocks.MAGIC_BLOCK);
        ModValidationHelper.validateSupplier("ADVANCED_MAGIC_BLOCK", ModBlocks.ADVANCED_MAGIC_BLOCK);
        ModValidationHelper.validateSupplier("ROCK_PULVERIZER_BLOCK", ModBlocks.ROCK_PULVERIZER_BLOCK);
        ModValidationHelper.validateSupplier("ROCK_FRAGMENTER_BLOCK", ModBlocks.ROCK_FRAGMENTER_BLOCK);
        ModValidationHelper.validateSupplier("MECHANICAL_SORTER_BLOCK", ModBlocks.MECHANICAL_SORTER_BLOCK);
        ModValidationHelper.validateSupplier("FLOATATION_CELL_BLOCK", ModBlocks.FLOATATION_CELL_BLOCK);
        ModValidationHelper.validateSupplier("LEACHING_VAT_BLOCK", ModBlocks.LEACHING_VAT_BLOCK);
        ModValidationHelper.validateSupplier("ACID_CONCENTRATOR_BLOCK", ModBlocks.ACID_CONCENTRATOR_BLOCK);
        
        // Validate all block entity suppliers
        ModValidationHelper.validateSupplier("MAGICBLOCK_BE", ModBlockEntities.MAGICBLOCK_BE);
        // Seven block entity holders are covered here. Holders added later to ModBlockEntities are
        // checked only if a line is added for them.
        ModValidationHelper.validateSupplier("ROCK_PULVERIZER_BE", ModBlockEntities.ROCK_PULVERIZER_BE);
        ModValidationHelper.validateSupplier("ROCK_FRAGMENTER_BE", ModBlockEntities.ROCK_FRAGMENTER_BE);
        ModValidationHelper.validateSupplier("MECHANICAL_SORTER_BE", ModBlockEntities.MECHANICAL_SORTER_BE);
        ModValidationHelper.validateSupplier("FLOATATION_CELL_BE", ModBlockEntities.FLOATATION_CELL_BE);
        ModValidationHelper.validateSupplier("LEACHING_VAT_BE", ModBlockEntities.LEACHING_VAT_BE);
        ModValidationHelper.validateSupplier("ACID_CONCENTRATOR_BE", ModBlockEntities.ACID_CONCENTRATOR_BE);
    });
}

    /**
     * Hands the payload registrar event to ModPackets, which registers the mod's network packets
     * when NeoForge collects payload handlers.
     */
    @SubscribeEvent
    public void registerPayloads(RegisterPayloadHandlersEvent event) {
        ModPackets.register(event);
    }

    /**
     * Fires once per creative tab being built. Only the vanilla building-blocks tab gets the
     * cherry bookshelf; every other tab passes through unchanged.
     */
    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        if(event.getTabKey() == CreativeModeTabs.BUILDING_BLOCKS) {
            event.accept(ModBlocks.CHERRY_BOOKSHELF_BLOCK);
        }
    }

    /**
     * Each registration attaches a provider (be, side) -> handler to one block entity type. side
     * is the queried face, or null for an unsided lookup, and returning null means that face
     * offers no such capability. For most machines, a failed holder check skips the whole machine
     * and logs a warning.
     */
    @SubscribeEvent
public static void registerCapabilities(RegisterCapabilitiesEvent event) {
    
    // Magic Block
    if (ModBlockEntities.MAGICBLOCK_BE != null && ModBlockEntities.MAGICBLOCK_BE.get() != null) {
        // Energy and fluid providers ignore side, so every face, and an unsided query, reaches the
        // same storage.
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.MAGICBLOCK_BE.get(),
                (be, side) -> be.getEnergyStorage()
        );
        
        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
                ModBlockEntities.MAGICBLOCK_BE.get(),
                (be, side) -> be.getFluidStorage()
        );
    } else {
        LOGGER.warn("MAGICBLOCK_BE not registered yet!");
    }
    
    // Rock Pulverizer
    if (ModBlockEntities.ROCK_PULVERIZER_BE != null && ModBlockEntities.ROCK_PULVERIZER_BE.get() != null) {
        // Energy is exposed on all faces regardless of side; only the item access below depends on
        // the face.
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.ROCK_PULVERIZER_BE.get(),
                (be, side) -> be.getEnergyStorage()
        );
        
        // An unsided query gets the whole inventory. A face query goes to the block entity's
        // per-side config, which decides what that face sees. The fragmenter, sorter, floatation
        // cell, furnace and molten press use this same pattern.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.ROCK_PULVERIZER_BE.get(),
                (be, side) -> {
                    if (side == null) return be.inventory;
                    return be.getInventorySide().getInventory(side);
                }
        );
    } else {
        LOGGER.warn("ROCK_PULVERIZER_BE not registered yet!");
    }
    
    // Rock Fragmenter
    if (ModBlockEntities.ROCK_FRAGMENTER_BE != null && ModBlockEntities.ROCK_FRAGMENTER_BE.get() != null) {
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.ROCK_FRAGMENTER_BE.get(),
                (be, side) -> be.getEnergyStorage()
        );
        
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.ROCK_FRAGMENTER_BE.get(),
                (be, side) -> {
                    if (side == null) return be.inventory;
                    return be.getInventorySide().getInventory(side);
                }
        );
    } else {
        LOGGER.warn("ROCK_FRAGMENTER_BE not registered yet!");
    }
    
    // Mechanical Sorter
    if (ModBlockEntities.MECHANICAL_SORTER_BE != null && ModBlockEntities.MECHANICAL_SORTER_BE.get() != null) {
        // Same energy and per-side item setup as the pulverizer and fragmenter above.
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.MECHANICAL_SORTER_BE.get(),
                (be, side) -> be.getEnergyStorage()
        );
        
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.MECHANICAL_SORTER_BE.get(),
                (be, side) -> {
                    if (side == null) return be.inventory;
                    return be.getInventorySide().getInventory(side);
                }
        );
    } else {
        LOGGER.warn("MECHANICAL_SORTER_BE not registered yet!");
    }
    
    // Floatation Cell
    if (ModBlockEntities.FLOATATION_CELL_BE != null && ModBlockEntities.FLOATATION_CELL_BE.get() != null) {

        // This first energy provider for the floatation cell returns the storage for any side,
        // including null.
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.FLOATATION_CELL_BE.get(),
                (be, side) -> be.getEnergyStorage()
        );

        // A null side is treated as the top face, so an unsided lookup gets whichever tank the
        // block entity assigns to UP.
        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
            ModBlockEntities.FLOATATION_CELL_BE.get(),
            (be, side) -> {
                Direction dir = side == null ? Direction.UP : side;

                // The face's TankType picks the tank. For example, if getTankType(NORTH) is
                // SLURRY_OUTPUT, a pipe on the north face gets getFluidOutputStorage, and a
                // SLUDGE_OUTPUT face gets the waste tank.
                return switch (be.getTankType(dir)) {
                    case WATER_INPUT -> be.getFluidInputStorage();
                    case SLURRY_OUTPUT -> be.getFluidOutputStorage();
                    case SLUDGE_OUTPUT -> be.getFluidWasteOutputStorage();
                    // Any TankType outside the three cases makes the provider return null, so that
                    // face has no fluid capability.
                    default -> null;
                };
            }
        );

        // A second energy provider for the same type. It gives storage only on faces that
        // powerSideConfig maps to true, with false as the fallback for faces the map lacks.
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.FLOATATION_CELL_BE.get(),
            (be, side) ->
                be.powerSideConfig.getOrDefault(side, false)
                        ? be.getEnergyStorage()
                        : null
        );

        // Item access follows the same null-means-whole-inventory and per-side config rule as the
        // pulverizer.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.FLOATATION_CELL_BE.get(),
                (be, side) -> {
                    if (side == null) return be.inventory;
                    return be.getInventorySide().getInventory(side);
                }
        );

    } else {
        LOGGER.warn("FLOATATION_CELL_BE not registered yet!");
    }
    
    // Leaching Vat
    if (ModBlockEntities.LEACHING_VAT_BE != null && ModBlockEntities.LEACHING_VAT_BE.get() != null) {

        // Only energy and fluid are registered for the leaching vat here; this method gives it no
        // item provider.
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.LEACHING_VAT_BE.get(),
                (be, side) -> be.getEnergyStorage()
        );

        // Same face-to-tank mapping as the floatation cell, with a null side also treated as UP.
        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
            ModBlockEntities.LEACHING_VAT_BE.get(),
            (be, side) -> {
                Direction dir = side == null ? Direction.UP : side;

                return switch (be.getTankType(dir)) {
                    case WATER_INPUT -> be.getFluidInputStorage();
                    case SLURRY_OUTPUT -> be.getFluidOutputStorage();
                    case SLUDGE_OUTPUT -> be.getFluidWasteOutputStorage();
                    default -> null;
                };
            }
        );
    } else {
        LOGGER.warn("LEACHING_VAT_BE not registered yet!");
    }
    
    // Acid Concentrator
    if (ModBlockEntities.ACID_CONCENTRATOR_BE != null && ModBlockEntities.ACID_CONCENTRATOR_BE.get() != null) {

        // Energy for the acid concentrator is exposed on every face.
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.ACID_CONCENTRATOR_BE.get(),
                (be, side) -> be.getEnergyStorage()
        );

        // Same three-way tank mapping. A face whose type matches none of the cases gives null.
        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
            ModBlockEntities.ACID_CONCENTRATOR_BE.get(),
                (be, side) -> {
                    Direction dir = side == null ? Direction.UP : side;
                    return switch (be.getTankType(dir)) {
                        case WATER_INPUT -> be.getFluidInputStorage();
                        case SLURRY_OUTPUT -> be.getFluidOutputStorage();
                        case SLUDGE_OUTPUT -> be.getFluidWasteOutputStorage();
                        default -> null;
                };
            }
        );
    } else {
        LOGGER.warn("ACID_CONCENTRATOR_BE not registered yet!");
    }

    // Carbon Infusion Chamber
    if (ModBlockEntities.CARBON_INFUSION_CHAMBER_BE != null && ModBlockEntities.CARBON_INFUSION_CHAMBER_BE.get() != null) {

        // The carbon infusion chamber gets energy on every face and the same tank mapping below;
        // no item provider is registered for it here.
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.CARBON_INFUSION_CHAMBER_BE.get(),
                (be, side) -> be.getEnergyStorage()
        );

        // Null side falls back to UP before the tank type is looked up, as in the machines above.
        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
            ModBlockEntities.CARBON_INFUSION_CHAMBER_BE.get(),
                (be, side) -> {
                    Direction dir = side == null ? Direction.UP : side;
                    return switch (be.getTankType(dir)) {
                        case WATER_INPUT -> be.getFluidInputStorage();
                        case SLURRY_OUTPUT -> be.getFluidOutputStorage();
                        case SLUDGE_OUTPUT -> be.getFluidWasteOutputStorage();
                        default -> null;
                };
            }
        );
    } else {
        LOGGER.warn("CARBON_INFUSION_CHAMBER_BE not registered yet!");
    }

    // Sludge Reclaimer
    if (ModBlockEntities.SLUDGE_RECLAIMER_BE != null && ModBlockEntities.SLUDGE_RECLAIMER_BE.get() != null) {

        // Sludge reclaimer energy ignores side.
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.SLUDGE_RECLAIMER_BE.get(),
                (be, side) -> be.getEnergyStorage()
        );

        // Every face, and an unsided query, reaches the input tank only; no output tank is exposed
        // through this capability.
        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
                ModBlockEntities.SLUDGE_RECLAIMER_BE.get(),
                (be, side) -> be.getFluidInputStorage()
        );

        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.SLUDGE_RECLAIMER_BE.get(),
                (be, side) -> {

                    // An unsided query keeps access to every slot, unlike face queries on UP,
                    // WEST, DOWN and EAST.
                    if (side == null)
                        return be.inventory; // full access

                    // Each face query builds a new RangedWrapper over the same inventory, so
                    // changes made through the wrapper go into the block entity's own slots.
                    return switch (side) {

                        // RangedWrapper's upper bound is exclusive: (0, 2) covers slots 0 and 1.
                        case UP, WEST ->
                                new RangedWrapper(be.inventory, 0, 2); // slots 0-1

                        // DOWN and EAST get the same slots 0 and 1 as UP and WEST. NORTH and SOUTH
                        // fall to the default and see the whole inventory.
                        case DOWN, EAST ->
                                new RangedWrapper(be.inventory, 0, 2); // slots 0-1

                        // all slots
                        default ->
                                be.inventory;
                    };
                }
        );
    } else {
        LOGGER.warn("SLUDGE_RECLAIMER not registered yet!");
    }

    // This registration has no holder check and calls get() directly. It is the only capability
    // this method registers for the combustor, and the fluid storage is the same on every face.
    event.registerBlockEntity(
        Capabilities.FluidHandler.BLOCK,
        ModBlockEntities.BIOMASS_PELLET_COMBUSTOR_BE.get(),
        (be, side) -> be.getFluidStorage()
    );

    // Coal Liquefaction Block
    if (ModBlockEntities.COAL_LIQUEFACTION_BE != null && ModBlockEntities.COAL_LIQUEFACTION_BE.get() != null) {

        // Coal liquefaction gets energy on all faces and the same three-way tank mapping below.
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.COAL_LIQUEFACTION_BE.get(),
                (be, side) -> be.getEnergyStorage()
        );

        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
                ModBlockEntities.COAL_LIQUEFACTION_BE.get(),
                (be, side) -> {
                    // Null side is treated as UP, matching the other tank-mapped machines.
                    Direction dir = side == null ? Direction.UP : side;
                    return switch (be.getTankType(dir)) {
                        case WATER_INPUT -> be.getFluidInputStorage();
                        case SLURRY_OUTPUT -> be.getFluidOutputStorage();
                        case SLUDGE_OUTPUT -> be.getFluidWasteOutputStorage();
                        default -> null;
                    };
                }
        );
    } else {
        LOGGER.warn("COAL_LIQUEFACTION_BE not registered yet!");
    }

    // Coal Hydrogenation Chamber
    if (ModBlockEntities.COAL_HYDROGENATION_BE != null && ModBlockEntities.COAL_HYDROGENATION_BE.get() != null) {

        // Energy for the hydrogenation chamber is not side-dependent; items and fluids below are.
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.COAL_HYDROGENATION_BE.get(),
                (be, side) -> be.getEnergyStorage()
        );

        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.COAL_HYDROGENATION_BE.get(),
                (be, side) -> {
                    // An unsided query sees every slot.
                    if (side == null) return be.inventory;
                    return switch (side) {
                        // RangedWrapper(inv, 0, 1) covers slot 0 alone, so UP and WEST reach only
                        // the first slot.
                        case UP, WEST -> new RangedWrapper(be.inventory, 0, 1); // slot 0
                        // RangedWrapper(inv, 1, 2) covers slot 1 alone, so DOWN and EAST reach
                        // only the second slot. NORTH and SOUTH fall to the default and get the
                        // whole inventory.
                        case DOWN, EAST -> new RangedWrapper(be.inventory, 1, 2); // slot 1
                        default -> be.inventory;
                    };
                }
        );

        // Same three-way tank mapping as the floatation cell, with null treated as UP.
        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
                ModBlockEntities.COAL_HYDROGENATION_BE.get(),
                (be, side) -> {
                    Direction dir = side == null ? Direction.UP : side;
                    return switch (be.getTankType(dir)) {
                        case WATER_INPUT -> be.getFluidInputStorage();
                        case SLURRY_OUTPUT -> be.getFluidOutputStorage();
                        case SLUDGE_OUTPUT -> be.getFluidWasteOutputStorage();
                        default -> null;
                    };
                }
        );
    } else {
        LOGGER.warn("COAL_HYDROGENATION_BE not registered yet!");
    }

    // Slurry Smelter
    if (ModBlockEntities.SLURRY_SMELTER_BE != null && ModBlockEntities.SLURRY_SMELTER_BE.get() != null) {

        // The slurry smelter gets energy on every face and fluid below; this method registers no
        // item provider for it.
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.SLURRY_SMELTER_BE.get(),
                (be, side) -> be.getEnergyStorage()
        );

        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
                ModBlockEntities.SLURRY_SMELTER_BE.get(),
                (be, side) -> {
                    // Null side is treated as UP before the lookup.
                    Direction dir = side == null ? Direction.UP : side;
                    return switch (be.getTankType(dir)) {
                        // Only faces typed SLURRY_INPUT expose a tank, and it is the input
                        // storage. Every other face type gives null.
                        case SLURRY_INPUT -> be.getFluidInputStorage();
                        default -> null;
                    };
                }
        );
    } else {
        LOGGER.warn("SLURRY_SMELTER_BE not registered yet!");
    }

    // Electrolysis
    if (ModBlockEntities.ELECTROLYSIS_BE != null && ModBlockEntities.ELECTROLYSIS_BE.get() != null) {

        // Electrolysis energy is exposed on every face.
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.ELECTROLYSIS_BE.get(),
                (be, side) -> be.getEnergyStorage()
        );

        event.registerBlockEntity(
            Capabilities.FluidHandler.BLOCK,
            ModBlockEntities.ELECTROLYSIS_BE.get(),
            (be, side) -> {
                // Unlike the other tank-mapped machines, a null side is not mapped to UP: unsided
                // fluid queries get nothing.
                if (side == null) return null;

                // Only faces whose type is WATER expose the water input tank; other face types
                // give null.
                return switch (be.getTankType(side)) {
                    case WATER -> be.getWaterInputStorage();
                    default -> null;
                };
            }
);

    } else {
        LOGGER.warn("ELECTROLYSIS_BE not registered yet!");
    }

// This guarded block registers items, energy and fluid for the industrial furnace, in that order.
if (ModBlockEntities.INDUSTRIAL_FURNACE_BE != null && ModBlockEntities.INDUSTRIAL_FURNACE_BE.get() != null) {

    // Items
    event.registerBlockEntity(
            Capabilities.ItemHandler.BLOCK,
            ModBlockEntities.INDUSTRIAL_FURNACE_BE.get(),
            (be, side) -> {
                // Null side gets the whole inventory; faces go through the per-side config.
                if (side == null) return be.inventory;
                return be.getInventorySide().getInventory(side);
            }
    );

    // Energy
    event.registerBlockEntity(
            Capabilities.EnergyStorage.BLOCK,
            ModBlockEntities.INDUSTRIAL_FURNACE_BE.get(),
            (be, side) -> be.getEnergyStorage()
    );

    // Fluids
    event.registerBlockEntity(
            Capabilities.FluidHandler.BLOCK,
            ModBlockEntities.INDUSTRIAL_FURNACE_BE.get(),
            (be, side) -> {
                // Null side is treated as UP.
                Direction dir = side == null ? Direction.UP : side;
                // The fluid capability exists only on SLURRY_OUTPUT faces, and there it is the
                // output tank. Every other face gives null.
                return be.getTankType(dir) == TankType.SLURRY_OUTPUT
                        ? be.getFluidOutputStorage()
                        : null;
            }
    );

} else {
    LOGGER.warn("INDUSTRIAL_FURNACE_BE not registered yet!");
}

    // The molten press gets items, energy and a water-input tank, like the furnace but with an
    // input tank instead of an output.
    if (ModBlockEntities.MOLTEN_PRESS_BE != null && ModBlockEntities.MOLTEN_PRESS_BE.get() != null) {
    // Items
    event.registerBlockEntity(
            Capabilities.ItemHandler.BLOCK,
            ModBlockEntities.MOLTEN_PRESS_BE.get(),
            (be, side) -> {
                // Same per-side item rule: null gets the whole inventory, faces use the side
                // config.
                if (side == null) return be.inventory;
                return be.getInventorySide().getInventory(side);
            }
    );

    // Energy
    event.registerBlockEntity(
            Capabilities.EnergyStorage.BLOCK,
            ModBlockEntities.MOLTEN_PRESS_BE.get(),
            (be, side) -> be.getEnergyStorage()
    );

    // Fluid Input (Water)
    event.registerBlockEntity(
            Capabilities.FluidHandler.BLOCK,
            ModBlockEntities.MOLTEN_PRESS_BE.get(),
            (be, side) -> {
                // Null side is treated as UP.
                Direction dir = side == null ? Direction.UP : side;
                // Only WATER_INPUT faces expose a tank, and it is the input storage.
                return be.getTankType(dir) == TankType.WATER_INPUT
                        ? be.getFluidInputStorage()
                        : null;
            }
    );
} else {
    LOGGER.warn("MOLTEN_PRESS_BE not registered yet!");
}

    // Polishing Machine
if (ModBlockEntities.POLISHING_MACHINE_BE != null && ModBlockEntities.POLISHING_MACHINE_BE.get() != null) {

    // Items
    event.registerBlockEntity(
            Capabilities.ItemHandler.BLOCK,
            ModBlockEntities.POLISHING_MACHINE_BE.get(),
            (be, side) -> {
                // Items ignore side entirely: every face, and an unsided query, gets the full
                // handler from getInventory.
                return be.getInventory(); // Full IItemHandler
            }
    );

    // Energy (RF/FE)
    event.registerBlockEntity(
            Capabilities.EnergyStorage.BLOCK,
            ModBlockEntities.POLISHING_MACHINE_BE.get(),
            (be, side) -> be.getEnergyStorage()
    );

    // Fluid Input (Polish)
    event.registerBlockEntity(
            Capabilities.FluidHandler.BLOCK,
            ModBlockEntities.POLISHING_MACHINE_BE.get(),
            (be, side) -> {
                // Null side is treated as UP.
                Direction dir = side == null ? Direction.UP : side;
                // This compares against the TankType enum nested in PolishingMachineEntity, not
                // the shared util TankType the other machines use. Only POLISH_INPUT faces expose
                // the input tank.
                return be.getTankType(dir) == PolishingMachineEntity.TankType.POLISH_INPUT
                        ? be.getFluidInputStorage()
                        : null;
            }
    );
} else {
    LOGGER.warn("POLISHING_MACHINE_BE not registered yet!");
}

    // Industrial Mixer
if (ModBlockEntities.INDUSTRIAL_MIXER_BE != null && ModBlockEntities.INDUSTRIAL_MIXER_BE.get() != null) {

    // Energy
    event.registerBlockEntity(
            Capabilities.EnergyStorage.BLOCK,
            ModBlockEntities.INDUSTRIAL_MIXER_BE.get(),
            (be, side) -> be.getEnergyStorage()
    );

    // Fluids
    event.registerBlockEntity(
            Capabilities.FluidHandler.BLOCK,
            ModBlockEntities.INDUSTRIAL_MIXER_BE.get(),
            (be, side) -> {
                // Null side is treated as UP.
                Direction dir = side == null ? Direction.UP : side;
                return switch (be.getTankType(dir)) {
                    case WATER_INPUT -> be.getFluidInputStorage();
                    // The mixer's mapping differs from the other machines: a SLURRY_OUTPUT face
                    // gets getFluidWasteOutputStorage here.
                    case SLURRY_OUTPUT -> be.getFluidWasteOutputStorage();
                    // A SLUDGE_OUTPUT face gets getFluidOutputStorage, the other way round from
                    // the floatation cell and similar machines.
                    case SLUDGE_OUTPUT -> be.getFluidOutputStorage();
                    default -> null;
                };
            }
    );
} else {
    LOGGER.warn("INDUSTRIAL_MIXER_BE not registered yet!");
}

// Pressure Generator Fluid Port
    event.registerBlockEntity(
        Capabilities.FluidHandler.BLOCK,
        ModBlockEntities.PRESSURE_GENERATOR_FLUID_PORT_BE.get(),
        (be, side) -> {
            // The pressure generator fluid port has no holder check, and its handler does not
            // depend on side.
            return be.getFluidHandler();
        }
    );

    event.registerBlockEntity(
        Capabilities.ItemHandler.BLOCK,
        ModBlockEntities.SANDBLASTER_ITEM_INPUT_BE.get(),
        (be, side) -> {
            // The sandblaster uses separate block entity types per port. Item input, sand input
            // and power each get one side-independent capability, registered without a holder
            // check.
            return be.getInventory();
        }
    );

    event.registerBlockEntity(
        Capabilities.ItemHandler.BLOCK,
        ModBlockEntities.SANDBLASTER_SAND_INPUT_BE.get(),
        (be, side) -> {
            // Sand input is a separate block entity from item input, so each exposes its own
            // inventory.
            return be.getInventory();
        }
    );

    event.registerBlockEntity(
        Capabilities.EnergyStorage.BLOCK,
        ModBlockEntities.SANDBLASTER_POWER_PORT_BE.get(),
        (be, side) -> {
            // The power port exposes only energy, the same on every face.
            return be.getEnergyStorage();
        }
    );

//////////////////////////
// CNC POWER PORT
//////////////////////////
event.registerBlockEntity(
        Capabilities.EnergyStorage.BLOCK,
        ModBlockEntities.CNC_MACHINE_POWER_PORT_BE.get(),
        (be, side) -> {
            // The port returns whatever storage its getEnergyStorage gives, on every face.
            IEnergyStorage storage = be.getEnergyStorage();

            // Each capability lookup prints one line to standard output. getController is called
            // only for this message, and the print does not change what is returned.
            System.out.println("[CNC POWER PORT] Capability requested at "
                    + be.getBlockPos()
                    + " side=" + side
                    + " controller=" + be.getController()
                    + " storage=" + storage);

            return storage;
        }
);

//////////////////////////
// CNC FLUID PORT
//////////////////////////
event.registerBlockEntity(
        Capabilities.FluidHandler.BLOCK,
        ModBlockEntities.CNC_MACHINE_FLUID_PORT_BE.get(),
        (be, side) -> {
            // The fluid port hands out one handler for all sides. Which tank it reaches is up to
            // the port block entity.
            IFluidHandler handler = be.getFluidHandler();

            // The WASTE property of the port's block state is read only for this message; the
            // returned handler does not depend on it here.
            System.out.println("[CNC FLUID PORT] CAPABILITY REQUEST | pos="
                    + be.getBlockPos()
                    + " | side=" + side
                    + " | waste=" + be.getBlockState().getValue(CNCMachineFluidPortBlock.WASTE)
                    + " | handler=" + handler);

            return handler;
        }
);

//////////////////////////
// CNC ITEM INPUT BLOCK
//////////////////////////
event.registerBlockEntity(
        Capabilities.ItemHandler.BLOCK,
        ModBlockEntities.CNC_MACHINE_ITEM_INPUT_BE.get(),
        (be, side) -> {
            // The item input port returns its inventory for every face.
            IItemHandler handler = be.getInventory();

            // OUTPUT is read from the block state only for logging; the handler is the same
            // whether it is set or not.
            System.out.println("[CNC ITEM INPUT] CAPABILITY REQUEST | pos="
                    + be.getBlockPos()
                    + " | side=" + side
                    + " | output=" + be.getBlockState().getValue(CNCMachineItemInputBlock.OUTPUT)
                    + " | handler=" + handler);

            return handler;
        }
);

//////////////////////////
// CNC SOLVENT / ABRASIVE BLOCK
//////////////////////////
event.registerBlockEntity(
        Capabilities.ItemHandler.BLOCK,
        ModBlockEntities.CNC_MACHINE_SOLVENT_ABRASIVE_BE.get(),
        (be, side) -> {
            // The solvent/abrasive port returns its inventory regardless of side.
            IItemHandler handler = be.getInventory();

            // As with the other CNC ports, each lookup prints a line, and the OUTPUT value appears
            // only in that line.
            System.out.println("[CNC SOLVENT/ABRASIVE] CAPABILITY REQUEST | pos="
                    + be.getBlockPos()
                    + " | side=" + side
                    + " | output=" + be.getBlockState().getValue(CNCMachineSolventAbrasiveBlock.OUTPUT)
                    + " | handler=" + handler);

            return handler;
        }
);

    // Only the fluid port holder is checked. The item-input and power-port holders are
    // dereferenced inside this same branch without their own check.
    if (ModBlockEntities.INDUSTRIAL_DIPPING_VAT_FLUID_PORT_BE != null
        && ModBlockEntities.INDUSTRIAL_DIPPING_VAT_FLUID_PORT_BE.get() != null) {

    // Fluid
    event.registerBlockEntity(
            Capabilities.FluidHandler.BLOCK,
            ModBlockEntities.INDUSTRIAL_DIPPING_VAT_FLUID_PORT_BE.get(),
            (be, side) -> {
                // All three dipping vat ports return one side-independent handler each.
                return be.getFluidHandler();
            }
    );

    // Item Input
    event.registerBlockEntity(
            Capabilities.ItemHandler.BLOCK,
            ModBlockEntities.INDUSTRIAL_DIPPING_VAT_ITEM_INPUT_BE.get(),
            (be, side) -> {
                return be.getInventory();
            }
    );

    // Energy
    event.registerBlockEntity(
            Capabilities.EnergyStorage.BLOCK,
            ModBlockEntities.INDUSTRIAL_DIPPING_VAT_POWER_PORT_BE.get(),
            (be, side) -> {
                return be.getEnergyStorage();
            }
    );

} else {
    // If the fluid port holder check fails, all three dipping vat capabilities are skipped, not
    // just the fluid one.
    LOGGER.warn("INDUSTRIAL_DIPPING_VAT_FLUID_PORT_BE not registered yet!");
}

    // Industrial gemstone faceting machine ports
    event.registerBlockEntity(Capabilities.FluidHandler.BLOCK,
            ModBlockEntities.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_FLUID_PORT_BE.get(), (be, side) -> be.getFluidHandler());
    // The faceting machine's fluid, item and power ports are each registered without a holder
    // check, with handlers that ignore side.
    event.registerBlockEntity(Capabilities.ItemHandler.BLOCK,
            ModBlockEntities.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_ITEM_INPUT_BE.get(), (be, side) -> be.getInventory());
    event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK,
            ModBlockEntities.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_POWER_PORT_BE.get(), (be, side) -> be.getEnergyStorage());

    // Rotary scrubber ports
    event.registerBlockEntity(Capabilities.FluidHandler.BLOCK,
            ModBlockEntities.ROTARY_SCRUBBER_FLUID_PORT_BE.get(), (be, side) -> be.getFluidHandler());
    // The rotary scrubber's ports follow the same unguarded, side-independent pattern as the
    // faceting machine.
    event.registerBlockEntity(Capabilities.ItemHandler.BLOCK,
            ModBlockEntities.ROTARY_SCRUBBER_ITEM_INPUT_BE.get(), (be, side) -> be.getInventory());
    event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK,
            ModBlockEntities.ROTARY_SCRUBBER_POWER_PORT_BE.get(), (be, side) -> be.getEnergyStorage());
    }

    /**
     * With bus MOD and Dist.CLIENT, the annotated static methods are attached to this mod's bus on
     * the physical client only, so client-only classes such as Minecraft are never touched on a
     * dedicated server.
     */
    @EventBusSubscriber(modid = MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public static class ClientModEvents {

    /**
     * Runs once during client setup: first the gecko renderer, then render layers and tints for
     * the fluid blocks.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // The renderer is bound to the entity type through the GeckoRenderer constructor, which is
        // called each time a renderer for that type is built.
        if (ModEntities.GECKO != null && ModEntities.GECKO.get() != null) {
            EntityRenderers.register(
                    ModEntities.GECKO.get(),
                    GeckoRenderer::new
            );
        } else {
            LOGGER.warn("GECKO entity not registered yet!");
        }
        
        
        // Everything for the iron slurry block, including the colour handler, is inside this
        // check, so a failed check skips all of it and only logs a warning.
        if (IronSlurryFluid.IRON_SLURRY_BLOCK != null && IronSlurryFluid.IRON_SLURRY_BLOCK.get() != null) {
            IronSlurryBlock.registerRenderLayer();
            LOGGER.info("Registering render layer for IronSlurryFluid block");

        // This puts the block on the translucent layer directly, in addition to whatever
        // IronSlurryBlock.registerRenderLayer does.
        ItemBlockRenderTypes.setRenderLayer(
                IronSlurryFluid.IRON_SLURRY_BLOCK.get(),
                RenderType.translucent()
        );

        // The tint function ignores state, level, position and tint index, so every tinted face of
        // the block gets the same constant colour.
        Minecraft.getInstance().getBlockColors().register(
        (state, world, pos, tintIndex) -> 0xFF8B4513, // brown
        IronSlurryFluid.IRON_SLURRY_BLOCK.get()
        );
        } else {
            LOGGER.warn("IronSlurryFluid block not registered yet!");
        }

        // Any Exception from the acid block's render-layer setup is swallowed without logging, so
        // client setup still goes on to the flotation sludge block. Errors are not caught.
        try {
            ConcentratedSulfuricAcidBlock.registerRenderLayer();
        } catch (Exception e) {
            // ignored
        }

        // Same three steps as the iron slurry block: the block's own registerRenderLayer, a direct
        // translucent layer, and a constant tint.
        if (FlotationSludgeFluid.FLOTATION_SLUDGE_BLOCK != null
        && FlotationSludgeFluid.FLOTATION_SLUDGE_BLOCK.get() != null) {
        FlotationSludgeBlock.registerRenderLayer();
        LOGGER.info("Registering render layer for FlotationSludgeFluid block");

        ItemBlockRenderTypes.setRenderLayer(
                FlotationSludgeFluid.FLOTATION_SLUDGE_BLOCK.get(),
                RenderType.translucent()
        );

        // Uses the same constant colour as the iron slurry block, again ignoring every argument.
        Minecraft.getInstance().getBlockColors().register(
                (state, world, pos, tintIndex) -> 0xFF8B4513, // brown
                FlotationSludgeFluid.FLOTATION_SLUDGE_BLOCK.get()
        );
    } else {
        LOGGER.warn("FlotationSludgeFluid block not registered yet!");
    }
        
    }

    /**
     * Each call binds a registered menu type to a factory that builds its screen from the menu,
     * the player inventory and the title. When a menu of that type opens, the client builds the
     * matching screen. A menu type left out here has no client screen.
     */
    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // The menu holders are read with get() while the event runs, after the menu types have
        // been registered.
        event.register(
            ModMenuTypes.MAGIC_BLOCK_MENU.get(),
            (menu, inventory, title) -> new MagicBlockScreen(menu, inventory, title)
        );

        event.register(
          ModMenuTypes.ROCK_PULVERIZER_MENU.get(),
            (menu, inventory, title) -> new RockPulverizerScreen(
                menu,
                inventory,
                title
            )
        );

        event.register(
          ModMenuTypes.ROCK_FRAGMENTER_MENU.get(),
            (menu, inventory, title) -> new RockFragmenterScreen(
                menu,
                inventory,
                title
            )
        );

        event.register(
            ModMenuTypes.MECHANICAL_SORTER_MENU.get(),
            (menu, inventory, title) -> new MechanicalSorterScreen(menu, inventory, title)
        );

        event.register(
          ModMenuTypes.FLOATATION_CELL_MENU.get(),
            (menu, inventory, title) -> new FloatationCellScreen(
                menu,
                inventory,
                title
            )
        );

        event.register(
          ModMenuTypes.LEACHING_VAT_MENU.get(),
            (menu, inventory, title) -> new LeachingVatScreen(
                menu,
                inventory,
                title
            )
        );

        event.register(
          ModMenuTypes.ACID_CONCENTRATOR_MENU.get(),
            (menu, inventory, title) -> new AcidConcentratorScreen(
                menu,
                inventory,
                title
            )
        );

        event.register(
            ModMenuTypes.CARBON_INFUSION_MENU.get(),
                (menu, inventory, title) -> new CarbonInfusionChamberScreen(menu, inventory, title)
        );

        event.register(
          ModMenuTypes.COAL_LIQUEFACTION_MENU.get(),
                (menu, inventory, title) -> new CoalLiquefactionBlockScreen(menu, inventory, title)
        );

        event.register(
          ModMenuTypes.SLUDGE_RECLAIMER_MENU.get(),
                (menu, inventory, title) -> new SludgeReclaimerScreen(menu, inventory, title)
        );

        event.register(
          ModMenuTypes.BIOMASS_PELLET_COMBUSTOR_MENU.get(),
            (menu, inventory, title) -> new BiomassPelletCombustorScreen(
                menu,
                inventory,
                title
            )
        );

        event.register(
            ModMenuTypes.PRESSURE_GENERATOR_MENU.get(),
                (menu, inventory, title) -> new PressureGeneratorScreen(menu, inventory, title)
        );

        event.register(
            ModMenuTypes.COAL_HYDROGENATION_MENU.get(),
                (menu, inventory, title) -> new CoalHydrogenationChamberScreen(menu, inventory, title)
        );

        event.register(
          ModMenuTypes.SANDBLASTER_MENU.get(),
            (menu, inventory, title) -> new SandblasterScreen(
                menu,
                inventory,
                title
            )
        );

            event.register(
            ModMenuTypes.SLURRY_SMELTER_MENU.get(),
            (menu, inventory, title) -> new SlurrySmelterScreen(menu, inventory, title)
        );

        event.register(
            ModMenuTypes.ELECTROLYSIS_CHAMBER_MENU.get(),
            (menu, inventory, title) -> new ElectrolysisChamberScreen(menu, inventory, title)
        );

        event.register(
            ModMenuTypes.INDUSTRIAL_FURNACE_MENU.get(),
            (menu, inventory, title) -> new IndustrialFurnaceScreen(menu, inventory, title)
        );

        event.register(
            ModMenuTypes.MOLTEN_PRESS_MENU.get(),
            (menu, inventory, title) -> new MoltenPressScreen(menu, inventory, title)
        );

        // The CNC machine has one menu and screen even though its capabilities are split across
        // several port block entities above.
        event.register(
            ModMenuTypes.CNC_MACHINE_MENU.get(),
            (menu, inventory, title) -> new CNCMachineScreen(menu, inventory, title)
        );

        event.register(
            ModMenuTypes.INDUSTRIAL_MIXER_MENU.get(),
            (menu, inventory, title) -> new IndustrialMixerScreen(menu, inventory, title)
        );

        event.register(
            ModMenuTypes.INDUSTRIAL_DIPPING_VAT_MENU.get(),
            (menu, inventory, title) -> new IndustrialDippingVatScreen(menu, inventory, title)
        );

        event.register(
            ModMenuTypes.POLISHING_MACHINE_MENU.get(),
            (menu, inventory, title) -> new PolishingMachineScreen(menu, inventory, title)
        );

        event.register(
            ModMenuTypes.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_MENU.get(),
            (menu, inventory, title) -> new IndustrialGemstoneFacetingMachineScreen(menu, inventory, title)
        );

        // New machine screens are added here in the same way: one register call per menu type,
        // with a factory passing menu, inventory and title through.
        event.register(
            ModMenuTypes.ROTARY_SCRUBBER_MENU.get(),
            (menu, inventory, title) -> new RotaryScrubberScreen(menu, inventory, title)
        );

    }
}
}
