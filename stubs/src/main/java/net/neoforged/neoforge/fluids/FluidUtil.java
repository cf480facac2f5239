// Stand-in for NeoForge: helpers for fluids held in items.
package net.neoforged.neoforge.fluids;

import java.util.Optional;

import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

public final class FluidUtil {
    /** The fluid an item holds: a filled bucket holds one bucket (1000 mB) of its fluid; other items hold none. */
    public static Optional<FluidStack> getFluidContained(ItemStack container) {
        if (container.isEmpty() || !(container.getItem() instanceof BucketItem bucket)) return Optional.empty();
        Fluid fluid = bucket.getFluid();
        FluidStack stack = new FluidStack(fluid, FluidType.BUCKET_VOLUME);
        return stack.isEmpty() ? Optional.empty() : Optional.of(stack);
    }

    /** The fluid handler of a single item: a filled bucket drains whole, and then becomes its empty bucket. */
    public static Optional<IFluidHandlerItem> getFluidHandler(ItemStack stack) {
        if (stack.getCount() != 1 || !(stack.getItem() instanceof BucketItem)) return Optional.empty();
        return Optional.of(new IFluidHandlerItem() {
            private ItemStack container = stack;

            @Override public FluidStack getFluidInTank(int tank) { return getFluidContained(container).orElse(FluidStack.EMPTY); }
            @Override public int getTankCapacity(int tank) { return FluidType.BUCKET_VOLUME; }
            @Override public int fill(FluidStack resource, FluidAction action) { return 0; }

            @Override
            public FluidStack drain(int maxDrain, FluidAction action) {
                return maxDrain < FluidType.BUCKET_VOLUME ? FluidStack.EMPTY : drain(getFluidInTank(0), action);
            }

            @Override
            public FluidStack drain(FluidStack resource, FluidAction action) {
                FluidStack held = getFluidInTank(0);
                if (held.isEmpty() || !held.is(resource.getFluid()) || resource.getAmount() < held.getAmount()) return FluidStack.EMPTY;
                if (action.execute()) container = new ItemStack(Items.BUCKET);
                return held;
            }

            @Override public ItemStack getContainer() { return container; }
        });
    }

    private FluidUtil() {}
}
