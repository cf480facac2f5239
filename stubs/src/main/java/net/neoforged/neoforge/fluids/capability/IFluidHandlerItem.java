// Stand-in for NeoForge: a fluid handler held by an item; draining or filling may change the item.
package net.neoforged.neoforge.fluids.capability;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

public interface IFluidHandlerItem extends IFluidHandler {
    /** Takes out up to resource's amount, only of resource's fluid; returns what was (or would be) taken. */
    FluidStack drain(FluidStack resource, FluidAction action);

    /** The item as it is now, after the transfers made through this handler. */
    ItemStack getContainer();
}
