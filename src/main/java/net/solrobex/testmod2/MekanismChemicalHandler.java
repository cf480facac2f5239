/*
 * Adapts one MyChemicalTank to Mekanism's IChemicalHandler by translating stacks in both
 * directions on each call, and offers static helpers for pushing a tank's contents into a Mekanism
 * handler. Conversion matches chemicals by id: this mod's chemical id becomes the path under the
 * "mekanism" namespace, and the reverse conversion takes it back. Only chemicals registered by
 * Mekanism can cross. Every Mekanism call is forwarded to the tank, which holds all the state.
 */
package net.solrobex.testmod2;

import java.util.Optional;

import mekanism.api.Action;
import mekanism.api.MekanismAPI;
import mekanism.api.chemical.Chemical;
import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.IChemicalHandler;

import net.solrobex.testmod2.chemical.MyChemical;
import net.solrobex.testmod2.chemical.MyChemicalStack;
import net.solrobex.testmod2.chemical.MyChemicalTank;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class MekanismChemicalHandler implements IChemicalHandler {

    private final MyChemicalTank tank;

    public MekanismChemicalHandler(MyChemicalTank tank) {
        this.tank = tank;
    }

    public static MekanismChemicalHandler wrap(MyChemicalTank tank) {
        return new MekanismChemicalHandler(tank);
    }

    @Override
    public int getChemicalTanks() {
        // Exactly one tank is exposed, so every tank-indexed method treats any index other than 0
        // as absent.
        return 1;
    }

    @Override
    public ChemicalStack getChemicalInTank(int tank) {

        if (tank != 0)
            return ChemicalStack.EMPTY;

        MyChemicalStack stack = this.tank.getStack();

        if (stack == null || stack.isEmpty())
            return ChemicalStack.EMPTY;

        ChemicalStack converted = toMekanism(stack);

        // A chemical with no Mekanism registry entry reads as empty instead of null.
        if (converted == null)
            return ChemicalStack.EMPTY;

        return converted;
    }

    /**
     * Attempts to push chemical into Mekanism machines.
     *
     * Returns the amount that was accepted.
     */
    public static long outputToMekanism(
            MyChemicalTank source,
            IChemicalHandler target) {

        if (source == null || target == null)
            return 0;

        if (source.isEmpty())
            return 0;

        MyChemicalStack stack = source.getStack();

        ChemicalStack converted = MekanismChemicalHandler.toMekanism(stack);

        if (converted == null || converted.isEmpty())
            return 0;

        // Inserts into the target's tank 0 for real. The target's other tanks are never tried.
        ChemicalStack remainder = target.insertChemical(0, converted, Action.EXECUTE);

        System.out.println("IEE MEK INSERT | requested=" + converted.getAmount() + " | remainder=" + (remainder == null ? "null" : remainder.getAmount()));

        if (remainder == null)
            return 0;

        // For example, offering 1000 with a remainder of 250 means 750 was accepted. Exactly 750
        // is then drained from the source, so nothing is duplicated or lost.
        long inserted = converted.getAmount() - remainder.getAmount();

        if (inserted <= 0)
            return 0;

        source.extract(inserted, true);

        return inserted;
    }

    @Override
    public void setChemicalInTank(int tank, ChemicalStack stack) {

        if (tank != 0)
            return;

        // Setting a null or empty stack empties the tank.
        if (stack == null || stack.isEmpty()) {
            this.tank.clear();
            return;
        }

        MyChemicalStack converted = fromMekanism(stack);

        // A stack from outside the mekanism namespace is silently ignored and leaves the tank
        // unchanged.
        if (converted != null)
            this.tank.setStack(converted);
    }

    @Override
    public long getChemicalTankCapacity(int tank) {

        if (tank != 0)
            return 0;

        return this.tank.getCapacity();
    }

    @Override
    public boolean isValid(int tank, ChemicalStack stack) {

        if (tank != 0)
            return false;

        // Empty stacks count as valid for the slot. Any other stack must map to this mod's
        // chemicals and pass the tank's own check.
        if (stack == null || stack.isEmpty())
            return true;

        MyChemicalStack converted = fromMekanism(stack);

        if (converted == null)
            return false;

        return this.tank.isValid(converted);
    }

    @Override
    public ChemicalStack insertChemical(
            int tank,
            ChemicalStack stack,
            Action action) {

        // Returning the offered stack unchanged tells Mekanism that none of it was accepted.
        if (tank != 0 || stack == null || stack.isEmpty())
            return stack;

        MyChemicalStack converted = fromMekanism(stack);

        if (converted == null)
            return stack;

        // Mekanism's SIMULATE becomes execute=false for the tank.
        boolean execute = action == Action.EXECUTE;

        MyChemicalStack remainder = this.tank.insert(converted, execute);

        if (remainder == null || remainder.isEmpty())
            return ChemicalStack.EMPTY;

        // Whatever the tank could not take is converted back so Mekanism sees the leftover.
        ChemicalStack mekRemainder = toMekanism(remainder);

        if (mekRemainder == null)
            return ChemicalStack.EMPTY;

        return mekRemainder;
    }

    @Override
    public ChemicalStack extractChemical(
            int tank,
            long amount,
            Action action) {

        if (tank != 0 || amount <= 0)
            return ChemicalStack.EMPTY;

        boolean execute = action == Action.EXECUTE;

        MyChemicalStack extracted = this.tank.extract(amount, execute);

        if (extracted == null || extracted.isEmpty())
            return ChemicalStack.EMPTY;

        ChemicalStack converted = toMekanism(extracted);

        if (converted == null)
            return ChemicalStack.EMPTY;

        return converted;
    }

    /**
     * Returns EMPTY for an empty input but null when the id is not a registered Mekanism chemical,
     * so callers can tell "nothing here" from "cannot be represented". For example, a MyChemical
     * with id "x" looks up "mekanism:x".
     */
    public static ChemicalStack toMekanism(MyChemicalStack stack) {

        if (stack == null || stack.isEmpty())
            return ChemicalStack.EMPTY;

        MyChemical chemical = stack.getChemical();

        if (chemical == null)
            return ChemicalStack.EMPTY;

        Optional<Holder.Reference<Chemical>> holder = MekanismAPI.CHEMICAL_REGISTRY
                .getHolder(ResourceLocation.fromNamespaceAndPath(
                        "mekanism",
                        chemical.id()));

        if (holder.isEmpty())
            return null;

        return new ChemicalStack(
                holder.get(),
                stack.getAmount());
    }

    public static MyChemicalStack fromMekanism(ChemicalStack stack) {

        if (stack == null || stack.isEmpty())
            return MyChemicalStack.EMPTY;

        // The namespace check below rejects chemicals from other mods. For a Mekanism chemical,
        // only the path survives as this mod's chemical id.
        ResourceLocation id = stack
                .getChemicalHolder()
                .getKey()
                .location();

        if (!id.getNamespace().equals("mekanism"))
            return null;

        return new MyChemicalStack(
                new MyChemical(id.getPath()),
                stack.getAmount());
    }
}
