// Stand-in for NeoForge: tanks that fluid goes into and comes out of.
package net.neoforged.neoforge.fluids.capability;

import net.neoforged.neoforge.fluids.FluidStack;

public interface IFluidHandler {
    enum FluidAction {
        EXECUTE, SIMULATE;

        public boolean execute() { return this == EXECUTE; }

        public boolean simulate() { return this == SIMULATE; }
    }

    FluidStack getFluidInTank(int tank);

    int getTankCapacity(int tank);

    /** Puts in as much of resource as fits; returns the amount (to be) filled. */
    int fill(FluidStack resource, FluidAction action);

    /** Takes out up to maxDrain of whatever is there; returns what was (or would be) taken. */
    FluidStack drain(int maxDrain, FluidAction action);
}
