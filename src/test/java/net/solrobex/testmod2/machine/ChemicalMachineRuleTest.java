/*
 * Checks the rules the machine jobs rest on, in three groups. A craft with no room for its output
 * does nothing and spends nothing. Losing water or energy partway through resets progress, so the
 * craft starts over. The role set on a face decides which handler, if any, that face exposes. The
 * blocked tests compare inputs and stored energy before and after, so any partial use fails them.
 * The reset tests use getprog to tell a restart from a resumed count.
 */
package net.solrobex.testmod2.machine;

import static net.minecraft.core.Direction.DOWN;
import static net.minecraft.core.Direction.EAST;
import static net.minecraft.core.Direction.NORTH;
import static net.minecraft.core.Direction.UP;
import static net.minecraft.core.Direction.WEST;
import static net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction.EXECUTE;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.CYCLE;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.POS;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.chemicals;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.energy;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.fill;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.fluids;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.items;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.machine;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.place;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.power;
import static net.solrobex.testmod2.TestSupport.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.solrobex.testmod2.chemical.MyChemicalCapabilities;
import net.solrobex.testmod2.chemical.MyChemicalStack;
import net.solrobex.testmod2.chemical.MyChemicals;
import net.solrobex.testmod2.entity.CoalHydrogenationChamberEntity;
import net.solrobex.testmod2.entity.CoalLiquefactionEntity;
import net.solrobex.testmod2.entity.ElectrolysisChamberEntity;
import net.solrobex.testmod2.entity.FloatationCellEntity;
import net.solrobex.testmod2.item.ModItems;
import org.junit.jupiter.api.Test;

/** The rules the chemical machines' jobs rest on: output room, steady supply, and face roles. */
class ChemicalMachineRuleTest {

    // ---- a full output stops the craft ----

    @Test
    void fullPelletSlotStopsTheSludgeReclaimer() {
        Level level = place("sludge_reclaimer_block");
        // A full 64-stack in output slot 1 leaves no room for the next pellet, so after a cycle
        // the sludge and all 100 energy must be untouched.
        items(level, DOWN).insertItem(1, new ItemStack(ModItems.PELLET_MATRIX.get(), 64), false);
        fill(level, NORTH, "flotation_sludge", 100);
        power(level, 100);

        tick(level, CYCLE);

        assertEquals(64, items(level, DOWN).getStackInSlot(1).getCount());
        assertEquals(100, fluids(level, NORTH).getFluidInTank(0).getAmount());
        assertEquals(100, energy(level).getEnergyStored());
    }

    @Test
    void oilTankWithoutRoomForACycleStopsCoalLiquefaction() {
        Level level = place("coal_liquefaction_block");
        machine(level, CoalLiquefactionEntity.class).setTankType(NORTH, CoalLiquefactionEntity.TankType.SLURRY_OUTPUT);
        // With 4801 oil already in the NORTH tank, the test expects no room for the 200 a cycle
        // makes, so no slurry is used.
        fill(level, NORTH, "pneumaticcraft:oil", 4801);
        fill(level, WEST, "coal_slurry", 100);
        chemicals(level, UP).insertChemical(new MyChemicalStack(MyChemicals.HYDROGEN, 10), true);
        power(level, 100 * CYCLE);

        tick(level, CYCLE);

        assertEquals(4801, fluids(level, NORTH).getFluidInTank(0).getAmount());
        assertEquals(100, fluids(level, WEST).getFluidInTank(0).getAmount());
        // The whole energy balance must come back, so a blocked machine may not spend power while
        // it waits.
        assertEquals(100 * CYCLE, energy(level).getEnergyStored());
    }

    @Test
    void fullHydrogenTankStopsTheElectrolysisChamber() {
        Level level = place("electrolysis_chamber");
        ElectrolysisChamberEntity chamber = machine(level, ElectrolysisChamberEntity.class);
        chamber.setTankType(WEST, ElectrolysisChamberEntity.TankType.WATER);
        chamber.setTankType(EAST, ElectrolysisChamberEntity.TankType.HYDROGEN);
        // The test treats 8000 hydrogen as leaving no room for the 500 that one tick would make.
        chemicals(level, EAST).insertChemical(new MyChemicalStack(MyChemicals.HYDROGEN, 8000), true);
        fill(level, WEST, "minecraft:water", 100);
        power(level, 100);

        tick(level, 1);

        assertEquals(100, fluids(level, WEST).getFluidInTank(0).getAmount());
        assertEquals(100, energy(level).getEnergyStored());
    }

    // ---- missing input or energy resets progress ----

    @Test
    void runningOutOfWaterResetsTheFloatationCell() {
        Level level = place("floatation_cell_block");
        FloatationCellEntity cell = machine(level, FloatationCellEntity.class);
        // The dust goes in through the null side, so no face role needs setting.
        items(level, null).insertItem(0, new ItemStack(ModItems.IRON_DUST_POWDER.get()), false);
        fill(level, WEST, "minecraft:water", 100);
        // Twice one cycle's energy at 10 per tick, enough for the runs both before and after the
        // outage, so only the water can stop the cell.
        power(level, 10 * 2 * CYCLE);
        // CYCLE - 1 ticks leave the craft one tick short of finishing.
        tick(level, CYCLE - 1);

        fluids(level, WEST).drain(100, EXECUTE);
        // This tick finds no water, which resets progress.
        tick(level, 1);
        fill(level, WEST, "minecraft:water", 100);
        // After the refill, CYCLE - 1 more ticks bring progress back to CYCLE - 1. Had the earlier
        // progress been kept, the craft would have finished and sludge would sit on EAST.
        tick(level, CYCLE - 1);

        assertEquals(CYCLE - 1, cell.getprog());
        assertTrue(fluids(level, EAST).getFluidInTank(0).isEmpty());
    }

    @Test
    void losingPowerResetsTheCoalHydrogenationChamber() {
        Level level = place("coal_hydrogenation_block");
        CoalHydrogenationChamberEntity chamber = machine(level, CoalHydrogenationChamberEntity.class);
        items(level, UP).insertItem(0, new ItemStack(ModItems.CRUSHED_COAL_POWDER.get()), false);
        fill(level, WEST, "pneumaticcraft:oil", 250);
        chemicals(level, UP).insertChemical(new MyChemicalStack(MyChemicals.HYDROGEN, 100), true);
        // Energy for exactly CYCLE - 1 ticks at 100 each, so the supply runs out just before the
        // craft completes.
        power(level, 100 * (CYCLE - 1));
        tick(level, CYCLE - 1);

        // This tick has no energy, which resets progress. Energy is only added back after it.
        tick(level, 1);
        power(level, 100 * CYCLE);
        tick(level, CYCLE - 1);

        // Progress counts only the CYCLE - 1 ticks since the refill, and no slurry was produced.
        assertEquals(CYCLE - 1, chamber.getprog());
        assertTrue(fluids(level, EAST).getFluidInTank(0).isEmpty());
    }

    // ---- a face's configured type decides what it exposes ----

    @Test
    void eachTankTypeExposesItsOwnTankOnTheCoalHydrogenationChamber() {
        Level level = place("coal_hydrogenation_block");
        CoalHydrogenationChamberEntity chamber = machine(level, CoalHydrogenationChamberEntity.class);
        IFluidHandler input = fluids(level, WEST);
        IFluidHandler sludge = fluids(level, EAST);
        // WEST and EAST start out exposing different tanks.
        assertNotSame(input, sludge);

        assertNull(fluids(level, NORTH));
        // Cycling NORTH goes through none, the input tank shared with WEST, an output tank of its
        // own, the sludge tank shared with EAST, then none again. assertSame shows that a face
        // shares the handler object rather than holding a copy.
        chamber.cycleTankTypeByOrdinal(NORTH.ordinal());
        assertSame(input, fluids(level, NORTH));
        chamber.cycleTankTypeByOrdinal(NORTH.ordinal());
        IFluidHandler output = fluids(level, NORTH);
        assertNotNull(output);
        assertNotSame(input, output);
        assertNotSame(sludge, output);
        chamber.cycleTankTypeByOrdinal(NORTH.ordinal());
        assertSame(sludge, fluids(level, NORTH));
        chamber.cycleTankTypeByOrdinal(NORTH.ordinal());
        assertNull(fluids(level, NORTH));
    }

    @Test
    void electrolysisFacesExposeWaterOrHydrogenOnlyWhereConfigured() {
        Level level = place("electrolysis_chamber");
        ElectrolysisChamberEntity chamber = machine(level, ElectrolysisChamberEntity.class);
        // WEST is set to water and EAST is moved two steps to hydrogen, as in the job test.
        chamber.cycleTankTypeByOrdinal(WEST.ordinal());
        chamber.cycleTankTypeByOrdinal(EAST.ordinal());
        chamber.cycleTankTypeByOrdinal(EAST.ordinal());

        // A water face exposes only a fluid handler and a hydrogen face only a chemical handler.
        // An unset face and the null side expose neither.
        assertNotNull(fluids(level, WEST));
        assertNull(chemicals(level, WEST));
        assertNotNull(chemicals(level, EAST));
        assertNull(fluids(level, EAST));
        assertNull(fluids(level, NORTH));
        assertNull(chemicals(level, NORTH));
        assertNull(fluids(level, null));
        assertNull(chemicals(level, null));
    }

    @Test
    void electrolysisPushesHydrogenIntoTheMachineOnItsHydrogenFace() {
        Level level = place("electrolysis_chamber");
        // A coal liquefaction block is placed east of the chamber, so its WEST face touches the
        // chamber's HYDROGEN face.
        ChemicalMachineSupport.place(level, POS.east(), "coal_liquefaction_block");
        ElectrolysisChamberEntity chamber = machine(level, ElectrolysisChamberEntity.class);
        chamber.setTankType(WEST, ElectrolysisChamberEntity.TankType.WATER);
        chamber.setTankType(EAST, ElectrolysisChamberEntity.TankType.HYDROGEN);
        fill(level, WEST, "minecraft:water", 200);
        power(level, 200);

        tick(level, 2); // makes 500 hydrogen, then pushes it out and makes 500 more

        // The neighbour's WEST face holds the 500 pushed after the first tick, and the chamber
        // keeps the 500 made on the second.
        MyChemicalStack pushed = level.getCapability(MyChemicalCapabilities.BLOCK, POS.east(), WEST).extractChemical(1000, false);
        assertTrue(pushed.is(MyChemicals.HYDROGEN));
        assertEquals(500, pushed.getAmount());
        assertEquals(500, chemicals(level, EAST).extractChemical(1000, false).getAmount());
    }
}
