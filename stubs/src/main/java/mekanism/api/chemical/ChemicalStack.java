// Stand-in for Mekanism: an amount (mB) of one chemical, with ItemStack-like rules.
package mekanism.api.chemical;

import mekanism.api.MekanismAPI;

import net.minecraft.core.Holder;

public final class ChemicalStack {
    public static final ChemicalStack EMPTY = new ChemicalStack(MekanismAPI.EMPTY_CHEMICAL, 0);

    private final Chemical chemical;
    private Holder<Chemical> holder;
    private long amount;

    public ChemicalStack(Holder<Chemical> chemical, long amount) {
        this.chemical = chemical.value();
        this.holder = chemical;
        this.amount = amount;
    }

    public ChemicalStack(Chemical chemical, long amount) {
        this.chemical = chemical;
        this.amount = amount;
    }

    public boolean isEmpty() {
        return this == EMPTY || chemical == null || chemical.isEmptyType() || amount <= 0;
    }

    /** The chemical, or the empty chemical when this stack is empty. */
    public Chemical getChemical() {
        return isEmpty() ? MekanismAPI.EMPTY_CHEMICAL : chemical;
    }

    /** The registry reference of the chemical when it is registered, else a direct holder. */
    public Holder<Chemical> getChemicalHolder() {
        Chemical current = getChemical();
        if (holder == null || holder.value() != current || !(holder instanceof Holder.Reference)) {
            holder = MekanismAPI.CHEMICAL_REGISTRY.getResourceKey(current)
                    .flatMap(key -> MekanismAPI.CHEMICAL_REGISTRY.getHolder(key.location()))
                    .<Holder<Chemical>>map(ref -> ref)
                    .orElseGet(() -> Holder.direct(current));
        }
        return holder;
    }

    public long getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public void setAmount(long amount) {
        if (this == EMPTY) throw new IllegalStateException("Can't modify the empty stack.");
        this.amount = amount;
    }

    public void grow(long amount) { setAmount(this.amount + amount); }

    public void shrink(long amount) { setAmount(this.amount - amount); }

    public boolean is(Holder<Chemical> other) { return getChemical() == other.value(); }

    public ChemicalStack copy() {
        return isEmpty() ? EMPTY : new ChemicalStack(chemical, amount);
    }

    public ChemicalStack copyWithAmount(long amount) {
        return isEmpty() ? EMPTY : new ChemicalStack(chemical, amount);
    }

    public static boolean isSameChemical(ChemicalStack a, ChemicalStack b) {
        return a.getChemical() == b.getChemical();
    }

    @Override
    public String toString() {
        return getAmount() + " mB " + getChemical();
    }
}
