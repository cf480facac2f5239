/*
 * Checks that six machines take Mekanism's chemical capability on their UP face. The capability
 * has to translate between Mekanism's sulfuric acid and the mod's own sulfuric acid. fillAndDrain
 * pushes in 300 mB, checks that the tank stores the mod's chemical while the handler reports
 * Mekanism's, then drains 100 mB and expects a net gain of 200. The electrolysis chamber has a
 * tank type only on UP, and its NORTH face must give no capability.
 */
package net.solrobex.testmod2.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mekanism.api.Action;
import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.IChemicalHandler;
import mekanism.common.capabilities.Capabilities;
import mekanism.common.registries.MekanismChemicals;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.solrobex.testmod2.TestSupport;
import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.chemical.MyChemicalTank;
import net.solrobex.testmod2.chemical.MyChemicals;
import net.solrobex.testmod2.entity.AcidConcentratorEntity;
import net.solrobex.testmod2.entity.CarbonInfusionEntity;
import net.solrobex.testmod2.entity.CoalHydrogenationChamberEntity;
import net.solrobex.testmod2.entity.CoalLiquefactionEntity;
import net.solrobex.testmod2.entity.ElectrolysisChamberEntity;
import net.solrobex.testmod2.entity.LeachingVatEntity;
import org.junit.jupiter.api.Test;

class MekanismChemicalCapabilityTest {

    @Test
    void mekanismNeighbourFillsAndDrainsTheMachinesInMekanismsChemicals() {
        Level level = TestSupport.level();
        AcidConcentratorEntity acid = TestSupport.place(level, new BlockPos(0, 64, 0), ModBlocks.ACID_CONCENTRATOR_BLOCK.get());
        LeachingVatEntity vat = TestSupport.place(level, new BlockPos(3, 64, 0), ModBlocks.LEACHING_VAT_BLOCK.get());
        CarbonInfusionEntity infusion = TestSupport.place(level, new BlockPos(6, 64, 0), ModBlocks.CARBON_INFUSION_CHAMBER_BLOCK.get());
        CoalLiquefactionEntity liquefaction = TestSupport.place(level, new BlockPos(9, 64, 0), ModBlocks.COAL_LIQUEFACTION_BLOCK.get());
        CoalHydrogenationChamberEntity hydrogenation = TestSupport.place(level, new BlockPos(12, 64, 0), ModBlocks.COAL_HYDROGENATION_BLOCK.get());
        ElectrolysisChamberEntity chamber = TestSupport.place(level, new BlockPos(15, 64, 0), ModBlocks.ELECTROLYSIS_CHAMBER.get());
        // Only UP is given a tank type. The assertion below relies on NORTH having none.
        chamber.setTankType(Direction.UP, ElectrolysisChamberEntity.TankType.HYDROGEN);

        assertNull(level.getCapability(Capabilities.CHEMICAL.block(), chamber.getBlockPos(), Direction.NORTH));
        fillAndDrain(level, acid.getBlockPos(), acid.getSlurryTankHandler(Direction.UP));
        fillAndDrain(level, vat.getBlockPos(), vat.getSlurryTankHandler(Direction.UP));
        fillAndDrain(level, infusion.getBlockPos(), infusion.getSlurryTankHandler(Direction.UP));
        fillAndDrain(level, liquefaction.getBlockPos(), liquefaction.getSlurryTankHandler(Direction.UP));
        fillAndDrain(level, hydrogenation.getBlockPos(), hydrogenation.getSlurryTankHandler(Direction.UP));
        // The electrolysis chamber is checked through its hydrogen output storage, the tank behind
        // the UP face set above.
        fillAndDrain(level, chamber.getBlockPos(), chamber.getHydrogenOutputStorage());
    }

    /**
     * A Mekanism neighbour above puts 300 mB of Mekanism's sulfuric acid in through the UP face; the
     * machine keeps it as the mod's sulfuric acid, shows it and hands 100 mB back as Mekanism's.
     */
    private static void fillAndDrain(Level level, BlockPos pos, MyChemicalTank tank) {
        // This is Mekanism's IChemicalHandler, so tank index 0 and Action are passed in Mekanism's
        // style.
        IChemicalHandler handler = level.getCapability(Capabilities.CHEMICAL.block(), pos, Direction.UP);
        long before = tank.getStored(); // the acid concentrator starts half full of acid

        // An empty remainder means all 300 mB was accepted.
        assertTrue(handler.insertChemical(0, new ChemicalStack(MekanismChemicals.SULFURIC_ACID, 300), Action.EXECUTE).isEmpty());
        // The tank keeps the mod's chemical, while the handler below reports Mekanism's chemical
        // for the same contents.
        assertEquals(MyChemicals.SULFURIC_ACID, tank.getChemical());
        assertSame(MekanismChemicals.SULFURIC_ACID, handler.getChemicalInTank(0).getChemical());
        ChemicalStack drained = handler.extractChemical(0, 100, Action.EXECUTE);

        assertSame(MekanismChemicals.SULFURIC_ACID, drained.getChemical());
        assertEquals(100, drained.getAmount());
        // The tank gains 300 and loses 100, so it ends 200 above its start. For example, a tank
        // starting at 500 ends at 700.
        assertEquals(before + 200, tank.getStored());
    }
}
