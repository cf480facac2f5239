// Stand-in for Mekanism: one chemical tank.
package mekanism.api.chemical;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.IContentsListener;

public interface IChemicalTank extends IContentsListener {
    ChemicalStack getStack();

    /** Sets the contents and tells the listener. */
    void setStack(ChemicalStack stack);

    /** Sets the contents without checks. */
    void setStackUnchecked(ChemicalStack stack);

    /** Returns what was not inserted. */
    ChemicalStack insert(ChemicalStack stack, Action action, AutomationType automationType);

    /** Returns what was taken out. */
    ChemicalStack extract(long amount, Action action, AutomationType automationType);

    long getCapacity();

    boolean isValid(ChemicalStack stack);

    default long getStored() { return getStack().getAmount(); }

    default boolean isEmpty() { return getStack().isEmpty(); }

    default long getNeeded() { return Math.max(0, getCapacity() - getStored()); }
}
