/*
 * Checks that four machines take the mod's own chemical capability on their UP face. fillAndDrain
 * inserts 300 mB of hydrogen, extracts 100 mB and expects 200 mB left in the tank. The
 * electrolysis chamber is given a tank type only on UP, so its NORTH face must give no capability.
 */
package net.solrobex.testmod2.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.solrobex.testmod2.TestSupport;
import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.chemical.MyChemicalCapabilities;
import net.solrobex.testmod2.chemical.MyChemicalHandler;
import net.solrobex.testmod2.chemical.MyChemicalStack;
import net.solrobex.testmod2.chemical.MyChemicalTank;
import net.solrobex.testmod2.chemical.MyChemicals;
import net.solrobex.testmod2.entity.CarbonInfusionEntity;
import net.solrobex.testmod2.entity.CoalHydrogenationChamberEntity;
import net.solrobex.testmod2.entity.CoalLiquefactionEntity;
import net.solrobex.testmod2.entity.ElectrolysisChamberEntity;
import org.junit.jupiter.api.Test;

class MyChemicalCapabilityTest {

    @Test
    void neighbourFillsAndDrainsTheMachinesThroughTheModsChemicalCapability() {
        Level level = TestSupport.level();
        ElectrolysisChamberEntity chamber = TestSupport.place(level, new BlockPos(0, 64, 0), ModBlocks.ELECTROLYSIS_CHAMBER.get());
        // The UP face needs a tank type before fillAndDrain can reach the hydrogen storage through
        // it.
        chamber.setTankType(Direction.UP, ElectrolysisChamberEntity.TankType.HYDROGEN);
        CoalLiquefactionEntity liquefaction = TestSupport.place(level, new BlockPos(3, 64, 0), ModBlocks.COAL_LIQUEFACTION_BLOCK.get());
        CoalHydrogenationChamberEntity hydrogenation = TestSupport.place(level, new BlockPos(6, 64, 0), ModBlocks.COAL_HYDROGENATION_BLOCK.get());
        CarbonInfusionEntity infusion = TestSupport.place(level, new BlockPos(9, 64, 0), ModBlocks.CARBON_INFUSION_CHAMBER_BLOCK.get());

        // NORTH was given no tank type, so the mod's capability must be absent there.
        assertNull(level.getCapability(MyChemicalCapabilities.BLOCK, chamber.getBlockPos(), Direction.NORTH));
        fillAndDrain(level, chamber.getBlockPos(), chamber.getHydrogenOutputStorage());
        fillAndDrain(level, liquefaction.getBlockPos(), liquefaction.getSlurryTankHandler(Direction.UP));
        fillAndDrain(level, hydrogenation.getBlockPos(), hydrogenation.getSlurryTankHandler(Direction.UP));
        fillAndDrain(level, infusion.getBlockPos(), infusion.getSlurryTankHandler(Direction.UP));
    }

    /** A neighbour above puts 300 mB of hydrogen in through the UP face and takes 100 mB back. */
    private static void fillAndDrain(Level level, BlockPos pos, MyChemicalTank tank) {
        MyChemicalHandler handler = level.getCapability(MyChemicalCapabilities.BLOCK, pos, Direction.UP);

        // An empty returned stack means all 300 mB went in.
        assertTrue(handler.insertChemical(new MyChemicalStack(MyChemicals.HYDROGEN, 300), true).isEmpty());
        MyChemicalStack drained = handler.extractChemical(100, true);

        assertEquals(MyChemicals.HYDROGEN, drained.getChemical());
        assertEquals(100, drained.getAmount());
        // The tank must end at exactly 300 - 100 = 200, so every tank passed in has to start
        // empty.
        assertEquals(200, tank.getStored());
    }
}
