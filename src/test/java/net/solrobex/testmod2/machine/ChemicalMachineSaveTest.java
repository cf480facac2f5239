/*
 * Checks that machine state survives a save and load. Each test sets up tanks, slots, stored
 * energy and sometimes face roles, calls reload, and reads everything back from the returned
 * level. Each resource gets its own amount, such as 1000 water beside 200 sludge, so two values
 * swapped on load would fail. Some tests tick before reloading, so contents made by the machine
 * are covered along with contents that were inserted. The last test covers only energy, for six
 * more machines.
 */
package net.solrobex.testmod2.machine;

import static net.minecraft.core.Direction.DOWN;
import static net.minecraft.core.Direction.EAST;
import static net.minecraft.core.Direction.NORTH;
import static net.minecraft.core.Direction.UP;
import static net.minecraft.core.Direction.WEST;
import static net.solrobex.testmod2.TestSupport.assertFluid;
import static net.solrobex.testmod2.TestSupport.assertStack;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.chemicals;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.energy;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.fill;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.fluid;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.fluids;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.items;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.machine;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.mekanismChemicals;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.place;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.power;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.reload;
import static net.solrobex.testmod2.TestSupport.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mekanism.api.Action;
import mekanism.api.chemical.ChemicalStack;
import mekanism.common.registries.MekanismChemicals;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.solrobex.testmod2.chemical.MyChemicalStack;
import net.solrobex.testmod2.chemical.MyChemicals;
import net.solrobex.testmod2.entity.CoalLiquefactionEntity;
import net.solrobex.testmod2.entity.ElectrolysisChamberEntity;
import net.solrobex.testmod2.entity.FloatationCellEntity;
import net.solrobex.testmod2.entity.LeachingVatEntity;
import net.solrobex.testmod2.item.ModItems;
import org.junit.jupiter.api.Test;

/** What each machine saves comes back when its chunk is saved and loaded again. */
class ChemicalMachineSaveTest {

    @Test
    void floatationCellKeepsItsTanksItemsEnergyAndFaces() {
        Level level = place("floatation_cell_block");
        // The UP face role is set before the save. The read through UP after the load depends on
        // that role coming back.
        machine(level, FloatationCellEntity.class).cycleInventoryTypeByOrdinal(UP.ordinal());
        items(level, UP).insertItem(0, new ItemStack(ModItems.IRON_DUST_POWDER.get(), 3), false);
        fill(level, WEST, "minecraft:water", 1000);
        fill(level, EAST, "flotation_sludge", 200);
        power(level, 600);

        Level loaded = reload(level);

        assertStack(ModItems.IRON_DUST_POWDER.get(), 3, items(loaded, UP).getStackInSlot(0));
        assertFluid(fluid("minecraft:water"), 1000, fluids(loaded, WEST).getFluidInTank(0));
        assertFluid(fluid("flotation_sludge"), 200, fluids(loaded, EAST).getFluidInTank(0));
        assertEquals(600, energy(loaded).getEnergyStored());
    }

    @Test
    void leachingVatKeepsItsTanksChemicalItemsEnergyAndFaces() {
        Level level = place("leaching_vat_block");
        LeachingVatEntity vat = machine(level, LeachingVatEntity.class);
        // The dust goes straight into the entity's own inventory rather than through a face.
        vat.getInventory().insertItem(0, new ItemStack(ModItems.IRON_DUST_POWDER.get(), 5), false);
        vat.cycleTankTypeByOrdinal(NORTH.ordinal());
        // Two steps turn NORTH into the face that holds the acid, as in the job test.
        vat.cycleTankTypeByOrdinal(NORTH.ordinal());
        fill(level, WEST, "iron_slurry", 1000);
        fill(level, NORTH, "concentrated_sulfuric_acid", 600);
        // Dirty iron goes in through UP as a Mekanism chemical and is read back from tank 0 after
        // the load.
        mekanismChemicals(level, UP).insertChemical(new ChemicalStack(MekanismChemicals.DIRTY_IRON, 400), Action.EXECUTE);
        power(level, 800);

        Level loaded = reload(level);

        assertFluid(fluid("iron_slurry"), 1000, fluids(loaded, WEST).getFluidInTank(0));
        assertFluid(fluid("concentrated_sulfuric_acid"), 600, fluids(loaded, NORTH).getFluidInTank(0));
        ChemicalStack dirtyIron = mekanismChemicals(loaded, UP).getChemicalInTank(0);
        assertSame(MekanismChemicals.DIRTY_IRON, dirtyIron.getChemical());
        assertEquals(400, dirtyIron.getAmount());
        // The dust is read back from the loaded entity's own inventory, the same way it went in.
        assertStack(ModItems.IRON_DUST_POWDER.get(), 5, machine(loaded, LeachingVatEntity.class).getInventory().getStackInSlot(0));
        assertEquals(800, energy(loaded).getEnergyStored());
    }

    @Test
    void acidConcentratorKeepsItsWaterAcidOutputAndEnergy() {
        Level level = place("acid_concentrator_block");
        power(level, 500);
        // The tick runs before the water is added, so the 400 water is untouched by the craft.
        tick(level, 1);
        fill(level, WEST, "minecraft:water", 400);
        // The acid amount is read after the tick, so what must come back is whatever the tick
        // left.
        long acid = mekanismChemicals(level, UP).getChemicalInTank(0).getAmount();

        Level loaded = reload(level);

        // The loaded level must show the 100 concentrated acid the tick made and 500 - 1 = 499
        // energy.
        assertFluid(fluid("concentrated_sulfuric_acid"), 100, fluids(loaded, EAST).getFluidInTank(0));
        assertEquals(acid, mekanismChemicals(loaded, UP).getChemicalInTank(0).getAmount());
        assertEquals(499, energy(loaded).getEnergyStored());
        assertFluid(fluid("minecraft:water"), 400, fluids(loaded, WEST).getFluidInTank(0));
    }

    @Test
    void sludgeReclaimerKeepsItsSludgePelletsAndEnergy() {
        Level level = place("sludge_reclaimer_block");
        fill(level, NORTH, "flotation_sludge", 300);
        // Five pellets go into output slot 1 so the output slot's contents are saved as well as
        // the sludge tank.
        items(level, DOWN).insertItem(1, new ItemStack(ModItems.PELLET_MATRIX.get(), 5), false);
        power(level, 700);

        Level loaded = reload(level);

        assertFluid(fluid("flotation_sludge"), 300, fluids(loaded, NORTH).getFluidInTank(0));
        assertStack(ModItems.PELLET_MATRIX.get(), 5, items(loaded, DOWN).getStackInSlot(1));
        assertEquals(700, energy(loaded).getEnergyStored());
    }

    @Test
    void carbonInfusionChamberKeepsItsTanksChemicalAndEnergy() {
        Level level = place("carbon_infusion_chamber_block");
        // 3333 is an amount no other value in the test uses, so energy is hard to confuse with a
        // tank amount on load.
        power(level, 3333);
        fill(level, WEST, "minecraft:water", 400);
        // The EAST slurry tank holds lapis slurry here. The diamond recipe in the job test uses
        // the same face.
        fill(level, EAST, "lapis_slurry", 300);
        chemicals(level, UP).insertChemical(new MyChemicalStack(MyChemicals.SULFURIC_ACID, 200), true);

        Level loaded = reload(level);

        assertFluid(fluid("minecraft:water"), 400, fluids(loaded, WEST).getFluidInTank(0));
        assertFluid(fluid("lapis_slurry"), 300, fluids(loaded, EAST).getFluidInTank(0));
        MyChemicalStack acid = chemicals(loaded, UP).extractChemical(1000, false);
        assertTrue(acid.is(MyChemicals.SULFURIC_ACID));
        assertEquals(200, acid.getAmount());
        assertEquals(3333, energy(loaded).getEnergyStored());
    }

    @Test
    void coalLiquefactionKeepsItsTanksHydrogenEnergyAndFaces() {
        Level level = place("coal_liquefaction_block");
        machine(level, CoalLiquefactionEntity.class).cycleTankTypeByOrdinal(WEST.ordinal()); // WATER_INPUT -> SLURRY_OUTPUT
        fill(level, WEST, "pneumaticcraft:oil", 800);
        power(level, 900);
        chemicals(level, UP).insertChemical(new MyChemicalStack(MyChemicals.HYDROGEN, 300), true);

        Level loaded = reload(level);

        // getTankType on the loaded entity shows the WEST role was saved. The oil check through
        // WEST below depends on it.
        assertEquals(CoalLiquefactionEntity.TankType.SLURRY_OUTPUT, machine(loaded, CoalLiquefactionEntity.class).getTankType(WEST));
        assertFluid(fluid("pneumaticcraft:oil"), 800, fluids(loaded, WEST).getFluidInTank(0));
        assertEquals(900, energy(loaded).getEnergyStored());
        // Extracting up to 1000 returns all 300 hydrogen, so the whole tank came back.
        assertEquals(300, chemicals(loaded, UP).extractChemical(1000, false).getAmount());
    }

    @Test
    void coalHydrogenationChamberKeepsItsHydrogenTankAndEnergy() {
        Level level = place("coal_hydrogenation_block");
        power(level, 7000);
        chemicals(level, UP).insertChemical(new MyChemicalStack(MyChemicals.HYDROGEN, 300), true);
        // Hydrogen, oil and energy are each set to different amounts before the save.
        fill(level, WEST, "pneumaticcraft:oil", 250);

        Level loaded = reload(level);

        MyChemicalStack hydrogen = chemicals(loaded, UP).extractChemical(1000, false);
        assertTrue(hydrogen.is(MyChemicals.HYDROGEN));
        assertEquals(300, hydrogen.getAmount());
        assertFluid(fluid("pneumaticcraft:oil"), 250, fluids(loaded, WEST).getFluidInTank(0));
        assertEquals(7000, energy(loaded).getEnergyStored());
    }

    @Test
    void electrolysisChamberKeepsItsWaterHydrogenEnergyAndFaces() {
        Level level = place("electrolysis_chamber");
        ElectrolysisChamberEntity chamber = machine(level, ElectrolysisChamberEntity.class);
        chamber.cycleTankTypeByOrdinal(WEST.ordinal());
        chamber.cycleTankTypeByOrdinal(EAST.ordinal());
        chamber.cycleTankTypeByOrdinal(EAST.ordinal());
        fill(level, WEST, "minecraft:water", 300);
        power(level, 300);
        // One tick uses 100 of the 300 water and 100 of the 300 energy to make 500 hydrogen, so
        // 200, 200 and 500 are expected after the load.
        tick(level, 1);

        Level loaded = reload(level);

        assertFluid(fluid("minecraft:water"), 200, fluids(loaded, WEST).getFluidInTank(0));
        assertEquals(200, energy(loaded).getEnergyStored());
        assertEquals(500, chemicals(loaded, EAST).extractChemical(1000, false).getAmount());
        // EAST still has no fluid handler after the load, which shows its HYDROGEN role came back.
        assertNull(fluids(loaded, EAST));
    }

    @Test
    void furnacePressMixerAndRockMachinesKeepTheirEnergy() {
        // Each block gets a fresh level from place, and the block name is the assertion message,
        // so a failure names the machine.
        for (String block : List.of("industrial_furnace_block", "molten_press_block", "industrial_mixer_block",
                "rock_pulverizer_block", "rock_fragmenter_block", "mechanical_sorter_block")) {
            Level level = place(block);
            power(level, 700);
            assertEquals(700, energy(reload(level)).getEnergyStored(), block);
        }
    }
}
