/*
 * Exercises MyChemicalTank's rules: insert hands back the part it could not take, a tank holds one
 * chemical until it is emptied, extract is capped by what is stored, and outputTo moves only what
 * the target accepts. It also checks that simulated calls change nothing and skip
 * onContentsChanged, and that loading from NBT cuts to capacity. The boolean on insert and extract
 * is true for an executed call, as the simulation test shows.
 */
package net.solrobex.testmod2.chemical;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.nbt.CompoundTag;
import org.junit.jupiter.api.Test;

class MyChemicalTankTest {
    private static final MyChemical H2 = MyChemicals.HYDROGEN;
    private static final MyChemical O2 = MyChemicals.OXYGEN;

    private static void assertHolds(MyChemical chemical, long amount, MyChemicalStack stack) {
        assertEquals(chemical, stack.getChemical());
        assertEquals(amount, stack.getAmount());
    }

    @Test
    void insertTakesWhatFitsAndOnlyTheChemicalItHolds() {
        MyChemicalTank tank = new MyChemicalTank(1000);

        // Traced with capacity 1000: 700 fits, so nothing comes back; oxygen is refused whole; of
        // 500 more hydrogen only 300 fits and 200 returns; the full tank then hands back all 10.
        assertTrue(tank.insert(new MyChemicalStack(H2, 700), true).isEmpty());
        assertHolds(O2, 50, tank.insert(new MyChemicalStack(O2, 50), true));
        assertHolds(H2, 200, tank.insert(new MyChemicalStack(H2, 500), true));
        assertHolds(H2, 1000, tank.getStack());
        assertHolds(H2, 10, tank.insert(new MyChemicalStack(H2, 10), true));
    }

    @Test
    void extractIsCappedByTheStoredAmountAndAnEmptiedTankTakesAnyChemical() {
        MyChemicalTank tank = new MyChemicalTank(1000);
        tank.insert(new MyChemicalStack(H2, 300), true);

        // Extracting zero gives an empty stack; asking for 500 of 300 yields the 300, empties the
        // tank and clears its chemical, so oxygen is then accepted.
        assertTrue(tank.extract(0, true).isEmpty());
        assertHolds(H2, 300, tank.extract(500, true));
        assertTrue(tank.isEmpty());
        assertNull(tank.getChemical());
        assertTrue(tank.insert(new MyChemicalStack(O2, 100), true).isEmpty());
        assertHolds(O2, 100, tank.getStack());
    }

    /** Simulated calls answer as the executed ones would but change nothing and report no change. */
    @Test
    void simulationLeavesTheTankAlone() {
        int[] changes = {0};
        MyChemicalTank tank = new MyChemicalTank(1000) {
            @Override
            protected void onContentsChanged() {
                changes[0]++;
            }
        };
        tank.insert(new MyChemicalStack(H2, 600), true);

        assertHolds(H2, 100, tank.insert(new MyChemicalStack(H2, 500), false));
        assertHolds(H2, 600, tank.extract(900, false));
        assertHolds(H2, 600, tank.getStack());
        // The only counted change is the first, executed insert; the two simulated calls add none.
        assertEquals(1, changes[0]);
    }

    @Test
    void outputToMovesOnlyWhatTheTargetAccepts() {
        MyChemicalTank source = new MyChemicalTank(1000);
        source.insert(new MyChemicalStack(H2, 800), true);
        MyChemicalTank target = new MyChemicalTank(600);
        target.insert(new MyChemicalStack(H2, 100), true);
        MyChemicalTank otherChemical = new MyChemicalTank(1000);
        otherChemical.insert(new MyChemicalStack(O2, 1), true);

        // The target has 500 room left (600 minus 100), so 500 moves and 300 stays behind; a
        // target holding another chemical, or none at all, takes 0.
        assertEquals(500, source.outputTo(new MyChemicalHandlerImpl(target)));
        assertHolds(H2, 300, source.getStack());
        assertHolds(H2, 600, target.getStack());
        assertEquals(0, source.outputTo(new MyChemicalHandlerImpl(otherChemical)));
        assertEquals(0, source.outputTo(null));
        assertHolds(H2, 300, source.getStack());
        assertHolds(O2, 1, otherChemical.getStack());
    }

    /** A saved stack larger than the loading tank is cut to its capacity (setStack's rule). */
    @Test
    void loadingFromNbtCutsToCapacity() {
        MyChemicalTank tank = new MyChemicalTank(1000);
        tank.insert(new MyChemicalStack(H2, 1000), true);
        MyChemicalTank small = new MyChemicalTank(400);

        small.deserializeNBT((CompoundTag) tank.serializeNBT());

        assertHolds(H2, 400, small.getStack());
    }
}
