/*
 * Tests of where the electrolysis chamber pushes hydrogen from its top face. If the block above
 * offers the mod's own chemical capability, the hydrogen goes there; otherwise it goes into a
 * Mekanism pressurized tube as Mekanism's hydrogen. runningChamber makes the top face a hydrogen
 * output and supplies water and energy. Two ticks then give 500 mB pushed out and 500 mB still
 * held by the chamber.
 */
package net.solrobex.testmod2.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import mekanism.api.chemical.ChemicalStack;
import mekanism.common.registries.MekanismBlocks;
import mekanism.common.registries.MekanismChemicals;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.solrobex.testmod2.TestSupport;
import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.chemical.MyChemicalTank;
import net.solrobex.testmod2.chemical.MyChemicals;
import net.solrobex.testmod2.entity.CoalHydrogenationChamberEntity;
import net.solrobex.testmod2.entity.ElectrolysisChamberEntity;
import org.junit.jupiter.api.Test;

class ElectrolysisOutputTest {

    @Test
    void hydrogenGoesIntoTheNeighboursOwnChemicalCapability() {
        Level level = TestSupport.level();
        BlockPos pos = new BlockPos(0, 64, 0);
        ElectrolysisChamberEntity chamber = runningChamber(level, pos);
        // The coal hydrogenation chamber sits above the chamber, on its hydrogen face.
        CoalHydrogenationChamberEntity hydrogenation = TestSupport.place(level, pos.above(), ModBlocks.COAL_HYDROGENATION_BLOCK.get());

        level.tickBlockEntities(); // makes 500 mB
        level.tickBlockEntities(); // pushes them up, makes 500 more

        // The tank is read through the DOWN face, the face that touches the electrolysis chamber.
        MyChemicalTank received = hydrogenation.getSlurryTankHandler(Direction.DOWN);
        assertEquals(MyChemicals.HYDROGEN, received.getChemical());
        assertEquals(500, received.getStored());
        // 1000 mB was made over the two ticks: 500 moved up and 500 stayed behind.
        assertEquals(500, chamber.getHydrogenAmount());
    }

    @Test
    void withoutTheModsCapabilityHydrogenGoesIntoAMekanismTube() {
        Level level = TestSupport.level();
        BlockPos pos = new BlockPos(0, 64, 0);
        ElectrolysisChamberEntity chamber = runningChamber(level, pos);
        TestSupport.place(level, pos.above(), MekanismBlocks.BASIC_PRESSURIZED_TUBE);

        level.tickBlockEntities(); // the tube starts its network
        level.tickBlockEntities();

        // Mekanism's Capabilities class is written out in full because the NeoForge Capabilities
        // class is imported.
        ChemicalStack inTube = level.getCapability(mekanism.common.capabilities.Capabilities.CHEMICAL.block(), pos.above(), Direction.UP)
                .getChemicalInTank(0);
        // assertSame requires the registered Mekanism hydrogen itself, not just an equal value.
        assertSame(MekanismChemicals.HYDROGEN, inTube.getChemical());
        assertEquals(500, inTube.getAmount());
        assertEquals(500, chamber.getHydrogenAmount());
    }

    /** A chamber with hydrogen out of its top face and water and power to run for a while. */
    private static ElectrolysisChamberEntity runningChamber(Level level, BlockPos pos) {
        ElectrolysisChamberEntity chamber = TestSupport.place(level, pos, ModBlocks.ELECTROLYSIS_CHAMBER.get());
        // UP becomes the hydrogen output. NORTH becomes the water input that both the water and
        // the energy go through.
        chamber.setTankType(Direction.UP, ElectrolysisChamberEntity.TankType.HYDROGEN);
        chamber.setTankType(Direction.NORTH, ElectrolysisChamberEntity.TankType.WATER);
        // 1000 mB of water and 1000 energy are enough for the two ticks these tests run.
        level.getCapability(Capabilities.FluidHandler.BLOCK, pos, Direction.NORTH)
                .fill(new FluidStack(Fluids.WATER, 1000), IFluidHandler.FluidAction.EXECUTE);
        level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, Direction.NORTH).receiveEnergy(1000, false);
        return chamber;
    }
}
