package net.solrobex.testmod2.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.desht.pneumaticcraft.api.PNCCapabilities;
import me.desht.pneumaticcraft.api.tileentity.IAirHandlerMachine;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.solrobex.testmod2.TestSupport;
import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.entity.CarbonInfusionEntity;
import net.solrobex.testmod2.entity.CoalHydrogenationChamberEntity;
import net.solrobex.testmod2.entity.CoalLiquefactionEntity;
import net.solrobex.testmod2.entity.SandblasterPressurePortBlockEntity;
import net.solrobex.testmod2.entity.air.MyAirHandler;
import org.junit.jupiter.api.Test;

class AirCapabilityTest {

    @Test
    void airCapabilityAnswersWithEachMachinesOwnAirHandler() {
        Level level = TestSupport.level();
        CarbonInfusionEntity infusion = TestSupport.place(level, new BlockPos(0, 64, 0), ModBlocks.CARBON_INFUSION_CHAMBER_BLOCK.get());
        CoalLiquefactionEntity liquefaction = TestSupport.place(level, new BlockPos(3, 64, 0), ModBlocks.COAL_LIQUEFACTION_BLOCK.get());
        CoalHydrogenationChamberEntity hydrogenation = TestSupport.place(level, new BlockPos(6, 64, 0), ModBlocks.COAL_HYDROGENATION_BLOCK.get());
        SandblasterPressurePortBlockEntity port = TestSupport.place(level, new BlockPos(9, 64, 0), ModBlocks.SANDBLASTER_PRESSURE_PORT.get());

        assertAnswersWith(level, infusion.getBlockPos(), infusion.getAirMachine());
        assertAnswersWith(level, liquefaction.getBlockPos(), liquefaction.getAirMachine());
        assertAnswersWith(level, hydrogenation.getBlockPos(), hydrogenation.getAirMachine());
        assertAnswersWith(level, port.getBlockPos(), port.getAirMachine());
    }

    @Test
    void pressureGeneratorSharesItsAirWithTheAirHandlerAtItsPressurePort() {
        Level level = TestSupport.level();
        BlockPos fed = new BlockPos(0, 64, 0);
        BlockPos idle = fed.offset(3, 0, 0);
        buildPressureGenerator(level, fed, Direction.EAST);
        buildPressureGenerator(level, idle, Direction.WEST);
        for (int tick = 0; tick < 20; tick++) level.tickBlockEntities(); // the structures are checked on tick 20
        // PneumaticCraft asks for the fed generator's port (as a tube there would), then it gets fuel.
        IAirHandlerMachine fedPort = level.getCapability(PNCCapabilities.AIR_HANDLER_MACHINE, fed.east(), Direction.EAST);
        level.getCapability(Capabilities.FluidHandler.BLOCK, fed.west(), Direction.WEST)
                .fill(new FluidStack(Fluids.LAVA, 1000), IFluidHandler.FluidAction.EXECUTE);

        level.tickBlockEntities(); // burns once for 4000 air and shares it

        IAirHandlerMachine idlePort = level.getCapability(PNCCapabilities.AIR_HANDLER_MACHINE, idle.west(), Direction.WEST);
        assertTrue(idlePort.getAir() > 0);
        assertEquals(4000, fedPort.getAir() + idlePort.getAir());
        assertEquals(fedPort.getPressure(), idlePort.getPressure());
    }

    private static void assertAnswersWith(Level level, BlockPos pos, MyAirHandler machine) {
        IAirHandlerMachine air = level.getCapability(PNCCapabilities.AIR_HANDLER_MACHINE, pos, Direction.UP);
        int volume = machine.getVolume();

        air.setVolumeUpgrades(1);

        assertEquals(volume + 1000, machine.getVolume());
        assertEquals(machine.getVolume(), air.getVolume());
    }

    /** A 3x3x3 generator around controller: pressure port on the port face, fluid port opposite, casings elsewhere. */
    private static void buildPressureGenerator(Level level, BlockPos controller, Direction portFace) {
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
        TestSupport.place(level, controller, ModBlocks.PRESSURE_GENERATOR_CONTROLLER.get());
    }
}
