/*
 * Builds each multiblock in a fresh level as a cube of casing around its controller, swaps chosen
 * casing cells for ports, and ticks CHECK_INTERVAL so the controller's structure check can run
 * before anything is fed in. The first test shows that a port of an unformed machine gives a pipe
 * null. Energy, fluid and items then enter through port capabilities read from the north face, or
 * through a menu a player opens. The level ticks for one job, and the test checks what the ports,
 * the energy store and the open menu report. Each test needs this order: build, check ticks, feed,
 * job ticks, assert.
 */
package net.solrobex.testmod2.multiblock;

import static net.solrobex.testmod2.TestSupport.assertFluid;
import static net.solrobex.testmod2.TestSupport.assertStack;
import static net.solrobex.testmod2.multiblock.Multiblocks.CHECK_INTERVAL;
import static net.solrobex.testmod2.multiblock.Multiblocks.cap;
import static net.solrobex.testmod2.multiblock.Multiblocks.cube;
import static net.solrobex.testmod2.multiblock.Multiblocks.player;
import static net.solrobex.testmod2.multiblock.Multiblocks.put;
import static net.solrobex.testmod2.TestSupport.tick;
import static net.solrobex.testmod2.multiblock.Multiblocks.use;
import static net.solrobex.testmod2.multiblock.Multiblocks.world;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import me.desht.pneumaticcraft.api.PNCCapabilities;
import me.desht.pneumaticcraft.api.tileentity.IAirHandlerMachine;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import net.neoforged.neoforge.items.IItemHandler;
import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.block.custom.multiblock.CNCMachine.CNCMachineFluidPortBlock;
import net.solrobex.testmod2.block.custom.multiblock.CNCMachine.CNCMachineItemInputBlock;
import net.solrobex.testmod2.block.custom.multiblock.IndustrialGemstoneFacetingMachine.IndustrialGemstoneFacetingMachineFluidPortBlock;
import net.solrobex.testmod2.block.custom.multiblock.RotaryScrubberMachine.RotaryScrubberFluidPortBlock;
import net.solrobex.testmod2.entity.PressureGeneratorBlockEntity;
import net.solrobex.testmod2.fluids.DirtyGrindingFluid;
import net.solrobex.testmod2.fluids.GrindingFluid;
import net.solrobex.testmod2.fluids.IronSlurryFluid;
import net.solrobex.testmod2.fluids.MoltenReinforcedAlloyFluid;
import net.solrobex.testmod2.item.ModItems;
import net.solrobex.testmod2.screen.custom.CNCMachineMenu;
import net.solrobex.testmod2.screen.custom.CNCMachineScreen;
import net.solrobex.testmod2.screen.custom.IndustrialDippingVatMenu;
import net.solrobex.testmod2.screen.custom.IndustrialDippingVatScreen;
import net.solrobex.testmod2.screen.custom.IndustrialGemstoneFacetingMachineScreen;
import net.solrobex.testmod2.screen.custom.PressureGeneratorMenu;
import net.solrobex.testmod2.screen.custom.PressureGeneratorScreen;
import net.solrobex.testmod2.screen.custom.RotaryScrubberMenu;
import net.solrobex.testmod2.screen.custom.RotaryScrubberScreen;
import net.solrobex.testmod2.screen.custom.SandblasterScreen;

/**
 * Each multiblock built from its blocks in a level and run as a player and pipes would: things go
 * in through its ports and its menu, the controller ticks, and the results come out of the ports.
 */
class MultiblockJobsTest {
    /**
     * Controller position for every structure. A radius-1 cube spans offsets -1..1 and a radius-2
     * cube spans -2..2, so an offset of plus or minus the radius along one axis is the centre of a
     * face, and (2,2,2) is a corner.
     */
    private static final BlockPos CENTRE = new BlockPos(0, 64, 0);
    /** Ticks for one CNC, dipping vat, faceting or scrubbing job. */
    private static final int JOB = 72;

    /** Ticks the level, topping the power port up with 1000 FE before each tick. */
    private static void tickPowered(Level level, BlockPos powerPort, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Topping up before each tick lets the store fill to its cap and then lose one tick's
            // draw, which the assertions take as 10000 minus the per-tick cost. For the CNC job
            // the store starts at 1000, then gains 1000 and loses 150 each tick. It climbs until
            // receiveEnergy is held at the 10000 cap, and the last tick's draw leaves 9850.
            cap(level, Capabilities.EnergyStorage.BLOCK, powerPort).receiveEnergy(1000, false);
            // One tick at a time, so each top-up lands between ticks instead of once for the whole
            // run.
            tick(level, 1);
        }
    }

    /**
     * Formation and loss. The fuel port takes lava once the cube is whole. After a casing is
     * removed, the next check clears the formed flag and the port stops offering a fluid handler.
     */
    @Test
    void formsAroundItsControllerAndUnformsWhenABlockGoes() {
        Level level = world();
        cube(level, CENTRE, 1, ModBlocks.PRESSURE_GENERATOR_CONTROLLER.get(), ModBlocks.PRESSURE_GENERATOR_CASING.get());
        BlockPos fuelPort = CENTRE.east();
        put(level, fuelPort, ModBlocks.PRESSURE_GENERATOR_FLUID_PORT.get().defaultBlockState());
        PressureGeneratorBlockEntity controller = (PressureGeneratorBlockEntity) level.getBlockEntity(CENTRE);

        // A full interval makes sure at least one structure check has run, whatever tick the
        // controller's counter started on.
        tick(level, CHECK_INTERVAL);
        assertTrue(controller.isMultiblockFormed());
        // fill returns the amount accepted, so 1000 means the formed port took all of it.
        assertEquals(1000, cap(level, Capabilities.FluidHandler.BLOCK, fuelPort)
                .fill(new FluidStack(Fluids.LAVA, 1000), FluidAction.EXECUTE));

        // (-1,1,-1) is a top corner casing of the radius-1 cube; removing it leaves a hole for the
        // next check to find.
        level.removeBlock(CENTRE.offset(-1, 1, -1), false);
        tick(level, CHECK_INTERVAL);
        assertFalse(controller.isMultiblockFormed());
        // Unformed, the fuel port no longer exposes a fluid handler, so the north-face lookup
        // returns null.
        assertNull(cap(level, Capabilities.FluidHandler.BLOCK, fuelPort));
    }

    /**
     * Two generators side by side. The first cube spans x -1..1, and the second, centred 3 blocks
     * east, spans x 2..4. So the pressure ports at CENTRE.east() (x 1) and other.west() (x 2)
     * touch face to face.
     */
    @Test
    void pressureGeneratorBurnsFuelIntoAirAndSharesItThroughItsPressurePorts() {
        Level level = world();
        BlockPos other = CENTRE.offset(3, 0, 0);
        cube(level, CENTRE, 1, ModBlocks.PRESSURE_GENERATOR_CONTROLLER.get(), ModBlocks.PRESSURE_GENERATOR_CASING.get());
        cube(level, other, 1, ModBlocks.PRESSURE_GENERATOR_CONTROLLER.get(), ModBlocks.PRESSURE_GENERATOR_CASING.get());
        BlockPos fuelPort = CENTRE.west();
        put(level, fuelPort, ModBlocks.PRESSURE_GENERATOR_FLUID_PORT.get().defaultBlockState());
        put(level, CENTRE.east(), ModBlocks.PRESSURE_GENERATOR_PRESSURE_PORT.get().defaultBlockState());
        BlockPos otherPort = other.west();
        put(level, otherPort, ModBlocks.PRESSURE_GENERATOR_PRESSURE_PORT.get().defaultBlockState());
        // One interval lets both controllers run their structure check.
        tick(level, CHECK_INTERVAL);

        IFluidHandler fuel = cap(level, Capabilities.FluidHandler.BLOCK, fuelPort);
        // 3000 mB of lava, so the strict less-than below shows that some burned without tying the
        // test to a burn rate.
        fuel.fill(new FluidStack(Fluids.LAVA, 3000), FluidAction.EXECUTE);
        // The second generator, which has no fuel, as a PneumaticCraft neighbour of its port sees it.
        IAirHandlerMachine otherAir = level.getCapability(PNCCapabilities.AIR_HANDLER_MACHINE, otherPort, Direction.EAST);
        // Zero before ticking, so any air seen afterwards reached the unfuelled generator through
        // the touching ports.
        assertEquals(0, otherAir.getAir());
        tick(level, 5);

        assertTrue(fuel.getFluidInTank(0).getAmount() < 3000, "fuel burned");
        assertTrue(otherAir.getAir() > 0, "air shared through the touching pressure ports");

        // Using the fuel port with an empty hand opens the generator screen for the connected
        // player's client.
        ServerPlayer player = player(level, CENTRE);
        use(level, fuelPort, player);
        PressureGeneratorScreen screen = assertInstanceOf(PressureGeneratorScreen.class, Minecraft.getInstance().screen);
        // The menu's waterAmount is compared with the lava left in the fuel tank, so it mirrors
        // that tank's amount.
        assertEquals(fuel.getFluidInTank(0).getAmount(), ((PressureGeneratorMenu) screen.getMenu()).waterAmount);
    }

    /**
     * Radius-2 sandblaster with its four ports on face centres: items east, sand west, power on
     * top, air below.
     */
    @Test
    void sandblasterBlastsTheInputWithAbrasiveIntoTheResultAndDirtyAbrasive() {
        Level level = world();
        cube(level, CENTRE, 2, ModBlocks.SANDBLASTER_CONTROLLER.get(), ModBlocks.SANDBLASTER_CASING.get());
        BlockPos itemPort = CENTRE.offset(2, 0, 0), sandPort = CENTRE.offset(-2, 0, 0), powerPort = CENTRE.offset(0, 2, 0), airPort = CENTRE.offset(0, -2, 0);
        put(level, itemPort, ModBlocks.SANDBLASTER_ITEM_INPUT.get().defaultBlockState());
        put(level, sandPort, ModBlocks.SANDBLASTER_SAND_INPUT.get().defaultBlockState());
        put(level, powerPort, ModBlocks.SANDBLASTER_POWER_PORT.get().defaultBlockState());
        put(level, airPort, ModBlocks.SANDBLASTER_PRESSURE_PORT.get().defaultBlockState());
        tick(level, CHECK_INTERVAL);

        // An initial 1000 FE, as in the other job tests, before tickPowered keeps the store topped
        // up.
        cap(level, Capabilities.EnergyStorage.BLOCK, powerPort).receiveEnergy(1000, false);
        // 2 bar in the 20000 volume, and 1000 more for each of the 20 processing ticks.
        level.getCapability(PNCCapabilities.AIR_HANDLER_MACHINE, airPort, Direction.DOWN).addAir(59000);
        // The item and sand ports each hold their input in slot 0 and their product in slot 1, as
        // the extracts below read them.
        IItemHandler items = cap(level, Capabilities.ItemHandler.BLOCK, itemPort);
        IItemHandler sand = cap(level, Capabilities.ItemHandler.BLOCK, sandPort);
        items.insertItem(0, new ItemStack(ModItems.LENS_HOUSING.get()), false);
        // Four abrasive for one housing, so the remaining count shows exactly how many were spent.
        sand.insertItem(0, new ItemStack(ModItems.ABRASIVE_SAND.get(), 4), false);
        // 20 ticks, matching the 20 processing ticks the added air was sized for.
        tickPowered(level, powerPort, 20);
        // The recipe costs 100 FE a tick.
        assertEquals(10000 - 100, cap(level, Capabilities.EnergyStorage.BLOCK, powerPort).getEnergyStored());

        assertStack(ModItems.SANDBLASTED_LENS_HOUSING.get(), 1, items.extractItem(1, 64, false));
        assertStack(ModItems.DIRTY_SAND.get(), 1, sand.extractItem(1, 64, false));
        // 4 - 1 = 3 left in the input slot: one abrasive per housing.
        assertStack(ModItems.ABRASIVE_SAND.get(), 3, sand.getStackInSlot(0));

        // (0,0,-2) is the north face centre, still plain casing, so clicking casing, not just a
        // port, opens the screen.
        use(level, CENTRE.offset(0, 0, -2), player(level, CENTRE));
        assertInstanceOf(SandblasterScreen.class, Minecraft.getInstance().screen);
    }

    /**
     * CNC with the precision grinding block on the top centre. The two fluid ports differ only in
     * their WASTE property and the two item ports only in OUTPUT, and the tool block sits on the
     * corner (2,2,2).
     */
    @Test
    void cncMachineGrindsWithLubricantIntoWasteAndWearsItsTool() {
        Level level = world();
        cube(level, CENTRE, 2, ModBlocks.CNC_MACHINE_CONTOLLER.get(), ModBlocks.CNC_MACHINE_CASING.get());
        put(level, CENTRE.offset(0, 2, 0), ModBlocks.CNC_MACHINE_PRECISION_GRINDING.get().defaultBlockState());
        BlockPos lubricantPort = CENTRE.offset(2, 0, 0), wastePort = CENTRE.offset(-2, 0, 0), powerPort = CENTRE.offset(0, -2, 0);
        BlockPos inputPort = CENTRE.offset(0, 0, 2), outputPort = CENTRE.offset(0, 0, -2), toolPort = CENTRE.offset(2, 2, 2);
        put(level, lubricantPort, ModBlocks.CNC_MACHINE_FLUID_PORT.get().defaultBlockState());
        // With WASTE set, this fluid port becomes the outlet the dirty fluid is drained from.
        put(level, wastePort, ModBlocks.CNC_MACHINE_FLUID_PORT.get().defaultBlockState().setValue(CNCMachineFluidPortBlock.WASTE, true));
        put(level, powerPort, ModBlocks.CNC_MACHINE_POWER_PORT.get().defaultBlockState());
        put(level, inputPort, ModBlocks.CNC_MACHINE_ITEM_INPUT.get().defaultBlockState());
        // With OUTPUT set, this item port becomes the one the results are extracted from.
        put(level, outputPort, ModBlocks.CNC_MACHINE_ITEM_INPUT.get().defaultBlockState().setValue(CNCMachineItemInputBlock.OUTPUT, true));
        put(level, toolPort, ModBlocks.CNC_MACHINE_SOLVENT_ABRASIVE.get().defaultBlockState());
        tick(level, CHECK_INTERVAL);

        cap(level, Capabilities.EnergyStorage.BLOCK, powerPort).receiveEnergy(1000, false);
        cap(level, Capabilities.FluidHandler.BLOCK, lubricantPort)
                .fill(new FluidStack(GrindingFluid.SOURCE.get(), 1000), FluidAction.EXECUTE);
        cap(level, Capabilities.ItemHandler.BLOCK, inputPort).insertItem(0, new ItemStack(ModItems.LENS_BLANK.get()), false);
        IItemHandler tool = cap(level, Capabilities.ItemHandler.BLOCK, toolPort);
        tool.insertItem(0, new ItemStack(ModItems.SILICON_CARBIDE_GRINDING_WHEEL.get()), false);
        // JOB, 72 ticks, is one grinding job.
        tickPowered(level, powerPort, JOB);
        // Each job tick spends 150 FE, so the topped-up store ends one tick short of full.
        assertEquals(10000 - 150, cap(level, Capabilities.EnergyStorage.BLOCK, powerPort).getEnergyStored());

        IItemHandler output = cap(level, Capabilities.ItemHandler.BLOCK, outputPort);
        // Output port slot 0 holds the product and slot 1 the waste item.
        assertStack(ModItems.PRECISION_LENS.get(), 1, output.extractItem(0, 64, false));
        assertStack(ModItems.GLASS_GRINDING_DUST.get(), 1, output.extractItem(1, 64, false));
        assertFluid(DirtyGrindingFluid.SOURCE.get(), 100,
                cap(level, Capabilities.FluidHandler.BLOCK, wastePort).drain(1000, FluidAction.EXECUTE));
        // 1000 - 900 = 100 mB of lubricant used, matching the 100 mB of dirty fluid in the waste
        // port.
        assertEquals(900, cap(level, Capabilities.FluidHandler.BLOCK, lubricantPort).getFluidInTank(0).getAmount());
        // One job adds one point of damage to the grinding wheel.
        assertEquals(1, tool.getStackInSlot(0).getDamageValue());
    }

    /**
     * Milling variant. The milling block replaces the grinding block on top, and there are no item
     * ports. The player feeds the input and the cutter through the menu opened from the lubricant
     * port.
     */
    @Test
    void cncMachineWithTheMillingBlockMillsWhatThePlayerPutsInItsMenu() {
        Level level = world();
        cube(level, CENTRE, 2, ModBlocks.CNC_MACHINE_CONTOLLER.get(), ModBlocks.CNC_MACHINE_CASING.get());
        put(level, CENTRE.offset(0, 2, 0), ModBlocks.CNC_MACHINE_MILLING.get().defaultBlockState());
        BlockPos lubricantPort = CENTRE.offset(2, 0, 0), powerPort = CENTRE.offset(0, -2, 0);
        put(level, lubricantPort, ModBlocks.CNC_MACHINE_FLUID_PORT.get().defaultBlockState());
        put(level, powerPort, ModBlocks.CNC_MACHINE_POWER_PORT.get().defaultBlockState());
        tick(level, CHECK_INTERVAL);
        cap(level, Capabilities.EnergyStorage.BLOCK, powerPort).receiveEnergy(1000, false);
        cap(level, Capabilities.FluidHandler.BLOCK, lubricantPort)
                .fill(new FluidStack(GrindingFluid.SOURCE.get(), 1000), FluidAction.EXECUTE);

        ServerPlayer player = player(level, CENTRE);
        use(level, lubricantPort, player);
        CNCMachineScreen screen = assertInstanceOf(CNCMachineScreen.class, Minecraft.getInstance().screen);
        // Menu slot 0 takes the input ingot and slot 4 the cutter; the results are read from slots
        // 2 and 3 below.
        player.containerMenu.getSlot(0).safeInsert(new ItemStack(Items.IRON_INGOT));
        player.containerMenu.getSlot(4).safeInsert(new ItemStack(ModItems.CNC_MILLING_CUTTER.get()));
        tickPowered(level, powerPort, JOB);
        player.tick();

        CNCMachineMenu menu = screen.getMenu();
        assertStack(ModItems.LENS_HOUSING.get(), 1, menu.getSlot(2).getItem());
        assertStack(ModItems.IRON_MILLING_CHIPS.get(), 1, menu.getSlot(3).getItem());
        // wasteLubricant reads 100, the same 100 mB per job the grinding test drained from its
        // waste port.
        assertEquals(100, menu.wasteLubricant);
    }

    /**
     * Dipping vat with the alloy port east, power below, and an item port west that holds the
     * input in slot 0 and the product in slot 1.
     */
    @Test
    void dippingVatDipsTheInputInAlloy() {
        Level level = world();
        cube(level, CENTRE, 2, ModBlocks.INDUSTRIAL_DIPPING_VAT_CONTROLLER.get(), ModBlocks.INDUSTRIAL_DIPPING_VAT_CASING.get());
        BlockPos alloyPort = CENTRE.offset(2, 0, 0), itemPort = CENTRE.offset(-2, 0, 0), powerPort = CENTRE.offset(0, -2, 0);
        put(level, alloyPort, ModBlocks.INDUSTRIAL_DIPPING_VAT_FLUID_PORT.get().defaultBlockState());
        put(level, itemPort, ModBlocks.INDUSTRIAL_DIPPING_VAT_ITEM_INPUT.get().defaultBlockState());
        put(level, powerPort, ModBlocks.INDUSTRIAL_DIPPING_VAT_POWER_PORT.get().defaultBlockState());
        tick(level, CHECK_INTERVAL);

        cap(level, Capabilities.EnergyStorage.BLOCK, powerPort).receiveEnergy(1000, false);
        cap(level, Capabilities.FluidHandler.BLOCK, alloyPort)
                .fill(new FluidStack(MoltenReinforcedAlloyFluid.SOURCE.get(), 1000), FluidAction.EXECUTE);
        IItemHandler items = cap(level, Capabilities.ItemHandler.BLOCK, itemPort);
        items.insertItem(0, new ItemStack(Items.IRON_INGOT), false);
        ServerPlayer player = player(level, CENTRE);
        use(level, alloyPort, player);
        IndustrialDippingVatScreen screen = assertInstanceOf(IndustrialDippingVatScreen.class, Minecraft.getInstance().screen);
        tickPowered(level, powerPort, JOB);
        // Same top-up arithmetic as the CNC job: 150 FE per tick, ending at 9850.
        assertEquals(10000 - 150, cap(level, Capabilities.EnergyStorage.BLOCK, powerPort).getEnergyStored());
        player.tick();

        assertStack(ModItems.TIER_1_MACHINE_BASE.get(), 1, items.extractItem(1, 64, false));
        // 1000 - 750 = 250 mB of alloy spent on one dip.
        assertEquals(750, ((IndustrialDippingVatMenu) screen.getMenu()).alloy);
    }

    /**
     * Faceting. The diamond goes in through the item port but the wheel through menu slot 3, and
     * the item port's slot 3 later shows the worn wheel, so the menu and the port share one
     * inventory.
     */
    @Test
    void gemstoneFacetingMachineFacetsTheGemWithLubricantAndWearsItsTool() {
        Level level = world();
        cube(level, CENTRE, 2, ModBlocks.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_CONTROLLER.get(),
                ModBlocks.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_CASING.get());
        BlockPos lubricantPort = CENTRE.offset(2, 0, 0), wastePort = CENTRE.offset(-2, 0, 0), itemPort = CENTRE.offset(0, 0, 2), powerPort = CENTRE.offset(0, -2, 0);
        put(level, lubricantPort, ModBlocks.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_FLUID_PORT.get().defaultBlockState());
        put(level, wastePort, ModBlocks.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_FLUID_PORT.get().defaultBlockState()
                .setValue(IndustrialGemstoneFacetingMachineFluidPortBlock.WASTE, true));
        put(level, itemPort, ModBlocks.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_ITEM_PORT.get().defaultBlockState());
        put(level, powerPort, ModBlocks.INDUSTRIAL_GEMSTONE_FACETING_MACHINE_POWER_PORT.get().defaultBlockState());
        tick(level, CHECK_INTERVAL);

        cap(level, Capabilities.EnergyStorage.BLOCK, powerPort).receiveEnergy(1000, false);
        cap(level, Capabilities.FluidHandler.BLOCK, lubricantPort)
                .fill(new FluidStack(GrindingFluid.SOURCE.get(), 1000), FluidAction.EXECUTE);
        IItemHandler items = cap(level, Capabilities.ItemHandler.BLOCK, itemPort);
        items.insertItem(0, new ItemStack(Items.DIAMOND), false);
        ServerPlayer player = player(level, CENTRE);
        // Opened from the plain casing at the north face centre, as in the sandblaster test.
        use(level, CENTRE.offset(0, 0, -2), player);
        assertInstanceOf(IndustrialGemstoneFacetingMachineScreen.class, Minecraft.getInstance().screen);
        player.containerMenu.getSlot(3).safeInsert(new ItemStack(ModItems.SILICON_CARBIDE_GRINDING_WHEEL.get()));
        tickPowered(level, powerPort, JOB);
        assertEquals(10000 - 150, cap(level, Capabilities.EnergyStorage.BLOCK, powerPort).getEnergyStored());

        // Item port slots: 0 input, 1 product, 2 dust, 3 tool.
        assertStack(ModItems.LENS_BLANK.get(), 1, items.extractItem(1, 64, false));
        assertStack(ModItems.DIAMOND_DUST_POWDER.get(), 1, items.extractItem(2, 64, false));
        assertFluid(DirtyGrindingFluid.SOURCE.get(), 100,
                cap(level, Capabilities.FluidHandler.BLOCK, wastePort).drain(1000, FluidAction.EXECUTE));
        // One faceting job costs the wheel 25 damage, against 1 for a CNC grind.
        assertEquals(25, items.getStackInSlot(3).getDamageValue());
    }

    /**
     * The rotary scrubber runs on a single 1000 FE charge with no top-ups, so the energy spent can
     * be read directly.
     */
    @Test
    void rotaryScrubberScrubsTheInputWithWaterIntoMineralSlurry() {
        Level level = world();
        cube(level, CENTRE, 2, ModBlocks.ROTARY_SCRUBBER_CONTROLLER.get(), ModBlocks.ROTARY_SCRUBBER_CASING.get());
        BlockPos waterPort = CENTRE.offset(2, 0, 0), slurryPort = CENTRE.offset(-2, 0, 0), itemPort = CENTRE.offset(0, 0, 2), powerPort = CENTRE.offset(0, -2, 0);
        put(level, waterPort, ModBlocks.ROTARY_SCRUBBER_FLUID_PORT.get().defaultBlockState());
        put(level, slurryPort, ModBlocks.ROTARY_SCRUBBER_FLUID_PORT.get().defaultBlockState()
                .setValue(RotaryScrubberFluidPortBlock.OUTPUT, true));
        put(level, itemPort, ModBlocks.ROTARY_SCRUBBER_ITEM_PORT.get().defaultBlockState());
        put(level, powerPort, ModBlocks.ROTARY_SCRUBBER_POWER_PORT.get().defaultBlockState());
        tick(level, CHECK_INTERVAL);

        IEnergyStorage energy = cap(level, Capabilities.EnergyStorage.BLOCK, powerPort);
        // receiveEnergy returns what it took; 1000 means the empty store accepted the full charge.
        assertEquals(1000, energy.receiveEnergy(1000, false));
        cap(level, Capabilities.FluidHandler.BLOCK, waterPort).fill(new FluidStack(Fluids.WATER, 2000), FluidAction.EXECUTE);
        IItemHandler items = cap(level, Capabilities.ItemHandler.BLOCK, itemPort);
        items.insertItem(0, new ItemStack(ModItems.IRON_FRAGMENT.get()), false);
        ServerPlayer player = player(level, CENTRE);
        // Using the power port with an empty hand opens the scrubber screen.
        use(level, powerPort, player);
        RotaryScrubberScreen screen = assertInstanceOf(RotaryScrubberScreen.class, Minecraft.getInstance().screen);
        // Plain ticks: nothing refills the store during the job.
        tick(level, JOB);
        player.tick();
        // 10 FE a tick over 72 ticks: 1000 - 720 = 280 left.
        assertEquals(1000 - JOB * 10, energy.getEnergyStored());

        assertStack(ModItems.IRON_HIGHGRADE_FRAGMENT.get(), 1, items.extractItem(1, 64, false));
        // The menu's mineralSlurry matches the 250 mB drained from the output port below.
        assertEquals(250, ((RotaryScrubberMenu) screen.getMenu()).mineralSlurry);
        assertFluid(IronSlurryFluid.SOURCE.get(), 250,
                cap(level, Capabilities.FluidHandler.BLOCK, slurryPort).drain(1000, FluidAction.EXECUTE));
        // 2000 - 1000 = 1000 mB of water used for one fragment.
        assertEquals(1000, cap(level, Capabilities.FluidHandler.BLOCK, waterPort).getFluidInTank(0).getAmount());
    }
}
