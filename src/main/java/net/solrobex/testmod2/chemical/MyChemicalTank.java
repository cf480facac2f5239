/*
 * Holds a single chemical stack up to a fixed capacity and moves amounts in and out through
 * simulate-or-execute calls. insert and extract work out their result first and only replace the
 * stored stack when execute is true, so callers can test a transfer before committing it. outputTo
 * chains a handler's insertChemical with this tank's own extract. The writes that change contents
 * call the onContentsChanged hook, and state is saved and restored through the stack's NBT form.
 */
package net.solrobex.testmod2.chemical;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public class MyChemicalTank {
    /**
     * Replaced as a whole on each change; EMPTY stands for no contents.
     */
    private MyChemicalStack stored = MyChemicalStack.EMPTY;
    private final long capacity;

    /**
     * A negative capacity becomes 0, giving a tank that reports full and accepts nothing.
     */
    public MyChemicalTank(long capacity) {
        this.capacity = Math.max(0L, capacity);
    }

    public MyChemicalStack getStack() {
        return this.stored;
    }

    /**
     * Null or empty input empties the tank. Otherwise the amount is clamped, so a 1500 stack in a
     * 1000 tank is stored as 1000 and the other 500 is dropped. The chemical type is not checked
     * against current contents.
     */
    public void setStack(MyChemicalStack stack) {
        if (stack == null || stack.isEmpty()) {
            this.stored = MyChemicalStack.EMPTY;
            onContentsChanged();
            return;
        }

        long clamped = Math.min(stack.getAmount(), this.capacity);
        this.stored = stack.copyWithAmount(clamped);
        onContentsChanged();
    }

    /**
     * Pulls from this tank and inserts into the target handler, returning the amount actually moved.
     */
    public long outputTo(MyChemicalHandler target) {
        if (target == null || this.stored.isEmpty()) {
            return 0;
        }

        MyChemicalStack toOutput = this.stored;

        // The whole stored stack is offered, and the returned remainder shows how much was taken:
        // with 800 stored and 300 returned, 500 moved.
        MyChemicalStack remainder = target.insertChemical(toOutput, true);
        if (remainder == null) {
            return 0; // invalid target
        }

        long moved = toOutput.getAmount() - remainder.getAmount();

        if (moved <= 0) {
            return 0; // no insertion
        }

        // Executes the extraction so this tank loses exactly the amount the target accepted.
        this.extract(moved, true);
        return moved;
    }


    public long getStored() {
        return this.stored.getAmount();
    }

    public long getCapacity() {
        return this.capacity;
    }

    public boolean isEmpty() {
        return this.stored.isEmpty();
    }

    public boolean isFull() {
        // Using >= rather than == keeps a zero-capacity tank reporting full.
        return getStored() >= this.capacity;
    }

    @Nullable
    public MyChemical getChemical() {
        return this.stored.getChemical();
    }

    /**
     * An empty stack fits any tank; a real stack fits only an empty tank or one already holding
     * the same chemical.
     */
    public boolean isValid(MyChemicalStack stack) {
        if (stack == null || stack.isEmpty()) {
            return true;
        }

        return this.stored.isEmpty() || this.stored.is(stack.getChemical());
    }

    public MyChemicalStack insert(MyChemicalStack stack, boolean execute) {
        if (stack == null || stack.isEmpty()) {
            return MyChemicalStack.EMPTY;
        }

        if (!isValid(stack)) {
            return stack.copy();
        }

        long filled = getStored();
        long space = this.capacity - filled;

        // With capacity 1000, 800 stored and 500 offered, space is 200, accepted is 200 and 300
        // comes back as the remainder.
        long accepted = Math.min(space, stack.getAmount());
        if (accepted <= 0) {
            return stack.copy();
        }

        // Only execute changes the tank; a simulated call still returns the remainder the real
        // call would.
        if (execute) {
            if (this.stored.isEmpty()) {
                this.stored = stack.copyWithAmount(accepted);
            } else {
                this.stored = this.stored.copyWithAmount(this.stored.getAmount() + accepted);
            }
            onContentsChanged();
        }

        long remainder = stack.getAmount() - accepted;
        if (remainder <= 0) {
            return MyChemicalStack.EMPTY;
        }

        return stack.copyWithAmount(remainder);
    }

    public MyChemicalStack extract(long maxExtract, boolean execute) {
        if (this.stored.isEmpty() || maxExtract <= 0) {
            return MyChemicalStack.EMPTY;
        }

        // Caps the request at what is held; the returned stack carries the taken amount even when
        // only simulating.
        long extracted = Math.min(maxExtract, this.stored.getAmount());
        MyChemicalStack output = this.stored.copyWithAmount(extracted);
        if (execute) {
            long remaining = this.stored.getAmount() - extracted;
            if (remaining <= 0) {
                this.stored = MyChemicalStack.EMPTY;
            } else {
                this.stored = this.stored.copyWithAmount(remaining);
            }
            onContentsChanged();
        }

        return output;
    }

    public void clear() {
        if (!this.stored.isEmpty()) {
            this.stored = MyChemicalStack.EMPTY;
            onContentsChanged();
        }
    }

    /**
     * Empty hook called after the stored stack is replaced; subclasses override it to react.
     */
    protected void onContentsChanged() {
    }

    public Tag serializeNBT() {
        return this.stored.serializeNBT();
    }

    /**
     * A null load resets to EMPTY without firing the hook; otherwise setStack clamps to capacity
     * and fires it.
     */
    public void deserializeNBT(CompoundTag tag) {
        MyChemicalStack loaded = MyChemicalStack.deserializeNBT(tag);
        if (loaded == null) {
            this.stored = MyChemicalStack.EMPTY;
        } else {
            // Respect capacity if the loaded data somehow exceeds it
            setStack(loaded);
        }
    }
}
