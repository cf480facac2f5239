/*
 * Runs the five fluid machines through whole crafts on a test level, filling tanks, slots and
 * energy stores through the same face capabilities a pipe or cable would use and then ticking the
 * level. Most results are read after a save and reload, so the persisted state is checked as well
 * as the live one. In these tests a craft runs 72 ticks. Two tests put all five machines on one
 * level, two blocks apart, to check that a blocked output spends nothing and that losing energy or
 * input sets progress back to zero. The last test maps each configured tank type to the tank a
 * face exposes.
 */
package net.solrobex.testmod2.machine;

import static net.solrobex.testmod2.TestSupport.assertFluid;
import static net.solrobex.testmod2.TestSupport.assertStack;
import static net.solrobex.testmod2.machine.Machines.POS;
import static net.solrobex.testmod2.machine.Machines.energy;
import static net.solrobex.testmod2.machine.Machines.fluids;
import static net.solrobex.testmod2.machine.Machines.items;
import static net.solrobex.testmod2.TestSupport.place;
import static net.solrobex.testmod2.machine.Machines.reload;
import static net.solrobex.testmod2.TestSupport.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import net.solrobex.testmod2.TestSupport;
import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.entity.IndustrialFurnaceEntity;
import net.solrobex.testmod2.entity.IndustrialMixerEntity;
import net.solrobex.testmod2.entity.MoltenPressEntity;
import net.solrobex.testmod2.entity.PolishingMachineEntity;
import net.solrobex.testmod2.entity.SlurrySmelterEntity;
import net.solrobex.testmod2.fluids.IronSlurryFluid;
import net.solrobex.testmod2.fluids.MoltenGlassFluid;
import net.solrobex.testmod2.fluids.OpticalPolishingFluid;
import net.solrobex.testmod2.item.ModItems;
import net.solrobex.testmod2.util.TankType;
import org.junit.jupiter.api.Test;

/**
 * Industrial furnace, molten press, industrial mixer, polishing machine and slurry smelter. None of
 * the blocks has a facing, so each entity places its default tanks as facing north: left is west,
 * right is east.
 */
class FluidMachinesTest {

    private static Fluid moltenGlass() {
        return MoltenGlassFluid.SOURCE.get();
    }

    private static Fluid polish() {
        return OpticalPolishingFluid.SOURCE.get();
    }

    @Test
    void furnaceMeltsGlassDustIntoMoltenGlass() {
        Level level = TestSupport.level();
        IndustrialFurnaceEntity furnace = place(level, POS, ModBlocks.INDUSTRIAL_FURNACE_BLOCK.get());
        // The furnace gives no item handler on UP until that face is cycled once, so this cycle is
        // needed before the insert below.
        furnace.cycleInventoryTypeByOrdinal(Direction.UP.ordinal());
        // 150 FE a tick for the 72-tick craft gives 150 × 72 = 10800 FE, and the test expects all
        // of it to be spent.
        energy(furnace).receiveEnergy(150 * 72, false);
        // Two dusts go in so the assertions can show that one craft takes exactly one.
        items(furnace, Direction.UP).insertItem(0, new ItemStack(ModItems.GLASS_GRINDING_DUST.get(), 2), false);

        tick(level, 72);

        IndustrialFurnaceEntity loaded = reload(furnace);
        assertStack(ModItems.GLASS_GRINDING_DUST.get(), 1, items(loaded, Direction.UP).getStackInSlot(0));
        // One dust melts into 250 mB of molten glass, drained from the furnace's default output
        // tank on EAST.
        assertFluid(moltenGlass(), 250, fluids(loaded, Direction.EAST).drain(1000, FluidAction.EXECUTE));
        assertEquals(0, energy(furnace).getEnergyStored());
    }

    /** One press takes 10800 FE, more than the 10000 it stores, so a pipe keeps feeding it. */
    @Test
    void moltenPressPressesMoltenGlassIntoALensBlank() {
        Level level = TestSupport.level();
        MoltenPressEntity press = place(level, POS, ModBlocks.MOLTEN_PRESS_BLOCK.get());
        // The press exposes no tank on any face until a face is given a type, so WEST gets the
        // input type before the fill; the DOWN face is cycled the same way to reach the output
        // slot.
        press.setTankType(Direction.WEST, TankType.WATER_INPUT);
        press.cycleInventoryTypeByOrdinal(Direction.DOWN.ordinal());
        // 1500 mB go in and 500 remain after one press, so a press uses 1000 mB.
        fluids(press, Direction.WEST).fill(new FluidStack(moltenGlass(), 1500), FluidAction.EXECUTE);

        for (int i = 0; i < 72; i++) {
            energy(press).receiveEnergy(150, false);
            tick(level, 1);
        }

        MoltenPressEntity loaded = reload(press);
        assertFluid(moltenGlass(), 500, fluids(loaded, Direction.WEST).getFluidInTank(0));
        // The lens blank comes out of slot 0 of the handler on the DOWN face.
        assertStack(ModItems.LENS_BLANK.get(), 1, items(loaded, Direction.DOWN).extractItem(0, 64, false));
    }

    @Test
    void mixerMixesWaterAndGlassDustIntoPolishingFluid() {
        Level level = TestSupport.level();
        IndustrialMixerEntity mixer = place(level, POS, ModBlocks.INDUSTRIAL_MIXER_BLOCK.get());
        // The mixer's default WEST tank takes water, and its EAST tank receives the product.
        fluids(mixer, Direction.WEST).fill(new FluidStack(Fluids.WATER, 1500), FluidAction.EXECUTE);
        mixer.inventory.insertItem(0, new ItemStack(ModItems.GLASS_GRINDING_DUST.get()), false);
        // At 1 FE a tick, 72 FE covers exactly one mix.
        energy(mixer).receiveEnergy(72, false);

        tick(level, 72);

        IndustrialMixerEntity loaded = reload(mixer);
        assertTrue(loaded.inventory.getStackInSlot(0).isEmpty());
        // 1000 mB of water and one dust make 1000 mB of polishing fluid, so 1500 − 1000 leaves
        // 500.
        assertFluid(Fluids.WATER, 500, fluids(loaded, Direction.WEST).getFluidInTank(0));
        assertFluid(polish(), 1000, fluids(loaded, Direction.EAST).drain(5000, FluidAction.EXECUTE));
    }

    @Test
    void polishingMachinePolishesALensBlank() {
        Level level = TestSupport.level();
        PolishingMachineEntity polisher = place(level, POS, ModBlocks.POLISHING_MACHINE_BLOCK.get());
        // A craft uses 250 mB of the 300 put in, leaving the 50 checked after the reload.
        fluids(polisher, Direction.WEST).fill(new FluidStack(polish(), 300), FluidAction.EXECUTE);
        // Unlike the furnace, the polisher exposes its inventory on UP without any cycling.
        items(polisher, Direction.UP).insertItem(0, new ItemStack(ModItems.LENS_BLANK.get()), false);
        energy(polisher).receiveEnergy(10000, false);

        tick(level, 72);
        // Each of the 72 ticks spends 1000 FE, so a full store lasts ten of them.
        assertStack(ModItems.LENS_BLANK.get(), 1, items(polisher, Direction.UP).getStackInSlot(0));
        // With 1000 FE arriving before each tick the store never runs short, so this time the full
        // 72-tick craft finishes.
        for (int i = 0; i < 72; i++) {
            energy(polisher).receiveEnergy(1000, false);
            tick(level, 1);
        }
        // The craft has drained the store to zero, so these 400 FE are all the reloaded machine
        // should report.
        energy(polisher).receiveEnergy(400, false);

        PolishingMachineEntity loaded = reload(polisher);
        assertEquals(400, energy(loaded).getEnergyStored());
        assertFluid(polish(), 50, fluids(loaded, Direction.WEST).getFluidInTank(0));
        // Slot 0 of the DOWN handler, where the blank was, is now empty, and the polished lens
        // sits in slot 1.
        assertTrue(items(loaded, Direction.DOWN).getStackInSlot(0).isEmpty());
        assertStack(ModItems.POLISHED_LENS.get(), 1, items(loaded, Direction.DOWN).extractItem(1, 64, false));
    }

    /** A batch needs a full 10000 FE store on every tick and spends it once at the end. */
    @Test
    void smelterSmeltsIronSlurryIntoAnIngot() {
        Level level = TestSupport.level();
        SlurrySmelterEntity smelter = place(level, POS, ModBlocks.SLURRY_SMELTER_BLOCK.get());
        // A batch takes 700 mB of the 1000 put in, leaving 300.
        fluids(smelter, Direction.WEST).fill(new FluidStack(IronSlurryFluid.SOURCE.get(), 1000), FluidAction.EXECUTE);
        energy(smelter).receiveEnergy(10000, false);

        tick(level, 72);
        // The whole 10000 FE store is spent when the batch finishes on the 72nd tick.
        assertEquals(0, energy(smelter).getEnergyStored());
        // Refilling before the reload shows that the stored energy survives a save and load.
        energy(smelter).receiveEnergy(10000, false);

        SlurrySmelterEntity loaded = reload(smelter);
        assertEquals(10000, energy(loaded).getEnergyStored());
        assertFluid(IronSlurryFluid.SOURCE.get(), 300, fluids(loaded, Direction.WEST).getFluidInTank(0));
        assertStack(Items.IRON_INGOT, 1, loaded.inventory.extractItem(1, 64, false));
    }

    @Test
    void aFullOrDifferentOutputStopsTheCraft() {
        Level level = TestSupport.level();
        IndustrialFurnaceEntity furnace = place(level, POS, ModBlocks.INDUSTRIAL_FURNACE_BLOCK.get());
        // Water in the output tank is a different fluid from the molten glass a melt makes, so the
        // melt cannot start.
        fluids(furnace, Direction.EAST).fill(new FluidStack(Fluids.WATER, 1000), FluidAction.EXECUTE);
        furnace.inventory.insertItem(0, new ItemStack(ModItems.GLASS_GRINDING_DUST.get()), false);
        MoltenPressEntity press = place(level, POS.offset(2, 0, 0), ModBlocks.MOLTEN_PRESS_BLOCK.get());
        press.getInputTank().fill(new FluidStack(moltenGlass(), 1000), FluidAction.EXECUTE);
        // Coal in the press's output slot 0 blocks the lens blank.
        press.inventory.setStackInSlot(0, new ItemStack(Items.COAL));
        IndustrialMixerEntity mixer = place(level, POS.offset(4, 0, 0), ModBlocks.INDUSTRIAL_MIXER_BLOCK.get());
        mixer.getWaterTank().fill(new FluidStack(Fluids.WATER, 1000), FluidAction.EXECUTE);
        // 4500 mB of polish already in the product tank leaves no room, as the test expects, for
        // the 1000 mB a mix adds.
        mixer.getSludgeTank().fill(new FluidStack(polish(), 4500), FluidAction.EXECUTE);
        mixer.inventory.insertItem(0, new ItemStack(ModItems.GLASS_GRINDING_DUST.get()), false);
        PolishingMachineEntity polisher = place(level, POS.offset(6, 0, 0), ModBlocks.POLISHING_MACHINE_BLOCK.get());
        polisher.getPolishTank().fill(new FluidStack(polish(), 250), FluidAction.EXECUTE);
        polisher.inventory.insertItem(0, new ItemStack(ModItems.LENS_BLANK.get()), false);
        // A full stack of 64 polished lenses in slot 1 leaves no room for another.
        polisher.inventory.setStackInSlot(1, new ItemStack(ModItems.POLISHED_LENS.get(), 64));
        SlurrySmelterEntity smelter = place(level, POS.offset(8, 0, 0), ModBlocks.SLURRY_SMELTER_BLOCK.get());
        smelter.getFluidInputStorage().fill(new FluidStack(IronSlurryFluid.SOURCE.get(), 700), FluidAction.EXECUTE);
        // A gold ingot in slot 1 blocks the iron ingot, even though the 700 mB of slurry is
        // exactly one batch.
        smelter.inventory.setStackInSlot(1, new ItemStack(Items.GOLD_INGOT));
        // Each block entity on this level is one of the five machines, so each one gets 10000 FE.
        for (var machine : level.getBlockEntities()) energy(machine).receiveEnergy(10000, false);

        // 100 ticks is more than the 72 a craft needs, so any craft that could run would have
        // finished.
        tick(level, 100);

        assertFluid(Fluids.WATER, 1000, furnace.getOutputFluid());
        assertStack(ModItems.GLASS_GRINDING_DUST.get(), 1, furnace.inventory.getStackInSlot(0));
        assertStack(Items.COAL, 1, press.inventory.getStackInSlot(0));
        assertFluid(moltenGlass(), 1000, press.getInputFluid());
        assertFluid(polish(), 4500, mixer.getSludgeFluid());
        assertFluid(Fluids.WATER, 1000, mixer.getWaterFluid());
        assertStack(ModItems.LENS_BLANK.get(), 1, polisher.inventory.getStackInSlot(0));
        assertStack(Items.GOLD_INGOT, 1, smelter.inventory.getStackInSlot(1));
        assertEquals(700, smelter.getFluidInputStorage().getFluidInTank(0).getAmount());
        // Each store is still full, so a blocked machine spends no energy.
        for (var machine : level.getBlockEntities()) assertEquals(10000, energy(machine).getEnergyStored());
    }

    @Test
    void missingEnergyOrInputResetsProgress() {
        Level level = TestSupport.level();
        IndustrialFurnaceEntity furnace = place(level, POS, ModBlocks.INDUSTRIAL_FURNACE_BLOCK.get());
        furnace.inventory.insertItem(0, new ItemStack(ModItems.GLASS_GRINDING_DUST.get()), false);
        energy(furnace).receiveEnergy(100000, false);
        MoltenPressEntity press = place(level, POS.offset(2, 0, 0), ModBlocks.MOLTEN_PRESS_BLOCK.get());
        press.getInputTank().fill(new FluidStack(moltenGlass(), 1000), FluidAction.EXECUTE);
        // 150 × 30 = 4500 FE is exactly 30 ticks of pressing, so the press's store is empty after
        // the loop.
        energy(press).receiveEnergy(150 * 30, false);
        IndustrialMixerEntity mixer = place(level, POS.offset(4, 0, 0), ModBlocks.INDUSTRIAL_MIXER_BLOCK.get());
        mixer.getWaterTank().fill(new FluidStack(Fluids.WATER, 1000), FluidAction.EXECUTE);
        mixer.inventory.insertItem(0, new ItemStack(ModItems.GLASS_GRINDING_DUST.get()), false);
        energy(mixer).receiveEnergy(10000, false);
        PolishingMachineEntity polisher = place(level, POS.offset(6, 0, 0), ModBlocks.POLISHING_MACHINE_BLOCK.get());
        polisher.getPolishTank().fill(new FluidStack(polish(), 250), FluidAction.EXECUTE);
        polisher.inventory.insertItem(0, new ItemStack(ModItems.LENS_BLANK.get()), false);
        energy(polisher).receiveEnergy(10000, false);
        SlurrySmelterEntity smelter = place(level, POS.offset(8, 0, 0), ModBlocks.SLURRY_SMELTER_BLOCK.get());
        smelter.getFluidInputStorage().fill(new FluidStack(IronSlurryFluid.SOURCE.get(), 700), FluidAction.EXECUTE);
        energy(smelter).receiveEnergy(10000, false);

        // The polisher spends 1000 FE a tick and is topped up before each tick; the other machines
        // run on what they were given.
        for (int i = 0; i < 30; i++) {
            energy(polisher).receiveEnergy(1000, false);
            tick(level, 1);
        }
        for (int progress : new int[] {furnace.getprog(), press.getprog(), mixer.getprog(), polisher.getprog(), smelter.getprog()}) {
            assertEquals(30, progress);
        }

        // Each machine now lacks one thing: the furnace and mixer their dust, the polisher 100 mB
        // (leaving 150, under the 250 a craft uses), the smelter 1 FE so its store is no longer
        // full, and the press its energy, which it has already spent.
        furnace.inventory.extractItem(0, 1, false);
        mixer.inventory.extractItem(0, 1, false);
        polisher.getPolishTank().drain(100, FluidAction.EXECUTE);
        energy(smelter).extractEnergy(1, false);
        tick(level, 1);
        for (int progress : new int[] {furnace.getprog(), press.getprog(), mixer.getprog(), polisher.getprog(), smelter.getprog()}) {
            assertEquals(0, progress);
        }

        // With energy back, the press counts again from 0, so one tick gives progress 1.
        energy(press).receiveEnergy(150, false);
        tick(level, 1);
        assertEquals(1, press.getprog());
    }

    @Test
    void aFaceConfiguredTypeDecidesWhichTankItExposes() {
        Level level = TestSupport.level();
        IndustrialMixerEntity mixer = place(level, POS, ModBlocks.INDUSTRIAL_MIXER_BLOCK.get());
        // Setting NORTH to the slurry output type exposes the slurry tank there, next to the
        // default water tank on WEST and product tank on EAST; SOUTH has no type and gives null.
        mixer.setTankType(Direction.NORTH, TankType.SLURRY_OUTPUT);
        assertSame(mixer.getWaterTank(), fluids(mixer, Direction.WEST));
        assertSame(mixer.getSlurryTank(), fluids(mixer, Direction.NORTH));
        assertSame(mixer.getSludgeTank(), fluids(mixer, Direction.EAST));
        assertNull(fluids(mixer, Direction.SOUTH));

        IndustrialFurnaceEntity furnace = place(level, POS.offset(2, 0, 0), ModBlocks.INDUSTRIAL_FURNACE_BLOCK.get());
        assertSame(furnace.getOutputTank(), fluids(furnace, Direction.EAST));
        // A furnace face set to the water input type exposes nothing.
        furnace.setTankType(Direction.EAST, TankType.WATER_INPUT);
        assertNull(fluids(furnace, Direction.EAST));
        assertNull(items(furnace, Direction.UP));
        // One cycle puts the furnace's whole inventory handler on UP.
        furnace.cycleInventoryTypeByOrdinal(Direction.UP.ordinal());
        assertSame(furnace.inventory, items(furnace, Direction.UP));

        MoltenPressEntity press = place(level, POS.offset(4, 0, 0), ModBlocks.MOLTEN_PRESS_BLOCK.get());
        // The press exposes no tank on any of the six faces until one is given a type.
        for (Direction side : Direction.values()) assertNull(fluids(press, side));
        press.setTankType(Direction.UP, TankType.WATER_INPUT);
        assertSame(press.getInputTank(), fluids(press, Direction.UP));

        PolishingMachineEntity polisher = place(level, POS.offset(6, 0, 0), ModBlocks.POLISHING_MACHINE_BLOCK.get());
        // The polisher and the smelter expose their input tank on WEST, and EAST gives null.
        assertSame(polisher.getPolishTank(), fluids(polisher, Direction.WEST));
        assertNull(fluids(polisher, Direction.EAST));

        SlurrySmelterEntity smelter = place(level, POS.offset(8, 0, 0), ModBlocks.SLURRY_SMELTER_BLOCK.get());
        assertSame(smelter.getFluidInputStorage(), fluids(smelter, Direction.WEST));
        assertNull(fluids(smelter, Direction.EAST));
    }
}
