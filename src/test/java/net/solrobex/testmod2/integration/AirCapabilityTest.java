/*
 * Integration tests for PneumaticCraft's machine air capability on the mod's blocks. The first
 * test checks that each machine answers with its own air handler. The second checks that air from
 * one fuelled pressure generator is shared, not copied, with a second generator whose pressure
 * port touches it. The third checks that a coal hydrogenation chamber next to a generator does
 * nothing while air is at zero, then makes slurry once lava is added. Each test builds its own
 * level and needs a fixed order: place the blocks, tick 20 times so the structure is checked,
 * query the port's capability, then add fuel.
 */
package net.solrobex.testmod2.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.desht.pneumaticcraft.api.PNCCapabilities;
import me.desht.pneumaticcraft.api.tileentity.IAirHandlerMachine;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.solrobex.testmod2.TestSupport;
import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.chemical.MyChemicalCapabilities;
import net.solrobex.testmod2.chemical.MyChemicalStack;
import net.solrobex.testmod2.chemical.MyChemicals;
import net.solrobex.testmod2.entity.CarbonInfusionEntity;
import net.solrobex.testmod2.entity.CoalHydrogenationChamberEntity;
import net.solrobex.testmod2.entity.CoalLiquefactionEntity;
import net.solrobex.testmod2.entity.SandblasterPressurePortBlockEntity;
import net.solrobex.testmod2.entity.air.MyAirHandler;
import net.solrobex.testmod2.item.ModItems;
import org.junit.jupiter.api.Test;

class AirCapabilityTest {

    @Test
    void airCapabilityAnswersWithEachMachinesOwnAirHandler() {
        Level level = TestSupport.level();
        // The machines stand three blocks apart on the x axis, so no two of them touch.
        CarbonInfusionEntity infusion = TestSupport.place(level, new BlockPos(0, 64, 0), ModBlocks.CARBON_INFUSION_CHAMBER_BLOCK.get());
        CoalLiquefactionEntity liquefaction = TestSupport.place(level, new BlockPos(3, 64, 0), ModBlocks.COAL_LIQUEFACTION_BLOCK.get());
        CoalHydrogenationChamberEntity hydrogenation = TestSupport.place(level, new BlockPos(6, 64, 0), ModBlocks.COAL_HYDROGENATION_BLOCK.get());
        SandblasterPressurePortBlockEntity port = TestSupport.place(level, new BlockPos(9, 64, 0), ModBlocks.SANDBLASTER_PRESSURE_PORT.get());

        // assertAnswersWith proves that the handler is the same object by changing it: an upgrade
        // set through the capability has to show up on the handler the entity returns.
        assertAnswersWith(level, infusion.getBlockPos(), infusion.getAirMachine());
        assertAnswersWith(level, liquefaction.getBlockPos(), liquefaction.getAirMachine());
        assertAnswersWith(level, hydrogenation.getBlockPos(), hydrogenation.getAirMachine());
        assertAnswersWith(level, port.getBlockPos(), port.getAirMachine());
    }

    @Test
    void pressureGeneratorSharesItsAirWithTheAirHandlerAtItsPressurePort() {
        Level level = TestSupport.level();
        BlockPos fed = new BlockPos(0, 64, 0);
        // The generators' pressure ports face each other: fed.east() is (1,64,0) and idle.west()
        // is (2,64,0), so the two ports touch.
        BlockPos idle = fed.offset(3, 0, 0);
        buildPressureGenerator(level, fed, Direction.EAST);
        buildPressureGenerator(level, idle, Direction.WEST);
        for (int tick = 0; tick < 20; tick++) level.tickBlockEntities(); // the structures are checked on tick 20
        // PneumaticCraft asks for the fed generator's port (as a tube there would), then it gets fuel.
        IAirHandlerMachine fedPort = level.getCapability(PNCCapabilities.AIR_HANDLER_MACHINE, fed.east(), Direction.EAST);
        // Lava goes in through the fed generator's fluid port, which buildPressureGenerator puts
        // opposite the pressure port, at fed.west().
        level.getCapability(Capabilities.FluidHandler.BLOCK, fed.west(), Direction.WEST)
                .fill(new FluidStack(Fluids.LAVA, 1000), IFluidHandler.FluidAction.EXECUTE);

        level.tickBlockEntities(); // burns once for 4000 air and shares it

        // The idle generator is never given fuel, so any air it holds must have come across the
        // touching ports.
        IAirHandlerMachine idlePort = level.getCapability(PNCCapabilities.AIR_HANDLER_MACHINE, idle.west(), Direction.WEST);
        assertTrue(idlePort.getAir() > 0);
        // The total must equal the single burn's 4000: air moved to the idle side is taken from
        // the fed side, not duplicated.
        assertEquals(4000, fedPort.getAir() + idlePort.getAir());
        // Equal pressure on both ports shows the shared air has settled.
        assertEquals(fedPort.getPressure(), idlePort.getPressure());
    }

    @Test
    void coalHydrogenationBesideAPressureGeneratorWaitsForItsPressureThenRuns() {
        Level level = TestSupport.level();
        BlockPos generator = new BlockPos(0, 64, 0);
        // The chamber at x=2 touches the generator's pressure port at generator.east(), which is
        // (1,64,0).
        BlockPos chamberPos = generator.offset(2, 0, 0);
        buildPressureGenerator(level, generator, Direction.EAST);
        CoalHydrogenationChamberEntity chamber = TestSupport.place(level, chamberPos, ModBlocks.COAL_HYDROGENATION_BLOCK.get());
        TestSupport.tick(level, 20); // the structure is checked on tick 20
        level.getCapability(PNCCapabilities.AIR_HANDLER_MACHINE, generator.east(), Direction.EAST); // as a tube there would
        TestSupport.tick(level, 1);
        // One crushed coal powder, 250 mB of oil and 100 mB of hydrogen match the coal
        // hydrogenation recipe that the JEI test lays out. The energy is added so that air is the
        // only input still missing.
        chamber.inventory.insertItem(0, new ItemStack(ModItems.CRUSHED_COAL_POWDER.get()), false);
        chamber.getFluidInputStorage().fill(new FluidStack(BuiltInRegistries.FLUID.get(ResourceLocation.parse("pneumaticcraft:oil")), 250), IFluidHandler.FluidAction.EXECUTE);
        level.getCapability(MyChemicalCapabilities.BLOCK, chamberPos, Direction.UP).insertChemical(new MyChemicalStack(MyChemicals.HYDROGEN, 100), true);
        level.getCapability(Capabilities.EnergyStorage.BLOCK, chamberPos, Direction.UP).receiveEnergy(10000, false);
        MyAirHandler air = chamber.getAirMachine();

        // The generator has had no fuel for 80 ticks, so the chamber must still hold no air and
        // must not have started.
        TestSupport.tick(level, 80);
        assertEquals(0, air.getAir());
        assertEquals(0, chamber.getprog());

        // 16000 mB of lava is enough for the generator to keep burning through the next 120 ticks.
        level.getCapability(Capabilities.FluidHandler.BLOCK, generator.west(), Direction.WEST)
                .fill(new FluidStack(Fluids.LAVA, 16000), IFluidHandler.FluidAction.EXECUTE);
        TestSupport.tick(level, 120);

        assertTrue(air.getPressure() >= 15);
        // Pressure must equal air divided by volume, within 1e-4.
        assertEquals(air.getAir() / (float) air.getVolume(), air.getPressure(), 1e-4f);
        FluidStack slurry = chamber.getFluidWasteOutputStorage().getFluidInTank(0);
        assertEquals("testmod2:hydrogenated_coal_slurry", BuiltInRegistries.FLUID.getKey(slurry.getFluid()).toString());
        // 500 mB is the output of exactly one run of the recipe.
        assertEquals(500, slurry.getAmount());
    }

    /**
     * Reads the air capability on the machine's UP face and checks that it is backed by the given
     * handler.
     */
    private static void assertAnswersWith(Level level, BlockPos pos, MyAirHandler machine) {
        IAirHandlerMachine air = level.getCapability(PNCCapabilities.AIR_HANDLER_MACHINE, pos, Direction.UP);
        int volume = machine.getVolume();

        // One volume upgrade set through the capability must add exactly 1000 to the entity's own
        // handler: a base volume V becomes V+1000.
        air.setVolumeUpgrades(1);

        assertEquals(volume + 1000, machine.getVolume());
        assertEquals(machine.getVolume(), air.getVolume());
    }

    /** A 3x3x3 generator around controller: pressure port on the port face, fluid port opposite, casings elsewhere. */
    private static void buildPressureGenerator(Level level, BlockPos controller, Direction portFace) {
        // Covers the 27 positions of the cube. The centre is skipped, so the shell has 26 blocks:
        // one pressure port, one fluid port opposite it and 24 casings.
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    BlockPos pos = controller.offset(x, y, z);
                    if (pos.equals(controller)) continue;
                    if (pos.equals(controller.relative(portFace))) {
                        TestSupport.place(level, pos, ModBlocks.PRESSURE_GENERATOR_PRESSURE_PORT.get());
                    } else if (pos.equals(controller.relative(portFace.getOpposite()))) {
                        TestSupport.place(level, pos, ModBlocks.PRESSURE_GENERATOR_FLUID_PORT.get());
                    } else {
                        TestSupport.place(level, pos, ModBlocks.PRESSURE_GENERATOR_CASING.get());
                    }
                }
            }
        }
        // The controller is placed only after the whole shell is in place.
        TestSupport.place(level, controller, ModBlocks.PRESSURE_GENERATOR_CONTROLLER.get());
    }
}
