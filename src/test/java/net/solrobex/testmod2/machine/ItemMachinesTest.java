/*
 * Runs the rock pulverizer, rock fragmenter and mechanical sorter through whole crafts on a test
 * level and checks their slots, energy and progress, mostly after a save and reload. A craft takes
 * 72 ticks at 10 FE a tick unless the sorter holds its lens. The setFace helpers set up faces by
 * repeating the machine's own cycle call, so the sequence of face types matters. The remaining
 * tests show that a blocked output spends no energy, that losing input or energy sets progress
 * back to zero, and which sorter slots each face type exposes.
 */
package net.solrobex.testmod2.machine;

import static net.solrobex.testmod2.TestSupport.assertStack;
import static net.solrobex.testmod2.machine.Machines.POS;
import static net.solrobex.testmod2.machine.Machines.energy;
import static net.solrobex.testmod2.machine.Machines.items;
import static net.solrobex.testmod2.TestSupport.place;
import static net.solrobex.testmod2.machine.Machines.reload;
import static net.solrobex.testmod2.TestSupport.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;
import net.solrobex.testmod2.TestSupport;
import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.entity.MechanicalSorterEntity;
import net.solrobex.testmod2.entity.RockFragmenterEntity;
import net.solrobex.testmod2.entity.RockPulverizerEntity;
import net.solrobex.testmod2.item.ModItems;
import org.junit.jupiter.api.Test;

/**
 * Rock pulverizer, rock fragmenter and mechanical sorter: items in through a face configured as
 * input, 10 FE a tick, items out through a face configured as output.
 */
class ItemMachinesTest {

    /** Cycles a face as the side configuration screen's packet does: none, then each inventory in turn. */
    private static void setFace(RockPulverizerEntity be, Direction side, int index) {
        // Index n means n + 1 cycles from a face that has none: 0 gives the input inventory, 1 the
        // next one, and 3 on the sorter gives both grades. Calling it again on the same face moves
        // on from wherever that face already is.
        for (int i = 0; i <= index; i++) be.cycleInventoryTypeByOrdinal(side.ordinal());
    }

    private static void setFace(RockFragmenterEntity be, Direction side, int index) {
        for (int i = 0; i <= index; i++) be.cycleInventoryTypeByOrdinal(side.ordinal());
    }

    private static void setFace(MechanicalSorterEntity be, Direction side, int index) {
        for (int i = 0; i <= index; i++) be.cycleInventoryTypeByOrdinal(side.ordinal());
    }

    @Test
    void pulverizerGrindsAFragmentIntoDust() {
        Level level = TestSupport.level();
        RockPulverizerEntity pulverizer = place(level, POS, ModBlocks.ROCK_PULVERIZER_BLOCK.get());
        // UP becomes the input face and DOWN the output face.
        setFace(pulverizer, Direction.UP, 0);
        setFace(pulverizer, Direction.DOWN, 1);
        // 720 FE = 72 ticks × 10 FE, exactly one craft.
        energy(pulverizer).receiveEnergy(720, false);
        items(pulverizer, Direction.UP).insertItem(0, new ItemStack(ModItems.IRON_FRAGMENT.get(), 2), false);

        // After 71 ticks the output is still empty; the dust appears on the 72nd tick.
        tick(level, 71);
        assertTrue(items(pulverizer, Direction.DOWN).getStackInSlot(0).isEmpty());
        tick(level, 1);

        RockPulverizerEntity loaded = reload(pulverizer);
        // Only one of the two fragments has been ground.
        assertStack(ModItems.IRON_FRAGMENT.get(), 1, items(loaded, Direction.UP).getStackInSlot(0));
        assertStack(ModItems.IRON_DUST_POWDER.get(), 1, items(loaded, Direction.DOWN).extractItem(0, 64, false));
        // The original entity's store shows that all 720 FE were spent.
        assertEquals(0, energy(pulverizer).getEnergyStored());
    }

    @Test
    void fragmenterBreaksCoalIntoFragments() {
        Level level = TestSupport.level();
        RockFragmenterEntity fragmenter = place(level, POS, ModBlocks.ROCK_FRAGMENTER_BLOCK.get());
        setFace(fragmenter, Direction.UP, 0);
        setFace(fragmenter, Direction.DOWN, 1);
        energy(fragmenter).receiveEnergy(720, false);
        items(fragmenter, Direction.UP).insertItem(0, new ItemStack(Items.COAL), false);

        tick(level, 72);

        RockFragmenterEntity loaded = reload(fragmenter);
        assertTrue(items(loaded, Direction.UP).getStackInSlot(0).isEmpty());
        // One coal breaks into two coal fragments.
        assertStack(ModItems.COAL_FRAGMENT.get(), 2, items(loaded, Direction.DOWN).extractItem(0, 64, false));
    }

    /** The lens makes a craft four times faster; the fragment lands in the high or the low grade slot. */
    @Test
    void sorterWithALensSortsAFragmentIntoHighOrLowGrade() {
        Level level = TestSupport.level();
        MechanicalSorterEntity sorter = place(level, POS, ModBlocks.MECHANICAL_SORTER_BLOCK.get());
        setFace(sorter, Direction.UP, 0);
        // Four cycles run through input, high grade and low grade to both grades, so DOWN exposes
        // the high slot and then the low slot.
        setFace(sorter, Direction.DOWN, 3);
        // With the lens in slot 3 a craft takes 72 / 4 = 18 ticks.
        sorter.inventory.insertItem(3, new ItemStack(ModItems.MECHANICAL_SORTING_LENS.get()), false);
        // 180 FE = 18 ticks × 10 FE.
        energy(sorter).receiveEnergy(180, false);
        items(sorter, Direction.UP).insertItem(0, new ItemStack(ModItems.IRON_FRAGMENT.get()), false);

        // At 17 ticks both grade slots are still empty; tick 18 finishes the craft.
        tick(level, 17);
        assertTrue(sorter.inventory.getStackInSlot(1).isEmpty() && sorter.inventory.getStackInSlot(2).isEmpty());
        tick(level, 1);

        MechanicalSorterEntity loaded = reload(sorter);
        IItemHandler outputs = items(loaded, Direction.DOWN);
        ItemStack high = outputs.extractItem(0, 64, false);
        ItemStack low = outputs.extractItem(1, 64, false);
        // The grade comes out by chance, so the test only requires one item in total and the right
        // item in whichever slot got it.
        assertEquals(1, high.getCount() + low.getCount());
        if (!high.isEmpty()) assertSame(ModItems.IRON_HIGHGRADE_FRAGMENT.get(), high.getItem());
        if (!low.isEmpty()) assertSame(ModItems.IRON_LOWGRADE_FRAGMENT.get(), low.getItem());
        assertTrue(items(loaded, Direction.UP).getStackInSlot(0).isEmpty());
        // The lens is still in slot 3 after the craft, so it is not used up.
        assertSame(ModItems.MECHANICAL_SORTING_LENS.get(), loaded.inventory.getStackInSlot(3).getItem());
    }

    @Test
    void aFullOrDifferentOutputSlotStopsTheCraft() {
        Level level = TestSupport.level();
        RockPulverizerEntity pulverizer = place(level, POS, ModBlocks.ROCK_PULVERIZER_BLOCK.get());
        // Coal in output slot 1 is a different item from the dust a craft makes.
        pulverizer.inventory.setStackInSlot(1, new ItemStack(Items.COAL));
        RockFragmenterEntity fragmenter = place(level, POS.offset(2, 0, 0), ModBlocks.ROCK_FRAGMENTER_BLOCK.get());
        // 63 fragments plus the 2 a coal yields would be 65, more than the 64 the slot can take.
        fragmenter.inventory.setStackInSlot(1, new ItemStack(ModItems.COAL_FRAGMENT.get(), 63));
        MechanicalSorterEntity sorter = place(level, POS.offset(-2, 0, 0), ModBlocks.MECHANICAL_SORTER_BLOCK.get());
        // Either grade may come out, so both slots need room; a different item in the low one stops it.
        sorter.inventory.setStackInSlot(2, new ItemStack(Items.COAL));

        pulverizer.inventory.insertItem(0, new ItemStack(ModItems.IRON_FRAGMENT.get()), false);
        fragmenter.inventory.insertItem(0, new ItemStack(Items.COAL), false);
        sorter.inventory.insertItem(0, new ItemStack(ModItems.IRON_FRAGMENT.get()), false);
        IEnergyStorage[] energies = {energy(pulverizer), energy(fragmenter), energy(sorter)};
        // Each store gets 10000 FE, and the last check shows none of it is spent while an output
        // is blocked.
        for (IEnergyStorage energy : energies) energy.receiveEnergy(10000, false);

        // 100 ticks is more than a full 72-tick craft.
        tick(level, 100);

        assertStack(Items.COAL, 1, pulverizer.inventory.getStackInSlot(1));
        assertStack(ModItems.IRON_FRAGMENT.get(), 1, pulverizer.inventory.getStackInSlot(0));
        assertStack(ModItems.COAL_FRAGMENT.get(), 63, fragmenter.inventory.getStackInSlot(1));
        assertStack(Items.COAL, 1, fragmenter.inventory.getStackInSlot(0));
        assertTrue(sorter.inventory.getStackInSlot(1).isEmpty());
        assertStack(ModItems.IRON_FRAGMENT.get(), 1, sorter.inventory.getStackInSlot(0));
        for (IEnergyStorage energy : energies) assertEquals(10000, energy.getEnergyStored());
    }

    @Test
    void missingEnergyOrInputResetsProgress() {
        Level level = TestSupport.level();
        RockPulverizerEntity pulverizer = place(level, POS, ModBlocks.ROCK_PULVERIZER_BLOCK.get());
        pulverizer.inventory.insertItem(0, new ItemStack(ModItems.IRON_FRAGMENT.get()), false);
        // 300 FE = 30 ticks × 10 FE, so the pulverizer's store is empty after the first 30 ticks.
        energy(pulverizer).receiveEnergy(300, false);
        MechanicalSorterEntity sorter = place(level, POS.offset(2, 0, 0), ModBlocks.MECHANICAL_SORTER_BLOCK.get());
        sorter.inventory.insertItem(0, new ItemStack(ModItems.IRON_FRAGMENT.get()), false);
        energy(sorter).receiveEnergy(10000, false);

        tick(level, 30);
        assertEquals(30, pulverizer.getprog());
        assertEquals(30, sorter.getprog());

        // The sorter loses its input and the pulverizer has no energy left; either one sets
        // progress back to 0 on the next tick.
        sorter.inventory.extractItem(0, 1, false);
        tick(level, 1);
        assertEquals(0, pulverizer.getprog());
        assertEquals(0, sorter.getprog());

        // Once energy returns, the pulverizer counts again from 0.
        energy(pulverizer).receiveEnergy(10000, false);
        tick(level, 1);
        assertEquals(1, pulverizer.getprog());
    }

    /** Sorter faces: none, input, high grade, low grade, both grades, then none again. */
    @Test
    void aFaceConfiguredTypeDecidesWhichSlotsItExposes() {
        Level level = TestSupport.level();
        MechanicalSorterEntity sorter = place(level, POS, ModBlocks.MECHANICAL_SORTER_BLOCK.get());
        sorter.inventory.setStackInSlot(0, new ItemStack(ModItems.IRON_FRAGMENT.get()));
        sorter.inventory.setStackInSlot(1, new ItemStack(ModItems.IRON_HIGHGRADE_FRAGMENT.get()));
        sorter.inventory.setStackInSlot(2, new ItemStack(ModItems.IRON_LOWGRADE_FRAGMENT.get()));
        sorter.inventory.setStackInSlot(3, new ItemStack(ModItems.MECHANICAL_SORTING_LENS.get()));

        // A sorter face starts with no type, so it exposes nothing.
        assertNull(items(sorter, Direction.NORTH));
        sorter.cycleInventoryTypeByOrdinal(Direction.NORTH.ordinal());
        assertSlots(items(sorter, Direction.NORTH), ModItems.IRON_FRAGMENT.get());
        sorter.cycleInventoryTypeByOrdinal(Direction.NORTH.ordinal());
        assertSlots(items(sorter, Direction.NORTH), ModItems.IRON_HIGHGRADE_FRAGMENT.get());
        sorter.cycleInventoryTypeByOrdinal(Direction.NORTH.ordinal());
        assertSlots(items(sorter, Direction.NORTH), ModItems.IRON_LOWGRADE_FRAGMENT.get());
        sorter.cycleInventoryTypeByOrdinal(Direction.NORTH.ordinal());
        assertSlots(items(sorter, Direction.NORTH), ModItems.IRON_HIGHGRADE_FRAGMENT.get(), ModItems.IRON_LOWGRADE_FRAGMENT.get());
        sorter.cycleInventoryTypeByOrdinal(Direction.NORTH.ordinal());
        assertNull(items(sorter, Direction.NORTH));
        // A null side gives the whole four-slot inventory, lens slot included.
        assertEquals(4, items(sorter, null).getSlots());
    }

    /**
     * Checks that the handler has as many slots as there are expected items and that each slot
     * holds the matching item, in order.
     */
    private static void assertSlots(IItemHandler handler, Item... expected) {
        assertEquals(expected.length, handler.getSlots());
        for (int i = 0; i < expected.length; i++) assertSame(expected[i], handler.getStackInSlot(i).getItem());
    }
}
