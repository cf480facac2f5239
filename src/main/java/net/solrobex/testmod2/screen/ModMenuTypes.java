/*
 * Registers the mod's machine menu types with the game's menu registry. Each type gets a
 * client-side factory that rebuilds the menu from a block position sent with the open request.
 * Every public holder pairs a registry name with a factory built by createSafeFactory, which reads
 * the position, looks up the block entity in the player's level, checks its class, and only then
 * calls a constructor lambda. The static holders fill the shared MENUS register when the class
 * loads, but the menu types exist only after register attaches MENUS to an event bus and
 * registration runs. A failure at any step is logged and surfaces as an IllegalStateException.
 */
package net.solrobex.testmod2.screen;

import net.solrobex.testmod2.entity.AcidConcentratorEntity;
import net.solrobex.testmod2.entity.BiomassPelletCombustorEntity;
import net.solrobex.testmod2.entity.CNCMachineBlockEntity;
import net.solrobex.testmod2.entity.CarbonInfusionEntity;
import net.solrobex.testmod2.entity.CoalHydrogenationChamberEntity;
import net.solrobex.testmod2.entity.CoalLiquefactionEntity;
import net.solrobex.testmod2.entity.ElectrolysisChamberEntity;
import net.solrobex.testmod2.entity.FloatationCellEntity;
import net.solrobex.testmod2.entity.IndustrialDippingVatBlockEntity;
import net.solrobex.testmod2.entity.IndustrialFurnaceEntity;
import net.solrobex.testmod2.entity.IndustrialGemstoneFacetingMachineBlockEntity;
import net.solrobex.testmod2.entity.IndustrialMixerEntity;
import net.solrobex.testmod2.entity.LeachingVatEntity;
import net.solrobex.testmod2.entity.MagicBlockEntity;
import net.solrobex.testmod2.entity.MechanicalSorterEntity;
import net.solrobex.testmod2.entity.MoltenPressEntity;
import net.solrobex.testmod2.entity.PolishingMachineEntity;
import net.solrobex.testmod2.entity.PressureGeneratorBlockEntity;
import net.solrobex.testmod2.entity.RockFragmenterEntity;
import net.solrobex.testmod2.entity.RockPulverizerEntity;
import net.solrobex.testmod2.entity.RotaryScrubberBlockEntity;
import net.solrobex.testmod2.entity.SandblasterBlockEntity;
import net.solrobex.testmod2.entity.SludgeReclaimerEntity;
import net.solrobex.testmod2.entity.SlurrySmelterEntity;
import net.solrobex.testmod2.industraialendgameexpansion;
import net.solrobex.testmod2.screen.custom.AcidConcentratorMenu;
import net.solrobex.testmod2.screen.custom.BiomassPelletCombustorMenu;
import net.solrobex.testmod2.screen.custom.CNCMachineMenu;
import net.solrobex.testmod2.screen.custom.CarbonInfusionChamberMenu;
import net.solrobex.testmod2.screen.custom.CoalHydrogenationChamberMenu;
import net.solrobex.testmod2.screen.custom.CoalLiquefactionBlockMenu;
import net.solrobex.testmod2.screen.custom.ElectrolysisChamberMenu;
import net.solrobex.testmod2.screen.custom.FloatationCellMenu;
import net.solrobex.testmod2.screen.custom.IndustrialDippingVatMenu;
import net.solrobex.testmod2.screen.custom.IndustrialFurnaceMenu;
import net.solrobex.testmod2.screen.custom.IndustrialGemstoneFacetingMachineMenu;
import net.solrobex.testmod2.screen.custom.IndustrialMixerMenu;
import net.solrobex.testmod2.screen.custom.LeachingVatMenu;
import net.solrobex.testmod2.screen.custom.MagicBlockMenu;
import net.solrobex.testmod2.screen.custom.MechanicalSorterMenu;
import net.solrobex.testmod2.screen.custom.MoltenPressMenu;
import net.solrobex.testmod2.screen.custom.PolishingMachineMenu;
import net.solrobex.testmod2.screen.custom.PressureGeneratorMenu;
import net.solrobex.testmod2.screen.custom.RockFragmenterMenu;
import net.solrobex.testmod2.screen.custom.RockPulverizerMenu;
import net.solrobex.testmod2.screen.custom.RotaryScrubberMenu;
import net.solrobex.testmod2.screen.custom.SandblasterMenu;
import net.solrobex.testmod2.screen.custom.SludgeReclaimerMenu;
import net.solrobex.testmod2.screen.custom.SlurrySmelterMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.IContainerFactory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenuTypes {
    /**
     * Every holder below adds to this one register, and its entries are deferred. A holder can
     * give a menu type only after register has attached MENUS to the event bus and registration
     * has run. The namespace string plus each name passed to registerMenuType forms that menu
     * type's id.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "testmod2");

    /**
     * MENUS.register returns a holder whose first type parameter is the register's own
     * MenuType<?>. Casting through DeferredHolder<?, ?> retypes it to MenuType<T>, so callers get
     * the exact menu type. The cast is unchecked and does nothing at run time, since generics are
     * erased.
     */
    @SuppressWarnings("unchecked")
    private static <T extends AbstractContainerMenu> DeferredHolder<MenuType<T>, MenuType<T>> registerMenuType(
            String name, IContainerFactory<T> factory) {
        // The supplier runs at registration time, not here. IMenuTypeExtension.create makes a menu
        // type whose client side calls the factory with the extra data buffer sent when the menu
        // opens.
        return (DeferredHolder<MenuType<T>, MenuType<T>>) (DeferredHolder<?, ?>) MENUS.register(name, () -> IMenuTypeExtension.create(factory));
    }

    // Builds a client-side factory that logs and throws a descriptive exception
    // when the block entity at the sent position is missing or of the wrong type.
    private static <T extends AbstractContainerMenu> IContainerFactory<T> createSafeFactory(
            String menuName, Class<?> expectedEntityClass, MenuConstructor<T> constructor) {
        // The game supplies windowId and inv; buf holds the extra data the server wrote when it
        // opened the menu.
        return (windowId, inv, buf) -> {
            try {
                // The position is the first value read. So whatever opens any of these menus on
                // the server must write the block position first in that extra data, or the lookup
                // below uses a wrong position.
                BlockPos pos = buf.readBlockPos();
                // This check runs before any lookup, so a missing player or level ends in a logged
                // error naming the menu and position instead of a bare NullPointerException.
                if (inv.player == null || inv.player.level() == null) {
                    industraialendgameexpansion.LOGGER.warn("[ContainerFactory] Player or level is null when opening {} at {}", menuName, pos);
                    throw new IllegalStateException("Player or level is null when opening " + menuName + " at " + pos);
                }
                // The lookup uses the client player's own level, and the result is null when that
                // level has no block entity at the position.
                BlockEntity blockEntity = inv.player.level().getBlockEntity(pos);
                if (blockEntity == null) {
                    industraialendgameexpansion.LOGGER.warn("[ContainerFactory] BlockEntity is null when opening {} at {}", menuName, pos);
                    throw new IllegalStateException("BlockEntity is null when opening " + menuName + " at " + pos);
                }
                // This check is what makes the cast on the next line and the cast inside each
                // constructor lambda hold. Each registration's class argument and its lambda's
                // cast target must name the same type. If they differ, the lambda throws
                // ClassCastException, which the catch below logs and rethrows.
                if (!expectedEntityClass.isInstance(blockEntity)) {
                    // Example: if the position holds a block entity for a different machine, the
                    // warning names that entity's simple class name, and the factory stops here
                    // without calling the constructor.
                    industraialendgameexpansion.LOGGER.warn("[ContainerFactory] BlockEntity is not of expected type for {} at {} (found {})", menuName, pos, blockEntity.getClass().getSimpleName());
                    throw new IllegalStateException("BlockEntity is not of expected type for " + menuName + " at " + pos);
                }
                // The cast cannot fail after the isInstance check. The result is passed as Object
                // because one MenuConstructor shape serves every entity type.
                return constructor.create(windowId, inv, expectedEntityClass.cast(blockEntity));
            } catch (Exception e) {
                industraialendgameexpansion.LOGGER.warn("[ContainerFactory] Exception in container factory for " + menuName, e);
                // Every failure leaves the factory as a single IllegalStateException that carries
                // the original exception as its cause and names the menu label.
                throw new IllegalStateException("Failed to create menu " + menuName, e);
            }
        };
    }

    /**
     * All constructor lambdas share this one generic shape. Taking the block entity as Object
     * keeps createSafeFactory free of entity types, so each lambda casts to its own entity class.
     */
    @FunctionalInterface
    private interface MenuConstructor<T extends AbstractContainerMenu> {
        T create(int windowId, Inventory inv, Object be);
    }

    /**
     * Each holder follows the same pattern. The first string is the registry name. The second
     * string is only a label for log lines and exception messages. The class argument is checked
     * before the lambda runs, and the lambda must cast to that same class. Renaming the first
     * string changes the id this menu type is registered under.
     */
    public static final DeferredHolder<MenuType<MagicBlockMenu>, MenuType<MagicBlockMenu>> MAGIC_BLOCK_MENU = registerMenuType(
            "magic_block_menu",
            createSafeFactory(
                    "MagicBlockMenu",
                    MagicBlockEntity.class,
                    (windowId, inv, be) -> new MagicBlockMenu(windowId, inv, (MagicBlockEntity) be)
            )
    );

    /**
     * get() on this holder yields a MenuType<RockPulverizerMenu>, but only once registration has
     * run.
     */
    public static final DeferredHolder<MenuType<RockPulverizerMenu>, MenuType<RockPulverizerMenu>> ROCK_PULVERIZER_MENU = registerMenuType(
            "rock_pulverizer_menu",
            createSafeFactory(
                    "RockPulverizerMenu",
                    RockPulverizerEntity.class,
                    (windowId, inv, be) -> new RockPulverizerMenu(windowId, inv, (RockPulverizerEntity) be)
            )
    );

    public static final DeferredHolder<MenuType<RockFragmenterMenu>, MenuType<RockFragmenterMenu>> ROCK_FRAGMENTER_MENU = registerMenuType(
            "rock_fragmenter_menu",
            createSafeFactory(
                    "RockFragmenterMenu",
                    RockFragmenterEntity.class,
                    (windowId, inv, be) -> new RockFragmenterMenu(windowId, inv, (RockFragmenterEntity) be)
            )
    );

    public static final DeferredHolder<MenuType<MechanicalSorterMenu>, MenuType<MechanicalSorterMenu>> MECHANICAL_SORTER_MENU = registerMenuType(
            "mechanical_sorter_menu",
            createSafeFactory(
                    "MechanicalSorterMenu",
                    MechanicalSorterEntity.class,
                    (windowId, inv, be) -> new MechanicalSorterMenu(windowId, inv, (MechanicalSorterEntity) be)
            )
    );

    /**
     * Nothing in this file depends on the order of these fields. Each one is added to MENUS as the
     * class initialises.
     */
    public static final DeferredHolder<MenuType<FloatationCellMenu>, MenuType<FloatationCellMenu>> FLOATATION_CELL_MENU = registerMenuType(
            "floatation_cell_menu",
            createSafeFactory(
                    "FloatationCellMenu",
                    FloatationCellEntity.class,
                    (windowId, inv, be) -> new FloatationCellMenu(windowId, inv, (FloatationCellEntity) be)
            )
    );

    public static final DeferredHolder<MenuType<LeachingVatMenu>, MenuType<LeachingVatMenu>> LEACHING_VAT_MENU = registerMenuType(
            "leaching_vat_menu",
            createSafeFactory(
                    "LeachingVatMenu",
                    LeachingVatEntity.class,
                    (windowId, inv, be) -> new LeachingVatMenu(windowId, inv, (LeachingVatEntity) be)
            )
    );

    public static final DeferredHolder<MenuType<AcidConcentratorMenu>, MenuType<AcidConcentratorMenu>> ACID_CONCENTRATOR_MENU = registerMenuType(
            "acid_concentrator_menu",
            createSafeFactory(
                    "AcidConcentratorMenu",
                    AcidConcentratorEntity.class,
                    (windowId, inv, be) -> new AcidConcentratorMenu(windowId, inv, (AcidConcentratorEntity) be)
            )
    );


    /**
     * The registry name here is carbon_infusion_menu, while the label and menu class say
     * CarbonInfusionChamber. Only the registry name takes part in the id.
     */
    public static final DeferredHolder<MenuType<CarbonInfusionChamberMenu>, MenuType<CarbonInfusionChamberMenu>> CARBON_INFUSION_MENU = registerMenuType(
            "carbon_infusion_menu",
            createSafeFactory(
                    "CarbonInfusionChamberMenu",
                    CarbonInfusionEntity.class,
                    (windowId, inv, be) -> new CarbonInfusionChamberMenu(windowId, inv, (CarbonInfusionEntity) be)
            )
    );

    /**
     * Registry name, label and menu class all differ in form here. The id comes from
     * coalliquefaction_menu alone, and the lambda builds CoalLiquefactionBlockMenu from a
     * CoalLiquefactionEntity.
     */
    public static final DeferredHolder<MenuType<CoalLiquefactionBlockMenu>, MenuType<CoalLiquefactionBlockMenu>> COAL_LIQUEFACTION_MENU = registerMenuType(
            "coalliquefaction_menu",
            createSafeFactory(
                    "CoalLiquefactionMenu",
                    CoalLiquefactionEntity.class,
                    (windowId, inv, be) -> new CoalLiquefactionBlockMenu(windowId, inv, (CoalLiquefactionEntity) be)
            )
    );

    /**
     * The class argument and the cast target both name CoalHydrogenationChamberEntity, which keeps
     * the isInstance check in createSafeFactory in step with the lambda.
     */
    public static final DeferredHolder<MenuType<CoalHydrogenationChamberMenu>, MenuType<CoalHydrogenationChamberMenu>> COAL_HYDROGENATION_MENU = registerMenuType(
            "coalhydrogenationchamber_menu",
            createSafeFactory(
                    "CoalHydrogenationChamberMenu",
                    CoalHydrogenationChamberEntity.class,
                    (windowId, inv, be) -> new CoalHydrogenationChamberMenu(windowId, inv, (CoalHydrogenationChamberEntity) be)
            )
    );

    /**
     * The registry name runs its words together without underscores. Any other part of the mod
     * that refers to this menu by id must use that exact spelling.
     */
    public static final DeferredHolder<MenuType<SlurrySmelterMenu>, MenuType<SlurrySmelterMenu>> SLURRY_SMELTER_MENU = registerMenuType(
            "slurrysmelter_menu",
            createSafeFactory(
                    "SlurrySmelterMenu",
                    SlurrySmelterEntity.class,
                    (windowId, inv, be) -> new SlurrySmelterMenu(windowId, inv, (SlurrySmelterEntity) be)
            )
    );

    public static final DeferredHolder<MenuType<ElectrolysisChamberMenu>, MenuType<ElectrolysisChamberMenu>> ELECTROLYSIS_CHAMBER_MENU = registerMenuType(
            "electrolysis_chamber_menu",
            createSafeFactory(
                    "ElectrolysisChamberMenu",
                    ElectrolysisChamberEntity.class,
                    (windowId, inv, be) -> new ElectrolysisChamberMenu(windowId, inv, (ElectrolysisChamberEntity) be)
            )
    );

    public static final DeferredHolder<MenuType<SludgeReclaimerMenu>, MenuType<SludgeReclaimerMenu>> SLUDGE_RECLAIMER_MENU = registerMenuType(
            "sludge_reclaimer_menu",
            createSafeFactory(
                    "SludgeReclaimerMenu",
                    SludgeReclaimerEntity.class,
                    (windowId, inv, be) -> new SludgeReclaimerMenu(windowId, inv, (SludgeReclaimerEntity) be)
            )
    );

    public static final DeferredHolder<MenuType<BiomassPelletCombustorMenu>, MenuType<BiomassPelletCombustorMenu>> BIOMASS_PELLET_COMBUSTOR_MENU = registerMenuType(
            "biomass_pellet_combustor_menu",
            createSafeFactory(
                    "BiomassPelletCombustorMenu",
                    BiomassPelletCombustorEntity.class,
                    (windowId, inv, be) -> new BiomassPelletCombustorMenu(windowId, inv, (BiomassPelletCombustorEntity) be)
            )
    );

    /**
     * Same shape as above. The label IndustrialFurnaceMenu appears only in warnings and in the
     * wrapped exception's message.
     */
    public static final DeferredHolder<MenuType<IndustrialFurnaceMenu>, MenuType<IndustrialFurnaceMenu>> INDUSTRIAL_FURNACE_MENU = registerMenuType(
            "industrialfurnace_menu",
            createSafeFactory(
                    "IndustrialFurnaceMenu",
                    IndustrialFurnaceEntity.class,
                    (windowId, inv, be) -> new IndustrialFurnaceMenu(windowId, inv, (IndustrialFurnaceEntity) be)
            )
    );

    public static final DeferredHolder<MenuType<MoltenPressMenu>, MenuType<MoltenPressMenu>> MOLTEN_PRESS_MENU = registerMenuType(
            "moltenpress_menu",
            createSafeFactory(
                    "MoltenPressMenu",
                    MoltenPressEntity.class,
                    (windowId, inv, be) -> new MoltenPressMenu(windowId, inv, (MoltenPressEntity) be)
            )
    );

    public static final DeferredHolder<MenuType<IndustrialMixerMenu>, MenuType<IndustrialMixerMenu>> INDUSTRIAL_MIXER_MENU = registerMenuType(
            "industrialmixer_menu",
            createSafeFactory(
                    "IndustrialMixerMenu",
                    IndustrialMixerEntity.class,
                    (windowId, inv, be) -> new IndustrialMixerMenu(windowId, inv, (IndustrialMixerEntity) be)
            )
    );

    public static final DeferredHolder<MenuType<PolishingMachineMenu>, MenuType<PolishingMachineMenu>> POLISHING_MACHINE_MENU = registerMenuType(
            "polishingmachine_menu",
            createSafeFactory(
                    "PolishingMachineMenu",
                    PolishingMachineEntity.class,
                    (windowId, inv, be) -> new PolishingMachineMenu(windowId, inv, (PolishingMachineEntity) be)
            )
    );

    /**
     * This entity class ends in BlockEntity while the menu class does not, so both the class
     * argument and the cast must use PressureGeneratorBlockEntity.
     */
    public static final DeferredHolder<MenuType<PressureGeneratorMenu>, MenuType<PressureGeneratorMenu>> PRESSURE_GENERATOR_MENU = registerMenuType(
            "pressure_generator_menu",
            createSafeFactory(
                    "PressureGeneratorMenu",
                    PressureGeneratorBlockEntity.class,
                    (windowId, inv, be) -> new PressureGeneratorMenu(windowId, inv, (PressureGeneratorBlockEntity) be)
            )
    );

    /**
     * The entity class again carries the BlockEntity suffix. The compiler cannot catch a mismatch
     * between the class argument and the cast here; it shows only when the menu is opened.
     */
    public static final DeferredHolder<MenuType<SandblasterMenu>, MenuType<SandblasterMenu>> SANDBLASTER_MENU = registerMenuType(
            "sandblaster_menu",
            createSafeFactory(
                    "SandblasterMenu",
                    SandblasterBlockEntity.class,
                    (windowId, inv, be) -> new SandblasterMenu(windowId, inv, (SandblasterBlockEntity) be)
            )
    );

    public static final DeferredHolder<MenuType<CNCMachineMenu>, MenuType<CNCMachineMenu>> CNC_MACHINE_MENU = registerMenuType(
            "cnc_machine_menu",
            createSafeFactory(
                    "CNCMachineMenu",
                    CNCMachineBlockEntity.class,
                    (windowId, inv, be) -> new CNCMachineMenu(windowId, inv, (CNCMachineBlockEntity) be)
            )
    );

    /**
     * The factory receives the entity already checked against IndustrialDippingVatBlockEntity and
     * passes it to the menu constructor with the window id and player inventory.
     */
    public static final DeferredHolder<MenuType<IndustrialDippingVatMenu>, MenuType<IndustrialDippingVatMenu>> INDUSTRIAL_DIPPING_VAT_MENU = registerMenuType(
            "industrial_dipping_vat_menu",
            createSafeFactory(
                    "IndustrialDippingVatMenu",
                    IndustrialDippingVatBlockEntity.class,
                    (windowId, inv, be) -> new IndustrialDippingVatMenu(windowId, inv, (IndustrialDippingVatBlockEntity) be)
            )
    );

    public static final DeferredHolder<MenuType<IndustrialGemstoneFacetingMachineMenu>, MenuType<IndustrialGemstoneFacetingMachineMenu>> INDUSTRIAL_GEMSTONE_FACETING_MACHINE_MENU = registerMenuType(
            "industrial_gemstone_faceting_machine_menu",
            createSafeFactory(
                    "IndustrialGemstoneFacetingMachineMenu",
                    IndustrialGemstoneFacetingMachineBlockEntity.class,
                    (windowId, inv, be) -> new IndustrialGemstoneFacetingMachineMenu(windowId, inv, (IndustrialGemstoneFacetingMachineBlockEntity) be)
            )
    );

    /**
     * To add a machine menu, add a holder of this same shape, with a matching entity class and
     * cast, and a menu constructor taking the window id, inventory and entity.
     */
    public static final DeferredHolder<MenuType<RotaryScrubberMenu>, MenuType<RotaryScrubberMenu>> ROTARY_SCRUBBER_MENU = registerMenuType(
            "rotary_scrubber_menu",
            createSafeFactory(
                    "RotaryScrubberMenu",
                    RotaryScrubberBlockEntity.class,
                    (windowId, inv, be) -> new RotaryScrubberMenu(windowId, inv, (RotaryScrubberBlockEntity) be)
            )
    );

    /**
     * Call this once with the mod's event bus during setup. Until registration has then run, MENUS
     * holds only suppliers and no holder above has a menu type behind it.
     */
    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
