// Stand-in for NeoForge: one tank with a capacity and an optional rule for which fluids it takes.
package net.neoforged.neoforge.fluids.capability.templates;

import java.util.function.Predicate;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.IFluidTank;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Unlike NeoForge's FluidTank, this stub has no drain(FluidStack, action), setFluid or getSpace.
 */
public class FluidTank implements IFluidHandler, IFluidTank {
    protected Predicate<FluidStack> validator;
    protected FluidStack fluid = FluidStack.EMPTY;
    protected int capacity;

    public FluidTank(int capacity) {
        this(capacity, e -> true);
    }

    public FluidTank(int capacity, Predicate<FluidStack> validator) {
        this.capacity = capacity;
        this.validator = validator;
    }

    @Override public boolean isFluidValid(FluidStack stack) { return validator.test(stack); }

    @Override public int getCapacity() { return capacity; }

    @Override public FluidStack getFluid() { return fluid; }

    @Override public int getFluidAmount() { return fluid.getAmount(); }

    /** Reads the "Fluid" entry (an empty tank when it is missing). */
    public FluidTank readFromNBT(HolderLookup.Provider registries, CompoundTag nbt) {
        fluid = FluidStack.parseOptional(registries, nbt.getCompound("Fluid"));
        return this;
    }

    /** Writes the fluid under "Fluid" (nothing when empty) and returns nbt. */
    public CompoundTag writeToNBT(HolderLookup.Provider registries, CompoundTag nbt) {
        if (!fluid.isEmpty()) nbt.put("Fluid", fluid.save(registries));
        return nbt;
    }

    @Override public FluidStack getFluidInTank(int tank) { return getFluid(); }

    @Override public int getTankCapacity(int tank) { return getCapacity(); }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        if (resource.isEmpty() || !isFluidValid(resource)) return 0;
        if (action.simulate()) {
            if (fluid.isEmpty()) return Math.min(capacity, resource.getAmount());
            if (!FluidStack.isSameFluidSameComponents(fluid, resource)) return 0;
            return Math.min(capacity - fluid.getAmount(), resource.getAmount());
        }
        if (fluid.isEmpty()) {
            fluid = resource.copyWithAmount(Math.min(capacity, resource.getAmount()));
            onContentsChanged();
            return fluid.getAmount();
        }
        if (!FluidStack.isSameFluidSameComponents(fluid, resource)) return 0;
        int filled = capacity - fluid.getAmount();
        if (resource.getAmount() < filled) {
            fluid.grow(resource.getAmount());
            filled = resource.getAmount();
        } else {
            fluid.setAmount(capacity);
        }
        if (filled > 0) onContentsChanged();
        return filled;
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        int drained = Math.min(maxDrain, fluid.getAmount());
        FluidStack stack = fluid.copyWithAmount(drained);
        if (action.execute() && drained > 0) {
            fluid.shrink(drained);
            onContentsChanged();
        }
        return stack;
    }

    protected void onContentsChanged() {}

    public boolean isEmpty() { return fluid.isEmpty(); }
}
