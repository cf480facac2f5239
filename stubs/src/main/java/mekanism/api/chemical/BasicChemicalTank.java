// Stand-in for Mekanism: a plain chemical tank (one chemical at a time, up to a capacity that may change).
package mekanism.api.chemical;

import java.util.function.LongSupplier;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.IContentsListener;

public class BasicChemicalTank implements IChemicalTank, IChemicalHandler {
    private final LongSupplier capacity;
    private final IContentsListener listener;
    private ChemicalStack stored = ChemicalStack.EMPTY;

    public BasicChemicalTank(LongSupplier capacity, IContentsListener listener) {
        this.capacity = capacity;
        this.listener = listener;
    }

    public static BasicChemicalTank create(long capacity, IContentsListener listener) {
        return new BasicChemicalTank(() -> capacity, listener);
    }

    @Override public ChemicalStack getStack() { return stored; }

    @Override
    public void setStack(ChemicalStack stack) {
        // No validity check is made here, whereas Mekanism's setStack throws on a stack the tank
        // rejects.
        setStackUnchecked(stack);
        onContentsChanged();
    }

    @Override
    public void setStackUnchecked(ChemicalStack stack) {
        stored = stack.isEmpty() ? ChemicalStack.EMPTY : stack.copy();
    }

    @Override public long getCapacity() { return capacity.getAsLong(); }

    /**
     * Any non-empty stack is valid here, whereas Mekanism applies a validator given at creation.
     */
    @Override public boolean isValid(ChemicalStack stack) { return !stack.isEmpty(); }

    @Override
    public ChemicalStack insert(ChemicalStack stack, Action action, AutomationType automationType) {
        // automationType is ignored, so any caller may insert, while Mekanism also tests an insert
        // predicate per automation type.
        if (stack.isEmpty() || !isValid(stack)) return stack;
        if (!stored.isEmpty() && !ChemicalStack.isSameChemical(stored, stack)) return stack;
        long toInsert = Math.min(getNeeded(), stack.getAmount());
        if (toInsert <= 0) return stack;
        if (action.execute()) {
            if (stored.isEmpty()) stored = stack.copyWithAmount(toInsert);
            else stored.grow(toInsert);
            onContentsChanged();
        }
        return toInsert == stack.getAmount() ? ChemicalStack.EMPTY : stack.copyWithAmount(stack.getAmount() - toInsert);
    }

    @Override
    public ChemicalStack extract(long amount, Action action, AutomationType automationType) {
        // automationType is ignored here too, where Mekanism checks an extract predicate.
        if (stored.isEmpty() || amount <= 0) return ChemicalStack.EMPTY;
        long toExtract = Math.min(amount, stored.getAmount());
        ChemicalStack extracted = stored.copyWithAmount(toExtract);
        if (action.execute()) {
            stored.shrink(toExtract);
            if (stored.getAmount() <= 0) stored = ChemicalStack.EMPTY;
            onContentsChanged();
        }
        return extracted;
    }

    @Override
    public void onContentsChanged() {
        if (listener != null) listener.onContentsChanged();
    }

    // As a one-tank handler.

    @Override public int getChemicalTanks() { return 1; }

    @Override public ChemicalStack getChemicalInTank(int tank) { return tank == 0 ? getStack() : ChemicalStack.EMPTY; }

    @Override public void setChemicalInTank(int tank, ChemicalStack stack) { if (tank == 0) setStack(stack); }

    @Override public long getChemicalTankCapacity(int tank) { return tank == 0 ? getCapacity() : 0; }

    @Override public boolean isValid(int tank, ChemicalStack stack) { return tank == 0 && isValid(stack); }

    @Override
    public ChemicalStack insertChemical(int tank, ChemicalStack stack, Action action) {
        return tank == 0 ? insert(stack, action, AutomationType.EXTERNAL) : stack;
    }

    @Override
    public ChemicalStack extractChemical(int tank, long amount, Action action) {
        return tank == 0 ? extract(amount, action, AutomationType.EXTERNAL) : ChemicalStack.EMPTY;
    }

    @Override
    public String toString() {
        return "BasicChemicalTank[" + stored + " / " + getCapacity() + "]";
    }
}
