/*
 * Defines two creative inventory tabs, one for items and one for blocks, and registers both
 * through one deferred register for the "testmod2" namespace. Each tab is built lazily by a
 * supplier that sets an icon, a translatable title and a display callback. That callback pushes
 * entries into the tab's output in a fixed order. The second tab names the first by its resource
 * id so that the game places it after the items tab. register must be called with the mod event
 * bus so that the register can create the tabs when the game registers them.
 */
package net.solrobex.testmod2.item;

import java.util.function.Supplier;

import net.solrobex.testmod2.block.ModBlocks;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeModeTabs {
    /**
     * This must stay declared above the two tab fields, because static fields initialise from top
     * to bottom. If a tab field came first, it would call register on a register that is still
     * null. The blocks tab repeats this namespace string in withTabsBefore.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TAB = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "testmod2");

    /**
     * The id "bismith_items_tab" becomes testmod2:bismith_items_tab, and the blocks tab refers to
     * it by that exact string, so a rename has to change both places. The icon has its own
     * supplier, so the bucket item is looked up only when the icon is requested, not while this
     * class is being initialised.
     */
    public static final Supplier<CreativeModeTab> BISMUTH_ITEM_TAB = CREATIVE_MODE_TAB.register("bismith_items_tab",
            () -> CreativeModeTab.builder().icon(() -> new ItemStack(ModItems.IRON_SLURRY_BUCKET.get()))
                    .title(Component.translatable("creativetab.testmod2.bismuth_items"))
                    .displayItems((itemDisplayParameters, output) -> {
                        // The order of accept calls is the order in which entries appear in the
                        // tab; the blank lines only group related entries in the source. The
                        // game's display builder rejects the same stack being added twice to a
                        // tab, so each entry should appear only once.
                        output.accept(ModItems.GECKO_SPAWN_EGG);
                        output.accept(ModItems.TIER_1_MACHINE_BASE);

                        output.accept(ModItems.LENS_BLANK);
                        output.accept(ModItems.SILICON_CARBIDE_GRINDING_WHEEL);
                        output.accept(ModItems.PRECISION_LENS);
                        output.accept(ModItems.POLISHED_LENS);
                        output.accept(ModItems.GLASS_GRINDING_DUST);
                        output.accept(ModItems.CNC_MILLING_CUTTER);
                        output.accept(ModItems.IRON_MILLING_CHIPS);
                        output.accept(ModItems.SANDBLASTED_LENS_HOUSING);
                        output.accept(ModItems.LENS_HOUSING);
                        output.accept(ModItems.MECHANICAL_SORTING_LENS);

                        // The plain fragments, the high-grade fragments and the dust powders
                        // further down cover the same thirteen materials. Iron is the only one
                        // with an extra low-grade fragment. A new material therefore goes into
                        // each of the three groups to keep them aligned.
                        output.accept(ModItems.IRON_FRAGMENT);
                        output.accept(ModItems.COAL_FRAGMENT);
                        output.accept(ModItems.DIAMOND_FRAGMENT);
                        output.accept(ModItems.REDSTONE_FRAGMENT);
                        output.accept(ModItems.COPPER_FRAGMENT);
                        output.accept(ModItems.GOLD_FRAGMENT);
                        output.accept(ModItems.LAPIS_FRAGMENT);
                        output.accept(ModItems.EMERALD_FRAGMENT);
                        output.accept(ModItems.OSMIUM_FRAGMENT);
                        output.accept(ModItems.URANIUM_FRAGMENT);
                        output.accept(ModItems.TIN_FRAGMENT);
                        output.accept(ModItems.LEAD_FRAGMENT);
                        output.accept(ModItems.FLUORITE_FRAGMENT);
                        output.accept(ModItems.IRON_LOWGRADE_FRAGMENT);
                        output.accept(ModItems.IRON_HIGHGRADE_FRAGMENT);
                        output.accept(ModItems.COPPER_HIGHGRADE_FRAGMENT);
                        output.accept(ModItems.COAL_HIGHGRADE_FRAGMENT);
                        output.accept(ModItems.DIAMOND_HIGHGRADE_FRAGMENT);
                        output.accept(ModItems.REDSTONE_HIGHGRADE_FRAGMENT);
                        output.accept(ModItems.EMERALD_HIGHGRADE_FRAGMENT);
                        output.accept(ModItems.GOLD_HIGHGRADE_FRAGMENT);
                        output.accept(ModItems.LAPIS_HIGHGRADE_FRAGMENT);
                        output.accept(ModItems.OSMIUM_HIGHGRADE_FRAGMENT);
                        output.accept(ModItems.URANIUM_HIGHGRADE_FRAGMENT);
                        output.accept(ModItems.TIN_HIGHGRADE_FRAGMENT);
                        output.accept(ModItems.LEAD_HIGHGRADE_FRAGMENT);
                        output.accept(ModItems.FLUORITE_HIGHGRADE_FRAGMENT);

                        output.accept(ModItems.IRON_DUST_POWDER);
                        output.accept(ModItems.COPPER_DUST_POWDER);
                        output.accept(ModItems.COAL_DUST_POWDER);
                        output.accept(ModItems.DIAMOND_DUST_POWDER);
                        output.accept(ModItems.REDSTONE_DUST_POWDER);
                        output.accept(ModItems.EMERALD_DUST_POWDER);
                        output.accept(ModItems.GOLD_DUST_POWDER);
                        output.accept(ModItems.LAPIS_DUST_POWDER);
                        output.accept(ModItems.OSMIUM_DUST_POWDER);
                        output.accept(ModItems.URANIUM_DUST_POWDER);
                        output.accept(ModItems.TIN_DUST_POWDER);
                        output.accept(ModItems.LEAD_DUST_POWDER);
                        output.accept(ModItems.FLUORITE_DUST_POWDER);

                        output.accept(ModItems.CRUSHED_COAL_POWDER);
                        output.accept(ModItems.SANDBLASTED_IRON);
                        output.accept(ModItems.ABRASIVE_SAND);
                        output.accept(ModItems.DIRTY_SAND);
                        output.accept(ModItems.IRON_SLURRY_BUCKET);
                        output.accept(ModItems.FLOTATION_SLUDGE_BUCKET);
                        // This entry passes the value taken from the holder with get(), while its
                        // neighbours pass the holder itself. get() runs only when the display
                        // callback runs, not when the class loads.
                        output.accept(ModItems.CONCENTRATED_SULFURIC_ACID_BUCKET.get());
                    })
                    .build());

    /**
     * This tab is registered second, under "bismith_blocks_tab". withTabsBefore takes the full id
     * of the items tab, so the creative menu sorts this tab after that one.
     */
    public static final Supplier<CreativeModeTab> BISMUTH_BLOCK_TAB = CREATIVE_MODE_TAB.register("bismith_blocks_tab",
            () -> CreativeModeTab.builder().icon(() -> new ItemStack(ModBlocks.MAGIC_BLOCK.get()))
                    .withTabsBefore(ResourceLocation.fromNamespaceAndPath("testmod2", "bismith_items_tab"))
                    .title(Component.translatable("creativetab.testmod2.bismuth_blocks"))
                    .displayItems((itemDisplayParameters, output) -> {
                        // Blocks go through the same output as items, so each one appears in the
                        // tab as its item form, in the order listed here.
                        output.accept(ModBlocks.SANDBLASTED_IRON_BLOCK);

                        output.accept(ModBlocks.ATOMIC_COATED_IRON_BLOCK);

                        output.accept(ModBlocks.MAGIC_BLOCK);
                        output.accept(ModBlocks.CHERRY_BOOKSHELF_BLOCK);
                        output.accept(ModBlocks.ADVANCED_MAGIC_BLOCK);


                        output.accept(ModBlocks.ROCK_PULVERIZER_BLOCK);
                        output.accept(ModBlocks.ROCK_FRAGMENTER_BLOCK);
                        output.accept(ModBlocks.MECHANICAL_SORTER_BLOCK);
                        output.accept(ModBlocks.FLOATATION_CELL_BLOCK);
                        output.accept(ModBlocks.LEACHING_VAT_BLOCK);
                        output.accept(ModBlocks.ACID_CONCENTRATOR_BLOCK);
                        output.accept(ModBlocks.SLUDGE_RECLAIMER_BLOCK);

                        output.accept(ModBlocks.BIOMASS_PELLET_COMBUSTOR);
                        output.accept(ModBlocks.CARBON_INFUSION_CHAMBER_BLOCK);
                        output.accept(ModBlocks.COAL_LIQUEFACTION_BLOCK);
                        output.accept(ModBlocks.COAL_HYDROGENATION_BLOCK);
                        output.accept(ModBlocks.SLURRY_SMELTER_BLOCK);
                        output.accept(ModBlocks.ELECTROLYSIS_CHAMBER);
                        output.accept(ModBlocks.INDUSTRIAL_FURNACE_BLOCK);
                        output.accept(ModBlocks.MOLTEN_PRESS_BLOCK);
                        output.accept(ModBlocks.INDUSTRIAL_MIXER_BLOCK);
                        output.accept(ModBlocks.POLISHING_MACHINE_BLOCK);

                        // Each multiblock group lists its casing first, then its controller, then
                        // its other parts. The pressure generator has four entries, the
                        // sandblaster six, the CNC machine eight and the dipping vat five.
                        output.accept(ModBlocks.PRESSURE_GENERATOR_CASING);
                        output.accept(ModBlocks.PRESSURE_GENERATOR_CONTROLLER);
                        output.accept(ModBlocks.PRESSURE_GENERATOR_PRESSURE_PORT);
                        output.accept(ModBlocks.PRESSURE_GENERATOR_FLUID_PORT);

                        output.accept(ModBlocks.SANDBLASTER_CASING);
                        output.accept(ModBlocks.SANDBLASTER_CONTROLLER);
                        output.accept(ModBlocks.SANDBLASTER_ITEM_INPUT);
                        output.accept(ModBlocks.SANDBLASTER_SAND_INPUT);
                        output.accept(ModBlocks.SANDBLASTER_PRESSURE_PORT);
                        output.accept(ModBlocks.SANDBLASTER_POWER_PORT);

                        output.accept(ModBlocks.CNC_MACHINE_CASING);
                        output.accept(ModBlocks.CNC_MACHINE_CONTOLLER);
                        output.accept(ModBlocks.CNC_MACHINE_POWER_PORT);
                        output.accept(ModBlocks.CNC_MACHINE_PRECISION_GRINDING);
                        output.accept(ModBlocks.CNC_MACHINE_MILLING);
                        output.accept(ModBlocks.CNC_MACHINE_FLUID_PORT);
                        output.accept(ModBlocks.CNC_MACHINE_ITEM_INPUT);
                        output.accept(ModBlocks.CNC_MACHINE_SOLVENT_ABRASIVE);

                        output.accept(ModBlocks.INDUSTRIAL_DIPPING_VAT_CASING);
                        output.accept(ModBlocks.INDUSTRIAL_DIPPING_VAT_CONTROLLER);
                        output.accept(ModBlocks.INDUSTRIAL_DIPPING_VAT_FLUID_PORT);
                        output.accept(ModBlocks.INDUSTRIAL_DIPPING_VAT_ITEM_INPUT);
                        output.accept(ModBlocks.INDUSTRIAL_DIPPING_VAT_POWER_PORT);
                    })
                    .build());

    /**
     * Call this once with the mod event bus while the mod is constructed. It hands the deferred
     * register to the bus, so both tabs are created when the creative tab registry event fires.
     * Without it the two tab suppliers above are never bound, and reading them fails.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TAB.register(eventBus);
    }
}
