/*
 * Pairs an optional MyChemical with a non-negative amount; neither can change after construction.
 * A stack is empty when it lacks a chemical or has no amount. The copy methods build new stacks.
 * The NBT methods store the chemical's string id and the amount, and read them back.
 */
package net.solrobex.testmod2.chemical;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public class MyChemicalStack {

    /**
     * Shared empty instance. It is safe to share because a stack cannot change after construction.
     */
    public static final MyChemicalStack EMPTY = new MyChemicalStack(null, 0);

    @Nullable
    private final MyChemical chemical;
    private final long amount;

    public MyChemicalStack(@Nullable MyChemical chemical, long amount) {
        this.chemical = chemical;
        // Negative amounts are clamped, so an amount of -5 becomes 0 and the stack counts as
        // empty.
        this.amount = Math.max(0, amount);
    }

    @Nullable
    public MyChemical getChemical() {
        return chemical;
    }

    public long getAmount() {
        return amount;
    }

    public boolean isEmpty() {
        return chemical == null || amount <= 0;
    }

    public MyChemicalStack copy() {
        return new MyChemicalStack(chemical, amount);
    }

    public MyChemicalStack copyWithAmount(long amount) {
        return new MyChemicalStack(this.chemical, amount);
    }

    public boolean is(MyChemical chemical) {
        // An empty stack matches no chemical, even if it still carries one with amount 0.
        // Chemicals compare by record equality, that is, by id.
        return !isEmpty()
                && this.chemical != null
                && this.chemical.equals(chemical);
    }

    public Tag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        // A stack without a chemical writes only Amount.
        if (chemical != null) {
            tag.putString("Chemical", chemical.id());
        }
        tag.putLong("Amount", amount);
        return tag;
    }

    @Nullable
    public static MyChemicalStack deserializeNBT(CompoundTag tag) {
        long amount = tag.getLong("Amount");
        // A missing chemical key or a non-positive amount reads back as EMPTY. A stack with a
        // chemical and amount 0 therefore does not round-trip as itself.
        if (!tag.contains("Chemical") || amount <= 0) {
            return EMPTY;
        }
        // A new MyChemical is built from the stored id instead of being looked up in
        // MyChemicalRegistry; it still equals a registered one with that id.
        return new MyChemicalStack(
                new MyChemical(tag.getString("Chemical")),
                amount
        );
    }
}
