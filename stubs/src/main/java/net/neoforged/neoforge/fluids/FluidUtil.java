// Stand-in for NeoForge: helpers for fluids held in items.
package net.neoforged.neoforge.fluids;

import java.util.Optional;

import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

public final class FluidUtil {
    /** The fluid an item holds: a filled bucket holds one bucket (1000 mB) of its fluid; other items hold none. */
    public static Optional<FluidStack> getFluidContained(ItemStack container) {
        if (container.isEmpty() || !(container.getItem() instanceof BucketItem bucket)) return Optional.empty();
        Fluid fluid = bucket.getFluid();
        FluidStack stack = new FluidStack(fluid, FluidType.BUCKET_VOLUME);
        return stack.isEmpty() ? Optional.empty() : Optional.of(stack);
    }

    private FluidUtil() {}
}
