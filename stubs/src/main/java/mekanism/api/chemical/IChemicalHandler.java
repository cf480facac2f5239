// Stand-in for Mekanism: something holding chemical tanks that others may fill or drain.
package mekanism.api.chemical;

import mekanism.api.Action;

public interface IChemicalHandler {
    int getChemicalTanks();

    ChemicalStack getChemicalInTank(int tank);

    void setChemicalInTank(int tank, ChemicalStack stack);

    long getChemicalTankCapacity(int tank);

    boolean isValid(int tank, ChemicalStack stack);

    /** Returns what was not inserted (EMPTY when everything fitted). */
    ChemicalStack insertChemical(int tank, ChemicalStack stack, Action action);

    /** Returns what was taken out. */
    ChemicalStack extractChemical(int tank, long amount, Action action);

    /** Offers the stack to each tank in turn; returns what no tank took. */
    default ChemicalStack insertChemical(ChemicalStack stack, Action action) {
        ChemicalStack remainder = stack;
        for (int tank = 0; tank < getChemicalTanks() && !remainder.isEmpty(); tank++) {
            remainder = insertChemical(tank, remainder, action);
        }
        return remainder;
    }

    /** Takes up to amount of the first non-empty tank's chemical, from every tank holding it. */
    default ChemicalStack extractChemical(long amount, Action action) {
        for (int tank = 0; tank < getChemicalTanks(); tank++) {
            ChemicalStack stored = getChemicalInTank(tank);
            if (!stored.isEmpty()) {
                return extractChemical(stored.copyWithAmount(amount), action);
            }
        }
        return ChemicalStack.EMPTY;
    }

    /** Takes up to stack's amount of stack's chemical, from every tank holding it. */
    default ChemicalStack extractChemical(ChemicalStack stack, Action action) {
        if (stack.isEmpty()) return ChemicalStack.EMPTY;
        ChemicalStack extracted = ChemicalStack.EMPTY;
        long needed = stack.getAmount();
        for (int tank = 0; tank < getChemicalTanks() && needed > 0; tank++) {
            if (!ChemicalStack.isSameChemical(getChemicalInTank(tank), stack)) continue;
            ChemicalStack taken = extractChemical(tank, needed, action);
            if (taken.isEmpty() || !ChemicalStack.isSameChemical(taken, stack)) continue;
            if (extracted.isEmpty()) extracted = taken.copy();
            else extracted.grow(taken.getAmount());
            needed -= taken.getAmount();
        }
        return extracted;
    }
}
