/*
 * Holds a single Mekanism chemical stack up to a fixed capacity and exposes it through both
 * Mekanism's tank and handler interfaces. The handler methods ignore the tank index and forward to
 * the tank methods, passing AutomationType.MANUAL where one is needed. All state is the stored
 * stack and the capacity given at construction. A tank holds only one chemical at a time until it
 * is emptied.
 */
package net.solrobex.testmod2.chemical;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.IChemicalHandler;
import mekanism.api.chemical.IChemicalTank;

public class CustomChemicalTank implements IChemicalTank, IChemicalHandler {

    /**
     * Starts empty. insert grows this object in place once it is non-empty, while extract replaces
     * it with a new stack. setStack and setStackUnchecked store the given object itself.
     */
    private ChemicalStack stored = ChemicalStack.EMPTY;
    private final int capacity;

    public CustomChemicalTank(int capacity) {
        this.capacity = capacity;
    }

    /**
     * Always reports one tank, which is why the handler methods below can ignore their index.
     */
    @Override public int getChemicalTanks() { return 1; }

    @Override
    public void onContentsChanged() {
        // Could mark dirty or update BlockEntity here
    }

    @Override
    public void setStackUnchecked(ChemicalStack stack) {
        this.stored = stack;
    }

    @Override
    public ChemicalStack getStack() {
        return stored;
    }

    @Override
    public void setStack(ChemicalStack stack) {
        stored = stack;
    }

    @Override
    public long getCapacity() {
        return capacity;
    }

    @Override
    public boolean isEmpty() {
        return stored.isEmpty();
    }

    @Override
    public boolean isValid(ChemicalStack stack) {
        // An empty stack counts as valid. Otherwise the chemical must match the stored one, or the
        // tank must be empty. Capacity is not considered here.
        if (stack.isEmpty()) return true;
        return stored.isEmpty() || stored.getChemical().equals(stack.getChemical());
    }

    @Override
    public ChemicalStack insert(ChemicalStack stack, Action action, AutomationType automationType) {
        // Inserting nothing leaves nothing over.
        if (stack.isEmpty()) return ChemicalStack.EMPTY;
        // A different chemical than the stored one is rejected
        if (!stored.isEmpty() && !stored.is(stack.getChemicalHolder())) return stack;

        // Example: with capacity 1000 and 800 stored, inserting 500 gives spaceLeft 200 and
        // toInsert 200. With execute the stack grows to 1000, and 300 is returned as leftover. A
        // simulation returns the same 300 without changing the tank.
        long spaceLeft = capacity - getStored();
        long toInsert = Math.min(spaceLeft, stack.getAmount());
        // A full tank hands the caller's stack back unchanged.
        if (toInsert <= 0) return stack;

        if (action.execute()) {
            if (stored.isEmpty()) stored = stack.copyWithAmount(toInsert);
            else stored.grow(toInsert);
        }

        long leftover = stack.getAmount() - toInsert;
        return leftover > 0 ? stack.copyWithAmount(leftover) : ChemicalStack.EMPTY;
    }

    @Override
    public ChemicalStack extract(long amount, Action action, AutomationType automationType) {
        // A request of zero or less, or an empty tank, yields EMPTY without touching state.
        if (stored.isEmpty() || amount <= 0) return ChemicalStack.EMPTY;

        // Example: with 300 stored, asking for 500 returns a new 300 stack. With execute the tank
        // then becomes EMPTY rather than a zero-amount stack.
        long toExtract = Math.min(amount, stored.getAmount());
        ChemicalStack extracted = new ChemicalStack(stored.getChemical(), toExtract);

        if (action.execute()) {
            long remaining = stored.getAmount() - toExtract;
            stored = remaining <= 0 ? ChemicalStack.EMPTY : new ChemicalStack(stored.getChemical(), remaining);
        }

        return extracted;
    }

    @Override
    public long getStored() {
        // Empty stacks report 0 regardless of their amount field.
        return stored.isEmpty() ? 0 : stored.getAmount();
    }

    // IChemicalHandler methods

    @Override
    public ChemicalStack getChemicalInTank(int tank) {
        // Any index, even an out-of-range one, reads this single stack.
        return getStack(); // single tank for simplicity
    }

    @Override
    public void setChemicalInTank(int tank, ChemicalStack stack) {
        setStack(stack);
    }

    @Override
    public long getChemicalTankCapacity(int tank) {
        return getCapacity();
    }

    @Override
    public boolean isValid(int tank, ChemicalStack stack) {
        return isValid(stack);
    }

    @Override
    public ChemicalStack insertChemical(int tank, ChemicalStack stack, Action action) {
        // Delegate to internal insert, which already returns the remainder
        return insert(stack, action, AutomationType.MANUAL);
    }

    @Override
    public ChemicalStack extractChemical(int tank, long amount, Action action) {
        // Handler extraction is always treated as manual, like handler insertion above.
        return extract(amount, action, AutomationType.MANUAL);
    }
}
