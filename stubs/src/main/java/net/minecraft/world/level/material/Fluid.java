// Stand-in for Minecraft: a fluid kind; NeoForge adds its FluidType.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.fluids.FluidType;

public abstract class Fluid {
    public abstract FluidType getFluidType();

    @Override public String toString() {
        Object id = BuiltInRegistries.FLUID.getKey(this);
        return id == null ? super.toString() : id.toString();
    }
}
